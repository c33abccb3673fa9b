package stuff.mobilespeedometertest1;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as the host would: a device with GPS on and an orientation sensor, the location
 * permission granted, the manifest's launcher activity started, then one GPS fix of -Dspeed m/s
 * and one orientation reading of -Dheading degrees. It prints what the screen shows.
 */
public class Launch extends Device
{
    @Test
    public void launch() throws Exception
    {
        grant();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();

        fix(Float.parseFloat(System.getProperty("speed", "10")));
        turn(Float.parseFloat(System.getProperty("heading", "271.6")));

        for (int id : new int[]{R.id.unit, R.id.speed, R.id.textView2, R.id.textView3})
        {
            System.out.println(text(activity, id));
        }
    }
}
