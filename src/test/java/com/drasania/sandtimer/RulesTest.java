/*
 * Checks MainActivity's helpers one at a time on an activity that is only created, never started
 * or resumed: private update methods called by reflection, the digit formatting, the angle
 * function and the accelerometer handler fed readings directly. Each test gets a fresh activity
 * from the field initialiser.
 */
package com.drasania.sandtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The rules that the features rest on, where a fault would not show in MainActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final MainActivity app = Robolectric.buildActivity(MainActivity.class).create().get();

    private void update(String unit, int value) throws Exception {
        // Looks up the private method "update" + unit taking an int, such as updatemin; if that
        // method throws, invoke wraps the exception in an InvocationTargetException.
        Method method = MainActivity.class.getDeclaredMethod("update" + unit, int.class);
        method.setAccessible(true);
        method.invoke(app, value);
    }

    @Test
    public void outOfRangeValuesAreRefused() throws Exception {
        long duration = app.ResetTimes[0];
        // Accepted ranges are days 0–83, hours 0–23, and minutes and seconds 0–59; anything
        // outside must leave ResetTimes[0] as it was.
        for (Object[] refused : new Object[][] {{"days", -1}, {"days", 84}, {"hrs", -1}, {"hrs", 24},
                {"min", -1}, {"min", 60}, {"sec", -1}, {"sec", 60}}) {
            update((String) refused[0], (Integer) refused[1]);
            assertEquals(refused[0] + " " + refused[1], duration, app.ResetTimes[0]);
        }
        update("days", 83);
        update("hrs", 23);
        update("sec", 59);
        // The minutes stay at timer 0's starting 1, since no update("min") ran; 83 days are
        // 7,171,200,000 ms, beyond int, hence the long, and the total is 7,254,119,000.
        assertEquals(83 * 86400000L + 23 * 3600000L + 60000 + 59000, app.ResetTimes[0]);
    }

    @Test
    public void digitalStrings() {
        app.getDigitalString(((24 + 2) * 60 + 3) * 60000L + 4567);
        // 4567 ms show as seconds 04 and hundredths 56.
        assertEquals("1 2 03 04 56", String.join(" ", app.DT_days, app.DT_hrs, app.DT_min, app.DT_sec, app.DT_ms));
        app.getDigitalString(12 * 3600000L + 45 * 60000 + 50);
        // 50 ms are 05 hundredths.
        assertEquals("0 12 45 00 05", String.join(" ", app.DT_days, app.DT_hrs, app.DT_min, app.DT_sec, app.DT_ms));
        app.getDigitalString(-1);
        // Negative time shows as all zeros.
        assertEquals("0 0 00 00 00", String.join(" ", app.DT_days, app.DT_hrs, app.DT_min, app.DT_sec, app.DT_ms));

        // The overrun string takes negative times: −3723000 is 1 h 2 min 3 s, and whole days go to
        // daysstring instead of the string.
        assertEquals("1:02:03", app.getDigitalStringOR(-3723000));
        assertEquals("", app.daysstring);
        assertEquals("0:00:05", app.getDigitalStringOR(-86405000));
        assertEquals("1 day", app.daysstring);
        assertEquals("3:00:00", app.getDigitalStringOR(-(2 * 86400000L + 3 * 3600000)));
        assertEquals("2 days", app.daysstring);
    }

    @Test
    public void calcAngQuadrants() {
        // Degrees anticlockwise from +x over 0–360; (0, 0) gives 90.
        float[][] cases = {{1, 1, 45}, {-1, 1, 135}, {-1, -1, 225}, {1, -1, 315}, {0, 1, 90}, {0, -1, 270},
                {0, 0, 90}, {1, 0, 0}, {-1, 0, 180}};
        for (float[] c : cases) {
            assertEquals(c[0] + "," + c[1], c[2], app.calcAng(c[0], c[1]), 0.01f);
        }
    }

    private boolean upsidedown(float x, float y, float z) {
        // Reads Upsidedown as left by this one reading, with a new sensor instance each call.
        app.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).setTimestamp(1).build());
        return app.Upsidedown;
    }

    @Test
    public void sensorWindows() {
        assertTrue(upsidedown(0, -9.8f, 0));
        assertTrue("tilted 30 degrees within the phi window", upsidedown(4.9f, -8.5f, 0));
        assertFalse("upright", upsidedown(0, 9.8f, 0));
        assertFalse("on its side: phi outside 320..40", upsidedown(9.8f, 0, 0));
        assertFalse("leaning back: alpha below 45", upsidedown(0, -5, 9));
        assertFalse("leaning forward: alpha above 135", upsidedown(0, -5, -9));
        assertFalse("no reading", upsidedown(0, 0, 0));
    }
}
