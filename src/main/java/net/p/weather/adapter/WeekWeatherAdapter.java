/*
 * Builds one custom_week row per WeekWeather, with its trimmed date and condition, its high and
 * low each followed by a unit label, and a local weather drawable. The drawable comes from
 * matching the day's icon URL against fixed Weather Underground URL lists, which
 * createArrayCheckStatus rebuilds on every getView call. Only the day lists are checked, and they
 * already contain the nt_ night URLs, so a night icon maps to its day drawable. For example,
 * nt_clear.gif shows smart_sun and nt_snow.gif shows smart_snow.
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
import net.p.weather.model.WeekWeather;

public class WeekWeatherAdapter extends BaseAdapter {
    /**
     * These arrays are filled by createArrayCheckStatus and are null before getView first runs it.
     * getView reads only the six day arrays.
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
    private Context myContext;
    private int myLayout;
    private ArrayList<WeekWeather> lst;
    /**
     * Reassigned in each getView call to read the unit flag.
     */
    SharedPreferences prefs;

    public WeekWeatherAdapter(Context context, int layout, ArrayList<WeekWeather> lst) {
        this.myContext = context;
        this.myLayout = layout;
        this.lst = lst;
    }

    /**
     * Creates the same twelve URL arrays as HourAdapter's method of the same name, from literals,
     * on every call. cloud1 is nt_mostlycloudy.gif, so it is in both cloudIcons and
     * nightCloudIcons.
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
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the WeekWeather at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // custom_week is inflated anew on each call rather than reusing convertView.
        View view = inflater.inflate(R.layout.custom_week, null);
        prefs = myContext.getSharedPreferences("setTemperature", Context.MODE_PRIVATE);
        String unit;
        // A false or missing "tonggle" in setTemperature gives the temp_C label, and true gives
        // temp_F. The high and low values are printed unchanged.
        if (!prefs.getBoolean("tonggle", false)){
            unit  = myContext.getString(R.string.temp_C);
        }else {
            unit  = myContext.getString(R.string.temp_F);
        }
        TextView date = (TextView) view.findViewById(R.id.tvDateWeek);
        // trim drops surrounding whitespace from the date and condition. Both must be non-null, as
        // must the icon URL compared below.
        date.setText(lst.get(position).getDate().trim());
        TextView status = (TextView) view.findViewById(R.id.tvStatusWeek);
        status.setText(lst.get(position).getCondition().trim());
        TextView MaxTemp = (TextView) view.findViewById(R.id.tvMaxTempCWeek);
        // For example, a high of "30" with the flag set shows "30", a space, then the temp_F
        // string.
        MaxTemp.setText(lst.get(position).getHight() + " " + unit);
        TextView MinTemp = (TextView) view.findViewById(R.id.tvMinTempCWeek);
        MinTemp.setText(lst.get(position).getLow() + " " + unit);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgStatusWeek);
        String checkImage = lst.get(position).getIcon_url();
        // Rebuilding the arrays here guarantees they exist before the loops read them.
        createArrayCheckStatus();
        // No URL appears in two of these lists, so at most one loop sets the image even though
        // none of them break. A URL in no list keeps the layout's default image.
        for (int i = 0; i < sunIcons.length; i++) {
            if (checkImage.equals(sunIcons[i])) {
                imgView.setImageResource(R.drawable.smart_sun);
            }
        }
        for (int i = 0; i < sunCloudIcons.length; i++) {
            if (checkImage.equals(sunCloudIcons[i])) {
                imgView.setImageResource(R.drawable.smart_suncloud);
            }
        }
        for (int i = 0; i < snowIcons.length; i++) {
            if (checkImage.equals(snowIcons[i])) {
                imgView.setImageResource(R.drawable.smart_snow);
            }
        }
        for (int i = 0; i < precipIcons.length; i++) {
            if (checkImage.equals(precipIcons[i])) {
                imgView.setImageResource(R.drawable.smart_rain);
            }
        }
        // Storms use the same rain drawable as precipitation.
        for (int i = 0; i < stormIcons.length; i++) {
            if (checkImage.equals(stormIcons[i])) {
                imgView.setImageResource(R.drawable.smart_rain);
            }
        }
        // The cloud list also holds nt_mostlycloudy.gif, nt_cloudy.gif and nt_fog.gif, which
        // therefore show smart_cloud.
        for (int i = 0; i < cloudIcons.length; i++) {
            if (checkImage.equals(cloudIcons[i])) {
                imgView.setImageResource(R.drawable.smart_cloud);
            }
        }
        return view;
    }
}
