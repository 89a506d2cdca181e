/*
 * Robolectric tests of sign-up, reached by tapping register on Login. setUp starts the backend,
 * grants storage and location permissions, and fixes the geocoder's answer to one Amsterdam
 * address. It then builds Registration from the intent Login started and waits until reg.Str is
 * set. Helpers fill the form, open the map fragment and pick a place, and settle() drains queued
 * AsyncTask work before idling the main looper. Tests cover choosing a category, cropping a logo,
 * filling the address by map tap, drag and search, and form validation up to a created account
 * that can sign in again. A last test checks that an email already in use is refused.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.CongratulationsDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MapFragmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage.CropImageActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, from Login's register button, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

    /**
     * The Registration activity built in setUp; every helper below reads or drives its views.
     */
    private Registration reg;

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Geocoder lookups answer with this address and position until a test calls set again.
        GeocoderShadow.set("Damrak 1", "1012 LG", "Amsterdam", "Noord-Holland", "Netherlands", 52.3745, 4.8979);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // Registration is built from the very intent Login started, so it receives whatever Login
        // put in it.
        reg = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Backend.idleUntil(() -> reg.Str != null);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    private CharSequence error(int id) {
        return ((TextView) reg.findViewById(id)).getError();
    }

    private void type(int id, String value) {
        ((TextView) reg.findViewById(id)).setText(value);
    }

    private void pick(int item) {
        // Clicks the item at that index in the latest dialog, which must be an AlertDialog with an
        // item list, such as the category or photo-source chooser.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private MapFragmentActivity openMap() {
        reg.findViewById(R.id.country_Location).performClick();
        // The map fragment is added by a fragment transaction that runs on the main looper. The
        // looper is idled before the fragment is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (MapFragmentActivity) reg.getSupportFragmentManager().findFragmentByTag(MapFragmentActivity.class.getName());
    }

    /** Lets the background work queued so far (AsyncTask) finish and its answers reach the screen. */
    private static void settle() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch task runs only after
        // every task queued before it. Waiting on the latch (up to 10 seconds) and then idling the
        // main looper lets their results post to the views.
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        ran.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every field the submit checks except a map place: category item 0, email, service name
     * and two matching passwords.
     */
    private void fillForm(String email) {
        reg.findViewById(R.id.cat).performClick();
        pick(0);
        type(R.id.email, email);
        type(R.id.ServiceName, "Salon Damrak");
        type(R.id.password, "secret77");
        type(R.id.repass, "secret77");
    }

    private void pickPlaceAndSubmit() throws InterruptedException {
        MapFragmentActivity map = openMap();
        // Taps the same position the geocoder was set to. settle() then lets the lookup finish
        // before the map's next button is pressed.
        AccountSteps.mapOf(map).click(new LatLng(52.3745, 4.8979));
        settle();
        map.getView().findViewById(R.id.next).performClick();
        // The map's next confirms the place; the form's next then submits.
        reg.findViewById(R.id.next).performClick();
    }

    @Test
    public void categoryIsPickedFromTheBackendList() throws Exception {
        // The expected name is read from the backend's category list, not written here. Picking
        // item 1 must show that name and set CategoryId to 1.
        String second = Backend.call(Backend.REGISTRATION_URL, "CategoryInfoAll", "Language", "English")
                .getJSONArray("post").getJSONObject(1).getString("Category_Name");
        reg.findViewById(R.id.cat).performClick();
        pick(1);
        assertEquals(second, text(R.id.cat));
        assertEquals(1, (int) reg.CategoryId);
    }

    @Test
    public void galleryLogoIsCroppedSquare() throws Exception {
        // The external Download directory is made before the photo flow starts.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        reg.findViewById(R.id.addphoto1).performClick();
        pick(1);
        // Item 1 of the photo chooser starts an ACTION_GET_CONTENT activity for result, which
        // pickAndCrop then answers.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(reg).peekNextStartedActivityForResult().intent.getAction());
        AccountSteps.pickAndCrop(reg, CropImageActivity.class);
        Bitmap logo = ((BitmapDrawable) ((ImageView) reg.findViewById(R.id.addphoto1)).getDrawable()).getBitmap();
        // The logo set on the view is square, 200 by 200 pixels.
        assertEquals(200, logo.getWidth());
        assertEquals(200, logo.getHeight());
    }

    @Test
    public void mapTapDragAndSearchFillTheAddress() throws Exception {
        MapFragmentActivity map = openMap();
        GoogleMap google = AccountSteps.mapOf(map);
        // Tap, then drag. The address fields come from the geocoder's Amsterdam answer, but the
        // latitude kept is the drag's end point, -23.55, not the tapped 52.3745.
        google.click(new LatLng(52.3745, 4.8979));
        google.drag(new LatLng(-23.55, -46.63));
        settle();
        map.getView().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Damrak 1|Amsterdam|Noord-Holland|1012 LG|Netherlands", text(R.id.street) + "|" + text(R.id.city)
                + "|" + text(R.id.state) + "|" + text(R.id.zip) + "|" + text(R.id.country));
        assertEquals(-23.55, reg.latitude, 1e-9);
        // Pressing next removed the map fragment.
        assertNull(reg.getSupportFragmentManager().findFragmentByTag(MapFragmentActivity.class.getName()));

        // A new geocoder answer for the search: after search and next, the street and country are
        // from it and the latitude becomes -23.56.
        GeocoderShadow.set("Avenida Paulista 1000", "01310-100", "São Paulo", "SP", "Brazil", -23.56, -46.65);
        map = openMap();
        ((EditText) map.getView().findViewById(R.id.edit_searchAddress)).setText("Avenida Paulista 1000");
        map.getView().findViewById(R.id.search).performClick();
        settle();
        map.getView().findViewById(R.id.next).performClick();
        assertEquals("Avenida Paulista 1000|Brazil", text(R.id.street) + "|" + text(R.id.country));
        assertEquals(-23.56, reg.latitude, 1e-9);
    }

    @Test
    public void submitShowsEachErrorThenCreatesTheAccount() throws Exception {
        // Empty country, a bad email, mismatched passwords and no name or category. One submit
        // shows five messages: four field errors and a toast for the country.
        type(R.id.country, "");
        type(R.id.email, "not-an-email");
        type(R.id.password, "secret77");
        type(R.id.repass, "secret78");
        reg.findViewById(R.id.next).performClick();
        assertEquals(reg.getString(R.string.error_emailidnot_valid), error(R.id.email).toString());
        assertEquals(reg.getString(R.string.pass_mismatch), error(R.id.repass).toString());
        assertEquals(reg.getString(R.string.enter_sp_name), error(R.id.ServiceName).toString());
        // The category error is set on the astriek view, not on the cat field.
        assertEquals(reg.getString(R.string.select_category), error(R.id.astriek).toString());
        assertEquals(reg.getString(R.string.err_msg_update_Country), ShadowToast.getTextOfLatestToast());

        // a right form without a place on the map is refused, and its progress dialog goes away
        String email = Backend.newEmail();
        fillForm(email);
        type(R.id.country, "Netherlands");
        reg.findViewById(R.id.next).performClick();
        assertEquals(reg.getString(R.string.err_msg_update_location), ShadowToast.getTextOfLatestToast());
        // After the refusal, the latest dialog (the submit's progress dialog) is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once a map place is picked, the submit goes through. The next started activity is the
        // sign that the account was made.
        pickPlaceAndSubmit();
        Backend.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertTrue(reg.Wservice.service.getWsUrl().startsWith("https://"));
        Intent main = shadowOf(reg).getNextStartedActivity();
        // The main-screen intent carries Registration "1", and the new id is stored under
        // ServiceProvider_ID in the APPOINTAPP prefs. Opening the main screen with that intent
        // shows CongratulationsDialog.
        assertEquals("1", main.getStringExtra("Registration"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE);
        int id = prefs.getInt("ServiceProvider_ID", 0);
        assertTrue(id > 0);
        Robolectric.buildActivity(WorksheetModule.class, main).setup();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CongratulationsDialog));

        // commit clears the prefs before Login is built, so Login shows its sign-in form. Signing
        // in with the new email and password must store the same id again.
        prefs.edit().clear().commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.Email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret77");
        login.findViewById(R.id.signin).performClick();
        // Login finishes once sign-in is done, so the test waits on isFinishing before reading the
        // prefs.
        Backend.idleUntil(login::isFinishing);
        assertEquals(id, prefs.getInt("ServiceProvider_ID", 0));
    }

    @Test
    public void aKnownEmailIsRefused() throws Exception {
        String email = Backend.newEmail();
        // The email is signed up on the backend first, so the same form and place end with the
        // email-exists toast and no next activity.
        Backend.signUp(email, "secret77");
        fillForm(email);
        pickPlaceAndSubmit();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reg.getString(R.string.email_already_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
