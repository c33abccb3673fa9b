/*
 * Shows the device's GPS ground speed in a distance/time unit the user picks, together with a
 * compass heading and a degree value from the orientation sensor. onCreate binds the views, loads
 * a banner ad and an interstitial ad, registers the sensor listener, checks the GPS provider and
 * the permission, and starts GPS updates. LocationUpdateListener then converts each fix's
 * metres-per-second speed with a factor chosen by the toggle and the two radio groups. The click
 * handlers and the lifecycle methods rebuild the unit label from the same widget state, and
 * speedUnitLabel carries that label across restarts. onStop releases the sensor and location
 * listeners, onRestart and onResume register them again, and a swipe or a menu item can replace
 * this screen with DistanceTime.
 */
package stuff.mobilespeedometertest1;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Acts as its own listener for the buttons of the GPS-disabled dialog and for orientation sensor
 * readings. The widget fields below are bound once in onCreate and then read by the click,
 * location and lifecycle handlers, so none of them may be used before setContentView and the
 * findViewById calls have run.
 */
public class MainActivity extends Activity implements DialogInterface.OnClickListener, SensorEventListener
{

    /**
     * When checked, selects the metric set (Kilometers, Meters, Centimeters) for both the radio
     * labels and the conversion factors; when unchecked, selects Miles, Yards and Inches.
     */
    ToggleButton unitToggle;
    TextView unitText;
    /**
     * Shows a status message while no speed is known, and otherwise the converted speed with two
     * decimals.
     */
    TextView speedText;
    /**
     * Both are filled from onSensorChanged: this one with the heading text from
     * DegreeFormatter.getDirection, and degreesText with the rounded azimuth.
     */
    TextView directionText;
    TextView degreesText;
    /**
     * The three distance radios keep their ids while their labels switch between metric and
     * imperial names, so the code reads them by position, not by text: first is kilometres or
     * miles, second metres or yards, third centimetres or inches.
     */
    RadioButton firstUnitRadio;
    RadioButton secondUnitRadio;
    RadioButton thirdUnitRadio;
    /**
     * The time radios pick the per-hour, per-minute or per-second variant of the chosen distance
     * unit.
     */
    RadioButton hourRadio;
    RadioButton minuteRadio;
    RadioButton secondRadio;
    LocationManager locationManager;
    SensorManager sensorManager;
    /**
     * Holds the last heading in whole degrees, stored as a float after rounding.
     */
    float azimuth;
    /**
     * Holds the raw ground speed from the latest fix, in metres per second as Location.getSpeed
     * reports it.
     */
    double speed;
    /**
     * Holds the speed in the displayed unit; if no radio combination matches on a fix, it keeps
     * the value from the previous fix.
     */
    double convertedSpeed;
    double accuracy;
    double lastAccuracy;
    String formattedSpeed;
    String provider;
    /**
     * Both label pieces persist between calls, so a handler that finds no checked radio reuses
     * whatever an earlier call left there, or null before the first assignment.
     */
    String timeUnit;
    String distanceUnit;
    /**
     * Passed to requestPermissions; only fine location is requested, which is the permission the
     * GPS provider needs.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * A single listener instance is shared by every requestLocationUpdates and removeUpdates call,
     * so removing it in onStop cancels the registrations made in onCreate, onRestart and onResume.
     */
    LocationListener locationListener = new LocationUpdateListener();
    /**
     * Stays false until a provider query succeeds; the catch blocks around isProviderEnabled leave
     * it unchanged when the query fails.
     */
    boolean gpsEnabled = false;
    private InterstitialAd interstitialAd;
    /**
     * The initial text matches the imperial per-hour default. onRestart and onResume show it while
     * waiting for a fix, and unit_click, onRestart and onResume overwrite it.
     */
    String speedUnitLabel = "Miles / Hour";
    /**
     * Created in onCreate and fed by onTouchEvent; it is null before onCreate runs.
     */
    private GestureDetector gestureDetector;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The detector sends fling gestures to SwipeListener.onFling, and it only sees touches
        // that onTouchEvent forwards to it.
        gestureDetector = new GestureDetector(new SwipeListener());
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner loads asynchronously, so loadAd returns at once and the rest of setup does
        // not wait for it.
        adView.loadAd(adRequest);
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        // The interstitial starts loading here, well before onBackPressed, because that method
        // shows it only if isLoaded reports true by then.
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Create ad request.
        AdRequest adRequestNew = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequestNew);

        ////Get Variables of UI///////////////////////
        unitToggle = (ToggleButton) findViewById(R.id.toggleButton1);

        speedText = (TextView) findViewById(R.id.speed);
        unitText = (TextView) findViewById(R.id.unit);
        // textView2 receives the heading name and textView3 the degree count.
        directionText = (TextView) findViewById(R.id.textView2);
        degreesText = (TextView) findViewById(R.id.textView3);

        //Radio Buttons on interface
        firstUnitRadio = (RadioButton) findViewById(R.id.radioButton1);
        secondUnitRadio = (RadioButton) findViewById(R.id.radioButton2);
        thirdUnitRadio = (RadioButton) findViewById(R.id.radioButton3);
        hourRadio = (RadioButton) findViewById(R.id.radioButton4);
        minuteRadio = (RadioButton) findViewById(R.id.radioButton5);
        secondRadio = (RadioButton) findViewById(R.id.radioButton6);

        // Both system services are fetched here, before any listener registration that uses them.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Orientation readings arrive at SENSOR_DELAY_GAME rate, and each one updates the heading
        // text in onSensorChanged. onStop removes the listener and onRestart registers it again.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(
                        Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        // These texts depend on gpsEnabled as it stands before the provider query below. On first
        // creation the field still holds its initial false, so the not-enabled texts are what
        // appear at this point.
        if (!gpsEnabled)
        {
            unitText.setText("Please enable GPS");
            speedText.setText("Speed can not be determined");
        }
        if (gpsEnabled)
        {
            speedText.setText("Acquiring GPS signal");
            unitText.setText("Miles/Hour");
        }

        // isProviderEnabled is wrapped so that any exception leaves gpsEnabled at its previous
        // value instead of ending onCreate.
        try
        {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        }
        catch (Exception e)
        {
        }

        //Pop up notification if location providers are disabled
        if (!gpsEnabled)
        {
            // The dialog reports its buttons to this activity's onClick: OK opens the location
            // settings and Cancel only closes the dialog.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Attention!");
            dialogBuilder.setMessage("Please enable all location providers");
            dialogBuilder.setPositiveButton("OK", this);
            dialogBuilder.setNeutralButton("Cancel", this);
            dialogBuilder.create().show();

        }


        if (gpsEnabled)
        {
            // Updates start only when both the provider is on and the fine-location grant is
            // present. Without the grant, the system dialog is raised, and updates wait for a
            // later onRestart or onResume pass that sees the grant.
            boolean fine = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (fine)
            {
                // A minimum time of 100 ms and a minimum distance of 0 m ask for fixes as often as
                // every 100 ms, with no distance filter, so updates keep arriving even when the
                // device stays still.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        100, 0.0f, locationListener);
            }
            else
            {
                requestLocationPermission();
            }
        }
        // Whichever branch ran above, the unit text ends as the imperial per-hour default and the
        // distance radios get the imperial names, which matches speedUnitLabel's initial value.
        unitText.setText("Miles / Hour");
        firstUnitRadio.setText("Miles");
        secondUnitRadio.setText("Yards");
        thirdUnitRadio.setText("Inches");

        // StartupChecker receives this activity, and its check method is called last, after all
        // views and listeners are set up.
        StartupChecker startupChecker = new StartupChecker(this);
        startupChecker.check();
    }

    /**
     * The thresholds are copied from DegreeFormatter constants once per listener. onFling compares
     * them against distances in pixels and velocities in pixels per second, the units
     * GestureDetector reports.
     */
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private final int horizontalThreshold = DegreeFormatter.SWIPE_MIN_DISTANCE;
        private final int verticalThreshold = DegreeFormatter.SWIPE_MAX_OFF_PATH;
        private final int velocityThreshold = DegreeFormatter.SWIPE_THRESHOLD_VELOCITY;

