/*
 * Drives the MainActivity speedometer on Device's simulated phone: each test opens a fresh screen,
 * then clicks its unit toggle and radios, sends GPS fixes and compass readings, flings across it
 * or opens its menu, and checks the texts and started intents that follow. Most tests grant the
 * location permission first, because without it fixes change nothing on the screen.
 */
package stuff.mobilespeedometertest1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends Device
{
    /**
     * setup() brings the activity to resumed, so the startup check and the permission request have
     * already run before the test acts.
     */
    MainActivity open()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks run in the order given, so a distance radio and a time radio can be picked in one
     * call.
     */
    void clickEach(MainActivity activity, int... ids)
    {
        for (int id : ids)
        {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void opensImperialAndWaitsForGps()
    {
        grant();
        MainActivity activity = open();

        assertEquals("Miles", text(activity, R.id.radioButton1));
        assertEquals("Yards", text(activity, R.id.radioButton2));
        assertEquals("Inches", text(activity, R.id.radioButton3));
        assertEquals("Miles / Hour", text(activity, R.id.unit));
        assertEquals("Acquiring GPS signal", text(activity, R.id.speed));
        // No dialog appears, because Device's @Before adds the orientation sensor and the GPS
        // provider is present, so StartupChecker finds nothing missing.
        assertNull("the device has GPS and a compass", dialog());
    }

    @Test
    public void gpsOffAsksForItsSettings()
    {
        grant();
        gps(false);
        MainActivity activity = open();

        assertEquals("Speed can not be determined", text(activity, R.id.speed));
        gpsDialogOpensSettingsOrCloses(activity);
    }

    @Test
    public void startupCheckerNamesAMissingCompass()
    {
        grant();
        shadowOf(sensorManager).removeSensor(orientation);
        open();

        AlertDialog dialog = dialog();
        assertEquals("Attention!", shadowOf(dialog).getTitle());
        // StartupChecker trims the trailing space its message pieces end with, so the text ends at
        // the full stop.
        assertEquals("This device has no compass.", shadowOf(dialog).getMessage());
    }

    @Test
    public void eachFixShowsItsSpeedInThePickedUnit()
    {
        grant();
        MainActivity activity = open();
        // System 0 is imperial, the screen's starting units; the toggle click after each inner
        // loop moves to metric, whose radios keep the same ids.
        for (int system = 0; system < 2; system++)
        {
            for (int d = 0; d < 3; d++)
            {
                for (int t = 0; t < 3; t++)
                {
                    clickEach(activity, DISTANCE_RADIOS[d], TIME_RADIOS[t]);
                    fix(10);
                    // Same conversion as Device's tables: 10 m/s in inches per second is 10 /
                    // 0.0254 = 393.70.
                    String expected = String.format("%.2f", 10 / METERS_PER_UNIT[system][d] * SECONDS_PER_TIME[t]);
                    assertEquals(text(activity, R.id.unit), expected, text(activity, R.id.speed));
                }
            }
            clickEach(activity, R.id.toggleButton1);
        }
    }

    @Test
    public void toggleAndRadiosRelabelTheUnit()
    {
        grant();
        MainActivity activity = open();

        clickEach(activity, R.id.toggleButton1);
        assertEquals("Kilometers", text(activity, R.id.radioButton1));
        assertEquals("Meters", text(activity, R.id.radioButton2));
        assertEquals("Centimeters", text(activity, R.id.radioButton3));
        assertEquals("Kilometers / Hour", text(activity, R.id.unit));
        clickEach(activity, R.id.radioButton3);
        assertEquals("Centimeters / Hour", text(activity, R.id.unit));
        clickEach(activity, R.id.radioButton5);
        assertEquals("Centimeters / Minute", text(activity, R.id.unit));
        clickEach(activity, R.id.radioButton2);
        assertEquals("Meters / Minute", text(activity, R.id.unit));
        clickEach(activity, R.id.radioButton6);
        assertEquals("Meters / Second", text(activity, R.id.unit));
        // These two clicks return to the first distance and time radios, giving back kilometers
        // per hour.
        clickEach(activity, R.id.radioButton1, R.id.radioButton4);
        assertEquals("Kilometers / Hour", text(activity, R.id.unit));

        // Toggling again relabels the radios and the unit to imperial while the first radios stay
        // picked.
        clickEach(activity, R.id.toggleButton1);
        assertEquals("Miles", text(activity, R.id.radioButton1));
        assertEquals("Miles / Hour", text(activity, R.id.unit));
    }

    @Test
    public void compassShowsDirectionInEightSectorsAndDegrees()
    {
        grant();
        MainActivity activity = open();
        // 271.6 / 45 = 6.04 rounds to sector 6, W, and the degrees text shows 272.0.
        turn(271.6f);
        assertEquals("W", text(activity, R.id.textView2));
        assertEquals("272.0 degrees", text(activity, R.id.textView3));

        // Sectors are centred on their direction: 22 / 45 = 0.49 rounds to N but 23 gives 0.51 and
        // NE; 338 / 45 = 7.51 rounds to 8, which wraps to N through the modulo in
        // DegreeFormatter.getDirection.
        float[] azimuths = {0, 22, 23, 90, 135, 180, 225, 315, 337, 338, 359};
        String[] directions = {"N", "N", "NE", "E", "SE", "S", "SW", "NW", "NW", "N", "N"};
        for (int i = 0; i < azimuths.length; i++)
        {
            turn(azimuths[i]);
            assertEquals(azimuths[i] + "", directions[i], text(activity, R.id.textView2));
        }
        compassStopsWithTheScreen(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @Test
    public void locationUpdatesFollowThePermission()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Before the grant, a fix must not show 10 m/s as 22.37; pausing and resuming after the
        // grant is what makes the screen start taking fixes.
        fix(10);
        assertFalse("22.37".equals(text(activity, R.id.speed)));

        grant();
        controller.pause().resume();
        fix(10);
        assertEquals("22.37", text(activity, R.id.speed));

        // While stopped, a 20 m/s fix leaves the last speed in place; after restart and resume it
        // shows 20 / 1609.344 * 3600 = 44.74.
        controller.pause().stop();
        fix(20);
        assertEquals("22.37", text(activity, R.id.speed));

        controller.restart().resume();
        fix(20);
        assertEquals("44.74", text(activity, R.id.speed));
    }

    @Test
    public void menuOpensSettingsTheGpsAppAndDistanceTime()
    {
        grant();
        MainActivity activity = open();
        Menu menu = shadowOf(activity).getOptionsMenu();

        settingsAndGpsAppStorePage(activity, menu);

        // Installing the package and giving it a launcher activity makes the GPS app item start
        // that activity instead of the store page.
        PackageInfo gpsApp = new PackageInfo();
        gpsApp.packageName = "stuff.gpstest1";
        shadowOf(app.getPackageManager()).installPackage(gpsApp);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "stuff.gpstest1";
        launcher.activityInfo.name = "stuff.gpstest1.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("stuff.gpstest1"), launcher);
        menu.performIdentifierAction(R.id.openGPSApp, 0);
        assertEquals("stuff.gpstest1.MainActivity", started(activity).getComponent().getClassName());

        menu.performIdentifierAction(R.id.distance_time, 0);
        assertEquals(DistanceTime.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void swipeLeftOpensDistanceTimeAndBackCloses()
    {
        grant();
        MainActivity activity = open();

        // This fling travels 300 px left but drifts 300 px down, past DegreeFormatter's
        // SWIPE_MAX_OFF_PATH of 250, so nothing starts.
        fling(activity, 400, 100, 300);
        assertNull("a fling that drifts too far down is no swipe", started(activity));
        fling(activity, 100, 400, 0);
        assertNull("a left-to-right swipe does nothing here", started(activity));
        assertFalse(activity.isFinishing());

        // A right-to-left swipe starts DistanceTime and finishes this screen, while Back here only
        // finishes it.
        fling(activity, 400, 100, 0);
        assertEquals(DistanceTime.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity other = open();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
