/*
 * Runs the main weather screen: a search fetches two JSON forecasts for a city on a background
 * thread, checks them on the UI thread, caches the raw text in the "CityWeather" preferences and
 * records the city in the Local table. showCity always draws from that cache and never from the
 * network, so the unit switch and a tap in the saved list can redraw a city without fetching
 * again. The three lists are refilled in place, then their adapters are notified. onCreate must
 * run first: it sets the preferences, the database and the Singletons link through which the
 * saved-cities fragment reaches this screen.
 */
package net.p.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import net.p.weather.adapter.DayAdapter;
import net.p.weather.adapter.HourAdapter;
import net.p.weather.adapter.WeekWeatherAdapter;
import net.p.weather.database.LocalDatabase;
import net.p.weather.model.DayWeather;
import net.p.weather.model.HourWeather;
import net.p.weather.model.WeekWeather;

/**
 * Main screen: search a city, see today, the next hours and the next days, switch °C and °F, and
 * the saved cities below.
 */
public class MainActivity extends AppCompatActivity {

    private EditText mEdtCity;
    private Switch mSwFahrenheit;
    /**
     * The adapters hold these exact list objects, so they are only cleared and refilled. Assigning
     * new lists would leave the adapters showing the old rows.
     */
    private ArrayList<DayWeather> days = new ArrayList<>();
    private ArrayList<HourWeather> hours = new ArrayList<>();
    private ArrayList<WeekWeather> weeks = new ArrayList<>();
    private DayAdapter dayAdapter;
    private HourAdapter hourAdapter;
    private WeekWeatherAdapter weekAdapter;
    private SharedPreferences cache;
    private SharedPreferences setTemperature;
    private LocalDatabase database;
    /**
     * The city shown last, or null before any city is shown; the unit switch redraws only when it
     * is set.
     */
    private String city;