/**
 * Fling listener for onTouchEvent.
 * @param downEvent    ACTION_DOWN event.
 * @param moveEvent    ACTION_MOVE event.
 * @param velocityX    X-axis speed.
 * @param velocityY    Y-axis speed.
 *
 * @return boolean
 */
@Override
public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
    float velocityX, float velocityY) {

    try {
        // Vertical drift is taken as an absolute value, but horizontal distance keeps its sign:
        // positive means the finger moved left and negative means it moved right.
        float verticalDistance = Math.abs(downEvent.getY() - moveEvent.getY());
        float horizontalDistance = downEvent.getX() - moveEvent.getX();

        // A fling whose vertical travel exceeds SWIPE_MAX_OFF_PATH is treated as not horizontal
        // and is ignored.
        if (verticalDistance > verticalThreshold) {
            return false;
        }
        // A right-to-left fling opens the distance/time screen; a left-to-right one goes to
        // handleSwipeRight. Both also need enough horizontal speed.
        if (horizontalDistance > horizontalThreshold &&
            Math.abs(velocityX) > velocityThreshold) {
            // Example: a touch that goes down at x 600 and is released at x 200 gives
            // horizontalDistance 400. That opens DistanceTime when 400 exceeds SWIPE_MIN_DISTANCE
            // and the magnitude of the X velocity exceeds SWIPE_THRESHOLD_VELOCITY.
            openDistanceTime();
        } else if (-horizontalDistance > horizontalThreshold &&
            Math.abs(velocityX) > velocityThreshold) {
            // handleSwipeRight has an empty body, so a qualifying left-to-right fling has no
            // visible effect.
            handleSwipeRight();
        }
    } catch (Exception e) {
        // Any exception raised while reading the events is logged, and the fling is dropped.
        Log.e("YourActivity", "Error on gestures");
    }
    // The fling is always reported as not consumed, whether or not it opened another screen.
    return false;
}
}

