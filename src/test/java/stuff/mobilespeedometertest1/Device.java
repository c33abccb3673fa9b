package stuff.mobilespeedometertest1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device the screens run on: GPS on, an orientation sensor, and what a user and the sensors
 * do to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Device
{
    Application app = RuntimeEnvironment.getApplication();
    SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    /** Meters in each distance unit, imperial then metric, and seconds in an hour, a minute, a second. */
    static final double[][] METERS_PER_UNIT = {{1609.344, 0.9144, 0.0254}, {1000, 1, 0.01}};
    static final double[] SECONDS_PER_TIME = {3600, 60, 1};
    /** The distance and time radios, in the same order; both screens' unit pickers use these ids. */
    static final int[] DISTANCE_RADIOS = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3};
    static final int[] TIME_RADIOS = {R.id.radioButton4, R.id.radioButton5, R.id.radioButton6};

    @Before
    public void device()
    {
        shadowOf(sensorManager).addSensor(orientation);
    }

    void grant()
    {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    void gps(boolean enabled)
    {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    void fix(float metersPerSecond)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setSpeed(metersPerSecond);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void turn(float azimuth)
    {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{azimuth, 0, 0}).build());
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the given text, as a finger would. */
    static void click(Activity activity, String label)
    {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
        {
            if (((TextView) view).getText().toString().equals(label))
            {
                view.performClick();
            }
        }
    }

    static AlertDialog dialog()
    {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity)
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The "Attention!" GPS dialog: Cancel closes it, OK opens the location settings. */
    static void gpsDialogOpensSettingsOrCloses(Activity activity)
    {
        AlertDialog dialog = dialog();
        assertEquals("Attention!", shadowOf(dialog).getTitle());
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertNull(started(activity));
        dialog.show();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(activity).getAction());
    }

    /** Settings opens the location settings; the GPS app item, with that app not installed, its store page. */
    static void settingsAndGpsAppStorePage(Activity activity, Menu menu)
    {
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(activity).getAction());
        menu.performIdentifierAction(R.id.openGPSApp, 0);
        Intent store = started(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=stuff.gpstest1"), store.getData());
    }

    /** The compass listens while the screen shows, stops with it and listens again when it comes back. */
    <T extends Activity & SensorEventListener> void compassStopsWithTheScreen(ActivityController<T> controller)
    {
        assertTrue(shadowOf(sensorManager).hasListener(controller.get(), orientation));
        controller.pause().stop();
        assertFalse(shadowOf(sensorManager).hasListener(controller.get(), orientation));
        controller.restart().resume();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get(), orientation));
    }

    /** A horizontal fling from fromX to toX that drifts dy pixels down, over a tenth of a second. */
    static void fling(Activity activity, float fromX, float toX, float dy)
    {
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300 + dy / 2, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300 + dy, 0));
    }
}
