/*
 * Robolectric tests of UpdateChecker, which is built from an update description in JSON, a
 * supplier of the current activity and a callback that receives int result codes. Yes starts
 * AutoUpdateActivity with the three parsed fields as extras and reports nothing. No reports 2 and
 * starts nothing. JSON that lacks fields reports 1 and shows no dialog.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanviza.activities.AutoUpdateActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Holds all three fields the checker reads.
     */
    private static final String JSON = "{\"appName\":\"Planner\",\"newVersion\":\"2.0\",\"upgradeUrl\":\"https://app.example/planner.apk\"}";
    private Activity activity;
    /**
     * Collects each code the checker reports, in order, so a test can compare the whole sequence.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    private static void click(android.app.Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling lets work the button posted run before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the bad-JSON test's null check cannot see a dialog left over from
        // earlier.
        ShadowAlertDialog.reset();
    }

    private AlertDialog prompt() throws Exception {
        UpdateChecker checker = new UpdateChecker(new JSONObject(JSON), () -> activity, results::add);
        checker.showUpdateDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version is available", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void yesStartsTheUpdateWithTheParsedExtras() throws Exception {
        UpdateChecker checker = new UpdateChecker(new JSONObject(JSON), () -> activity, results::add);
        checker.showUpdateDialog();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The dialog counts as closed once Yes is pressed.
        assertFalse(checker.isDialogShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Planner", started.getStringExtra("appName"));
        assertEquals("2.0", started.getStringExtra("newVersion"));
        assertEquals("https://app.example/planner.apk", started.getStringExtra("upgradeUrl"));
        // An empty list, because Yes reports no code at all.
        assertEquals(Arrays.asList(), results);
    }

    @Test
    public void noReportsTwo() throws Exception {
        click(prompt(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(2), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badJsonReportsOneAndShowsNothing() throws Exception {
        // JSON with only appName reports 1 and never builds a dialog.
        new UpdateChecker(new JSONObject("{\"appName\":\"Planner\"}"), () -> activity, results::add).showUpdateDialog();
        assertEquals(Arrays.asList(1), results);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
