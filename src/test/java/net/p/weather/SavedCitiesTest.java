/*
 * Checks the saved-cities list through the UI: each search adds its name to the Local table once,
 * and the names survive a new activity. Tapping a row redraws that city from the cache. Delete
 * asks first, then removes both the row and the city's cached answers. Inside one test, open()
 * builds a fresh activity over the same database and preferences, which is how persistence is
 * checked.
 */
package net.p.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedCitiesTest {

    @BeforeClass
    public static void startFeed() throws Exception {
        Feed.start();
    }

    private static MainActivity open() {
        // A second activity opened in the same test reads the same "dbwea" file and "CityWeather"
        // preferences.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ListView saved(MainActivity main) {
        // The fragment's view is the ListView itself, as fragment_local returns it from
        // onCreateView.
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragmentLocal).getView();
    }

    @Test
    public void searchedCitiesAreListedOnceAndKept() throws Exception {
        MainActivity main = open();
        Feed.search(main, "Paris");
        Feed.search(main, "London");
        // The repeated "Paris" is ignored by INSERT OR IGNORE, so the list keeps first-search
        // order.
        Feed.search(main, "Paris");
        assertEquals(Arrays.asList("Paris", "London"), Feed.shown(main, R.id.fragmentLocal, R.id.tvCityLocal));
        // A new activity's fragment loads the same two rows from the table.
        assertEquals(Arrays.asList("Paris", "London"), Feed.shown(open(), R.id.fragmentLocal, R.id.tvCityLocal));
    }

    @Test
    public void tappingASavedCityShowsItsForecast() throws Exception {
        MainActivity main = open();
        Feed.search(main, "London");
        Feed.search(main, "Paris");
        ListView list = saved(main);
        // Row 0 is London, searched first. Paris was shown last, so the title proves the tap
        // redrew London from its cache.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("London", main.getTitle());
        assertEquals(Feed.hourTemps(main, "London", "metric", "°C"), Feed.shown(main, R.id.lvHour, R.id.tvTempCHour));
    }

    @Test
    public void deleteAsksThenRemovesTheCityAndItsForecasts() throws Exception {
        MainActivity main = open();
        // A name with a space and an apostrophe exercises both the URL encoding and the bound SQL
        // parameter.
        Feed.search(main, "Val d'Isere");
        Feed.search(main, "Paris");
        ListView list = saved(main);
        // Row 0 is "Val d'Isere". Its delete button opens a dialog, and "No" must close it and
        // keep both rows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());

        // Clears earlier toasts so that the toast checked below comes from the delete.
        ShadowToast.reset();
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "Yes" deletes the row and both cache keys, shows toast_delete, and reloads the list
        // through notifyDataSetChange.
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.toast_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Paris"), Feed.shown(main, R.id.fragmentLocal, R.id.tvCityLocal));
        SharedPreferences cache = main.getSharedPreferences("CityWeather", Context.MODE_PRIVATE);
        assertFalse(cache.contains("Val d'Isere_hourly") || cache.contains("Val d'Isere_wekend"));
        assertTrue(cache.contains("Paris_hourly"));
        // The deletion must persist into a new activity's list.
        assertEquals(Arrays.asList("Paris"), Feed.shown(open(), R.id.fragmentLocal, R.id.tvCityLocal));
    }
}
