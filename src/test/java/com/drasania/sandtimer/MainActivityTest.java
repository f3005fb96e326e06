/*
 * Drives MainActivity through its screen: each test builds a fresh Host, taps at coordinates taken
 * from the app's own layout fields, sleeps real time while the drawing thread runs, then checks
 * the app's public state, pixels of the last posted frame, sounds recorded by Robolectric's
 * SoundPool shadow, dialogs, menus or notifications. Durations can be seeded in SharedPreferences
 * before the Host is built, and pauseApp ends each app's drawing thread after the test. Timing
 * checks leave margins of 100 ms or more, since the sleeps are real time.
 */
package com.drasania.sandtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** What a user does with the app, each through MainActivity on its real drawing thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Host host;

    @After
    public void pauseApp() {
        // Ends the drawing thread of the test's last Host, so that no thread keeps drawing while
        // the next test builds its own app.
        host.pause();
    }

    /** Stores a timer's duration the way the app keeps it, before the app starts. */
    private static void storeDuration(int timer, long ms) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before the Host's create reads
        // preferences.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("ResetTimes" + timer, ms).commit();
    }

    private static boolean isBlack(int pixel) {
        // Only the RGB bits are compared, so alpha does not matter.
        return (pixel & 0xFFFFFF) == 0;
    }

    private static boolean near(int pixel, int r, int g, int b) {
        // Each channel may differ by up to 11, which allows for blending and scaling: (230, 175,
        // 45) is near (220, 170, 50), but (232, 170, 50) is not.
        return Math.abs(Color.red(pixel) - r) < 12 && Math.abs(Color.green(pixel) - g) < 12
                && Math.abs(Color.blue(pixel) - b) < 12;
    }

    /** Rows from top to bottom, in column x, that show sand. */
    private int sandRows(Bitmap frame, float x, float top, float height) {
        int n = 0;
        // Counts matching pixels anywhere in [top, top + height), with both ends truncated to
        // whole pixels; it counts pixels, not one unbroken run.
        for (int y = (int) top; y < (int) (top + height); y++) {
            if (near(frame.getPixel((int) x, y), 220, 170, 50)) {
                n++;
            }
        }
        return n;
    }

    private void tapCentre() {
        host.tap(host.app.CenterX, host.app.CenterY);
    }

    private void tapHourglassEdge() {
        // Taps 90% of the way down the hourglass, off its centre; the tests use this tap to pause
        // a running timer, while tapCentre starts or continues one.
        host.tap(host.app.CenterX, host.app.SandT_Top + host.app.SandT_Height * 0.9f);
    }

    private void tapReset() {
        host.tap(host.app.Reset_Left + host.app.Reset_Width / 2, host.app.Reset_Top + host.app.Reset_Height / 2);
    }

    private void tapRow(float row) {
        // Rows start DISPLAY_Height / 17 from the top and are SmallTimer_Height tall, so row 3.5
        // hits the middle of the row the app numbers 3.
        host.tap(host.app.SelectT_Width / 2, host.app.DISPLAY_Height / 17 + row * host.app.SmallTimer_Height);
    }

    private boolean played(int resource) {
        // True once the resource has been played at least once by the app's SoundPool.
        return !shadowOf(host.app.sp).getResourcePlaybacks(resource).isEmpty();
    }

    /** Opens the list above the digits at centre, rows high, and taps value in it. */
    private void pick(float centre, int rows, int value) {
        MainActivity app = host.app;
        host.tap(centre, app.CountT_Top + app.CountT_Height / 2);
        // Gives the list time to open before the tap inside it.
        Host.sleep(700);
        // The list is drawn upward from the digits, rows high, where rows is one per six values
        // plus one: 84 day values give 14 rows, so pick gets 15; 24 hours give 5, and 60 minutes
        // or seconds give 11.
        float top = app.CountT_Top - rows * app.OL_pixelsperrow;
        // Example: value 23 falls in column 23 % 6 = 5, so x = CountT_Left + 6 × CountT_Width / 7,
        // and in row 23 / 6 = 3, so y = top + 4.5 rows.
        host.tap(app.CountT_Left + (value % 6 + 1) * app.CountT_Width / 7, top + (value / 6 + 1.5f) * app.OL_pixelsperrow);
    }

    @Test
    public void startShowsTheWholeScreen() {
        host = new Host();
        MainActivity app = host.app;
        assertTrue(app.Graphicsloaded);
        Bitmap frame = host.frame();
        // Four points must be drawn: the selector list, the glass, the centre of the hourglass and
        // the corner of the counter box.
        assertFalse(isBlack(frame.getPixel((int) (app.SmallTimer_Width / 2), (int) (app.DISPLAY_Height * 8 / 17))));
        assertFalse(isBlack(frame.getPixel((int) (app.SandT_Left + app.SandT_Width / 10), (int) app.CenterY)));
        assertFalse(isBlack(frame.getPixel((int) app.CenterX, (int) app.CenterY)));
        assertFalse(isBlack(frame.getPixel((int) (app.CountT_Left + 5), (int) (app.CountT_Top + 5))));
        int digits = 0;
        int name = 0;
        for (int x = (int) app.CountT_Left; x < app.DISPLAY_Width; x++) {
            for (int y = 0; y < app.Title_Height; y++) {
                name += near(frame.getPixel(x, y), 238, 181, 63) ? 1 : 0;
            }
            digits += near(frame.getPixel(x, (int) app.DT_Text_Top - 5), 238, 181, 63) ? 1 : 0;
        }
        assertTrue(name > 20);
        assertTrue(digits > 20);
    }

    @Test
    public void chooseStartPauseContinueAndReset() {
        host = new Host();
        MainActivity app = host.app;
        tapRow(3.5f);
        // Choosing a timer plays sound3, starting one plays sound2 and pausing plays sound4.
        assertEquals(3, app.CurrentT);
        assertTrue(played(R.raw.sound3));

        tapCentre();
        assertTrue(app.TStarted[3]);
        assertTrue(played(R.raw.sound2));

        Host.sleep(500);
        tapHourglassEdge();
        assertTrue(app.TPaused[3]);
        assertTrue(played(R.raw.sound4));
        long left = host.left(3);
        // The half second of running must be gone from the time left.
        assertTrue(left <= app.ResetTimes[3] - 500);
        Host.sleep(300);
        tapCentre();
        assertFalse(app.TPaused[3]);
        // The 300 ms spent paused must not count: the time left after continuing stays within 100
        // ms of the paused value.
        assertTrue(Math.abs(host.left(3) - left) < 100);

        tapHourglassEdge();
        // A reset right after pausing is refused; one second later it is taken, and 10 minutes is
        // timer 3's reset time in a fresh app.
        tapReset();
        assertTrue("no reset while the pause fades", app.TStarted[3]);
        Host.sleep(1000);
        tapReset();
        assertFalse(app.TStarted[3]);
        assertEquals(10 * 60 * 1000, host.left(3));
    }

    @Test
    public void aRowBelowTheListChoosesTheLastTimer() {
        host = new Host();
        // Row 8.9 lies below the rows 0 to 7, and the app picks the last timer rather than none.
        tapRow(8.9f);
        assertEquals(7, host.app.CurrentT);
    }

    @Test
    public void setTimeFromTheLists() {
        host = new Host();
        MainActivity app = host.app;
        // Each pick opens a new list while the one before is still open.
        pick(app.DT_days_Center, 15, 3);
        assertTrue(app.OLdys_Open);
        pick(app.DT_hrs_Center, 5, 23);
        pick(app.DT_min_Center, 11, 5);
        pick(app.DT_sec_Center, 11, 59);
        assertTrue(app.OLsec_Open);
        host.tap(app.DT_sec_Center, app.CountT_Top + app.CountT_Height / 2);
        assertFalse("a second tap closes the list", app.OLsec_Open);
        // 3 days, 23 h, 5 min and 59 s make 342,359,000 ms.
        assertEquals(((3 * 24 + 23) * 60 + 5) * 60000L + 59000, app.ResetTimes[0]);

        tapCentre();
        Host.sleep(300);
        tapHourglassEdge();
        long left = app.StopRemTimes[0];
        Host.sleep(300);
        // Changing the minutes from 5 to 30 on a paused timer adds the 25 minutes of difference to
        // its time left and leaves ResetTimes as set.
        pick(app.DT_min_Center, 11, 30);
        // An ACTION_UP alone, away from the list and the digits, must close the open list.
        host.touch(MotionEvent.ACTION_UP, app.SelectT_Width / 2, app.CenterY);
        assertFalse("a release elsewhere closes the list", app.OLmin_Open);
        assertEquals(left + 25 * 60000, app.StopRemTimes[0]);
        assertEquals(((3 * 24 + 23) * 60 + 5) * 60000L + 59000, app.ResetTimes[0]);
    }

    @Test
    public void renameTheCurrentTimer() {
        host = new Host();
        MainActivity app = host.app;
        // A tap midway above the hourglass opens the rename dialog.
        host.tap(app.CenterX, app.SandT_Top / 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("Tea");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posts to the main looper before the name is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tea", app.TimerNames[0]);

        host.tap(app.CenterX, app.SandT_Top / 2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("Eggs");
        // Cancel keeps the old name, whatever was typed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tea", app.TimerNames[0]);
    }

    @Test
    public void timesUpInTheApp() {
        storeDuration(0, 1000);
        host = new Host();
        MainActivity app = host.app;
        tapCentre();
        // Three seconds leave the one-second timer 2 s past time's up.
        Host.sleep(3000);
        Bitmap frame = host.frame();
        assertTrue(app.TimesUp);
        // The time's-up sound plays exactly once, not once per frame.
        assertEquals(1, shadowOf(app.sp).getResourcePlaybacks(R.raw.sounda0).size());
        assertTrue("time's up image", near(frame.getPixel((int) app.TimesUp_Left + 3, (int) (app.TimesUp_Top + app.TimesUp_Height / 2)), 0xad, 0x14, 0x57));
        int overrun = 0;
        for (int x = (int) app.SandT_Left; x < app.SandT_Left + app.SandT_Width; x++) {
            for (int y = (int) (app.RunOverYpos - 20); y < app.RunOverYpos; y++) {
                // Exact colour match, so only overrun text pixels drawn at full strength count.
                overrun += frame.getPixel(x, y) == Color.rgb(238, 181, 63) ? 1 : 0;
            }
        }
        assertTrue("the overrun +0:00:01", overrun > 20);

        tapReset();
        assertFalse(app.TStarted[0]);
    }

    @Test
    public void anotherTimersRowFadesInAndOut() {
        storeDuration(7, 1000);
        host = new Host();
        MainActivity app = host.app;
        tapRow(7.5f);
        tapCentre();
        // Timer 7 runs out while timer 0 is shown; p_background's alpha is sampled every 5 ms from
        // the test thread until 700 ms past its end.
        tapRow(0.5f);
        int fadingIn = 0;
        int halfSecond = 0;
        while (host.left(7) > -700) {
            long over = -host.left(7);
            int alpha = app.p_background.getAlpha();
            // The largest alpha seen 100–200 ms past time's up must stay below 110, and the
            // largest seen 400–600 ms past it must exceed 150.
            if (over > 100 && over < 200) {
                fadingIn = Math.max(fadingIn, alpha);
            } else if (over > 400 && over < 600) {
                halfSecond = Math.max(halfSecond, alpha);
            }
            Host.sleep(5);
        }
        assertTrue("fades in from 0: " + fadingIn, fadingIn < 110);
        assertTrue("near 250 at half a second: " + halfSecond, halfSecond > 150);
    }

    @Test
    public void sandLevelsFollowTheTimeLeft() {
        storeDuration(0, 4000);
        host = new Host();
        MainActivity app = host.app;
        // Heights truncated to whole rows; a full chamber may show one row fewer through rounding.
        int upperRows = (int) app.SandUpperHeight;
        int lowerRows = (int) app.SandLowerHeight;
        // Left of the sand overlay and the falling grains
        float x = app.SandLeft + 1;
        Bitmap frame = host.frame();
        assertTrue(sandRows(frame, x, app.SandUpperTop, app.SandUpperHeight) >= upperRows - 1);
        assertEquals(0, sandRows(frame, x, app.SandLowerTop, app.SandLowerHeight));
        // A column 10% into the hourglass shows glass, and glass must not pass as sand.
        assertEquals("glass beside the sand", 0, sandRows(frame, app.SandT_Left + app.SandT_Width * 0.1f, app.SandUpperTop, app.SandUpperHeight));
        tapCentre();
        Host.sleep(2000);
        frame = host.frame();
        int upper = sandRows(frame, x, app.SandUpperTop, app.SandUpperHeight);
        int lower = sandRows(frame, x, app.SandLowerTop, app.SandLowerHeight);
        // After 2 s of a 4 s timer, both chambers are between a quarter and three quarters full.
        assertTrue(upper > upperRows / 4 && upper < upperRows * 3 / 4);
        assertTrue(lower > lowerRows / 4 && lower < lowerRows * 3 / 4);
        Host.sleep(3000);
        frame = host.frame();
        // One second past the end, the upper chamber is empty and the lower at least 90% full.
        assertEquals(0, sandRows(frame, x, app.SandUpperTop, app.SandUpperHeight));
        assertTrue(sandRows(frame, x, app.SandLowerTop, app.SandLowerHeight) >= lowerRows * 9 / 10);
    }

    @Test
    public void turnOverToRefill() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = context.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the Host is built, so the sensor manager offers an accelerometer when the
        // app looks for one.
        shadowOf(sensors).addSensor(accelerometer);
        host = new Host();
        MainActivity app = host.app;
        tapCentre();
        Host.sleep(1500);
        assertTrue(host.left(0) < 59000);
        // Gravity along −y: the reading of a device held upside down.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0, -9.8f, 0}).setTimestamp(1).build());
        assertTrue(app.Upsidedown);
        Host.sleep(700);
        // Upside down, the time left rises again, from below 59000 to above 59500 within 700 ms.
        assertTrue(host.left(0) > 59500);

        // With UseAccelerometer cleared directly, the timer counts down again though no new
        // reading has come.
        app.UseAccelerometer = false;
        Host.sleep(1500);
        assertTrue(host.left(0) < 59000);
    }

    @Test
    public void optionsMenuChangesTheSettings() {
        host = new Host();
        MainActivity app = host.app;
        // A tap in the top half of the first band above the timer rows opens the options menu.
        host.tap(app.SelectT_Width / 2, app.DISPLAY_Height / 34);
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(app).getOptionsMenu();
        assertTrue(menu.findItem(R.id.sound_on).isChecked());
        assertTrue(menu.findItem(R.id.use_accelerometer).isChecked());
        menu.performIdentifierAction(R.id.sound_on, 0);
        assertFalse(app.soundOn);
        assertFalse(menu.findItem(R.id.sound_on).isChecked());
        menu.performIdentifierAction(R.id.use_accelerometer, 0);
        assertFalse(app.UseAccelerometer);
        // Paused first so that only one drawing thread runs; the new Host must find both settings
        // off as saved.
        host.pause();

        host = new Host();
        assertFalse(host.app.soundOn);
        assertFalse(host.app.UseAccelerometer);
    }

    @Test
    public void stateIsKeptAcrossRestarts() {
        host = new Host();
        MainActivity app = host.app;
        pick(app.DT_min_Center, 11, 7);
        // A second tap on the minutes closes the list before the timer starts.
        host.tap(app.DT_min_Center, app.CountT_Top + app.CountT_Height / 2);
        tapCentre();
        tapRow(4.5f);
        tapCentre();
        Host.sleep(200);
        tapHourglassEdge();
        long left = app.StopRemTimes[4];
        // Set straight into the array, so the restored name can only come from what the app saves
        // of this field.
        app.TimerNames[4] = "Eggs";
        host.pause();

        host = new Host();
        app = host.app;
        assertEquals(4, app.CurrentT);
        assertEquals(7 * 60000, app.ResetTimes[0]);
        assertTrue(app.TStarted[0] && !app.TPaused[0]);
        // Timer 0 kept running across the restart.
        assertTrue(host.left(0) > 6 * 60000 && host.left(0) < 7 * 60000);
        assertTrue(app.TStarted[4] && app.TPaused[4]);
        assertEquals(left, app.StopRemTimes[4]);
        assertEquals("Eggs", app.TimerNames[4]);
    }

    private static List<Notification> notificationsAfter(long ms) {
        // idleFor advances the main looper's clock and runs the tasks that fall due; calls add up,
        // so 500 then 1500 reach 2000 ms after the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void timesUpWhileAwayIsNotified() {
        storeDuration(0, 1000);
        host = new Host();
        tapCentre();
        host.pause();
        // Nothing before the one-second timer runs out, then exactly one notice, which names timer
        // 0 as "Timer 1".
        assertTrue(notificationsAfter(500).isEmpty());
        List<Notification> posted = notificationsAfter(1500);
        assertEquals(1, posted.size());
        assertEquals("Timer 1 - Times up!", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noNoticeWhenTheAppComesBackFirst() {
        storeDuration(0, 1000);
        host = new Host();
        tapCentre();
        host.pause();
        // Resuming before the notice is due must leave no notice at all.
        host.controller.resume();
        assertTrue(notificationsAfter(2000).isEmpty());
    }

    @Test
    public void anEarlierRunPostsNothing() {
        storeDuration(0, 1000);
        host = new Host();
        tapCentre();
        host.pause();
        // Creating a new activity before the notice is due must leave no notice from the paused
        // one.
        Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(notificationsAfter(2000).isEmpty());
    }
}
