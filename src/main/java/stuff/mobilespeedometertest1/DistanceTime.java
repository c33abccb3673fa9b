/*
 * Activity that shows the device's current speed from GPS fixes and its compass heading from the
 * orientation sensor, and estimates how long covering a user-entered distance would take. GPS
 * speed arrives in meters per second in GpsListener and is stored in speed. It is then scaled into
 * the chosen display unit (speedUnit per timeUnit) for speedView. Travel time divides the entered
 * distance by a meters-per-second speed times a per-meter unit factor, then splits the seconds
 * into hours, minutes and fractional seconds. Two dialogs, enter_dist and speed_info, set the
 * distance, its unit, the display units and an optional custom speed that replaces the GPS speed
 * when customSpeedMode is "Y"; each fix and each OK press recompute the shared fields and labels,
 * and onRestart and onResume redraw the custom-speed time. The sensor listener and location
 * updates start in onCreate (updates only with GPS on and permission granted), stop in onStop and
 * start again in onRestart and onResume.
 */
package stuff.mobilespeedometertest1;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Acts as the click listener for the GPS alert built in onCreate and as the sensor listener for
 * compass readings; both are registered with this same instance.
 */
public class DistanceTime extends Activity implements DialogInterface.OnClickListener,SensorEventListener {

    /**
     * Assigned in onCreate; every later callback and dialog handler writes through these
     * references.
     */
    TextView unitView;
    TextView speedView;
    TextView directionView;
    TextView degreesView;
    TextView enteredDistUnitView;
    TextView userUnitView;
    TextView timeView;

    /**
     * Fetched again in onRestart and onResume before each GPS provider query.
     */
    LocationManager locationManager;
    SensorManager sensorManager;

    /**
     * Azimuth in whole degrees: Math.round returns an int that is widened back to float, so the
     * label reads for example "127.0 degrees".
     */
    float heading;
    /**
     * GPS speed scaled into speedUnit per timeUnit; it keeps its previous value when speedUnit or
     * timeUnit matches none of the known strings.
     */
    double convertedSpeed;
    // Listener for GPS location updates:
    LocationListener locationListener = new GpsListener();

    /**
     * Copied from each fix in onLocationChanged; accuracy is in meters.
     */
    String provider;
    double accuracy;

    /**
     * Result of the last isProviderEnabled query for GPS. It starts false, so the label branches
     * in onCreate run before the first query and show the disabled text.
     */
    boolean gpsEnabled = false;

    /**
     * Latest GPS speed in meters per second, as Location.getSpeed reports it; it holds its last
     * value between fixes and is the base for both convertedSpeed and the GPS-based travel time.
     */
    double speed = 0.0;
    /**
     * Distance in distanceUnit from enter_dist; zero until that dialog is confirmed, and the
     * GPS-based time calculations run only when it is above zero.
     */
    double enteredDistance = 0.0;

    /**
     * Live display units; speed_info copies the pending values into them only when OK is pressed,
     * so Cancel leaves the display unchanged.
     */
    String speedUnit = "Miles";
    /**
     * Choices collected while speed_info is open; they persist between dialogs, so a unit clicked
     * before Cancel is still pending the next time.
     */
    String pendingSpeedUnit = "Miles";
    String timeUnit = "Hours";
    String pendingTimeUnit = "Hours";
    /**
     * "Y" makes the time calculations use customSpeed instead of the GPS speed and shows
     * customSpeedValue in speedView; "N" uses the GPS speed.
     */
    String customSpeedMode = "N";
    String pendingCustomSpeedMode = "N";

    String speedText;
    String timeText;

    /**
     * customSpeedValue converted to meters per second in speed_info so it can share the distance
     * factors used with the GPS speed; it is recomputed only when OK is pressed in custom mode.
     */
    double customSpeed;
    /**
     * Custom speed in the units chosen with it; starts at 1.0, which also prefills the input
     * field.
     */
    double customSpeedValue = 1.0;
    double gpsAccuracy;

    /**
     * Scratch values shared by every time calculation in this class; each calculation overwrites
     * them before writing timeView.
     */
    double totalSeconds;
    double hours;
    double remainingSeconds;
    double minutes;
    double secondsRemainder;

    /**
     * Truncated parts of the split time; the int cast drops the fraction, so 2.7 hours becomes 2.
     */
    int wholeHours;
    int wholeSeconds;
    int wholeMinutes;

    /**
     * Seconds part of the time text, formatted with five decimals.
     */
    String secondsText;
    // Request code for the location permission request
    private static final int LOCATION_REQUEST_CODE = 0;

    // Creates an alert box that allows user to reach system GPS/network settings
    @Override
    public void onClick(DialogInterface dialog,int id) {
        // Handles both buttons of the alert built in onCreate when GPS is off: OK opens the system
        // location-source settings, and Cancel does nothing more, since AlertDialog closes itself
        // after any button.
        switch (id) {
            case Dialog.BUTTON_POSITIVE:
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case Dialog.BUTTON_NEUTRAL:
                break;
        }
    }

