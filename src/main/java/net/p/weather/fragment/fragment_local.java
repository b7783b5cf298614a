/*
 * Shows the saved cities in a ListView built in code and filled from the Local table. The fragment
 * registers itself in Singletons so that MainActivity can ask it to reload after a search or
 * delete. A tap hands the row's name to MainActivity.showCity, which draws that city from the
 * cache with no network call. loadCities needs the database and adapter set in onCreateView, so it
 * cannot run before that method.
 */
package net.p.weather.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.p.weather.R;
import net.p.weather.Singletons;
import net.p.weather.adapter.AdapterLocal;
import net.p.weather.database.LocalDatabase;
import net.p.weather.model.LocalCity;

/**
 * The saved cities of the main screen. Tapping one shows its cached forecast.
 */
public class fragment_local extends Fragment {
    ListView lvLocal;
    /**
     * The adapter shows this same list, so it is cleared and refilled in place. Its order is the
     * order of the SELECT rows.
     */
    ArrayList<LocalCity> cities = new ArrayList<>();
    AdapterLocal adapter;
    LocalDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Singletons.getInstance().fragmentLocal = this;
        database = new LocalDatabase(getActivity(), "dbwea", null, 1);
        adapter = new AdapterLocal(getActivity(), R.layout.custom_grouplocal, cities);
        // This ListView is the fragment's whole view; the tests get it through getView and cast
        // it.
        lvLocal = new ListView(getActivity());
        lvLocal.setAdapter(adapter);
        lvLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cities directly, which holds because the adapter shows them in
                // the same order.
                Singletons.getInstance().mainActivity.showCity(cities.get(position).getName());
            }
        });
        loadCities();
        return lvLocal;
    }

    /**
     * Reads the list again from the Local table.
     */
    public void loadCities() {
        cities.clear();
        // There is no ORDER BY. The tests expect the rows in the order the cities were first
        // searched.
        Cursor cursor = database.readData("SELECT NameCity FROM Local");
        while (cursor.moveToNext()) {
            cities.add(new LocalCity(cursor.getString(0)));
        }
        // The cursor is closed here, as readData leaves that to its caller.
        cursor.close();
        adapter.notifyDataSetChanged();
    }
}
