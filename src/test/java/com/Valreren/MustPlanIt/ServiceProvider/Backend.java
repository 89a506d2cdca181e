package com.Valreren.MustPlanIt.ServiceProvider;

import android.os.AsyncTask;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starts the stand-in backend (stubs/backend) once per test JVM, outside Robolectric's
 * sandbox, calls it as other clients would, and runs the main looper until the app's web calls answer.
 */
public final class Backend {

    public static final String REGISTRATION_URL = "http://api.service.example/v1/GetService.php";

    private Backend() {
    }

    public static void start() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("backend.Server");
            server.getMethod("start", String.class).invoke(null, "target/backend/keystore.jks");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** Posts a form to the backend, as the app does; answers the reply. */
    public static JSONObject call(String url, String service, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder("Service=").append(URLEncoder.encode(service, "UTF-8"));
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append('&').append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                return new JSONObject(body.toString("UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An e-mail address no other test uses. */
    public static String newEmail() {
        return "sp" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Creates a provider account through SPSignUp; answers its ServiceProvider_ID. */
    public static int signUp(String email, String password) {
        try {
            JSONObject r = call(REGISTRATION_URL, "SPSignUp", "eMail", email, "AdminPassword", password,
                    "ServiceName", "Studio " + email, "Country", "Netherlands", "Service_id", "1",
                    "AccessCode1", "31", "ConfirmNewWithinTime", "120", "AllowDirectBooking", "1",
                    "MinTimeBetween", "0", "lat", "52.1", "lag", "5.2", "ServiceProvider_ID", "0");
            return r.getJSONArray("post").getJSONObject(0).getInt("ServiceProvider_ID");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Verifies the account as the link in its verification mail would (new appointments and profile saves need it). */
    public static void verify(String email) {
        try {
            JSONArray mails = call(REGISTRATION_URL, "GetMails", "To", email).getJSONArray("post");
            String body = mails.getJSONObject(mails.length() - 1).getString("Body");
            String link = body.substring(body.indexOf("http"), body.indexOf(' ', body.indexOf("http")));
            HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
            if (c.getResponseCode() != 200) fail("verification link refused: " + link);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row the backend keeps (table, id), as text; "null" when there is none. */
    public static String stored(String table, int id) {
        try {
            Field db = ClassLoader.getSystemClassLoader().loadClass("backend.Server").getDeclaredField("DB");
            db.setAccessible(true);
            Object rows = db.get(null);
            return String.valueOf(rows.getClass().getMethod("get", String.class, int.class).invoke(rows, table, id));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds and no web call is still running (they answer
     * on background threads; a user waits for the app's loader before the next tap).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (true) {
            boolean quiet = calls.getTaskCount() == calls.getCompletedTaskCount();
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
