package stuff.mobilespeedometertest1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as the host would: a device with GPS on and an orientation sensor, the location
 * permission granted, the manifest's launcher activity started, then one GPS fix of -Dspeed m/s
 * and one orientation reading of -Dheading degrees. It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(orientation);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(Float.parseFloat(System.getProperty("speed", "10")));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        float heading = Float.parseFloat(System.getProperty("heading", "271.6"));
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{heading, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.unit, R.id.speed, R.id.textView2, R.id.textView3})
        {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
