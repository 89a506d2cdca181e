/*
 * Robolectric tests that sign up and verify a fresh provider on Backend, store its id in the
 * APPOINTAPP preferences and start WorksheetModule as that provider, then drive the profile,
 * change-password and ratings screens through the navigation drawer. drawer() clicks a drawer row
 * or one of its entries and runs the main looper, and openProfile waits until the profile fragment
 * shows loaded data. The tests type into views, click, and check field errors, toasts, which
 * fragment is shown and what Backend stores. GeocoderShadow answers address lookups, and native
 * graphics mode lets the picked logo be decoded at real sizes.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.MapFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.RegistrationFrgment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.simplecropimage.CropImage;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, change password and ratings, from the drawer of a signed-in provider, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {

    /**
     * The fresh account's e-mail, the provider id signUp returned, and the started main activity,
     * all set anew by setUp for each test.
     */
    private String email;
    private int id;
    private WorksheetModule module;

    @Before
    public void setUp() {
        // Started first, so the sign-up, verify and later calls have a server to answer them.
        Backend.start();
        // Granted before the activity starts, so screens that check these permissions find them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        email = Backend.newEmail();
        id = Backend.signUp(email, "secret77");
        Backend.verify(email);
        // commit() writes synchronously, so the provider id is stored before WorksheetModule is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", id).commit();
        // setup() takes the activity through create, start and resume until it is visible.
        module = Robolectric.buildActivity(WorksheetModule.class).setup().get();
    }

    /** Clicks the drawer row with this label, or the entry with that label of the row, opening the row first. */
    private void drawer(int row, String entry) {
        module.opendrawer();
        ListView list = module.findViewById(R.id.left_drawer);
        // populateItems creates the drawer's row views so getChildAt can reach them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Rows are matched on their main_cat text against the string resource passed as row.
            if (((TextView) r.findViewById(R.id.main_cat)).getText().toString().equals(module.getString(row))) {
                ArrayList<View> found = new ArrayList<>();
                // The entry is first searched among the row's views as they are; only when it is
                // not found is the row's toggle clicked and the search repeated. With entry null
                // the toggle is always clicked and nothing else.
                if (entry != null) r.findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
                if (found.isEmpty()) r.findViewById(R.id.mainlv_draver).performClick(); // opens the row's entries
                if (entry != null && found.isEmpty()) r.findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
                // found.get(0) throws if the entry is still not there after opening the row,
                // failing the test at this step.
                if (entry != null) found.get(0).performClick();
            }
        }
        // Runs the fragment transaction and other work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RegistrationFrgment openProfile() {
        // Entry 0 of configaration_tab opens the profile.
        drawer(R.string.Configuration, module.getResources().getStringArray(R.array.configaration_tab)[0]);
        RegistrationFrgment profile = (RegistrationFrgment) module.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The profile is filled asynchronously; it counts as loaded once its view exists and
        // ServiceName has text.
        Backend.idleUntil(() -> profile.getView() != null && text(profile, R.id.ServiceName).length() > 0);
        return profile;
    }

    private static String text(RegistrationFrgment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void type(RegistrationFrgment f, int id, String value) {
        ((TextView) f.getView().findViewById(id)).setText(value);
    }

    /**
     * The message set by the field's validation, or null when the field has none.
     */
    private static CharSequence error(RegistrationFrgment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getError();
    }

    @Test
    public void profileShowsValidatesAndSavesItsChanges() throws Exception {
        RegistrationFrgment profile = openProfile();
        // The profile shows what sign-up stored on Backend, the service name being "Studio "
        // followed by the account's e-mail.
        assertEquals("Studio " + email + "|" + email + "|Hairdresser|Netherlands|+31", text(profile, R.id.ServiceName) + "|"
                + text(profile, R.id.email) + "|" + text(profile, R.id.cat) + "|" + text(profile, R.id.country) + "|" + text(profile, R.id.CountryCode1));

        // Several bad values at once: each invalid field gets its own error, phone1 included
        // although it is not typed here, while the emptied country is reported by a toast.
        type(profile, R.id.email, "no-address");
        type(profile, R.id.ServiceName, "");
        type(profile, R.id.ed_official_site, "www example");
        type(profile, R.id.country, "");
        profile.getView().findViewById(R.id.next).performClick();
        assertEquals(module.getString(R.string.error_emailidnot_valid), error(profile, R.id.email).toString());
        assertEquals(module.getString(R.string.name), error(profile, R.id.ServiceName).toString());
        assertEquals(module.getString(R.string.phone1), error(profile, R.id.phone1).toString());
        assertEquals(module.getString(R.string.err_validate_url), error(profile, R.id.ed_official_site).toString());
        assertEquals(module.getString(R.string.err_msg_update_Country), ShadowToast.getTextOfLatestToast());

        // Valid values for every field that failed above, so the next save can go through.
        type(profile, R.id.email, email);
        type(profile, R.id.ServiceName, "Salão Paulista");
        type(profile, R.id.phone1, "612345678");
        type(profile, R.id.ed_official_site, "https://www.salao.com.br");
        // a new location on the map, south of the equator and west of Greenwich
        GeocoderShadow.set("Avenida Paulista 1000", "01310-100", "São Paulo", "SP", "Brazil", -23.56, -46.65);
        // The map opens as a child fragment of the profile, found by its class name tag once the
        // looper has run.
        profile.getView().findViewById(R.id.country_Location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment map = (MapFragment) profile.getChildFragmentManager().findFragmentByTag(MapFragment.class.getName());
        // The click is at the same point the geocoder was primed with; Next then copies the
        // looked-up address into the profile, country included.
        AccountSteps.mapOf(map).click(new LatLng(-23.56, -46.65));
        map.getView().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brazil", text(profile, R.id.country));
        // a new logo from the gallery, cropped by the app's crop screen
        profile.getView().findViewById(R.id.addphoto1).performClick();
        // The second item of the photo chooser starts the gallery request that pickAndCrop
        // answers.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AccountSteps.pickAndCrop(module, CropImage.class);
        assertEquals(150, profile.bitmap.getWidth()); // 5:3 crop of 300x200 is 300x180, decoded at half size
        assertEquals(90, profile.bitmap.getHeight());

        profile.getView().findViewById(R.id.next).performClick();
        // A successful save switches to the timesheet, so waiting for TimeSheetFragment waits for
        // Backend's answer.
        Backend.idleUntil(() -> module.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeSheetFragment);

        // Opening the profile again reloads it from Backend, so the checks below see what was
        // stored, not what was typed.
        RegistrationFrgment again = openProfile();
        assertEquals("Salão Paulista|Avenida Paulista 1000|São Paulo", text(again, R.id.ServiceName) + "|"
                + text(again, R.id.street) + "|" + text(again, R.id.city));
        // module.lat keeps the latitude chosen on the map.
        assertEquals(-23.56, module.lat, 1e-9);
        ImageView logo = again.getView().findViewById(R.id.addphoto1);
        // The logo loads asynchronously; a bitmap 150 px wide shows the cropped picture was stored
        // and loaded back.
        Backend.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 150);
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneSignsIn() {
        // Entry 5 of configaration_tab opens the change-password screen.
        drawer(R.string.Configuration, module.getResources().getStringArray(R.array.configaration_tab)[5]);
        View screen = module.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        EditText old = screen.findViewById(R.id.old_pass), neu = screen.findViewById(R.id.new_pass), re = screen.findViewById(R.id.re_pass);
        old.setText("secret77");
        // The first submit only checks that the short new password gets pass_least; the second,
        // with a long enough one, that the different repeat gets pass_mismatch.
        neu.setText("short");
        re.setText("other");
        screen.findViewById(R.id.next).performClick();
        assertEquals(module.getString(R.string.pass_least), neu.getError().toString());
        neu.setText("newsecret1");
        re.setText("newsecret2");
        screen.findViewById(R.id.next).performClick();
        assertEquals(module.getString(R.string.pass_mismatch), re.getError().toString());

        // All local checks now pass, so Backend is asked, and a wrong old password comes back as
        // the nodatafound toast.
        old.setText("wrongpass");
        re.setText("newsecret1");
        screen.findViewById(R.id.next).performClick();
        // The answer arrives asynchronously, so the test waits for any toast before comparing it.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(module.getString(R.string.nodatafound), ShadowToast.getTextOfLatestToast());

        // With the right old password the change succeeds and the screen returns to the timesheet.
        old.setText("secret77");
        screen.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> module.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeSheetFragment);
        // Signing in through Backend with the new password shows it was stored.
        assertEquals("true", Backend.call(Backend.REGISTRATION_URL, "SignIn", "eMail", email, "AdminPassword", "newsecret1")
                .optString("status"));
    }

    @Test
    public void ratingsListWithAverageAndNetPromoterScore() throws Exception {
        // Four ratings, each from its own customer, added in this order.
        int[] given = {10, 9, 7, 3};
        for (int i = 0; i < given.length; i++) {
            // The customer is created first so AddRating has a Customer_ID to refer to.
            int customer = Backend.call(Backend.REGISTRATION_URL, "AddCustomerV4", "ServiceProvider_ID", "" + id,
                    "Customer_Name", "Customer " + i, "Phone1", "61234567" + i).getJSONArray("post").getJSONObject(0).getInt("Customer_ID");
            Backend.call(Backend.REGISTRATION_URL, "AddRating", "ServiceProvider_ID", "" + id, "Customer_ID", "" + customer,
                    "Rating", "" + given[i], "Likes", "Friendly " + i, "Improve", "Parking " + i);
        }
        // With entry null, drawer() only clicks the ratings row.
        drawer(R.string.ratinng_title, null);
        View screen = module.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ListView list = screen.findViewById(R.id.lv_ratinglist);
        // The adapter is set once the ratings answer has arrived; the average 29/4 = 7.25 is then
        // shown as 7.3, one decimal after the label and three spaces.
        Backend.idleUntil(() -> list.getAdapter() != null);
        // average 29/4, NPS (2 promoters - 1 detractor) of 4
        assertEquals(module.getString(R.string.average_rating) + "   7.3", ((TextView) screen.findViewById(R.id.average_rating)).getText().toString());
        assertEquals(module.getString(R.string.net_promoter_score) + "   25", ((TextView) screen.findViewById(R.id.net_promoter_score)).getText().toString());
        shadowOf(list).populateItems();
        // All four ratings are listed.
        assertEquals(4, list.getChildCount());
        View newest = list.getChildAt(0);
        String row = "";
        for (int id : new int[]{R.id.txt_customer_name, R.id.txt_rate, R.id.txt_like, R.id.txt_improve})
            row += ((TextView) newest.findViewById(id)).getText() + "|";
        // The last rating added, 3, heads the list, so the newest comes first.
        assertEquals("Customer 3|3|Friendly 3|Parking 3|", row);
        // Only the end of the date text is checked, not its format.
        assertTrue(((TextView) newest.findViewById(R.id.txt_rating_date)).getText().toString().endsWith(")"));
    }
}
