/*
 * Drives the DistanceTime screen on Device's simulated phone: each test grants or withholds the
 * location permission, opens the screen, feeds GPS fixes and compass readings, and works its Speed
 * and Distance dialogs. The helpers below open a dialog by the label of its button and click ids
 * inside it, and the test then commits with OK or drops with Cancel. Expected speeds and times
 * come from Device's unit tables, so a change to a table moves every conversion check.
 */
package stuff.mobilespeedometertest1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DistanceTimeTest extends Device
{
    /**
     * setup() runs create, start and resume, so the screen is showing when it is returned; each
     * call builds a new activity, which lets a test open a second one with fresh state.
     */
    DistanceTime open()
    {
        return Robolectric.buildActivity(DistanceTime.class).setup().get();
    }

    /** Opens the dialog behind the button with the given label and clicks the given views in it. */
    static AlertDialog dialog(DistanceTime activity, String button, int... ids)
    {
        // The dialog is read back as the latest one shown, so this relies on the button click
        // showing it at once; ids are clicked in the order given, which matters when a toggle
        // relabels the radios clicked after it.
        click(activity, button);
        AlertDialog dialog = dialog();
        for (int id : ids)
        {
            dialog.findViewById(id).performClick();
        }
        return dialog;
    }

    static void enterDistance(DistanceTime activity, String distance, int... ids)
    {
        // Ids are clicked before the text is set and OK is pressed last; with no ids the dialog's
        // starting unit is kept, which the tests below find to be miles.
        AlertDialog dialog = dialog(activity, "Distance", ids);
        ((EditText) dialog.findViewById(R.id.editText)).setText(distance);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Picks a speed unit in the speed dialog: metric or not, then the distance and time radios. */
    static AlertDialog speedDialog(DistanceTime activity, boolean metric, int distance, int time)
    {
        // The metric case clicks toggleButton2 on every opening, so the loops that use this rely
        // on each newly opened speed dialog starting on imperial units.
        return metric ? dialog(activity, "Speed", R.id.toggleButton2, DISTANCE_RADIOS[distance], TIME_RADIOS[time])
                : dialog(activity, "Speed", DISTANCE_RADIOS[distance], TIME_RADIOS[time]);
    }

    @Test
    public void gpsOffAsksForItsSettings()
    {
        grant();
        gps(false);
        DistanceTime activity = open();

        assertEquals("Please enable GPS", text(activity, R.id.unit));
        assertEquals("Speed can not be determined", text(activity, R.id.speed));
        gpsDialogOpensSettingsOrCloses(activity);
    }

    @Test
    public void permissionIsAskedForUnlessARationaleIsDue()
    {
        // Without a grant, opening the screen requests fine location; once a rationale is due, the
        // new activity makes no request at all, and after the grant it goes straight to waiting
        // for a fix.
        DistanceTime asked = open();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertNull(shadowOf(open()).getLastRequestedPermission());

        grant();
        assertEquals("Acquiring GPS signal", text(open(), R.id.speed));
    }

    @Test
    public void speedDialogCommitsOnOkOnly()
    {
        grant();
        DistanceTime activity = open();
        fix(10);

        // Metric plus radioButton5 picks kilometers per minute: 10 m/s / 1000 * 60 = 0.6, shown as
        // 0.60 once OK commits it.
        AlertDialog dialog = dialog(activity, "Speed", R.id.toggleButton2, R.id.radioButton5);
        assertEquals("Kilometers", text(dialog, R.id.radioButton1));
        assertEquals("Meters", text(dialog, R.id.radioButton2));
        assertEquals("Centimeters", text(dialog, R.id.radioButton3));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Kilometers / Minute", text(activity, R.id.unit));
        assertEquals("0.60", text(activity, R.id.speed));

        // Cancel after picking seconds must leave both the unit and the live conversion as they
        // were, even through the next fix.
        press(dialog(activity, "Speed", R.id.radioButton6), AlertDialog.BUTTON_NEGATIVE);
        fix(10);
        assertEquals("Kilometers / Minute", text(activity, R.id.unit));
        assertEquals("0.60", text(activity, R.id.speed));

        dialog = dialog(activity, "Speed");
        EditText customSpeed = (EditText) dialog.findViewById(R.id.editText2);
        assertEquals(View.GONE, customSpeed.getVisibility());
        dialog.findViewById(R.id.checkBox).performClick();
        assertEquals(View.VISIBLE, customSpeed.getVisibility());
        // An empty custom speed commits as 1.00, and later fixes no longer replace it, so a ticked
        // custom speed overrides the GPS reading; a lone dot gives the same 1.00.
        customSpeed.setText("");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1.00", text(activity, R.id.speed));
        fix(10);
        assertEquals("1.00", text(activity, R.id.speed));

        dialog = dialog(activity, "Speed", R.id.checkBox);
        ((EditText) dialog.findViewById(R.id.editText2)).setText(".");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1.00", text(activity, R.id.speed));
    }

    @Test
    public void eachUnitConvertsTheLiveSpeed()
    {
        grant();
        DistanceTime activity = open();
        fix(10);
        for (int system = 0; system < 2; system++)
        {
            for (int d = 0; d < 3; d++)
            {
                for (int t = 0; t < 3; t++)
                {
                    press(speedDialog(activity, system == 1, d, t), AlertDialog.BUTTON_POSITIVE);
                    // Speed in a unit is meters per second over meters per unit, times seconds per
                    // time unit: 10 / 0.9144 * 60 = 656.17 yards per minute.
                    String expected = String.format("%.2f", 10 / METERS_PER_UNIT[system][d] * SECONDS_PER_TIME[t]);
                    String unit = text(activity, R.id.unit);
                    assertEquals("dialog, " + unit, expected, text(activity, R.id.speed));
                    // A second fix checks that the picked unit still applies to new readings, not
                    // only to the redraw on OK.
                    fix(10);
                    assertEquals("fix, " + unit, expected, text(activity, R.id.speed));
                }
            }
        }
    }

    @Test
    public void customSpeedOfOneMeterPerSecondCoversAMeterInASecondInEachUnit()
    {
        grant();
        DistanceTime activity = open();
        enterDistance(activity, "1", R.id.toggleButton, R.id.radioButton8);
        assertEquals("Meters", text(activity, R.id.user_entered_unit));
        for (int system = 0; system < 2; system++)
        {
            for (int d = 0; d < 3; d++)
            {
                for (int t = 0; t < 3; t++)
                {
                    AlertDialog dialog = speedDialog(activity, system == 1, d, t);
                    dialog.findViewById(R.id.checkBox).performClick();
                    ((EditText) dialog.findViewById(R.id.editText2)).setText("" + SECONDS_PER_TIME[t] / METERS_PER_UNIT[system][d]);
                    press(dialog, AlertDialog.BUTTON_POSITIVE);
                    assertEquals(text(activity, R.id.unit), "0 hours,0 mins,1.00000 secs", text(activity, R.id.time_to_dist));
                }
            }
        }
    }

    @Test
    public void distanceDialogTimesTheDistanceAtLiveSpeed()
    {
        grant();
        DistanceTime activity = open();
        fix(10);

        AlertDialog dialog = dialog(activity, "Distance", R.id.toggleButton);
        assertEquals("Kilometers", text(dialog, R.id.radioButton7));
        assertEquals("Meters", text(dialog, R.id.radioButton8));
        assertEquals("Centimeters", text(dialog, R.id.radioButton9));
        ((EditText) dialog.findViewById(R.id.editText)).setText("100");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("100", text(activity, R.id.entered_dist_unit));
        assertEquals("Kilometers", text(activity, R.id.user_entered_unit));
        // 100 km at 10 m/s is 10000 s, which the screen splits into 2 hours, 46 mins and 40 s.
        assertEquals("2 hours,46 mins,40.00000 secs", text(activity, R.id.time_to_dist));

        // An empty or dot-only distance commits as 1 mile: 1609.344 m at 10 m/s is 160.9344 s,
        // that is 2 mins and 40.9344 s.
        for (String noNumber : new String[]{"", "."})
        {
            enterDistance(activity, noNumber);
            assertEquals("1", text(activity, R.id.entered_dist_unit));
            assertEquals("Miles", text(activity, R.id.user_entered_unit));
            assertEquals("0 hours,2 mins,40.93440 secs", text(activity, R.id.time_to_dist));
        }
    }

    @Test
    public void eachFixRefreshesSpeedUnitAndTime()
    {
        grant();
        DistanceTime activity = open();
        enterDistance(activity, "1");
        // With no fix yet the time to the distance is Infinite, and a fix of 0 m/s brings that
        // back.
        assertEquals("Infinite", text(activity, R.id.time_to_dist));

        fix(10);
        assertEquals("22.37", text(activity, R.id.speed));
        assertEquals("Miles / Hour", text(activity, R.id.unit));
        // 10 m/s is 10 / 1609.344 * 3600 = 22.37 mph; the time text written by a fix ends in three
        // spaces, unlike the one the dialog writes, so the exact string is asserted.
        assertEquals("0 hours,2 mins,40.93440 secs   ", text(activity, R.id.time_to_dist));

        fix(0);
        assertEquals("Infinite", text(activity, R.id.time_to_dist));
    }

    @Test
    public void compassShowsDirectionAndDegrees()
    {
        grant();
        DistanceTime activity = open();
        // 89.6 / 45 rounds to sector 2, E, and the degrees text shows the reading as a whole
        // number with one decimal.
        turn(89.6f);
        assertEquals("E", text(activity, R.id.textView2));
        assertEquals("90.0 degrees", text(activity, R.id.textView3));
        compassStopsWithTheScreen(Robolectric.buildActivity(DistanceTime.class).setup());
    }

    @Test
    public void menuOpensSettingsTheSpeedometerAndTheGpsAppStorePage()
    {
        grant();
        DistanceTime activity = open();
        Menu menu = shadowOf(activity).getOptionsMenu();

        settingsAndGpsAppStorePage(activity, menu);
        menu.performIdentifierAction(R.id.speedometer, 0);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void swipeRightOrBackOpensTheSpeedometer()
    {
        grant();
        DistanceTime activity = open();
        // Each fling moves 300 px in 100 ms, past DegreeFormatter's SWIPE_MIN_DISTANCE and
        // SWIPE_THRESHOLD_VELOCITY; only the left-to-right one leaves this screen.
        fling(activity, 400, 100, 0);
        assertNull("a right-to-left swipe does nothing here", started(activity));
        fling(activity, 100, 400, 0);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());

        DistanceTime other = open();
        // Back on this screen starts the speedometer rather than only closing, so a fresh activity
        // is used to read its next started intent.
        other.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(other).getComponent().getClassName());
    }

    @Test
    public void distanceAtACustomSpeedIsRedrawnOnReturn()
    {
        grant();
        ActivityController<DistanceTime> controller = Robolectric.buildActivity(DistanceTime.class).setup();
        DistanceTime activity = controller.get();
        // Metric, centimeters, hour: 360000 cm/h is 360000 * 0.01 / 3600 = 1 m/s, so the one metre
        // entered next takes one second.
        AlertDialog dialog = speedDialog(activity, true, 2, 0);
        dialog.findViewById(R.id.checkBox).performClick();
        ((EditText) dialog.findViewById(R.id.editText2)).setText("360000");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        enterDistance(activity, "1", R.id.toggleButton, R.id.radioButton8);
        assertEquals("0 hours,0 mins,1.00000 secs", text(activity, R.id.time_to_dist));

        // After a full stop and restart the custom speed is shown as entered, with one decimal
        // rather than two, and the unit and time come back unchanged.
        controller.pause().stop().restart().resume();
        assertEquals("360000.0", text(activity, R.id.speed));
        assertEquals("Centimeters / Hour", text(activity, R.id.unit));
        assertEquals("0 hours,0 mins,1.00000 secs", text(activity, R.id.time_to_dist));
    }
}
