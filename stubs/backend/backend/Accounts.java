/* Part of the stand-in backend (see Server.java): provider accounts, sign-up, sign-in, profile, password,
 * e-mail verification, the categories the backend keeps, and the app version it serves. */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    /** The app version the backend reports through getPlayStoreVersion. */
    private static String playStoreVersion = "1.0";

    private Accounts() {
    }

    static void register(Map<String, Server.Service> s) {
        s.put("SPSignUp", Accounts::signUp);
        s.put("SignIn", Accounts::signIn);
        s.put("ForgotMail", Accounts::forgotMail);
        s.put("CategoryInfoAll", Accounts::categories);
        s.put("GetServiceProviderInfo", Accounts::info);
        s.put("UpdateServiceProviderInfo", Accounts::update);
        s.put("ChnagePasssword", Accounts::changePassword);
        s.put("setLatitudeLongitude", Accounts::setLocation);
        s.put("CheckServiceProviderIsVerify", r -> {
            Map<String, Object> p = provider(r, "ServiceProvider_ID");
            return p != null && Boolean.TRUE.equals(p.get("Verified")) ? Server.Reply.ok() : Server.Reply.fail("not verified");
        });
        s.put("resendVerificationCode", Accounts::resendCode);
        s.put("getPlayStoreVersion", r -> Server.Reply.ok(Server.map("Version", playStoreVersion)));
        s.put("SetPlayStoreVersion", r -> {
            playStoreVersion = r.get("Version").trim();
            return Server.Reply.ok(Server.map("Version", playStoreVersion));
        });
        s.put("GetMails", r -> {
            List<Map<String, Object>> mails = Server.DB.where("mails", m -> Db.text(m.get("To")).equalsIgnoreCase(r.get("To").trim()));
            return mails.isEmpty() ? Server.Reply.fail("no mail") : Server.Reply.ok(mails);
        });
        seedCategories();
    }

    private static void seedCategories() {
        Object[][] seed = {
                {"Hairdresser", new Object[][] {{"Haircut", 30, 25.0}, {"Colouring", 60, 45.0}}, List.of("Chair 1", "Chair 2")},
                {"Beauty salon", new Object[][] {{"Facial", 45, 40.0}, {"Manicure", 30, 20.0}}, List.of("Treatment room")},
                {"Physiotherapist", new Object[][] {{"Consult", 30, 35.0}, {"Treatment", 45, 50.0}}, List.of("Treatment table")},
                {"Garage", new Object[][] {{"Service check", 60, 80.0}, {"Tyre change", 30, 40.0}}, List.of("Lift")}};
        for (Object[] c : seed) {
            List<Map<String, Object>> services = new ArrayList<>();
            for (Object[] sv : (Object[][]) c[1]) {
                services.add(Server.map("ServiceName", sv[0], "Duration", sv[1], "Price", sv[2]));
            }
            Server.DB.insert("categories", "Category_ID",
                    Server.map("Category_Name", c[0], "DefaultServices", services, "DefaultResources", c[2]));
        }
    }

    /** The provider with this e-mail, or null. */
    static Map<String, Object> byEmail(String email) {
        return Server.DB.first("providers", p -> Db.text(p.get("eMail")).equalsIgnoreCase(email.trim()));
    }

    /** The provider a call names by ServiceProvider_ID (or the field given), or null. */
    static Map<String, Object> provider(Server.Request r, String field) {
        return Server.DB.get("providers", r.getInt(field));
    }

    /** Stores a base64 PNG the app sent (line breaks included) as an image; answers its name, or "" for none. */
    static String storeImage(String base64, String prefix) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        return storeImage(Base64.getMimeDecoder().decode(base64), prefix);
    }

    static String storeImage(byte[] bytes, String prefix) {
        String name = prefix + "_" + System.nanoTime() + ".png";
        Server.DB.putImage(name, bytes);
        return name;
    }

    private static Server.Reply signUp(Server.Request r) {
        String email = r.get("eMail").trim();
        if (email.isEmpty() || byEmail(email) != null) {
            return Server.Reply.fail("e-mail already exists");
        }
        Map<String, Object> p = new LinkedHashMap<>(r.fields);
        p.remove("Service");
        p.remove("PromoPhoto1");
        p.remove("Service_id");
        p.put("eMail", email);
        p.put("Category_ID", r.getInt("Service_id"));
        p.put("Cpny_logo", storeImage(r.get("PromoPhoto1"), "logo"));
        p.put("Verified", false);
        p.put("urlExtrasPage", "");
        p.put("OnlineAppointmentsLeft", 0);
        p.put("PricePlan_ID", Purchases.defaultPlan());
        Server.DB.insert("providers", "ServiceProvider_ID", p);
        sendVerification(p);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ServiceProvider_ID", p.get("ServiceProvider_ID"));
        return Server.Reply.ok(answer);
    }

    private static void sendVerification(Map<String, Object> p) {
        String code = UUID.randomUUID().toString().replace("-", "");
        p.put("VerificationCode", code);
        mail(Db.text(p.get("eMail")), "Verify your e-mail address",
                "Open http://api.service.example/verify?code=" + code + " to verify your account.");
    }

    /** The e-mail link: marks the account with this code verified; false for an unknown code. */
    static boolean verify(String code) {
        Map<String, Object> p = Server.DB.first("providers", x -> !code.isEmpty() && code.equals(x.get("VerificationCode")));
        if (p != null) {
            p.put("Verified", true);
        }
        return p != null;
    }

    private static Server.Reply resendCode(Server.Request r) {
        Map<String, Object> p = provider(r, "ServiceProvider_ID");
        if (p == null || Boolean.TRUE.equals(p.get("Verified"))) {
            return Server.Reply.fail(p == null ? "unknown provider" : "already verified");
        }
        sendVerification(p);
        return Server.Reply.ok();
    }

    private static Server.Reply signIn(Server.Request r) {
        Map<String, Object> p = byEmail(r.get("eMail"));
        if (p == null || !Db.text(p.get("AdminPassword")).equals(r.get("AdminPassword"))) {
            return Server.Reply.fail("wrong e-mail or password");
        }
        p.put("Device_Id", r.get("Device_Id"));
        p.put("CountryTimeOffset", r.get("CountryTimeOffset"));
        p.put("DeviceLanguage", r.get("DeviceLanguage"));
        Map<String, Object> settings = new LinkedHashMap<>();
        for (String k : new String[] {"ServiceProvider_ID", "AllowDirectBooking", "Category_ID",
                "ConfirmNewWithinTime", "MinTimeBetween", "AccessCode1", "urlExtrasPage"}) {
            settings.put(k, p.get(k));
        }
        return Server.Reply.ok(settings);
    }

    private static Server.Reply forgotMail(Server.Request r) {
        Map<String, Object> p = byEmail(r.get("eMail"));
        if (p == null) {
            return Server.Reply.fail("unknown e-mail");
        }
        mail(Db.text(p.get("eMail")), "Your password", "Your password: " + p.get("AdminPassword"));
        return Server.Reply.ok();
    }

    private static Server.Reply categories(Server.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Server.DB.table("categories").values()) {
            rows.add(Server.map("Category_ID", c.get("Category_ID"), "Category_Name", c.get("Category_Name")));
        }
        return Server.Reply.ok(rows);
    }

    private static Server.Reply info(Server.Request r) {
        Map<String, Object> p = provider(r, "ServiceProvider_ID");
        if (p == null) {
            return Server.Reply.fail("unknown provider");
        }
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("AdminPassword");
        row.remove("VerificationCode");
        row.put("latitude", p.get("lat"));
        row.put("longitude", p.get("lag"));
        return Server.Reply.ok(row);
    }

    /** Saves the profile form; the e-mail stays, an empty PromoPhoto1 keeps the logo. Unverified accounts are refused. */
    private static Server.Reply update(Server.Request r) {
        Map<String, Object> p = provider(r, "ServiceProvider_ID");
        if (p == null || !Boolean.TRUE.equals(p.get("Verified"))) {
            return Server.Reply.fail(p == null ? "unknown provider" : "e-mail not verified");
        }
        for (Map.Entry<String, String> f : r.fields.entrySet()) {
            if (!List.of("Service", "ServiceProvider_ID", "eMail", "AdminPassword", "PromoPhoto1", "Service_id").contains(f.getKey())) {
                p.put(f.getKey(), f.getValue());
            }
        }
        p.put("Category_ID", r.getInt("Service_id"));
        if (!r.get("PromoPhoto1").trim().isEmpty()) {
            p.put("Cpny_logo", storeImage(r.get("PromoPhoto1"), "logo"));
        }
        return Server.Reply.ok();
    }

    private static Server.Reply changePassword(Server.Request r) {
        Map<String, Object> p = provider(r, "ServiceProvider_ID");
        if (p == null || !Db.text(p.get("AdminPassword")).equals(r.get("AdminPassword"))) {
            return Server.Reply.fail("wrong password");
        }
        p.put("AdminPassword", r.get("Newpassword"));
        return Server.Reply.ok();
    }

    private static Server.Reply setLocation(Server.Request r) {
        Map<String, Object> p = provider(r, "ServiceProvider_ID");
        if (p == null) {
            return Server.Reply.fail("unknown provider");
        }
        p.put("lat", r.get("lat"));
        p.put("lag", r.get("lang"));
        p.put("Country", r.get("country"));
        p.put("City", r.get("city"));
        return Server.Reply.ok();
    }

    static void mail(String to, String subject, String body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("To", to);
        m.put("Subject", subject);
        m.put("Body", body);
        Server.DB.insert("mails", "Mail_ID", m);
    }
}
