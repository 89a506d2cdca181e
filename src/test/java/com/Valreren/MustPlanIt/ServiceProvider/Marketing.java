/*
 * Static helpers that set up server data and drive the main screen for the marketing tests.
 * account() signs up, verifies and stores a provider; the tests call it first so that the screens
 * they open later find a provider. open and drawer move through WorksheetModule by visible drawer
 * text. picture, picked and answer reply to the app's gallery, camera and crop requests with
 * temporary PNG files. call, post, get and id talk to the web service directly to seed or read
 * data, and each reply's rows sit under its "post" array.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.webservice.Attribute;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.ResponseHandler;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.UploadMediaAttribute;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WebserviceConnector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the promotion, campaign, promo photo and purchase tests: an account, the drawer, pictures, stored data. */
final class Marketing {

    /**
     * The endpoint that every call() and the multipart upload in promotion() send to.
     */
    static final String URL = "http://service-host.example/api_v1.1/GetService.php";

    /**
     * Not instantiable; all members are static.
     */
    private Marketing() {
    }

    /** A new, verified provider, signed in on this device; answers its id. */
    static int account() {
        String email = Backend.newEmail();
        int id = Backend.signUp(email, "secret77");
        Backend.verify(email);
        // commit() writes at once, so an activity built right after this reads the new id.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", id).commit();
        return id;
    }

    /** The main screen, with the drawer entry of that text tapped. */
    static WorksheetModule open(String entry) {
        WorksheetModule m = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        drawer(m, entry);
        return m;
    }

    /**
     * Drawer rows may appear only after a reply, so the helper waits for the text first. The label
     * itself may have no click listener, so it climbs to the nearest ancestor that has one. If no
     * ancestor has a listener, the climb reaches the top of the view tree and ends in an
     * exception.
     */
    static void drawer(WorksheetModule m, String entry) {
        m.opendrawer();
        Backend.idleUntil(() -> find(m.findViewById(R.id.left_drawer), entry) != null);
        // Searched again because the lambda above cannot hand its result out.
        View v = find(m.findViewById(R.id.left_drawer), entry);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Backend.idleUntil(() -> m.findViewById(R.id.content_frame) != null);
    }

    /**
     * Depth-first search that checks the root first, then children in order, and answers the first
     * match or null. contentEquals compares the characters, so styled text also matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    static Fragment screen(WorksheetModule m) {
        // The fragment now in the content frame, or null when none has been added yet.
        return m.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Row i of a list, as its adapter makes it (taps on it reach the adapter's listeners). */
    static View row(ListView list, int i) {
        // Passing a null convertView makes the adapter build a new row on each call, so the row
        // reflects the adapter's data at that moment.
        return list.getAdapter().getView(i, null, list);
    }

    static int rows(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Answers -1 while the list or its adapter is missing, which keeps that case apart from an
        // empty list (0). Callers wait on ">= 0" for the list to be ready.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    /**
     * An all-black PNG of the given size. Tests choose the size to pass or fail the app's size
     * checks; for example, 720 x 1080 is accepted and 720 x 1000 is refused. Any I/O failure
     * becomes an IllegalStateException.
     */
    static File picture(int width, int height) {
        try {
            File f = File.createTempFile("picture", ".png");
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
            return f;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the activity the app started for a result (gallery, camera, crop) with data. */
    static Intent answer(Activity a, Intent data) {
        // Takes the next pending request and replies RESULT_OK. It answers the request's intent so
        // that tests can check its extras, such as the crop aspect. If nothing was started, this
        // fails.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    static Intent picked(File f) {
        // The shape of a gallery pick: the chosen file as the intent's data Uri.
        return new Intent().setData(Uri.fromFile(f));
    }

    /**
     * Arguments alternate key and value. Each is turned into text with String.valueOf, so ints go
     * as decimal text; for example, 42 becomes "42".
     */
    static JSONObject call(String service, Object... keyValues) {
        String[] kv = new String[keyValues.length];
        for (int i = 0; i < kv.length; i++) kv[i] = String.valueOf(keyValues[i]);
        return Backend.call(URL, service, kv);
    }

    /** The reply's post array. */
    static JSONArray post(JSONObject reply) {
        // Null when the reply has no post array.
        return reply.optJSONArray("post");
    }

    /** Field key of row i, as text. */
    static String get(JSONArray rows, int i, String key) {
        // optString gives "" for a missing key. An index past the end gives a null row, and this
        // line then throws.
        return rows.optJSONObject(i).optString(key);
    }

    /** A promotion stored as the promotions screen does (multipart, with a 720 x 1080 picture); answers its id. */
    static int promotion(int provider, String name) {
        // Builds the same multipart request as the screen: three text parts (service, provider and
        // name) and one file part holding the picture.
        Attribute a = new Attribute();
        a.setArrListParam(new ArrayList<UploadMediaAttribute>());
        a.setArrListFile(new ArrayList<UploadMediaAttribute>());
        String[][] parts = {{"Service", "addNewPromotionMedia"}, {"ServiceProvider_ID", "" + provider}, {"PromotionName", name}};
        for (String[] p : parts) {
            UploadMediaAttribute u = new UploadMediaAttribute();
            u.setParamName(p[0]);
            u.setParamValue(p[1]);
            a.getArrListParam().add(u);
        }
        UploadMediaAttribute f = new UploadMediaAttribute();
        f.setParamName("PromotionImage");
        f.setFileName(picture(720, 1080).getPath());
        a.getArrListFile().add(f);
        try {
            // The id comes back as text and is parsed. Any failure, including an id that is not a
            // number, becomes an IllegalStateException.
            return Integer.parseInt(new WebserviceConnector(URL, 1).uploadMedia(ResponseHandler.class, a).getPromotion().getPromotionId());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int customer(int provider, String name) {
        return id(call("AddCustomerV4", "ServiceProvider_ID", provider, "Customer_Name", name, "eMail", name + "@example.com",
                "Phone1", "", "AccessCode", "31"), "Customer_ID");
    }

    /** An appointment of the customer on that day (yyyy-MM-dd), in a new agenda. */
    static void visit(int provider, int customer, String day) {
        // Each visit creates its own agenda named Chair and books the fixed 10:00 to 10:30 slot.
        int agenda = id(call("InsertAgenda", "ServiceProvider_ID", provider, "GsonArray", "[{\"Agenda_Name\":\"Chair\"}]"), "ID");
        JSONObject r = call("CreatedNewAppointmentV4", "ServiceProvider_ID", provider, "Agenda_ID", agenda, "Customer_ID", customer,
                "AppointDate", day, "TimeStart", "10:00:00", "TimeEnd", "10:30:00");
        // Anything but a "true" status fails the test setup, with the reply in the message.
        if (!"true".equals(r.optString("status"))) throw new IllegalStateException(r.toString());
    }

    static void rate(int provider, int customer, int rating) {
        // The reply is not checked.
        call("AddRating", "ServiceProvider_ID", provider, "Customer_ID", customer, "Rating", rating);
    }

    /** yyyy-MM-dd, days from today. */
    static String day(int days) {
        // ISO date text from the JVM clock in the default zone; for example, day(-1) is yesterday
        // and day(0) is today.
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    /**
     * Reads the key from the first post row. A missing array, an empty array or a non-integer
     * value each becomes an IllegalStateException carrying the reply text.
     */
    static int id(JSONObject reply, String key) {
        try {
            return reply.getJSONArray("post").getJSONObject(0).getInt(key);
        } catch (Exception e) {
            throw new IllegalStateException(reply.toString(), e);
        }
    }
}
