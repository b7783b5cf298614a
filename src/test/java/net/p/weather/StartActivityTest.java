/*
 * Checks the splash activity under Robolectric: it shows a progress bar in portrait, and after one
 * second of main-looper time it starts MainActivity and finishes. It asks for fine and coarse
 * location once and reacts to the answer. Neither test needs the feed, so this class does not call
 * Feed.start.
 */
package net.p.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashOpensMainScreenAfterOneSecondAndFinishes() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());

        // Runs the main-looper tasks due within one second, which must include the splash's
        // delayed start of MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksForLocationOnceAndAnswersTheResult() {
        String[] location = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);

        // One denied permission out of two must give the "Permission Denied" toast.
        splash.onRequestPermissionsResult(request.requestCode, location, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // With both granted, the splash shows "Permission Granted", finishes, and starts an intent
        // equal to its own under filterEquals, which compares action, data, type, class and
        // categories but not extras.
        splash.onRequestPermissionsResult(request.requestCode, location, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertTrue(splash.getIntent().filterEquals(shadowOf(splash).getNextStartedActivity()));

        // Once both permissions are granted to the application, a new splash must not ask again,
        // so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
