/*
 * Fills one custom_day row per DayWeather with its temperature, high, low, status and last-update
 * text. A text view is written only when the matching value is non-null, so a missing value keeps
 * whatever the layout defines.
 */
package net.p.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.p.weather.R;
import net.p.weather.model.DayWeather;

public class DayAdapter extends BaseAdapter {
    Context context;
    int layout;
    ArrayList<DayWeather> days;

    public DayAdapter(Context context, int layout, ArrayList<DayWeather> days) {
        this.context = context;
        this.layout = layout;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the DayWeather at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // custom_day is inflated fresh on every call, and neither the layout passed to the
        // constructor nor convertView is consulted.
        view = inflater.inflate(R.layout.custom_day, null);

        ImageView imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
        TextView tvTempC = (TextView) view.findViewById(R.id.tvTemparature);
        TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        TextView tvMaxTemp = (TextView) view.findViewById(R.id.tvMaxTemp);
        TextView tvMinTemp = (TextView) view.findViewById(R.id.tvMinTemp);
        TextView tvCity = (TextView) view.findViewById(R.id.tvCity);
        TextView tvlastupdate = (TextView) view.findViewById(R.id.tvlastupdate);

        // getCount reads days.size() without a check, so rows are only requested once a list is in
        // place.
        if (days != null) {
            if (days.get(position).getTemp() != null) {
                tvTempC.setText(days.get(position).getTemp());
            }
            if (days.get(position).getMaxTemp() != null) {
                tvMaxTemp.setText(days.get(position).getMaxTemp());
            }
            if (days.get(position).getMinTemp() != null) {
                tvMinTemp.setText(days.get(position).getMinTemp());
            }
            if (days.get(position).getStatus() != null) {
                tvStatus.setText(days.get(position).getStatus());
            }
            if (days.get(position).getLastUpdate() != null) {
                tvlastupdate.setText(days.get(position).getLastUpdate());
            }

        }
        return view;
    }
}
