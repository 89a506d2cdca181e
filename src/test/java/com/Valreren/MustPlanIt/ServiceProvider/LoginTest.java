/*
 * Robolectric tests of the sign-in screen, run against the test backend that Backend.start()
 * brings up before each test. Each test drives the real views: it types into the fields, taps
 * buttons and the drawer, then checks toasts, field errors, the next started activity and the
 * shared preferences. The stored ServiceProvider_ID in the "APPOINTAPP" preferences links the
 * tests together, because sign-in writes it, a later Login reads it to skip the form, and logout
 * resets it. Replies from the server come back asynchronously, so checks that depend on them first
 * call Backend.idleUntil with the condition the reply should produce.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new Login is built for each test in setUp, before any account is stored, so it always
     * starts on the form.
     */
    private Login login;

    @Before
    public void setUp() {
        Backend.start();
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Follows the same path a user takes. It does not wait, so callers that expect a server reply
     * follow it with idleUntil.
     */
    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.Email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signin).performClick();
    }

    /**
     * The same preference file the app uses. A ServiceProvider_ID of 0, the default read here,
     * means no account is stored.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
    }

    @Test
    public void signInStoresTheAccountAndOpensTheMainScreen() {
        String email = Backend.newEmail();
        int id = Backend.signUp(email, "secret77");
        signIn(email, "secret77");
        // The activity finishing is the sign that the reply has been handled, so the stored values
        // and the next activity can be checked.
        Backend.idleUntil(() -> login.isFinishing());
        assertEquals(id, prefs().getInt("ServiceProvider_ID", 0));
        assertEquals("31", prefs().getString("AccessCode1", ""));
        assertEquals(WorksheetModule.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() {
        String email = Backend.newEmail();
        Backend.signUp(email, "secret77");
        signIn(email, "wrong-pass");
        // A failed sign-in is reported only as a toast, so the test waits for one to appear.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.nodatafound), ShadowToast.getTextOfLatestToast());
        // Nothing is stored and no activity is started, so the user stays on the form.
        assertEquals(0, prefs().getInt("ServiceProvider_ID", 0));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void invalidInputShowsFieldErrorsAndSendsNothing() {
        // Both values fail the form's own checks, so the errors are set before the method returns
        // and no wait is needed.
        signIn("not-an-email", "short");
        EditText email = login.findViewById(R.id.Email);
        EditText password = login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.invalid_email), email.getError().toString());
        assertEquals(login.getString(R.string.pass_least), password.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no toast and no progress dialog showing, no request was sent. The dialog check
        // accepts either no dialog at all or one that has already been closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordMailsAKnownAddressOnly() {
        String email = Backend.newEmail();
        Backend.signUp(email, "secret77");
        // The reset dialog must reject a malformed address in place and stay open, and only send
        // once the address is well formed.
        login.findViewById(R.id.forgotpass).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.email);
        field.setText("no-address");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(login.getString(R.string.invalid_email), field.getError().toString());
        assertTrue(dialog.isShowing());

        field.setText(email);
        dialog.findViewById(R.id.submit).performClick();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.email_send), ShadowToast.getTextOfLatestToast());

        // Clears the earlier email_send toast so that the wait below sees only the new one.
        ShadowToast.reset();
        // Calls the method directly with an address that was never signed up, which skips the
        // dialog, to check the server's not-found reply.
        login.forgotpassword(Backend.newEmail());
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.nodatafound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOpensTheSignUpScreen() {
        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Registration.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredAccountSkipsTheFormAndLogoutClearsIt() {
        // commit() writes at once, so the Login built next reads the stored id while it is being
        // created.
        prefs().edit().putInt("ServiceProvider_ID", Backend.signUp(Backend.newEmail(), "secret77")).commit();
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        // When an id is stored, Login finishes during setup and forwards to WorksheetModule
        // without showing the form.
        assertTrue(again.isFinishing());
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(WorksheetModule.class.getName(), main.getComponent().getClassName());

        WorksheetModule module = Robolectric.buildActivity(WorksheetModule.class, main).setup().get();
        module.opendrawer();
        ListView drawer = module.findViewById(R.id.left_drawer);
        // Makes the ListView create its child rows without a layout pass, so getChildAt can reach
        // them.
        shadowOf(drawer).populateItems();
        android.view.View logoutRow = null;
        // The Logout row is found by its label rather than its position. The click goes to the
        // row's mainlv_draver view, not to the label.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            android.widget.TextView label = drawer.getChildAt(i).findViewById(R.id.main_cat);
            if (label.getText().toString().equals(module.getString(R.string.Logout)))
                logoutRow = drawer.getChildAt(i).findViewById(R.id.mainlv_draver);
        }
        assertNotNull(logoutRow);
        logoutRow.performClick();
        // btnRight is the confirming button of the logout dialog.
        DialogAlert confirm = (DialogAlert) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnRight).performClick();
        // Logout resets the id to the default, finishes the main screen and returns to Login.
        assertEquals(0, prefs().getInt("ServiceProvider_ID", 0));
        assertTrue(module.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }
}
