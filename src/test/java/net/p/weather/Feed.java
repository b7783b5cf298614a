/*
 * A test helper that makes sure an HTTP feed answers on localhost port 8765, and drives
 * MainActivity's search the way a user does. The other helpers read what a list shows and what the
 * cache holds, so tests compare the screen with the raw JSON instead of fixed numbers. The
 * search's fetch runs on a real thread and its result is posted to the main looper, so search must
 * idle that looper itself.
 */
package net.p.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.shadows.ShadowToast;

/**
 * Starts the forecast feed's stand-in (stubs/WeatherFeed.java) for the tests, and searches through
 * the main screen as a user does.
 */
final class Feed {

    static void start() throws Exception {
        // A feed that is already listening, for example one started by an earlier test class in
        // the same JVM, is reused and not started twice.
        if (reachable()) {
            return;
        }
        // Starts stubs/WeatherFeed.java with the same java binary as the tests. Its output is
        // discarded, but its errors stay visible.
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WeatherFeed.java")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Kills the child process when the JVM exits, so the port is freed for the next run.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 300 times at 100 ms, about 30 s. If the feed never answers, start returns
        // anyway, and the tests then fail at search.
        for (int i = 0; i < 300 && !reachable(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean reachable() {
        // Reachable means a TCP connection succeeds; the socket is closed at once.
        try (Socket socket = new Socket("localhost", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Types the city, taps Search and runs the main thread until the answer is shown or refused. */
    static void search(MainActivity main, String city) throws InterruptedException {
        // Clears earlier toasts so that an old error cannot end the wait below.
        ShadowToast.reset();
        // Clears the title so the loop can see it change, even when the same city is searched
        // twice in a row.
        main.setTitle(null);
        ((EditText) main.findViewById(R.id.edtCity)).setText(city);
        main.findViewById(R.id.btnSearch).performClick();
        // Waits at most 400 × 25 ms, about 10 s. It stops when the title equals the city (showCity
        // ran) or a toast appears (the answer was refused). It never fails by itself; the caller's
        // assertions do.
        for (int i = 0; i < 400 && !city.equals(String.valueOf(main.getTitle()))
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            // Runs the runOnUiThread task that delivers the answer to onForecast.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text that view textId shows in each row of list listId. */
    static List<String> shown(Activity activity, int listId, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds a fresh row for each position, so every row is
            // read even if the list was never laid out.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Each hour's temperature in the city's cached answer, under key ("metric" or "english"), with the unit. */
    static List<String> hourTemps(Activity activity, String city, String key, String unit) throws JSONException {
        String text = activity.getSharedPreferences("CityWeather", Context.MODE_PRIVATE).getString(city + "_hourly", null);
        JSONArray hours = new JSONObject(text).getJSONArray("hourly_forecast");
        List<String> temps = new ArrayList<>();
        for (int i = 0; i < hours.length(); i++) {
            // For example, a metric value "12" with unit "°C" gives "12 °C", the form the hour
            // list is expected to show.
            temps.add(hours.getJSONObject(i).getJSONObject("temp").getString(key) + " " + unit);
        }
        return temps;
    }
}
