/*
 * Robolectric tests of the main screen's start-up checks and of push-message delivery. setUp
 * starts the backend, makes AsyncTask work run inline, and stores a newly signed-up, unverified
 * account as the current provider. Each WorksheetModule built by start() runs its checks against
 * that account. tearDown puts the backend's store version back to 1.0.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.UpdateVersionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.VerifyEmailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's start-up checks and push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartUpChecksTest {

    /**
     * Field initialisers run for each test instance, and JUnit makes a new instance per test, so
     * every test signs up its own email.
     */
    private final String email = Backend.newEmail();

    @Before
    public void setUp() {
        Backend.start();
        // AsyncTask work runs at once on the calling thread, so start() only has to idle the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", Backend.signUp(email, "secret77")).commit();
    }

    @After
    public void tearDown() {
        // JUnit runs @After after every test, even a failing one, so the 1.10 set by the update
        // test does not reach later tests.
        Backend.call(Backend.REGISTRATION_URL, "SetPlayStoreVersion", "Version", "1.0");
    }

    private static void start() {
        Robolectric.buildActivity(WorksheetModule.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts a dialog only if it is of the given type and still showing, so a shown-then-dismissed
     * dialog gives false.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void aNewerStoreVersionPromptsForAnUpdate() {
        start();
        assertFalse(shown(UpdateVersionDialog.class));
        // With the store version at 1.0, no update prompt shows; after it is raised to 1.10, the
        // next start shows UpdateVersionDialog.
        Backend.call(Backend.REGISTRATION_URL, "SetPlayStoreVersion", "Version", "1.10");
        start();
        assertTrue(shown(UpdateVersionDialog.class));
    }

    @Test
    public void anUnverifiedAccountIsPromptedAndCanResendTheLink() throws Exception {
        start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof VerifyEmailDialog && prompt.isShowing());
        prompt.findViewById(R.id.resendCode).performClick();
        // After resend, the backend holds two mails for this address.
        assertEquals(2, Backend.call(Backend.REGISTRATION_URL, "GetMails", "To", email).getJSONArray("post").length());

        Backend.verify(email);
        // Clears the list of shown dialogs, so shown() after the second start sees only that
        // start's dialogs.
        ShadowDialog.reset();
        start();
        assertFalse(shown(VerifyEmailDialog.class));
    }

    @Test
    public void aPushMessageReachesTheOpenScreensReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit().putInt("ServiceProvider_ID", 0).commit();
        Robolectric.buildActivity(Login.class).setup();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra(CommonUtilities.EXTRA_MESSAGE, "New booking"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Pulls started services one by one until it reaches the one whose action is the c2dm
        // RECEIVE broadcast.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.google.android.c2dm.intent.RECEIVE".equals(service.getAction()));
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // Runs the intent service's handler directly. Afterwards a wake lock has been made and is
        // no longer held.
        Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