    /**
     * Builds the adapters over the shared lists. It must run after setContentView, because it
     * looks up views in the inflated layout.
     */
    private void initView() {
        mEdtCity = (EditText) findViewById(R.id.edtCity);
        mSwFahrenheit = (Switch) findViewById(R.id.swFahrenheit);
        dayAdapter = new DayAdapter(this, R.layout.custom_day, days);
        hourAdapter = new HourAdapter(this, R.layout.custom_hour, hours);
        weekAdapter = new WeekWeatherAdapter(this, R.layout.custom_week, weeks);
        ((ListView) findViewById(R.id.lvDay)).setAdapter(dayAdapter);
        ((ListView) findViewById(R.id.lvHour)).setAdapter(hourAdapter);
        ((ListView) findViewById(R.id.lvWeek)).setAdapter(weekAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance so that fragment_local's item clicks can call showCity on it.
        Singletons.getInstance().mainActivity = this;
        setContentView(R.layout.activity_main);
        initView();
        cache = getSharedPreferences("CityWeather", Context.MODE_PRIVATE);
        setTemperature = getSharedPreferences("setTemperature", Context.MODE_PRIVATE);
        // Uses the same file name and version that fragment_local opens, so both read one Local
        // table.
        database = new LocalDatabase(this, "dbwea", null, 1);

        // The switch starts from the stored "tonggle" value, or false (Celsius) if it was never
        // set. The value is restored before the listener is attached, so restoring it does not
        // trigger a redraw.
        mSwFahrenheit.setChecked(setTemperature.getBoolean("tonggle", false));
        mSwFahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // showCity reads the unit from this preference, not from isChecked, so the
                // preference must be stored before the redraw.
                setTemperature.edit().putBoolean("tonggle", isChecked).commit();
                if (city != null) {
                    showCity(city);
                }
            }
        });
        ((Button) findViewById(R.id.btnSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so " Paris " is fetched, cached and saved as "Paris". An
                // empty string is still sent.
                search(mEdtCity.getText().toString().trim());
            }
        });
    }

    /**
     * Asks the feed for the city's hourly and ten-day forecasts off the main thread, then caches
     * both answers, saves the city and shows it.
     */
    private void search(final String name) {
        final String base = getString(R.string.feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String hourly = null;
                String wekend = null;
                try {
                    // The name is URL-encoded: a space becomes "+" and an apostrophe becomes
                    // "%27". For example, "Val d'Isere" requests ".../q/Val+d%27Isere.json".
                    String q = "/q/" + URLEncoder.encode(name, "UTF-8") + ".json";
                    hourly = read(base + "hourly" + q);
                    // The two fetches run in sequence. If either one throws, the catch sets hourly
                    // to null, and onForecast treats that as a failure of the whole pair.
                    wekend = read(base + "forecast10day" + q);
                } catch (IOException e) {
                    // A null hourly is the only failure signal. wekend may still hold an answer,
                    // but it is never cached without hourly.
                    hourly = null;
                }
                final String h = hourly;
                final String w = wekend;
                // The cache writes, the toasts and the list updates all happen back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onForecast(name, h, w);
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            // The "\\A" delimiter matches only at the start of the input, so next() returns the
            // whole body. An empty body yields "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            in.close();
        }
    }

    /**
     * The pair is accepted only when hourly parses and has "hourly_forecast" and wekend has
     * "forecast". Any other answer gives a toast and returns before anything is cached or saved.
     */
    private void onForecast(String name, String hourly, String wekend) {
        try {
            if (hourly == null || !new JSONObject(hourly).has("hourly_forecast")
                    || !new JSONObject(wekend).has("forecast")) {
                Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keys come from the name, for example "Paris_hourly" and "Paris_wekend". A repeated
        // search overwrites the earlier answer.
        cache.edit().putString(name + "_hourly", hourly).putString(name + "_wekend", wekend).commit();
        // INSERT OR IGNORE keeps one row per name, so searching a city again adds no second entry.
        database.insertCity(name);
        // The saved list is reloaded so that a newly searched city appears at once.
        notifyDataSetChange();
        showCity(name);
    }

    /**
     * Shows a city from the cached answers, in the unit that the "tonggle" preference chooses.
     */
    public void showCity(String name) {
        // The city is recorded before parsing, so even after a parse error the unit switch retries
        // this same name.
        city = name;
        setTitle(name);
        boolean fahrenheit = setTemperature.getBoolean("tonggle", false);
        String unit = " " + getString(fahrenheit ? R.string.temp_F : R.string.temp_C);
        days.clear();
        hours.clear();
        weeks.clear();
        try {
            // An uncached name falls back to "{}". getJSONArray then throws, so the screen shows
            // empty lists and the error toast.
            JSONArray hourly = new JSONObject(cache.getString(name + "_hourly", "{}")).getJSONArray("hourly_forecast");
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject hour = hourly.getJSONObject(i);
                hours.add(new HourWeather(hour.getJSONObject("FCTTIME").getString("civil"),
                        hour.getJSONObject("temp").getString(fahrenheit ? "english" : "metric"),
                        hour.getString("icon_url")));
            }
            // The forecast days are read from forecast, then simpleforecast, then forecastday;
            // each day supplies a weekday, conditions, a high, a low and an icon URL.
            JSONArray forecastday = new JSONObject(cache.getString(name + "_wekend", "{}")).getJSONObject("forecast")
                    .getJSONObject("simpleforecast").getJSONArray("forecastday");
            for (int i = 0; i < forecastday.length(); i++) {
                JSONObject day = forecastday.getJSONObject(i);
                weeks.add(new WeekWeather(day.getJSONObject("date").getString("weekday"), day.getString("conditions"),
                        day.getJSONObject("high").getString(fahrenheit ? "fahrenheit" : "celsius"),
                        day.getJSONObject("low").getString(fahrenheit ? "fahrenheit" : "celsius"),
                        day.getString("icon_url")));
            }
            // Today's row combines the first hour (current temperature, condition, update time)
            // with the first forecast day (high and low). For example, an hourly "12" becomes "12
            // °C".
            JSONObject now = hourly.getJSONObject(0);
            days.add(new DayWeather(hours.get(0).getTemp() + unit, weeks.get(0).getHight() + unit,
                    weeks.get(0).getLow() + unit, now.getString("condition"),
                    now.getJSONObject("FCTTIME").getString("pretty")));
        } catch (JSONException e) {
            // Rows added before the failing field stay in the lists. The adapters below are still
            // notified, so the screen matches the lists.
            Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
        }
        // All three adapters are notified in every case, so rows that were cleared never linger on
        // screen.
        dayAdapter.notifyDataSetChanged();
        hourAdapter.notifyDataSetChanged();
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * Called by AdapterLocal after a delete: the saved cities are read again.
     */
    public void notifyDataSetChange() {
        // fragment_local sets this field in its onCreateView and then reads the Local table again.
        Singletons.getInstance().fragmentLocal.loadCities();
    }
}
