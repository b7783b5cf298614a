/*
 * Lists the saved cities, one row per LocalCity, each with its name and a delete button. Pressing
 * delete opens a yes/no dialog. Yes drops the city's cached forecast entries from the CityWeather
 * preferences, deletes its row from the Local table, and asks MainActivity, reached through
 * Singletons, to refresh. The cities list held here is not changed by the delete, so what the list
 * shows next depends on that refresh.
 */
package net.p.weather.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.p.weather.R;
import net.p.weather.Singletons;
import net.p.weather.database.LocalDatabase;
import net.p.weather.model.LocalCity;

public class AdapterLocal extends BaseAdapter {
    Context context;
    int layout;
    ArrayList<LocalCity> cities;
    SharedPreferences prefs;
    LocalDatabase database;

    public AdapterLocal(Context context, int layout, ArrayList<LocalCity> cities) {
        this.context = context;
        this.layout = layout;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(R.layout.custom_grouplocal, null);
        TextView textView = (TextView) row.findViewById(R.id.tvCityLocal);
        textView.setText(cities.get(position).getName());
        // Each getView call replaces this shared field with a new helper for the same dbwea
        // database at version 1. The delete handlers use whichever helper was stored last.
        database = new LocalDatabase(context, "dbwea", null, 1);
        ImageButton mBtnDelete = (ImageButton) row.findViewById(R.id.btnDelete);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete);
                dialog.show();
                Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is read when yes is pressed, from whatever the cities list
                        // holds at the captured position at that moment.
                        String name = cities.get(position).getName();
                        prefs = context.getSharedPreferences("CityWeather", Context.MODE_PRIVATE);
                        // The keys are the city name plus a suffix, so they must match the keys
                        // under which the forecasts were stored. Each commit writes its removal
                        // before the SQL delete runs.
                        prefs.edit().remove(name+"_hourly").commit();
                        prefs.edit().remove(name+"_wekend").commit();
                        // quotes in the city name are doubled so they stay inside the SQL literal
                        database.writeData("delete from Local where NameCity=" + "\'"+name.replace("'", "''")+"\'");
                        // This throws NullPointerException if Singletons.mainActivity was never
                        // assigned.
                        Singletons.getInstance().mainActivity.notifyDataSetChange();
                        Toast.makeText(context, R.string.toast_delete,  Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
            }
        });
        return row;
    }
}
