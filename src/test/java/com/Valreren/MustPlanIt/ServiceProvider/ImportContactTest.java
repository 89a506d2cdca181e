/*
 * Robolectric tests for the drawer's contact import screen and its Extras entry. setUp runs
 * AsyncTask work inline, signs up a provider and registers the Documents provider. pick writes a
 * temporary file and taps the attach button. It checks that a chooser was started, then answers it
 * either with a content URI served by Documents or with the file's own URI. Documents serves
 * whichever file pick last set in its static field. The tests check the .csv name rule, that an
 * unreadable file keeps the earlier contacts, and that sending stores contacts where the customer
 * search finds them.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import static com.Valreren.MustPlanIt.ServiceProvider.UpcomingTest.click;
import static com.Valreren.MustPlanIt.ServiceProvider.UpcomingTest.drawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Importing contacts from a CSV file, and the Extras page, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ImportContactTest {

    /**
     * The header is followed by three rows: Bob has no phone, and Carl has no e-mail and an access
     * code written "+32".
     */
    private static final String CSV = "Name,Access code,Phone,E-mail\nAnna Smit,31,612345678,anna@example.com\n"
            + "Bob Jansen,31,,bob@example.com\nCarl Vos,+32,470123456,\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String provider;
    private WorksheetModule module;

    @Before
    public void setUp() {
        Backend.start();
        // Running AsyncTask work on the calling thread makes a parsed file's results ready after
        // one looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        provider = String.valueOf(Backend.signUp(Backend.newEmail(), "secret77"));
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", Integer.parseInt(provider)).commit();
        // Read access to external storage is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        module = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        // The authority matches the content URI that pick answers with, so the app's reads reach
        // Documents.
        Robolectric.setupContentProvider(Documents.class, "documents.example");
    }

    /**
     * Picks a file with this name and content in the chooser the attach button opens, which answers
     * it as a document of a provider or, with document false, by its file URI.
     */
    private void pick(String name, String csv, boolean document) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), csv.getBytes("UTF-8"));
        // Documents reads this static field, so it must be set before the chooser is answered.
        Documents.file = file;
        click(module.findViewById(R.id.btnAttachFile));
        // The attach button must start a chooser for a result; receiveResult then hands the picked
        // URI back to the activity.
        Intent chooser = shadowOf(module).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = document ? Uri.parse("content://documents.example/document/42") : Uri.fromFile(file);
        shadowOf(module).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A document provider as a chooser's answer names it: by an id, with the file's name to show. */
    public static class Documents extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection is ignored. Only the display name is returned, which gives the app
            // the file name to check for the extension.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file in read-only mode.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "text/csv";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private int contacts() {
        // This throws if the list has no adapter set yet.
        return ((RecyclerView) module.findViewById(R.id.rvContactList)).getAdapter().getItemCount();
    }

    @Test
    public void aCsvFileShowsItsContactsAndOtherFilesAreRefused() throws Exception {
        click(drawerRow(module, R.string.import_contact));
        // A .txt name is refused with a toast and leaves the error message showing. The upper-case
        // .CSV extension is accepted and shows all three rows.
        pick("contacts.txt", CSV, true);
        assertEquals("Please select .csv file.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contacts());
        assertTrue(module.findViewById(R.id.txt_error_msg).isShown());
        pick("contacts.CSV", CSV, true);
        assertEquals(3, contacts());
        assertFalse(module.findViewById(R.id.txt_error_msg).isShown());
    }

    @Test
    public void sendStoresTheContactsWhereTheCustomerSearchFindsThem() throws Exception {
        click(drawerRow(module, R.string.import_contact));
        // Sending before any file is picked shows no toast at all.
        click(module.findViewById(R.id.next));
        assertNull(ShadowToast.getTextOfLatestToast());
        pick("contacts.csv", CSV, false);
        // A row with fewer fields than the header makes the file unreadable. The three contacts
        // picked before stay listed.
        pick("short.csv", "Name,Access code,Phone,E-mail\nZoe Kort,31\n", true);
        assertEquals("The .csv file could not be read.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, contacts());
        click(module.findViewById(R.id.next));
        assertEquals(module.getString(R.string.msg_update_name), ShadowToast.getTextOfLatestToast());
        // Bob is found by e-mail, and Carl by phone with access code "32", without the plus sign
        // written in the file.
        JSONObject bob = Backend.call(Backend.REGISTRATION_URL, "GetCustomerInfoV4", "ServiceProvider_ID", provider,
                "eMail", "bob@example.com").getJSONArray("post").getJSONObject(0);
        assertEquals("Bob Jansen", bob.getString("Customer_Name"));
        JSONObject carl = Backend.call(Backend.REGISTRATION_URL, "GetCustomerInfoV4", "ServiceProvider_ID", provider,
                "Phone1", "470123456", "AccessCode", "32").getJSONArray("post").getJSONObject(0);
        assertEquals("Carl Vos", carl.getString("Customer_Name"));
    }

    @Test
    public void extrasShowsForAnAccountWithAnExtrasPageAndOpensIt() {
        // The provider made in setUp has no Extras row. A second account gets price plan code
        // "2020" and then signs in.
        assertNull(drawerRow(module, R.string.extra));
        String email = Backend.newEmail();
        int id = Backend.signUp(email, "secret77");
        Backend.call(Backend.REGISTRATION_URL, "setPricePlanByCode", "PricePlanCode", "2020", "ServiceProvider_ID", String.valueOf(id));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.Email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret77");
        click(login.findViewById(R.id.signin));
        // The activity is built from the intent that the login started, so it runs for the
        // signed-in account.
        module = Robolectric.buildActivity(WorksheetModule.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(drawerRow(module, R.string.extra));
        Intent page = shadowOf(module).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The Extras row opens the extras page in a viewer instead of a screen inside the app.
        assertEquals("https://app.planner.example/extras", page.getDataString());
    }
}
