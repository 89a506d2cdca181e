/*
 * Robolectric tests of FeedbackDialogManager, which answers a shake with a prompt dialog. On Yes
 * it opens either ProvideFeedbackActivity or an address taken from FeedbackOptions. setUp builds a
 * plain Activity and registers an accelerometer with its SensorManager, and manager wraps a
 * Session in a SessionInfo that began 12.5 seconds earlier. Shakes come either from a fake sensor
 * event through shake, after registerSensor, or directly from triggerShake. click presses a dialog
 * button and idles the main looper, so the button's effects land before the assertions.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.lanviza.session.Session;
import com.lanviza.activities.ProvideFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogManagerTest {
    private Activity activity;
    private SensorManager sensors;

    private static void click(android.app.Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without this registration, getDefaultSensor in shake would find no accelerometer under
        // Robolectric.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private FeedbackDialogManager manager(Session session) {
        // A start 12500 ms ago makes the stored KEY_TIMESTAMP about 12.5, which the Yes test
        // checks to within 0.5; the e-mail reappears as a query parameter when an address is set.
        com.lanviza.session.SessionInfo info = new com.lanviza.session.SessionInfo(session, System.currentTimeMillis() - 12500,
                "order-7", "ann@example.com", "Agenda", "http://localhost/services/");
        return new FeedbackDialogManager(() -> activity, info, activity, sensors);
    }

    private AlertDialog shake(long seconds) {
        // Cleared first, so a shake that shows nothing yields null rather than an older dialog.
        ShadowAlertDialog.reset();
        // Timestamps are in nanoseconds, so shake(2) sends 2,000,000,000, two seconds after
        // shake(1).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{30f, 9.8f, 0f}).setTimestamp(seconds * 1000000000L).build());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void shakePromptsAtMostThreeTimesAndNoDropsTheData() {
        FeedbackDialogManager manager = manager(new Session("s1", "https://host/s1", "t1"));
        manager.registerSensor();
        // The registry is a shared singleton, so counts are taken relative to whatever other tests
        // left in it.
        int stored = SessionDataRegistry.getInstance().count();
        for (int i = 1; i <= 3; i++) {
            AlertDialog prompt = shake(i);
            assertEquals(FeedbackConstants.PROMPT_MESSAGE, shadowOf(prompt).getMessage());
            // While a prompt is up, the registry holds one extra entry, and No removes it again.
            assertEquals(stored + 1, SessionDataRegistry.getInstance().count());
            click(prompt, DialogInterface.BUTTON_NEGATIVE);
            assertEquals(stored, SessionDataRegistry.getInstance().count());
        }
        // After three prompts, a fourth shake shows no dialog.
        assertNull(shake(4));
    }

    @Test
    public void yesOpensTheFeedbackScreenWithTheStoredData() {
        manager(new Session("s1", "https://host/s1", "t1")).triggerShake();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProvideFeedbackActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the registry id under which the prompt stored the session data.
        int id = started.getIntExtra(FeedbackConstants.EXTRA_FEEDBACK_ID, -1);
        Map data = SessionDataRegistry.getInstance().getData(id);
        assertEquals("s1", data.get(FeedbackConstants.KEY_SESSION_ID));
        assertEquals("t1", data.get(FeedbackConstants.KEY_SESSION_TOKEN));
        assertEquals("Agenda", data.get(FeedbackConstants.KEY_SCREEN_NAME));
        assertEquals(12.5f, (Float) data.get(FeedbackConstants.KEY_TIMESTAMP), 0.5f);

        ActivityController<ProvideFeedbackActivity> screen = Robolectric.buildActivity(ProvideFeedbackActivity.class, started).setup();
        assertTrue(ProvideFeedbackActivity.showing);
        screen.get().finish();
        screen.pause().stop().destroy();
        // Finishing and destroying the screen clears its static showing flag and removes the
        // stored data.
        assertFalse(ProvideFeedbackActivity.showing);
        assertNull(SessionDataRegistry.getInstance().getData(id));
    }

    @Test
    public void yesOpensTheFeedbackAddressWhenOptionsNameOne() {
        FeedbackDialogManager manager = manager(new Session("s1", "https://host/s1", "t1"));
        manager.setOptions(new FeedbackOptions("https://forms.example/feedback"));
        manager.triggerShake();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("forms.example", uri.getHost());
        // getQueryParameter decodes once, so this still-encoded value means the session URL was
        // encoded twice on its way into the address.
        assertEquals("https%3A%2F%2Fhost%2Fs1", uri.getQueryParameter("sessionUrl"));
        assertEquals("ann@example.com", uri.getQueryParameter("email"));
        assertEquals(activity.getPackageName(), uri.getQueryParameter("packageName"));
    }

    @Test
    public void noSessionShowsTheConnectionMessage() {
        // With no Session, the shake shows the connection message instead of the prompt.
        manager(null).triggerShake();
        assertEquals("Could not connection. Please check your internet connection and restart the app.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