    /**
     * SensorEventListener callback.
     * The first value of the orientation sensor is the azimuth, shown as a compass direction and in degrees.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees; rounding happens before
        // DegreeFormatter.getDirection sees the value, so 359.6 arrives as 360.
        heading = Math.round(event.values[0]);
        // We need to know 2 things: direction (left, right, diagonal, etc) & degrees (360)
        String compass = DegreeFormatter.getDirection(heading);
        // The listener was registered without a handler, so it runs on the main thread and can
        // write the labels directly.
        directionView.setText(compass);
        degreesView.setText(heading+" degrees");
    }

    // Dangerous permissions require asking the user:
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * When a rationale is due, this returns without requesting, and location updates stay off.
     * Otherwise it asks with request code LOCATION_REQUEST_CODE.
     */
    private void requestLocationPermission() {
        // only request if no rationale needs to be shown:
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // onResume and onRestart re-check the grant with checkSelfPermission and start GPS
            // updates only once it is present.
            ActivityCompat.requestPermissions(this,locationPermissions, LOCATION_REQUEST_CODE);
        }
    }

    // For sensor accuracy, as in compass readings -- not used in this activity:
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Built in onCreate; onTouchEvent forwards every touch to it, so it must exist before the
     * first touch arrives.
     */
    private GestureDetector gestureDetector;
    private InterstitialAd interstitialAd;

    /**
     * Shows the distance dialog. On OK it takes the unit from the checked radio button's current
     * label, stores the distance, and recomputes timeView with the same formula as the GPS path:
     * GPS speed in mode "N", customSpeed in mode "Y". Dialog views are held in final locals so the
     * listeners below can read them.
     */
    public void enter_dist(View view){
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches it.
        final View promptView = li.inflate(R.layout.prompt,null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        // The radio buttons keep their checked state across toggles; only their labels change, and
        // distanceUnit is read from the label, so whichever button is checked yields one of the
        // six unit strings the switches match.
        final EditText distanceInput = (EditText) promptView.findViewById(R.id.editText);
        final RadioButton dist_unit_one = (RadioButton) promptView.findViewById(R.id.radioButton7);
        final RadioButton dist_unit_two = (RadioButton) promptView.findViewById(R.id.radioButton8);
        final RadioButton dist_unit_three = (RadioButton) promptView.findViewById(R.id.radioButton9);
        final ToggleButton toggle = (ToggleButton) promptView.findViewById(R.id.toggleButton);

        // Labels start imperial each time the dialog is built, whatever unit was chosen before.
        dist_unit_one.setText("Miles");
        dist_unit_two.setText("Yards");
        dist_unit_three.setText("Inches");

        // Example: with the second button checked, turning the toggle on relabels it "Meters", so
        // OK stores "Meters"; turning it off again gives "Yards".
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggle.isChecked()) {
                    toggle.setText("Metric");
                    dist_unit_one.setText("Kilometers");
                    dist_unit_two.setText("Meters");
                    dist_unit_three.setText("Centimeters");
                }
                if (!toggle.isChecked()) {
                    toggle.setText("STAND");
                    dist_unit_one.setText("Miles");
                    dist_unit_two.setText("Yards");
                    dist_unit_three.setText("Inches");
                }
            }
        });

        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // it ends only through OK or Cancel.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            // When no button is checked, distanceUnit keeps its earlier value,
                            // which is null before the first confirmed choice.
                            public void onClick(DialogInterface dialog, int id) {
                                //Let's check which is now selected:

                                if (dist_unit_one.isChecked()){
                                    distanceUnit=dist_unit_one.getText().toString();
                                }

                                if (dist_unit_two.isChecked()){
                                    distanceUnit=dist_unit_two.getText().toString();
                                }

                                if (dist_unit_three.isChecked()){
                                    distanceUnit=dist_unit_three.getText().toString();
                                }

                                // Input with no digit (empty, or a lone ".") counts as a distance
                                // of 1, and the label shows "1", so a time is still computed.
                                if (distanceInput.getText()!=null && distanceInput.getText().toString().matches(".*\\d.*")) {
                                    enteredDistance = Double.parseDouble(distanceInput.getText().toString());
                                    // The label shows the text as typed, for example "2.50", while
                                    // the stored value is 2.5.
                                    enteredDistUnitView.setText(distanceInput.getText().toString());
                                }else{
                                    enteredDistance=1.0;
                                    enteredDistUnitView.setText("1");
                                }

                                userUnitView.setText(distanceUnit);

                                // GPS path. Speed times the factor is distanceUnit per second, so
                                // the quotient is seconds. Example: 1 mile at 10 m/s gives 1 / (10
                                // × 0.000621371192) ≈ 160.934 s; hours 0.0447 becomes 0, remainder
                                // 160.934, minutes 2.682 becomes 2, seconds 40.934, shown as "0
                                // hours,2 mins,40.93440 secs".
                                if (enteredDistance>0 && speed>0 && customSpeedMode.equals("N")){
                                    // Each factor is that unit's length in one meter:
                                    // 0.000621371192 miles, 0.001 km, 1.0936133 yd, 100 cm,
                                    // 39.3700787 in.
                                    switch (distanceUnit){
                                        case "Miles":
                                            totalSeconds = enteredDistance / (speed * 0.000621371192);
                                            break;
                                        case "Kilometers":
                                            totalSeconds = enteredDistance / (speed * 0.001);
                                            break;
                                        case "Meters":
                                            totalSeconds = enteredDistance / speed;
                                            break;
                                        case "Yards":
                                            totalSeconds = enteredDistance / (speed * 1.0936133);
                                            break;
                                        case "Centimeters":
                                            totalSeconds = enteredDistance / (speed * 100);
                                            break;
                                        case "Inches":
                                            totalSeconds = enteredDistance / (speed * 39.3700787);
                                            break;
                                        default:
                                            // Reached only for a label outside the six units; it
                                            // yields 20000 seconds, shown as 5 hours, 33 mins,
                                            // 20.00000 secs.
                                            totalSeconds = 20000;
                                    }
                                    // Java's % on doubles keeps the fraction: 7384.5 s gives hours
                                    // 2.05, remainder 184.5, minutes 3.075 and seconds 4.5.
                                    hours = totalSeconds / 3600;
                                    remainingSeconds = totalSeconds % 3600;
                                    minutes = remainingSeconds / 60;
                                    secondsRemainder = remainingSeconds % 60;

                                    if (hours < 1){
                                        hours = 0;
                                    }
                                    if (minutes < 1){
                                        minutes = 0;
                                    }

                                    wholeHours = (int)hours;
                                    wholeSeconds = (int)remainingSeconds;
                                    wholeMinutes = (int)minutes;

                                    // String.format without a Locale uses the default locale, so
                                    // the decimal separator can be a comma.
                                    secondsText = String.format("%.5f",secondsRemainder);
                                    timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs";
                                    timeView.setText(timeText);
                                }
                                // With & both operands are evaluated, giving the same result as
                                // &&. A zero GPS speed in mode "N" never reaches the distance, so
                                // the label reads Infinite.
                                if (enteredDistance>0 & speed == 0 & customSpeedMode.equals("N")){
                                    timeView.setText("Infinite");
                                }

                                // Custom path: customSpeed is already in meters per second, so the
                                // same factors apply. While customSpeed is still 0 because no
                                // custom speed has been confirmed, timeView is left as it was.
                                if (customSpeed>0 & customSpeedMode.equals("Y")) {
                                    switch (distanceUnit) {
                                        case "Miles":
                                            totalSeconds = enteredDistance / (customSpeed * 0.000621371192);
                                            break;
                                        case "Kilometers":
                                            totalSeconds = enteredDistance / (customSpeed * 0.001);
                                            break;
                                        case "Meters":
                                            totalSeconds = enteredDistance / customSpeed;
                                            break;
                                        case "Yards":
                                            totalSeconds = enteredDistance / (customSpeed * 1.0936133);
                                            break;
                                        case "Centimeters":
                                            totalSeconds = enteredDistance / (customSpeed * 100);
                                            break;
                                        case "Inches":
                                            totalSeconds = enteredDistance / (customSpeed * 39.3700787);
                                            break;
                                        default:
                                            totalSeconds = 20000;
                                    }
                                    hours = totalSeconds / 3600;
                                    remainingSeconds = totalSeconds % 3600;
                                    minutes = remainingSeconds / 60;
                                    secondsRemainder = remainingSeconds % 60;

                                    if (hours < 1){
                                        hours = 0;
                                    }
                                    if (minutes < 1){
                                        minutes = 0;
                                    }

                                    //We need to convert the double values to int values:
                                    wholeHours = (int)hours;
                                    wholeSeconds = (int)remainingSeconds;
                                    wholeMinutes = (int)minutes;

                                    secondsText = String.format("%.5f",secondsRemainder);
                                    timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs";
                                    timeView.setText(timeText);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() closes the dialog; nothing typed or selected is stored.
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Unit of the last confirmed distance, one of the six radio labels; null until enter_dist's OK
     * runs with a button checked. onRestart and onResume test it for null before switching on it.
     */
    String distanceUnit;

    /**
     * Receives GPS fixes requested with a 100 ms minimum interval and 0 m minimum distance. Each
     * fix updates speed, rescales it for speedView, rewrites the unit label, and in mode "N"
     * recomputes the time to the entered distance; in mode "Y" speedView keeps showing
     * customSpeedValue.
     */
    class GpsListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {
            // A null location changes nothing on screen.
            if (null != location) {
                provider = location.getProvider();
                accuracy = location.getAccuracy();//in meters
                speed = location.getSpeed();
                gpsAccuracy = location.getAccuracy();

                // Drops the last letter of timeUnit to make it singular: "Miles" with "Hours"
                // gives "Miles / Hour".
                unitLabel = speedUnit+" / "+timeUnit.substring(0,timeUnit.length()-1);

                // Which units have been selected? Let's do some conversion!
                switch (speedUnit) {
                    // Each factor is per-meter length times seconds per time unit. The Minutes
                    // factor is the Hours factor over 60 (2.23694 / 60 ≈ 0.0372823) and the
                    // Seconds factor is the Hours factor over 3600. Example: 10 m/s in Miles and
                    // Hours gives 22.3694, shown as "22.37".
                    case "Miles":
                        //The big one. 1 meter per second = 2.23694 miles per hour:
                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 2.23694;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 0.0372822715;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 0.000621371192;
                        }
                        break;
                    // 1.0936133 yards per meter, times 60 and 3600 for the per-minute and per-hour
                    // factors.
                    case "Yards":
                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 3937.00787;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 65.6167979;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 1.0936133;
                        }
                        break;
                    // 39.3700787 inches per meter, scaled the same way: 2362.20472 per minute,
                    // 141732.283 per hour.
                    case "Inches":
                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 141732.283;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 2362.20472;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 39.3700787;
                        }
                        break;
                    case "Kilometers":
                        //1 meter per second = 3.6 kilometers per hour
                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 3.6;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 0.06;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 0.001;
                        }
                        break;
                    // Meters and Centimeters need only the time scaling: 1 m/s is 60 m/min, 3600
                    // m/h or 100 cm/s.
                    case "Meters":

                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 3600;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 60;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 1;
                        }
                        break;
                    case "Centimeters":
                        if (timeUnit.equals("Hours")) {
                            convertedSpeed = speed * 360000;
                        }
                        if (timeUnit.equals("Minutes")) {
                            convertedSpeed = speed * 6000;
                        }
                        if (timeUnit.equals("Seconds")) {
                            convertedSpeed = speed * 100;
                        }
                        break;
                }

                // The time uses speed, not convertedSpeed, so it does not depend on the chosen
                // display unit.
                if (enteredDistance>0 && speed>0 && customSpeedMode.equals("N")){
                    switch (distanceUnit){
                        case "Miles":
                            totalSeconds = enteredDistance / (speed * 0.000621371192);
                            break;
                        case "Kilometers":
                            totalSeconds = enteredDistance / (speed * 0.001);
                            break;
                        case "Meters":
                            totalSeconds = enteredDistance / speed;
                            break;
                        case "Yards":
                            totalSeconds = enteredDistance / (speed * 1.0936133);
                            break;
                        case "Centimeters":
                            totalSeconds = enteredDistance / (speed * 100);
                            break;
                        case "Inches":
                            totalSeconds = enteredDistance / (speed * 39.3700787);
                            break;
                        default:
                            totalSeconds = 20000;
                    }
                    hours = totalSeconds / 3600;
                    remainingSeconds = totalSeconds % 3600;
                    minutes = remainingSeconds / 60;
                    secondsRemainder = remainingSeconds % 60;

                    if (hours < 1){
                        hours = 0;
                    }
                    if (minutes < 1){
                        minutes = 0;
                    }

                    wholeHours = (int)hours;
                    wholeSeconds = (int)remainingSeconds;
                    wholeMinutes = (int)minutes;

                    secondsText = String.format("%.5f",secondsRemainder);
                    timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs   ";
                    timeView.setText(timeText);
                }
                if (enteredDistance>0 & speed == 0 & customSpeedMode.equals("N")){
                    timeView.setText("Infinite");
                }
                // Written before the mode check, so the label follows the units even while a
                // custom speed is displayed.
                unitView.setText(unitLabel);

                // In mode "Y" each fix rewrites speedView with the custom value, for example
                // "60.00", so GPS fixes do not replace it.
                if (customSpeedMode.equals("N")){

                    speedText = String.format("%.2f",convertedSpeed);
                }else{

                    speedText = String.format("%.2f",customSpeedValue);
                }
                speedView.setText(speedText);
            }

        }

        /**
         * Provider and status changes are ignored; GPS on or off is picked up only by the
         * isProviderEnabled checks in onCreate, onRestart and onResume.
         */
        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    }

    // This happens when user swipes left on screen:
    private void onSwipeLeft(){
        // do nothing
    }

    // Start a new intent that takes user to MainActivity
    // counterpart is onSwipeLeft(){}
    private void onSwipeRight() {
        // finish() only marks this activity to close, so startActivity still launches MainActivity
        // from it and this screen does not stay on the back stack.
        Intent mainScreen = new Intent(this, MainActivity.class);
        finish();
        startActivity(mainScreen);
    }

    // Here we determine if the user swiped left or right
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Thresholds come from DegreeFormatter; onFling compares raw pixel distances and the
         * horizontal velocity against them.
         */
        private final int minSwipeDistance = DegreeFormatter.SWIPE_MIN_DISTANCE;
        private final int maxVerticalOffset = DegreeFormatter.SWIPE_MAX_OFF_PATH;
        private final int minSwipeVelocity = DegreeFormatter.SWIPE_THRESHOLD_VELOCITY;

        /**
         * dx is start x minus end x, so a finger moving left makes it positive. Example: from
         * x=600 to x=200, dx is 400; if 400 exceeds minSwipeDistance and the horizontal velocity
         * exceeds minSwipeVelocity, it counts as a left swipe. A vertical drift above
         * maxVerticalOffset rejects the fling, any exception is logged and ignored, and false is
         * returned in every case.
         */
        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float xVelocity, float yVelocity) {
            try {
                float dy = Math.abs(motionEvent1.getY() - motionEvent2.getY());
                if (dy > maxVerticalOffset){
                    return false;
                }
                //Here we put the distance traveled on x-axis into a variable.
                float dx = motionEvent1.getX() - motionEvent2.getX();
                if (dx > minSwipeDistance && Math.abs(xVelocity) > minSwipeVelocity) {
                    onSwipeLeft();
                } else if (-dx > minSwipeDistance && Math.abs(xVelocity) > minSwipeVelocity) {
                    onSwipeRight();
                }
            } catch (Exception e) {
                Log.e("YourActivity", "Error on gestures");
            }
            return false;
        }
    }
    // Touch events go to the gesture detector first:
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // When the detector reports the event handled it is consumed here; otherwise the default
        // Activity handling runs.
        if (gestureDetector.onTouchEvent(event)){
            return true;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Sets up the layout, ads, gesture detector, label references and sensor listener, then checks
     * GPS. The label lookups come before any listener registration because the callbacks write to
     * those labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_time);

        // Create the gesture detector with the gesture listener
        gestureDetector=new GestureDetector(new SwipeListener());
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Load the interstitial
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        userUnitView = (TextView) findViewById(R.id.user_entered_unit);
        enteredDistUnitView = (TextView) findViewById(R.id.entered_dist_unit);
        speedView = (TextView) findViewById(R.id.speed);
        unitView = (TextView) findViewById(R.id.unit);
        directionView = (TextView) findViewById(R.id.textView2);
        degreesView = (TextView) findViewById(R.id.textView3);
        timeView = (TextView) findViewById(R.id.time_to_dist);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

        // Registered only after directionView and degreesView are looked up, since onSensorChanged
        // writes to both. onStop removes the listener and onRestart registers it again.
        sensorManager.registerListener(DistanceTime.this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);

        // gpsEnabled is still false here on first creation, so the "Please enable GPS" labels are
        // shown; the query below decides the alert and the update request.
        if(gpsEnabled){
            unitView.setText("");
            speedView.setText("Acquiring GPS signal");
            timeView.setText("");
        }

        if(!gpsEnabled){
            unitView.setText("Please enable GPS");
            speedView.setText("Speed can not be determined");
            timeView.setText("");
        }

        // Any exception from the query leaves gpsEnabled at its previous value.
        try{
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        // This instance is the alert's click listener, so both buttons arrive in onClick above.
        if(!gpsEnabled){
            // notify user
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Attention!");
            dialogBuilder.setMessage("Please enable all location providers");
            dialogBuilder.setPositiveButton("OK",this);
            dialogBuilder.setNeutralButton("Cancel",this);
            dialogBuilder.create().show();
        }

        if (gpsEnabled) {
            // Without the fine-location grant, control goes to requestLocationPermission and no
            // updates are requested here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                // 100 ms minimum interval and 0 m minimum distance, so fixes come as often as the
                // provider delivers them; they reach locationListener on the main thread's looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 0.0f, locationListener);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.time_dist_menu, menu);
        // Activity's default returns true, so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly as onSwipeRight does; super.onBackPressed then runs the
        // default back handling on an activity already marked to finish.
        Intent mainScreen = new Intent(this,MainActivity.class);
        finish();
        startActivity(mainScreen);
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        boolean handled = false;

        // Returns true for the three items handled here; any other item goes to the default
        // handler.
        switch(item.getItemId()) {
            case R.id.action_settings:
                // Opens the same location-source settings screen as the GPS alert's OK button.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                handled=true;
                break;
            case R.id.speedometer:
                Intent mainScreen = new Intent(this,MainActivity.class);
                finish();
                startActivity(mainScreen);
                handled=true;
                break;
            case R.id.openGPSApp:
                // getLaunchIntentForPackage returns null when the named package is not installed
                // or has no launcher activity.
                String appPackageName = "stuff.gpstest1";
                PackageManager manager = getPackageManager();
                Intent intent = manager.getLaunchIntentForPackage(appPackageName);
                if (intent != null) {
                    // We found the activity now start the activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Not installed: bring user to the market
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Falls back to the store's details page for that package through the market
                    // scheme.
                    intent.setData(Uri.parse("market://details?id="+appPackageName));
                    startActivity(intent);
                }

                handled=true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Runs when the activity returns after onStop and is followed by onStart and onResume. It
     * re-registers the sensor listener removed in onStop, re-checks permission and GPS, requests
     * updates when both allow it, and in mode "Y" redraws the custom speed, unit label and time.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        sensorManager.registerListener(DistanceTime.this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // Labels follow gpsEnabled from the previous check; the fresh query below only decides
            // whether updates are requested.
            if (!gpsEnabled) {
                unitView.setText("Please enable GPS");
                speedView.setText("Speed can not be determined");
            }
            if (gpsEnabled) {
                unitView.setText("");
                speedView.setText("Acquiring GPS signal");
                timeView.setText("");
            }

            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 0.0f, locationListener);
            }
        }
        // All three conditions are evaluated with &; the null test keeps the String switch from
        // receiving null. With enteredDistance still 0 the time shows "0 hours,0 mins,0.00000
        // secs".
        if (customSpeedValue>0 & customSpeedMode.equals("Y") & distanceUnit != null) {
            switch (distanceUnit){
                case "Miles":
                    totalSeconds = enteredDistance / (customSpeed * 0.000621371192);
                    break;
                case "Kilometers":
                    totalSeconds = enteredDistance / (customSpeed * 0.001);
                    break;
                case "Meters":
                    totalSeconds = enteredDistance / customSpeed;
                    break;
                case "Yards":
                    totalSeconds = enteredDistance / (customSpeed * 1.0936133);
                    break;
                case "Centimeters":
                    totalSeconds = enteredDistance / (customSpeed * 100);
                    break;
                case "Inches":
                    totalSeconds = enteredDistance / (customSpeed * 39.3700787);
                    break;
                default:
                    totalSeconds = 20000;
            }
            hours = totalSeconds / 3600;
            remainingSeconds = totalSeconds % 3600;
            minutes = remainingSeconds / 60;
            secondsRemainder = remainingSeconds % 60;

            if (hours < 1){
                hours = 0;
            }
            if (minutes < 1){
                minutes = 0;
            }

            //We need to convert the double values to int values:
            wholeHours = (int)hours;
            wholeSeconds = (int)remainingSeconds;
            wholeMinutes = (int)minutes;

            secondsText = String.format("%.5f",secondsRemainder);
            // Concatenation prints the raw double, for example "60.0", unlike the two-decimal text
            // written by the dialogs and fixes.
            speedView.setText(customSpeedValue+"");
            unitView.setText(unitLabel);
            timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs";
            timeView.setText(timeText);
        }
    }

    /**
     * Runs after onCreate and after every onRestart, so after a restart the label, GPS and
     * custom-speed steps of onRestart are repeated here.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Labels follow gpsEnabled from the previous check, before the query below refreshes it.
        if(!gpsEnabled){
            unitView.setText("Please enable GPS");
            speedView.setText("Speed can not be determined");
        }

        if(gpsEnabled){
            unitView.setText("");
            speedView.setText("Acquiring GPS signal");
            timeView.setText("");
        }

        locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        try{
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        }catch(Exception ex){}

        if (gpsEnabled){
            // No permission request is made here when the grant is missing; updates stay off until
            // a later check finds it.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0.0f, locationListener);
            }
        }

        // Same custom-speed redraw as in onRestart; it relies on customSpeed set by the last OK in
        // speed_info.
        if (customSpeedValue>0 & customSpeedMode.equals("Y") & distanceUnit != null) {
            switch (distanceUnit){
                case "Miles":
                    totalSeconds = enteredDistance / (customSpeed * 0.000621371192);
                    break;
                case "Kilometers":
                    totalSeconds = enteredDistance / (customSpeed * 0.001);
                    break;
                case "Meters":
                    totalSeconds = enteredDistance / customSpeed;
                    break;
                case "Yards":
                    totalSeconds = enteredDistance / (customSpeed * 1.0936133);
                    break;
                case "Centimeters":
                    totalSeconds = enteredDistance / (customSpeed * 100);
                    break;
                case "Inches":
                    totalSeconds = enteredDistance / (customSpeed * 39.3700787);
                    break;
                default:
                    totalSeconds = 20000;
            }
            hours = totalSeconds / 3600;
            remainingSeconds = totalSeconds % 3600;
            minutes = remainingSeconds / 60;
            secondsRemainder = remainingSeconds % 60;

            if (hours < 1){
                hours = 0;
            }
            if (minutes < 1){
                minutes = 0;
            }

            //We need to convert the double values to int values:
            wholeHours = (int)hours;
            wholeSeconds = (int)remainingSeconds;
            wholeMinutes = (int)minutes;

            secondsText = String.format("%.5f",secondsRemainder);
            speedView.setText(customSpeedValue+"");
            unitView.setText(unitLabel);
            timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs";
            timeView.setText(timeText);
        }
    }

    /**
     * Text for unitView such as "Kilometers / Hour"; set by each fix and by speed_info's OK.
     */
    String unitLabel;

    /**
     * Shows the speed dialog: unit and time radios, a metric toggle, and a checkbox choosing
     * between GPS speed and a typed custom speed. Choices go to the pending fields while it is
     * open; OK commits them, recomputes convertedSpeed and unitLabel, converts any custom speed to
     * meters per second, and redraws the speed and time labels.
     */
    public void speed_info(View view){
        LayoutInflater li = LayoutInflater.from(this);
        final View promptView = li.inflate(R.layout.speed_prompt,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        final EditText customSpeedInput = (EditText) promptView.findViewById(R.id.editText2);
        final RadioButton miles_yard_inches_1 = (RadioButton) promptView.findViewById(R.id.radioButton1);
        final RadioButton miles_yard_inches_2 = (RadioButton) promptView.findViewById(R.id.radioButton2);
        final RadioButton miles_yard_inches_3 = (RadioButton) promptView.findViewById(R.id.radioButton3);
        final RadioButton hour_min_sec_1 = (RadioButton) promptView.findViewById(R.id.radioButton4);
        final RadioButton hour_min_sec_2 = (RadioButton) promptView.findViewById(R.id.radioButton5);
        final RadioButton hour_min_sec_3 = (RadioButton) promptView.findViewById(R.id.radioButton6);
        final CheckBox customSpeedBox = (CheckBox) promptView.findViewById(R.id.checkBox);
        final ToggleButton toggle = (ToggleButton) promptView.findViewById(R.id.toggleButton2);

        // Hidden at first; the checkbox listener shows it only when switched to custom speed.
        customSpeedInput.setVisibility(View.GONE);

        // Checked means use the GPS speed ("N"); unchecked shows the field prefilled with
        // customSpeedValue, for example "1.0" before any custom speed is set. OK derives the mode
        // from the checkbox again, so the value set here is only provisional.
        customSpeedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customSpeedBox.isChecked()) {
                    customSpeedInput.setVisibility(View.GONE);
                    pendingCustomSpeedMode = "N";
                    customSpeedBox.setText("Use Current Speed");
                }else{
                    customSpeedInput.setVisibility(View.VISIBLE);
                    pendingCustomSpeedMode = "Y";
                    customSpeedInput.setText(customSpeedValue+"");
                    customSpeedBox.setText("Set Custom Speed");
                }
            }
        });

        // After relabelling, the pending units are re-read because a checked button's label just
        // changed: with the first speed button checked, turning the toggle on makes
        // pendingSpeedUnit "Kilometers".
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggle.isChecked()) {
                    toggle.setText("Metric");
                    miles_yard_inches_1.setText("Kilometers");
                    miles_yard_inches_2.setText("Meters");
                    miles_yard_inches_3.setText("Centimeters");
                } else if(!toggle.isChecked()) {
                    toggle.setText("STAND");
                    miles_yard_inches_1.setText("Miles");
                    miles_yard_inches_2.setText("Yards");
                    miles_yard_inches_3.setText("Inches");
                }
                if (miles_yard_inches_1.isChecked()){
                    pendingSpeedUnit=miles_yard_inches_1.getText().toString();
                }
                if (miles_yard_inches_2.isChecked()){
                    pendingSpeedUnit=miles_yard_inches_2.getText().toString();
                }
                if (miles_yard_inches_3.isChecked()){
                    pendingSpeedUnit=miles_yard_inches_3.getText().toString();
                }
                if (hour_min_sec_1.isChecked()){
                    pendingTimeUnit=hour_min_sec_1.getText().toString();
                }
                if (hour_min_sec_2.isChecked()){
                    pendingTimeUnit=hour_min_sec_2.getText().toString();
                }
                if (hour_min_sec_3.isChecked()){
                    pendingTimeUnit=hour_min_sec_3.getText().toString();
                }
            }
        });

        // Each radio click records its label at once; OK re-reads the checked buttons anyway, so
        // both paths agree.
        miles_yard_inches_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pendingSpeedUnit=miles_yard_inches_1.getText().toString();
            }
        });

        miles_yard_inches_2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pendingSpeedUnit=miles_yard_inches_2.getText().toString();
            }
        });
        miles_yard_inches_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingSpeedUnit=miles_yard_inches_3.getText().toString();
            }
        });
        // Time labels come from the layout; the conversions below act only on "Hours", "Minutes"
        // and "Seconds", and the unit label drops their last letter.
        hour_min_sec_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTimeUnit=hour_min_sec_1.getText().toString();
            }
        });
        hour_min_sec_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTimeUnit=hour_min_sec_2.getText().toString();
            }
        });
        hour_min_sec_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTimeUnit=hour_min_sec_3.getText().toString();
            }
        });

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            // Order matters: mode and units are committed first, then the custom
                            // value is parsed, and only then are convertedSpeed, unitLabel and
                            // customSpeed derived from the new units.
                            public void onClick(DialogInterface dialog, int id) {
                                //Let's check which is now selected:

                                if (customSpeedBox.isChecked()) {
                                    pendingCustomSpeedMode = "N";
                                }else{
                                    pendingCustomSpeedMode = "Y";
                                }

                                if (miles_yard_inches_1.isChecked()){
                                    pendingSpeedUnit=miles_yard_inches_1.getText().toString();
                                }
                                if (miles_yard_inches_2.isChecked()){
                                    pendingSpeedUnit=miles_yard_inches_2.getText().toString();
                                }
                                if (miles_yard_inches_3.isChecked()){
                                    pendingSpeedUnit=miles_yard_inches_3.getText().toString();
                                }
                                if (hour_min_sec_1.isChecked()){
                                    pendingTimeUnit=hour_min_sec_1.getText().toString();
                                }
                                if (hour_min_sec_2.isChecked()){
                                    pendingTimeUnit=hour_min_sec_2.getText().toString();
                                }
                                if (hour_min_sec_3.isChecked()){
                                    pendingTimeUnit=hour_min_sec_3.getText().toString();
                                }
                                // Only here do the pending choices reach the fields that the GPS
                                // listener reads.
                                speedUnit=pendingSpeedUnit;
                                timeUnit=pendingTimeUnit;
                                customSpeedMode = pendingCustomSpeedMode;

                                // In mode "N" the previous customSpeedValue is kept, so it
                                // prefills the field the next time custom speed is chosen.
                                if (customSpeedMode.equals("Y")){
                                    // A field with no digit (empty, or a lone ".") means a custom
                                    // speed of 1. The value is in the units just chosen, so 60 with
                                    // Miles and Hours means 60 miles per hour.
                                    if (!customSpeedInput.getText().toString().matches(".*\\d.*")) {
                                        customSpeedValue=1;
                                    }else{
                                        customSpeedValue=Double.parseDouble(customSpeedInput.getText().toString());
                                    }
                                }

                                // Recomputed from the new units so the label changes before the
                                // next fix arrives.
                                unitLabel = speedUnit+" / "+timeUnit.substring(0,timeUnit.length()-1);

                                // Same scaling as in the GPS listener, applied to the last known
                                // speed so speedView reflects the new units at once.
                                switch (speedUnit) {
                                    case "Miles":
                                        if (timeUnit.equals("Hours")) {
                                            //The big one. 1 meter per second = 2.23694 miles per hour:
                                            convertedSpeed = speed * 2.23694;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 0.0372822715;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 0.000621371192;
                                        }
                                        break;
                                    case "Yards":
                                        if (timeUnit.equals("Hours")) {
                                            convertedSpeed = speed * 3937.00787;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 65.6167979;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 1.0936133;
                                        }
                                        break;
                                    case "Inches":

                                        if (timeUnit.equals("Hours")) {
                                            convertedSpeed = speed * 141732.283;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 2362.20472;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 39.3700787;
                                        }
                                        break;
                                    case "Kilometers":
                                        //1 meter per second = 3.6 kilometers per hour
                                        if (timeUnit.equals("Hours")) {
                                            convertedSpeed = speed * 3.6;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 0.06;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 0.001;
                                        }
                                        break;
                                    case "Meters":

                                        if (timeUnit.equals("Hours")) {
                                            convertedSpeed = speed * 3600;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 60;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 1;
                                        }
                                        break;
                                    case "Centimeters":
                                        if (timeUnit.equals("Hours")) {
                                            convertedSpeed = speed * 360000;
                                        }
                                        if (timeUnit.equals("Minutes")) {
                                            convertedSpeed = speed * 6000;
                                        }
                                        if (timeUnit.equals("Seconds")) {
                                            convertedSpeed = speed * 100;
                                        }
                                        break;
                                }

                                unitView.setText(unitLabel);

                                // Reverses the display scaling: dividing by the same factor gives
                                // meters per second. Example: 60 with Miles and Hours gives 60 /
                                // 2.23694 ≈ 26.82 m/s, and a 1 mile distance then takes about 60
                                // seconds, shown as 0 hours, 1 mins and a tiny fraction of a
                                // second.
                                if (customSpeedMode.equals("Y")) {
                                    // convert the custom speed back to meters per second:

                                    switch (speedUnit){
                                        case "Miles":
                                            if (timeUnit.equals("Hours")) {
                                                // miles per hour / 2.23694 = meters per second:
                                                customSpeed = customSpeedValue/2.23694;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/0.0372822715;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/0.000621371192 ;
                                            }
                                            break;
                                        case "Yards":
                                            if (timeUnit.equals("Hours")) {
                                                customSpeed = customSpeedValue/3937.00787;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/65.6167979;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/1.0936133;
                                            }
                                            break;
                                        case "Inches":

                                            if (timeUnit.equals("Hours")) {
                                                customSpeed = customSpeedValue/141732.283;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/2362.20472;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/39.3700787;
                                            }
                                            break;
                                        case "Kilometers":
                                            //1 meter per second = 3.6 kilometers per hour
                                            if (timeUnit.equals("Hours")) {
                                                customSpeed = customSpeedValue/3.6;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/0.06;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/0.001;
                                            }
                                            break;
                                        // 1 m/s equals 3600 m/h and 60 m/min, so per-hour and
                                        // per-minute values are divided by those counts.
                                        case "Meters":

                                            if (timeUnit.equals("Hours")) {
                                                customSpeed = customSpeedValue/3600;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/60;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/1;
                                            }
                                            break;
                                        case "Centimeters":
                                            if (timeUnit.equals("Hours")) {
                                                customSpeed = customSpeedValue/360000;
                                            }
                                            if (timeUnit.equals("Minutes")) {
                                                customSpeed = customSpeedValue/6000;
                                            }
                                            if (timeUnit.equals("Seconds")) {
                                                customSpeed = customSpeedValue/100;
                                            }
                                            break;
                                    }


                                    // only runs if there is a custom speed, & the entered distance is other than 0
                                    if (enteredDistance>0 & customSpeed>0) {
                                        switch (distanceUnit){
                                            case "Miles":
                                                totalSeconds = enteredDistance / (customSpeed * 0.000621371192);
                                                break;
                                            case "Kilometers":
                                                totalSeconds = enteredDistance / (customSpeed * 0.001);
                                                break;
                                            case "Meters":
                                                totalSeconds = enteredDistance / customSpeed;
                                                break;
                                            case "Yards":
                                                totalSeconds = enteredDistance / (customSpeed * 1.0936133);
                                                break;
                                            case "Centimeters":
                                                totalSeconds = enteredDistance / (customSpeed * 100);
                                                break;
                                            case "Inches":
                                                totalSeconds = enteredDistance / (customSpeed * 39.3700787);
                                                break;
                                            default:
                                                totalSeconds = 20000;
                                        }
                                        hours = totalSeconds / 3600;
                                        remainingSeconds = totalSeconds % 3600;
                                        minutes = remainingSeconds / 60;
                                        secondsRemainder = remainingSeconds % 60;

                                        if (hours < 1){
                                            hours = 0;
                                        }
                                        if (minutes < 1){
                                            minutes = 0;
                                        }

                                        //We need to convert the double values to int values:
                                        wholeHours = (int)hours;
                                        wholeSeconds = (int)remainingSeconds;
                                        wholeMinutes = (int)minutes;

                                        secondsText = String.format("%.5f",secondsRemainder);
                                        timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs";
                                        timeView.setText(timeText);
                                    }
                                    // Shows the custom value in the units it was typed in, two
                                    // decimals: 60 becomes "60.00".
                                    speedText = String.format("%.2f",customSpeedValue);
                                    speedView.setText(speedText);
                                }else {
                                    // Mode "N" shows the GPS speed just rescaled into the new
                                    // units.
                                    speedText = String.format("%.2f",convertedSpeed);
                                    speedView.setText(speedText);

                                }

                                // GPS path: a zero speed shows Infinite even without a distance,
                                // no distance clears the time, and otherwise the seconds are split
                                // as in the fix handler.
                                if (customSpeedMode.equals("N")){
                                    if (speed>0){
                                        if (enteredDistance>0){
                                            switch (distanceUnit){
                                                case "Miles":
                                                    totalSeconds = enteredDistance / (speed * 0.000621371192);
                                                    break;
                                                case "Kilometers":
                                                    totalSeconds = enteredDistance / (speed * 0.001);
                                                    break;
                                                case "Meters":
                                                    totalSeconds = enteredDistance / speed;
                                                    break;
                                                case "Yards":
                                                    totalSeconds = enteredDistance / (speed * 1.0936133);
                                                    break;
                                                case "Centimeters":
                                                    totalSeconds = enteredDistance / (speed * 100);
                                                    break;
                                                case "Inches":
                                                    totalSeconds = enteredDistance / (speed * 39.3700787);
                                                    break;
                                                default:
                                                    totalSeconds = 20000;
                                            }
                                            hours = totalSeconds / 3600;
                                            remainingSeconds = totalSeconds % 3600;
                                            minutes = remainingSeconds / 60;
                                            secondsRemainder = remainingSeconds % 60;

                                            if (hours < 1){
                                                hours = 0;
                                            }
                                            if (minutes < 1){
                                                minutes = 0;
                                            }

                                            //We need to convert the double values to int values:
                                            wholeHours = (int)hours;
                                            wholeSeconds = (int)remainingSeconds;
                                            wholeMinutes = (int)minutes;

                                            secondsText = String.format("%.5f",secondsRemainder);
                                            timeText = wholeHours + " hours," + wholeMinutes +" mins," + secondsText + " secs   ";
                                            timeView.setText(timeText);
                                        }else{
                                            timeView.setText("");
                                        }
                                    } else {
                                        timeView.setText("Infinite");
                                    }

                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Closes the dialog without copying the pending choices into the live
                            // fields.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Stops compass and GPS delivery while the activity is not visible; onRestart and onResume
     * register them again. removeUpdates is called only while the fine-location permission is
     * granted.
     */
    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(DistanceTime.this);
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
