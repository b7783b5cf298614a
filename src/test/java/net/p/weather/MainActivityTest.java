/*
 * Checks the main screen against the local feed. Each test opens a fresh MainActivity, searches,
 * and compares the lists with values read back from the cached JSON, so the expectations follow
 * whatever the feed returns. The counts and the empty-cache checks rely on each test starting with
 * empty preferences and an empty database.
 */
package net.p.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.p.weather.adapter.HourAdapter;
import net.p.weather.adapter.WeekWeatherAdapter;
import net.p.weather.model.HourWeather;
import net.p.weather.model.WeekWeather;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Only the file name added after this prefix changes between the rows of the icon test.
     */
    private static final String ICONS = "http://icons.wxug.com/i/c/k/";
    private MainActivity main;

    @BeforeClass
    public static void startFeed() throws Exception {
        // Runs once per class. Feed.start reuses a feed that is already running.
        Feed.start();
    }

    @Before
    public void open() {
        // setup() drives create, start and resume, so the views and the saved-cities fragment
        // exist before each test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int count(int listId) {
        return ((ListView) main.findViewById(listId)).getAdapter().getCount();
    }

    /**
     * Returns the record that today's row is built from: the first hour of the hourly answer, or
     * the first forecast day of the wekend answer.
     */
    private JSONObject first(String city, String suffix) throws Exception {
        String text = main.getSharedPreferences("CityWeather", Context.MODE_PRIVATE).getString(city + suffix, null);
        JSONObject answer = new JSONObject(text);
        return suffix.equals("_hourly") ? answer.getJSONArray("hourly_forecast").getJSONObject(0)
                : answer.getJSONObject("forecast").getJSONObject("simpleforecast").getJSONArray("forecastday").getJSONObject(0);
    }

    /**
     * Returns the resource id the drawable was created from; 0 means the drawable did not come
     * from a resource.
     */
    private static int icon(View row, int imageId) {
        return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchShowsTodayTheHoursAndTheDays() throws Exception {
        Feed.search(main, "Paris");
        assertEquals(1, count(R.id.lvDay));
        // The feed answers 24 hours and 10 days, and today's list always has exactly one row.
        assertEquals(24, count(R.id.lvHour));
        assertEquals(10, count(R.id.lvWeek));
        JSONObject now = first("Paris", "_hourly");
        JSONObject today = first("Paris", "_wekend");
        // The expected text is built as showCity builds it: the metric value plus " °C", because
        // the switch starts off.
        assertEquals(Arrays.asList(now.getJSONObject("temp").getString("metric") + " °C"), Feed.shown(main, R.id.lvDay, R.id.tvTemparature));
        assertEquals(Arrays.asList(now.getString("condition")), Feed.shown(main, R.id.lvDay, R.id.tvStatus));
        assertEquals(Arrays.asList(now.getJSONObject("FCTTIME").getString("pretty")), Feed.shown(main, R.id.lvDay, R.id.tvlastupdate));
        assertEquals(Arrays.asList(today.getJSONObject("low").getString("celsius") + " °C"), Feed.shown(main, R.id.lvDay, R.id.tvMinTemp));
        assertEquals(now.getJSONObject("FCTTIME").getString("civil"), Feed.shown(main, R.id.lvHour, R.id.tvTimeHour).get(0));
        assertEquals(Feed.hourTemps(main, "Paris", "metric", "°C"), Feed.shown(main, R.id.lvHour, R.id.tvTempCHour));
        assertEquals(today.getJSONObject("date").getString("weekday"), Feed.shown(main, R.id.lvWeek, R.id.tvDateWeek).get(0));
        ListView hours = (ListView) main.findViewById(R.id.lvHour);
        for (int i = 0; i < 24; i++) {
            // Every hour's icon URL from the feed must map to some drawable.
            assertNotEquals(0, icon(hours.getAdapter().getView(i, null, hours), R.id.imgStatusHour));
        }
    }

    @Test
    public void searchingASecondCityShowsItsValues() throws Exception {
        Feed.search(main, "Paris");
        Feed.search(main, "Tokyo");
        assertEquals("Tokyo", main.getTitle());
        // The whole hour list equals Tokyo's cached values, so a second search replaces the rows
        // instead of appending to them.
        assertEquals(Feed.hourTemps(main, "Tokyo", "metric", "°C"), Feed.shown(main, R.id.lvHour, R.id.tvTempCHour));
        assertEquals(first("Tokyo", "_wekend").getString("conditions"), Feed.shown(main, R.id.lvWeek, R.id.tvStatusWeek).get(0));
    }

    @Test
    public void unitSwitchChangesValuesAndLabels() throws Exception {
        Feed.search(main, "Paris");
        Switch fahrenheit = (Switch) main.findViewById(R.id.swFahrenheit);
        // performClick toggles the switch and fires its listener, which stores "tonggle" and
        // redraws synchronously, so no looper idle is needed.
        fahrenheit.performClick();
        List<String> hoursF = Feed.hourTemps(main, "Paris", "english", "°F");
        assertEquals(hoursF, Feed.shown(main, R.id.lvHour, R.id.tvTempCHour));
        // Today's temperature must equal the first hour's "english" value with " °F".
        assertEquals(hoursF.get(0), Feed.shown(main, R.id.lvDay, R.id.tvTemparature).get(0));
        assertEquals(first("Paris", "_wekend").getJSONObject("high").getString("fahrenheit") + " °F",
                Feed.shown(main, R.id.lvWeek, R.id.tvMaxTempCWeek).get(0));

        // Switching back redraws from the same cache in Celsius, with no new fetch.
        fahrenheit.performClick();
        assertEquals(Feed.hourTemps(main, "Paris", "metric", "°C"), Feed.shown(main, R.id.lvHour, R.id.tvTempCHour));
        assertEquals(first("Paris", "_wekend").getJSONObject("high").getString("celsius") + " °C",
                Feed.shown(main, R.id.lvWeek, R.id.tvMaxTempCWeek).get(0));
    }

    @Test
    public void emptySearchShowsTheFeedsErrorAndSavesNothing() throws Exception {
        // For an empty name the answer lacks the expected keys, so onForecast shows the error
        // toast, caches nothing and adds no saved city.
        Feed.search(main, "");
        assertEquals(main.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSharedPreferences("CityWeather", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0, count(R.id.lvHour));
        assertEquals(0, ((ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragmentLocal).getView()).getCount());
    }

    @Test
    public void adaptersChooseDayAndNightIcons() {
        // Index i pairs with hourIcons[i] and weekIcons[i]. "unknown" at index 8 has no entry and
        // is checked below for having no drawable.
        String[] names = {"clear", "nt_clear", "partlycloudy", "nt_partlycloudy", "nt_mostlysunny", "snow", "tstorms", "nt_fog", "unknown"};
        ArrayList<HourWeather> hours = new ArrayList<>();
        ArrayList<WeekWeather> weeks = new ArrayList<>();
        for (String name : names) {
            hours.add(new HourWeather("1:00 AM", "5", ICONS + name + ".gif"));
            weeks.add(new WeekWeather("Monday", "Clear", "9", "1", ICONS + name + ".gif"));
        }
        HourAdapter hourAdapter = new HourAdapter(main, R.layout.custom_hour, hours);
        WeekWeatherAdapter weekAdapter = new WeekWeatherAdapter(main, R.layout.custom_week, weeks);
        // The hour and week mappings differ only for night names: "nt_clear" and "nt_mostlysunny"
        // give the moonlight drawable per hour, but sun and suncloud per day.
        int[] hourIcons = {R.drawable.smart_sun, R.drawable.smart_moonlight, R.drawable.smart_suncloud, R.drawable.smart_suncloud,
                R.drawable.smart_moonlight, R.drawable.smart_snow, R.drawable.smart_rain, R.drawable.smart_cloud};
        int[] weekIcons = {R.drawable.smart_sun, R.drawable.smart_sun, R.drawable.smart_suncloud, R.drawable.smart_suncloud,
                R.drawable.smart_suncloud, R.drawable.smart_snow, R.drawable.smart_rain, R.drawable.smart_cloud};
        for (int i = 0; i < hourIcons.length; i++) {
            // The name is the assertion message, so a failure shows which icon name mapped
            // wrongly.
            assertEquals(names[i], hourIcons[i], icon(hourAdapter.getView(i, null, null), R.id.imgStatusHour));
            assertEquals(names[i], weekIcons[i], icon(weekAdapter.getView(i, null, null), R.id.imgStatusWeek));
        }
        // The unmatched name "unknown" leaves both image views without any drawable.
        assertEquals(null, ((ImageView) hourAdapter.getView(8, null, null).findViewById(R.id.imgStatusHour)).getDrawable());
        assertEquals(null, ((ImageView) weekAdapter.getView(8, null, null).findViewById(R.id.imgStatusWeek)).getDrawable());
    }
}
