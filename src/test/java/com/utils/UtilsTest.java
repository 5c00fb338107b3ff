/*
 * Covers the shared helpers in com.utils. It checks how PreferenceManager stores settings and
 * formats numbers and names, how MyData scales sizes to the screen and dismisses dialogs, the
 * reverse interpolator, and Logger's output. Each test calls the helper directly and compares with
 * fixed values; only the dialog test needs a running activity.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixterix.speedcard.ReverseInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void settingsPersistInTheSpeedCardPreferences() {
        assertEquals(15000, PreferenceManager.GetChips());
        assertEquals("Self User", PreferenceManager.GetUserName());
        assertTrue(PreferenceManager.GetSound());
        PreferenceManager.SetUserName("Ann Lee");
        PreferenceManager.SetUserPicture("ann.png");
        PreferenceManager.SetUserPictureBase64("YW5u");
        PreferenceManager.SetLevelIndex(7);
        PreferenceManager.SetSound(false);
        PreferenceManager.SetisPurchased(true);
        PreferenceManager.SetChips(20L);
        PreferenceManager.SetFirstTime(1);
        PreferenceManager.SetRate(true);
        Map<String, Object> stored = new HashMap<String, Object>();
        stored.put("USER_NAME", "Ann Lee");
        stored.put("USER_PICTURE", "ann.png");
        stored.put("USER_PICTURE_BASE64", "YW5u");
        stored.put("SPEED_INDEX", 7);
        stored.put("SOUND", false);
        stored.put("ISPURCHASED", true);
        stored.put("CHIPS", 20L);
        stored.put("FIRST_TIME", 1);
        stored.put("RATE", true);
        assertEquals(stored, RuntimeEnvironment.getApplication().getSharedPreferences("SpeedCardPreference", Context.MODE_PRIVATE).getAll());
    }

    @Test
    public void numbersAndNamesAreFormattedForDisplay() {
        assertEquals("2 B", PreferenceManager.getNumFormat(2500000000L));
        assertEquals("3 M", PreferenceManager.getNumFormat(3400000L));
        assertEquals("999,999", PreferenceManager.getNumFormat(999999L));
        assertEquals("-1,234", PreferenceManager.getNumFormat(-1234L));
        assertEquals("15,000", PreferenceManager.GetNumberFormat(15000L));
        assertEquals("0", PreferenceManager.GetNumberFormat(null));
        assertEquals("First L.", PreferenceManager.GetShortName("First   Last Name"));
        assertEquals("Solo", PreferenceManager.GetShortName("Solo"));
        assertNull(PreferenceManager.GetShortName(null));
        assertEquals(3.14, PreferenceManager.RoundTo2Decimals(3.14159), 0);
        Locale locale = Locale.getDefault();
        // Under a German locale the decimal separator is a comma, so this checks that rounding
        // does not depend on locale formatting.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(3.14, PreferenceManager.RoundTo2Decimals(3.14159), 0);
        Locale.setDefault(locale);
    }

    @Test
    public void sizesScaleToTheScreen() {
        MyData data = new MyData();
        data.Width = 1080;
        data.Height = 1920;
        assertEquals(150, data.getWidth(100));
        assertEquals(150, data.getHeight(100));
        assertEquals(54f, data.getSize(64), 0f);
        data.Width = 0;
        assertEquals(64f, data.getSize(64), 0f);
        assertEquals(0.75f, new ReverseInterpolator().getInterpolation(0.25f), 0f);
    }

    @Test
    public void dialogsAreDismissedOnlyWhileTheirActivityLives() {
        Activity alive = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(alive);
        dialog.show();
        MyData.dismissDialog(dialog);
        assertFalse(dialog.isShowing());

        dialog.show();
        alive.finish();
        MyData.dismissDialog(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void logLinesArePrefixed() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Logger.Print("hello");
        } finally {
            System.setOut(out);
        }
        assertEquals("Speed : hello" + System.lineSeparator(), printed.toString());
    }
}
