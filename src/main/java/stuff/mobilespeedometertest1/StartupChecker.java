package stuff.mobilespeedometertest1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

/**
 * Checks at start-up that the device has what the speedometer reads: a GPS location provider
 * and an orientation sensor. Where one is missing, an "Attention!" dialog says which.
 */
public class StartupChecker
{
    private final Activity activity;

    public StartupChecker(Activity activity)
    {
        this.activity = activity;
    }

    public void check()
    {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        String missing = "";
        if (locationManager.getProvider(LocationManager.GPS_PROVIDER) == null)
        {
            missing += "This device has no GPS. ";
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null)
        {
            missing += "This device has no compass. ";
        }
        if (missing.length() > 0)
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Attention!");
            dialogBuilder.setMessage(missing.trim());
            dialogBuilder.setPositiveButton("OK", null);
            dialogBuilder.create().show();
        }
    }
}
