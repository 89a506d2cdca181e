/* Part of the stand-in backend (see Server.java): provider accounts, sign-up, sign-in and password mail. */
package backend;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {

    private Accounts() {
    }

    static void register(Map<String, Server.Service> s) {
        s.put("SPSignUp", Accounts::signUp);
        s.put("SignIn", Accounts::signIn);
        s.put("ForgotMail", Accounts::forgotMail);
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
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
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
        p.put("eMail", email);
        p.put("Category_ID", r.getInt("Service_id"));
        p.put("Cpny_logo", storeImage(r.get("PromoPhoto1"), "logo"));
        p.put("Verified", false);
        p.put("urlExtrasPage", "");
        Server.DB.insert("providers", "ServiceProvider_ID", p);
        mail(email, "Verify your e-mail address", "Your verification code: " + p.get("ServiceProvider_ID"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ServiceProvider_ID", p.get("ServiceProvider_ID"));
        return Server.Reply.ok(answer);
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

    static void mail(String to, String subject, String body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("To", to);
        m.put("Subject", subject);
        m.put("Body", body);
        Server.DB.insert("mails", "Mail_ID", m);
    }
}
