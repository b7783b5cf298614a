/*
 * Builds one custom_hour row per HourWeather, showing its time, its temperature with a unit label,
 * and a local weather drawable. The drawable is picked by comparing the hour's icon URL with fixed
 * lists of Weather Underground icon URLs. createArrayCheckStatus rebuilds these lists on every
 * getView call before the comparison. The comparisons run in a fixed order and never stop early,
 * so a URL found in several lists ends with the drawable of the last list that holds it. A URL
 * found in none keeps the layout's default image.
 */
package net.p.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.p.weather.R;
import net.p.weather.model.HourWeather;

public class HourAdapter extends BaseAdapter {
    /**
     * These URL lists are filled by createArrayCheckStatus and stay null until getView first calls
     * it. Each day list also holds the nt_ night variants.
     */
    String[] snowIcons;
    String[] stormIcons;
    String[] precipIcons;
    String[] sunIcons;
    String[] sunCloudIcons;
    String[] cloudIcons;
    String[] nightSnowIcons;
    String[] nightStormIcons;
    String[] nightPrecipIcons;
    String[] nightSunIcons;
    String[] nightSunCloudIcons;
    String[] nightCloudIcons;
    Context context;
    int layout;
    ArrayList<HourWeather> hours;
    /**
     * Reopened in every getView call to read the unit flag.
     */
    SharedPreferences prefs;

    public HourAdapter(Context context, int layout, ArrayList<HourWeather> hours) {
        this.context = context;
        this.layout = layout;
        this.hours = hours;
    }