/**
 * Open distance/time activity
 */
private void openDistanceTime() {
    // finish only schedules this activity's removal, so startActivity still launches DistanceTime,
    // and this screen is not left underneath it on the back stack.
    Intent distanceTime = new Intent(MainActivity.this, DistanceTime.class);
    finish();
    startActivity(distanceTime);
}

private void handleSwipeRight()
{
}

@Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the gesture detector first. If the detector reports it handled, true
        // is returned; otherwise the default Activity handling decides.
        return gestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
}

    /**
     * Requests the fine location permission.
     */

    private void requestLocationPermission()
    {
        // Request code 0 identifies the result. The grant is picked up by the permission checks in
        // onResume and onRestart, which run again when the activity returns to the foreground.
        ActivityCompat.requestPermissions(this, locationPermissions, 0);
    }

    /**
     * Converts each GPS fix to the selected unit and writes the result to speedText. It reads all
     * of its inputs from the activity's widgets and fields. Updates were requested without a
     * looper on the main thread, so callbacks arrive there and may touch views.
     */
    class LocationUpdateListener implements LocationListener
    {

        public void onLocationChanged(Location location)
        {
            // A null location is skipped, which leaves the previous speed on screen.
            if (location != null)
            {
                provider = location.getProvider();

                accuracy = location.getAccuracy();

                // getSpeed returns metres per second, and it returns 0 when the fix carries no
                // speed.
                speed = location.getSpeed();

                lastAccuracy = location.getAccuracy();

                // Metric factors convert from m/s: times 3.6 gives km/h, times 0.06 gives km/min,
                // and times 0.001 gives km/s. The meter row multiplies by 3600, 60 and 1, and the
                // centimeter row by 360000, 6000 and 100. Example: 10 m/s with the first distance
                // radio and hour checked gives 36.0.
                if (unitToggle.isChecked())
                {
                    // The distance radio picks the row and the time radio picks the factor inside
                    // it.
                    if (firstUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 3.6);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 0.06);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = (speed * 0.001);
                        }

                    }
                    if (secondUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 3600);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 60);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = speed;
                        }
                    }
                    if (thirdUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 360000);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 6000);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = (speed * 100);
                        }
                    }
                }
                // Imperial factors convert from m/s: 2.23694 gives mph, 0.0372822715 miles per
                // minute and 0.000621371192 miles per second. The yard row uses 3937.00787,
                // 65.6167979 and 1.0936133, and the inch row uses 141732.283, 2362.20472 and
                // 39.3700787. Example: 10 m/s with miles and hour checked gives 22.3694.
                if (!unitToggle.isChecked())
                {
                    if (firstUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 2.23694);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 0.0372822715);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = (speed * 0.000621371192);
                        }

                    }
                    if (secondUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 3937.00787);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 65.6167979);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = (speed * 1.0936133);
                        }
                    }
                    if (thirdUnitRadio.isChecked())
                    {
                        if (hourRadio.isChecked())
                        {
                            convertedSpeed = (speed * 141732.283);
                        }
                        if (minuteRadio.isChecked())
                        {
                            convertedSpeed = (speed * 2362.20472);
                        }
                        if (secondRadio.isChecked())
                        {
                            convertedSpeed = (speed * 39.3700787);
                        }
                    }
                }
                // The value is rounded to two decimals in the default locale, so 22.3694 displays
                // as 22.37, and some locales use a comma as the separator.
                formattedSpeed = String.format("%.2f", convertedSpeed);

                speedText.setText(formattedSpeed);
            }

        }

        /**
         * The status, enable and disable callbacks are required by the interface and do nothing,
         * so if GPS is turned off mid-session the last speed simply stays on screen.
         */
        public void onStatusChanged(String provider, int status,
                                    Bundle extras)
        {
        }

        public void onProviderEnabled(String provider)
        {
        }

        public void onProviderDisabled(String provider)
        {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The items of the inflated menu are dispatched by onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the toggle, relabels the three distance radios for the chosen system, then rebuilds
     * speedUnitLabel and unitText from the checked distance and time radios. The number already on
     * screen is not converted; the new factor applies from the next fix.
     */
    public void unit_click(View v)
    {
        if (unitToggle.isChecked())
        {
            firstUnitRadio.setText("Kilometers");
            secondUnitRadio.setText("Meters");
            thirdUnitRadio.setText("Centimeters");
            if (firstUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                // With the first distance radio and minute checked, this gives "Kilometers /
                // Minute", because the time word carries its own leading space. The label is saved
                // so onRestart and onResume can show it again.
                speedUnitLabel = "Kilometers /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }
            if (secondUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                speedUnitLabel = "Meters /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }
            if (thirdUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                speedUnitLabel = "Centimeters /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }

        }

        // Only the labels change in this branch; speed and convertedSpeed are untouched until the
        // next location callback.
        if (!unitToggle.isChecked())
        {

            firstUnitRadio.setText("Miles");
            secondUnitRadio.setText("Yards");
            thirdUnitRadio.setText("Inches");

            if (firstUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                speedUnitLabel = "Miles /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }

            if (secondUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                speedUnitLabel = "Yards /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }
            if (thirdUnitRadio.isChecked())
            {
                if (hourRadio.isChecked())
                {
                    timeUnit = " Hour";
                }
                ;
                if (minuteRadio.isChecked())
                {
                    timeUnit = " Minute";
                }
                ;
                if (secondRadio.isChecked())
                {
                    timeUnit = " Second";
                }
                ;
                speedUnitLabel = "Inches /" + timeUnit;
                unitText.setText(speedUnitLabel);
            }

        }
    }

    /**
     * Builds the label from the checked distance radio and a fixed "Hour", without reading the
     * time radios. Only unitText changes; speedUnitLabel keeps its previous text until unit_click,
     * onRestart or onResume rebuilds it.
     */
    public void hours_click(View v)
    {

        if (unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Kilometers / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Meters / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Centimeters / ";
            }
            ;
            // Example: metric with the second distance radio checked gives "Meters / Hour". If no
            // distance radio is checked, distanceUnit keeps whatever an earlier handler stored.
            unitText.setText(distanceUnit + "Hour");

        }
        if (!unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Miles / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Yards / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Inches / ";
            }
            ;
            unitText.setText(distanceUnit + "Hour");

        }
    }

    /**
     * Works like hours_click but uses "Minute" as the fixed time word, and it also leaves
     * speedUnitLabel unchanged.
     */
    public void minutes_click(View v)
    {

        if (unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Kilometers / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Meters / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Centimeters / ";
            }
            ;
            unitText.setText(distanceUnit + "Minute");

        }
        if (!unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Miles / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Yards / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Inches / ";
            }
            ;
            unitText.setText(distanceUnit + "Minute");

        }
    }

    /**
     * Works like hours_click but uses "Second" as the fixed time word, and it also leaves
     * speedUnitLabel unchanged.
     */
    public void seconds_click(View v)
    {

        if (unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Kilometers / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Meters / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Centimeters / ";
            }
            ;
            unitText.setText(distanceUnit + "Second");

        }
        if (!unitToggle.isChecked())
        {

            if (firstUnitRadio.isChecked())
            {
                distanceUnit = "Miles / ";
            }
            ;
            if (secondUnitRadio.isChecked())
            {
                distanceUnit = "Yards / ";
            }
            ;
            if (thirdUnitRadio.isChecked())
            {
                distanceUnit = "Inches / ";
            }
            ;
            unitText.setText(distanceUnit + "Second");

        }
    }

    /**
     * Fixes the distance word to the first-position unit, Kilometers or Miles depending on the
     * toggle, and takes the time word from whichever time radio is checked. It writes only
     * unitText.
     */
    public void high(View v)
    {

        if (unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            // Example: with the second time radio checked this shows "Kilometers / Minute".
            unitText.setText("Kilometers /" + timeUnit);

        }
        if (!unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            unitText.setText("Miles /" + timeUnit);

        }
    }

    /**
     * Works like high but with the second-position unit, Meters or Yards; it writes only unitText.
     */
    public void med(View v)
    {

        if (unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            unitText.setText("Meters /" + timeUnit);

        }
        if (!unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            unitText.setText("Yards /" + timeUnit);

        }
    }

    /**
     * Works like high but with the third-position unit, Centimeters or Inches; it writes only
     * unitText.
     */
    public void low(View v)
    {
        if (unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            unitText.setText("Centimeters /" + timeUnit);

        }
        if (!unitToggle.isChecked())
        {

            if (hourRadio.isChecked())
            {
                timeUnit = " Hour";
            }
            ;
            if (minuteRadio.isChecked())
            {
                timeUnit = " Minute";
            }
            ;
            if (secondRadio.isChecked())
            {
                timeUnit = " Second";
            }
            ;
            unitText.setText("Inches /" + timeUnit);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.action_settings:
                // Opens the system location-source settings so the user can switch GPS on;
                // returning true marks the item as handled.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return true;
            case R.id.openGPSApp:
                // getLaunchIntentForPackage returns null when the named package is not installed
                // or has no launcher activity, and a null result selects the store branch below.
                Intent intent = getPackageManager().getLaunchIntentForPackage(
                        "stuff.gpstest1");
                if (intent != null)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else
                {
                    // The market: URI asks an installed store app to open the details page for the
                    // same package name.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id="
                            + "stuff.gpstest1"));
                    startActivity(intent);
                }
                return true;
            case R.id.distance_time:
                // Takes the same path as a leftward swipe: this activity finishes and DistanceTime
                // starts.
                openDistanceTime();
                return true;
            default:
                // Items not handled here go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs when the activity comes back after onStop, before onStart and onResume. It re-registers
     * the orientation listener that onStop removed. With the fine grant, it then refreshes the
     * texts, queries the provider again, restarts GPS updates and rebuilds the radio labels and
     * speedUnitLabel; without the grant it requests the permission instead.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();
        // Sensor registration does not depend on the location permission, so compass updates
        // resume even when location access is refused.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

        boolean fine = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (fine)
        {
            // These texts use gpsEnabled from the previous query. The field is refreshed just
            // below, so a change in provider state affects the update request but not these texts.
            if (!gpsEnabled)
            {
                unitText.setText("Please enable GPS");
                speedText.setText("Speed can not be determined");
            }
            if (gpsEnabled)
            {
                unitText.setText(speedUnitLabel);
                speedText.setText("Acquiring GPS signal");
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try
            {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            }
            catch (Exception e)
            {
            }

            if (gpsEnabled)
            {
                // onResume follows and makes the same request. A second requestLocationUpdates
                // with the same listener replaces the first registration rather than adding
                // another.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        100, 0.0f, locationListener);
            }
            // The label rebuilding repeats unit_click so that the radio names and unitText match
            // the toggle state restored with the views.
            if (unitToggle.isChecked())
            {
                firstUnitRadio.setText("Kilometers");
                secondUnitRadio.setText("Meters");
                thirdUnitRadio.setText("Centimeters");
                if (firstUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Kilometers /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (secondUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Meters /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (thirdUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Centimeters /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

            }

            if (!unitToggle.isChecked())
            {

                firstUnitRadio.setText("Miles");
                secondUnitRadio.setText("Yards");
                thirdUnitRadio.setText("Inches");

                if (firstUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Miles /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

                if (secondUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Yards /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (thirdUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Inches /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

            }

        }
        else
        {
            // onResume does not request the permission, so after the first launch the permission
            // dialog can come only from this path.
            requestLocationPermission();
        }

    }

    /**
     * Called on first start and on every return to the foreground. When the fine grant is present,
     * it repeats onRestart's location and label steps, but it neither registers the sensor
     * listener nor requests the permission. Without the grant it does nothing beyond the
     * superclass call.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        boolean fine = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (fine)
        {
            if (!gpsEnabled)
            {
                unitText.setText("Please enable GPS");
                speedText.setText("Speed can not be determined");
            }
            if (gpsEnabled)
            {
                // speedUnitLabel from the last rebuild is shown until the fresh label built below
                // replaces it.
                unitText.setText(speedUnitLabel);
                speedText.setText("Acquiring GPS signal");
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try
            {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            }
            catch (Exception e)
            {
            }

            if (gpsEnabled)
            {
                // onCreate also requests updates, so the first launch registers the listener
                // twice; the second call replaces the first, and each fix still arrives once.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        100, 0.0f, locationListener);
            }
            if (unitToggle.isChecked())
            {
                firstUnitRadio.setText("Kilometers");
                secondUnitRadio.setText("Meters");
                thirdUnitRadio.setText("Centimeters");
                if (firstUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Kilometers /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (secondUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Meters /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (thirdUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Centimeters /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

            }

            if (!unitToggle.isChecked())
            {

                firstUnitRadio.setText("Miles");
                secondUnitRadio.setText("Yards");
                thirdUnitRadio.setText("Inches");

                if (firstUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Miles /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

                if (secondUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Yards /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }
                if (thirdUnitRadio.isChecked())
                {
                    if (hourRadio.isChecked())
                    {
                        timeUnit = " Hour";
                    }
                    ;
                    if (minuteRadio.isChecked())
                    {
                        timeUnit = " Minute";
                    }
                    ;
                    if (secondRadio.isChecked())
                    {
                        timeUnit = " Second";
                    }
                    ;
                    speedUnitLabel = "Inches /" + timeUnit;
                    unitText.setText(speedUnitLabel);
                }

            }

        }

    }

    /**
     * Pairs with onRestart and onResume: whatever they register is released here while the
     * activity is hidden.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        // Unregistering with only the listener removes it from all sensors, so orientation
        // readings stop while the activity is not visible.
        sensorManager.unregisterListener(this);
        // removeUpdates is called only when the grant is present, which is the same condition
        // under which updates could have been requested.
        boolean fine = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (fine)
        {
            // Removes every request tied to locationListener, including the repeated ones made by
            // onRestart and onResume.
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Receives both buttons of the GPS dialog built in onCreate. The dialog closes itself after
     * either button, so Cancel needs no action here.
     */
    @Override
    public void onClick(DialogInterface dialog, int button)
    {
        if (button == DialogInterface.BUTTON_NEUTRAL)
        {
        }

        else if (button == DialogInterface.BUTTON_POSITIVE)
        {
            // Sends the user to the system location settings. On return, onRestart and onResume
            // query the provider again and start updates if GPS was switched on.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

    }

    /**
     * If the interstitial has finished loading, it is shown before this activity finishes;
     * otherwise back simply closes the screen.
     */
    @Override
    public void onBackPressed()
    {
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        finish();
        super.onBackPressed();
    }

    /**
     * For TYPE_ORIENTATION, values[0] is the azimuth in degrees, from 0 to 360. Math.round returns
     * an int that is widened back to float, so a reading of 123.6 is stored as 124.0 and shown as
     * "124.0 degrees".
     */
    public void onSensorChanged(SensorEvent event)
    {
        azimuth = Math.round(event.values[0]);

        // DegreeFormatter.getDirection receives the rounded azimuth, and its result becomes the
        // heading text.
        directionText.setText(DegreeFormatter.getDirection(azimuth));
        degreesText.setText(azimuth + " degrees");

    }

    /**
     * Accuracy changes of the orientation sensor are ignored, and readings continue to be shown as
     * they arrive.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }
}