    /**
     * Rebuilds all twelve arrays from literal URLs each time it is called, and the night arrays
     * reuse strings taken from the day lists. For example, cloud1 is nt_mostlycloudy.gif, so it
     * sits in both cloudIcons and nightCloudIcons.
     */
    public void createArrayCheckStatus() {
        String snow1 = "http://icons.wxug.com/i/c/k/chancesnow.gif";
        String snow2 = "http://icons.wxug.com/i/c/k/snow.gif";
        String snow3 = "http://icons.wxug.com/i/c/k/nt_chancesnow.gif";
        String snow4 = "http://icons.wxug.com/i/c/k/nt_snow.gif";
        snowIcons = new String[]{snow1, snow2, snow3, snow4};

        String storm1 = "http://icons.wxug.com/i/c/k/chancetstorms.gif";
        String storm2 = "http://icons.wxug.com/i/c/k/nt_chancetstorms.gif";
        String storm3 = "http://icons.wxug.com/i/c/k/tstorms.gif";
        String storm4 = "http://icons.wxug.com/i/c/k/nt_tstorms.gif";
        stormIcons = new String[]{storm1, storm2, storm3, storm4};

        String precipmaybe1 = "http://icons.wxug.com/i/c/k/chanceflurries.gif";
        String precipmaybe2 = "http://icons.wxug.com/i/c/k/chancerain.gif";
        String precipmaybe3 = "http://icons.wxug.com/i/c/k/chancesleet.gif";
        String precipdefinitely1 = "http://icons.wxug.com/i/c/k/flurries.gif";
        String precipdefinitely2 = "http://icons.wxug.com/i/c/k/sleet.gif";
        String precipdefinitely3 = "http://icons.wxug.com/i/c/k/rain.gif";
        String nightPrecipmaybe1 = "http://icons.wxug.com/i/c/k/nt_chanceflurries.gif";
        String nightPrecipmaybe2 = "http://icons.wxug.com/i/c/k/nt_chancerain.gif";
        String nightPrecipmaybe3 = "http://icons.wxug.com/i/c/k/nt_chancesleet.gif";
        String nightPrecipdefinitely1 = "http://icons.wxug.com/i/c/k/nt_flurries.gif";
        String nightPrecipdefinitely2 = "http://icons.wxug.com/i/c/k/nt_sleet.gif";
        String nightPrecipdefinitely3 = "http://icons.wxug.com/i/c/k/nt_rain.gif";
        precipIcons = new String[]{precipmaybe1, precipmaybe2, precipmaybe3, precipdefinitely1, precipdefinitely2, precipdefinitely3, nightPrecipmaybe1, nightPrecipmaybe2, nightPrecipmaybe3, nightPrecipdefinitely1, nightPrecipdefinitely2, nightPrecipdefinitely3};

        String clear1 = "http://icons.wxug.com/i/c/k/clear.gif";
        String clear2 = "http://icons.wxug.com/i/c/k/sunny.gif";
        String clear3 = "http://icons.wxug.com/i/c/k/nt_clear.gif";
        String clear4 = "http://icons.wxug.com/i/c/k/nt_sunny.gif";
        sunIcons = new String[]{clear1, clear2, clear3, clear4};

        String sunnycloudy1 = "http://icons.wxug.com/i/c/k/hazy.gif";
        String sunnycloudy2 = "http://icons.wxug.com/i/c/k/mostlysunny.gif";
        String sunnycloudy3 = "http://icons.wxug.com/i/c/k/partlysunny.gif";
        String sunnycloudy4 = "http://icons.wxug.com/i/c/k/partlycloudy.gif";
        String nightSunnycloudy1 = "http://icons.wxug.com/i/c/k/nt_hazy.gif";
        String nightSunnycloudy2 = "http://icons.wxug.com/i/c/k/nt_partlycloudy.gif";
        String nightSunnycloudy3 = "http://icons.wxug.com/i/c/k/nt_mostlysunny.gif";
        String nightSunnycloudy4 = "http://icons.wxug.com/i/c/k/nt_partlysunny.gif";
        sunCloudIcons = new String[]{sunnycloudy1, sunnycloudy2, sunnycloudy3, sunnycloudy4, nightSunnycloudy1, nightSunnycloudy2, nightSunnycloudy3, nightSunnycloudy4};

        String cloud1 = "http://icons.wxug.com/i/c/k/nt_mostlycloudy.gif";
        String cloud2 = "http://icons.wxug.com/i/c/k/mostlycloudy.gif";
        String cloud3 = "http://icons.wxug.com/i/c/k/cloudy.gif";
        String cloud4 = "http://icons.wxug.com/i/c/k/fog.gif";
        String nightCloud1 = "http://icons.wxug.com/i/c/k/nt_cloudy.gif";
        String nightCloud2 = "http://icons.wxug.com/i/c/k/nt_fog.gif";
        cloudIcons = new String[]{cloud1, cloud2, cloud3, cloud4, nightCloud1, nightCloud2};

        nightSnowIcons = new String[]{snow3, snow4};
        nightStormIcons = new String[]{storm2, storm4};
        nightPrecipIcons = new String[]{nightPrecipmaybe1, nightPrecipmaybe2, nightPrecipmaybe3, nightPrecipdefinitely1, nightPrecipdefinitely2, nightPrecipdefinitely3};
        nightSunIcons = new String[]{clear3, clear4};
        nightSunCloudIcons = new String[]{nightSunnycloudy1, nightSunnycloudy3, nightSunnycloudy4};
        nightCloudIcons = new String[]{nightCloud1, nightCloud2, cloud1, nightSunnycloudy2};
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // custom_hour is inflated fresh for every row, and convertView is not reused.
        view = inflater.inflate(R.layout.custom_hour, null);
        // The boolean "tonggle" in the setTemperature preferences picks the label: false or absent
        // gives temp_C, and true gives temp_F. Only the label changes; the temperature text from
        // getTemp is shown as it is.
        prefs = context.getSharedPreferences("setTemperature", Context.MODE_PRIVATE);
        String unit;
        if (!prefs.getBoolean("tonggle", false)){
            unit  = context.getString(R.string.temp_C);
        }else {
            unit  = context.getString(R.string.temp_F);
        }
        TextView tvTimeHour = (TextView) view.findViewById(R.id.tvTimeHour);
        tvTimeHour.setText(hours.get(position).getTime());
        TextView tvTempHour = (TextView) view.findViewById(R.id.tvTempCHour);
        // For example, a getTemp of "21" with the flag unset shows "21", a space, then the temp_C
        // string.
        tvTempHour.setText(hours.get(position).getTemp()+" "+unit);
        ImageView imgHour = (ImageView) view.findViewById(R.id.imgStatusHour);
        // The URL must be non-null, since each loop below calls equals on it.
        String checkImage = hours.get(position).getUrl();
        // Called here for every row, so the arrays exist before the loops read them.
        createArrayCheckStatus();
        // The day lists are checked first, in this order: sun, sun-cloud, snow, precipitation,
        // storm, cloud. None of these loops break, but no URL appears in two of these lists, so at
        // most one of them sets the image.
        for (int i = 0; i < sunIcons.length; i++) {
            if (checkImage.equals(sunIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_sun);
            }
        }
        for (int i = 0; i < sunCloudIcons.length; i++) {
            if (checkImage.equals(sunCloudIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_suncloud);
            }
        }
        for (int i = 0; i < snowIcons.length; i++) {
            if (checkImage.equals(snowIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_snow);
            }
        }
        for (int i = 0; i < precipIcons.length; i++) {
            if (checkImage.equals(precipIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_rain);
            }
        }
        // Storm URLs use the same rain drawable as precipitation.
        for (int i = 0; i < stormIcons.length; i++) {
            if (checkImage.equals(stormIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_rain);
            }
        }
        for (int i = 0; i < cloudIcons.length; i++) {
            if (checkImage.equals(cloudIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_cloud);
            }
        }
        //------------night---------
        for (int i = 0; i < nightSunIcons.length; i++) {
            // The night pass can overwrite a day match. For example, nt_clear.gif first gets
            // smart_sun through sunIcons, then smart_moonlight here.
            if (checkImage.equals(nightSunIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_moonlight);
            }
        }
        // Only three night sun-cloud URLs switch to the moon. nt_partlycloudy.gif is in
        // sunCloudIcons but not here, so it stays smart_suncloud, and nt_mostlycloudy.gif stays
        // smart_cloud.
        for (int i = 0; i < nightSunCloudIcons.length; i++) {
            if (checkImage.equals(nightSunCloudIcons[i])) {
                imgHour.setImageResource(R.drawable.smart_moonlight);
            }
        }
        // A URL that matched no list leaves the image the layout defines.
        return view;
    }
}
