/* Part of the stand-in backend (see Server.java): the promo page, promotions with their images, campaigns and
 * their recipient groups, and the ratings customers give. */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Marketing {

    private Marketing() {
    }

    static void register(Map<String, Server.Service> s) {
        s.put("Promo", r -> {
            Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
            if (p == null) return Server.Reply.fail("unknown provider");
            p.put("PromoText", r.get("PromoPhoto1Text"));
            for (String photo : new String[] {"PromoPhoto1", "PromoPhoto2", "PromoPhoto3"}) {
                if (!r.get(photo).trim().isEmpty()) p.put(photo, Accounts.storeImage(r.get(photo), "promo"));
            }
            return Server.Reply.ok();
        });
        s.put("GetPromoDetail", r -> {
            Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
            return p == null ? Server.Reply.fail("unknown provider") : Server.Reply.ok(Server.map("PromoText", Db.text(p.get("PromoText")),
                    "PromoPhoto1", Db.text(p.get("PromoPhoto1")), "PromoPhoto2", Db.text(p.get("PromoPhoto2")), "PromoPhoto3", Db.text(p.get("PromoPhoto3"))));
        });
        s.put("getAllPromotion", r -> Server.Reply.ok(promotions(r.getInt("ServiceProvider_ID"))));
        s.put("AddNewPromotion", r -> {
            Map<String, Object> m = addPromotion(r, null);
            return m == null ? Server.Reply.fail("unknown provider or no name")
                    : Server.Reply.ok(Server.map("ID", m.get("PromotionId"), "PromotionImage", m.get("PromotionImage")));
        });
        s.put("UpdatePromotion", r -> {
            Map<String, Object> m = updatePromotion(r, null);
            return m == null ? Server.Reply.fail("unknown promotion") : Server.Reply.ok(Server.map("PromotionImage", m.get("PromotionImage")));
        });
        s.put("addNewPromotionMedia", r -> promotionReply(addPromotion(r, r.file("PromotionImage"))));
        s.put("updatePromotionNewV5", r -> promotionReply(updatePromotion(r, r.file("PromotionImage"))));
        s.put("DeletePromotion", r -> {
            if (Catalog.own("promotions", r.getInt("PromotionId"), r.getInt("ServiceProvider_ID")) == null) return Server.Reply.fail("unknown promotion");
            Server.DB.delete("promotions", r.getInt("PromotionId"));
            return Server.Reply.ok();
        });
        s.put("AddNewCampaign", Marketing::addCampaign);
        s.put("getAllCampaign", Marketing::campaigns);
        s.put("UpdateCampaign", r -> {
            Map<String, Object> c = Catalog.own("campaigns", r.getInt("CampaignId"), r.getInt("ServiceProvider_ID"));
            if (c == null) return Server.Reply.fail("unknown campaign");
            c.putAll(Server.map("PromotionId", r.getInt("PromotionId"), "CampaignName", r.get("CampaignName"),
                    "CampaignText", r.get("CampaignText"), "EndDate", r.get("EndDate").trim()));
            return Server.Reply.ok();
        });
        s.put("deleteCampaign", r -> {
            if (Catalog.own("campaigns", r.getInt("CampaignId"), r.getInt("ServiceProvider_ID")) == null) return Server.Reply.fail("unknown campaign");
            Server.DB.delete("campaigns", r.getInt("CampaignId"));
            return Server.Reply.ok();
        });
        s.put("CampaignClick", r -> {
            Map<String, Object> c = Server.DB.get("campaigns", r.getInt("CampaignId"));
            if (c == null) return Server.Reply.fail("unknown campaign");
            c.put("ClickCount", Db.num(c.get("ClickCount")) + 1);
            return Server.Reply.ok();
        });
        s.put("getAllMustPlanItCustomer", r -> group(r.getInt("ServiceProvider_ID"), c -> true));
        s.put("getAllRegularCustomer", r -> group(r.getInt("ServiceProvider_ID"), c -> visits(c).size() >= 2));
        s.put("getFavroiteCustomer", r -> group(r.getInt("ServiceProvider_ID"), c -> latestRating(c) >= 9));
        s.put("getCustomerByRating", r -> r.get("rate").trim().isEmpty() ? Server.Reply.fail("no rating")
                : group(r.getInt("ServiceProvider_ID"), c -> latestRating(c) >= Db.decimal(r.get("rate"))));
        s.put("getLastMeetingCustomer", r -> {
            Server.Reply reply = group(r.getInt("ServiceProvider_ID"), c -> {
                List<String> past = visits(c);
                past.removeIf(d -> d.compareTo(Db.today()) > 0);
                long days = past.isEmpty() ? -1 : ChronoUnit.DAYS.between(LocalDate.parse(Collections.max(past)), LocalDate.now());
                return days >= r.getInt("FromDay") && days <= r.getInt("ToDay");
            });
            return ((List<?>) reply.body.get("post")).isEmpty() ? Server.Reply.fail("no customer found") : reply;
        });
        s.put("getServiceProviderAllRating", Marketing::ratings);
        s.put("AddRating", r -> {
            Map<String, Object> c = Catalog.own("customers", r.getInt("Customer_ID"), r.getInt("ServiceProvider_ID"));
            int rating = r.getInt("Rating");
            if (c == null || rating < 0 || rating > 10 || r.get("Rating").trim().isEmpty()) return Server.Reply.fail("unknown customer or rating");
            return Server.Reply.ok(Server.DB.insert("ratings", "Rating_ID", Server.map("ServiceProvider_ID", r.getInt("ServiceProvider_ID"),
                    "Customer_ID", c.get("Customer_ID"), "Rating", rating, "Likes", r.get("Likes"), "Improve", r.get("Improve"),
                    "TimeStampInsert", Db.now())));
        });
    }

    // ---- promotions

    private static List<Map<String, Object>> promotions(int provider) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Server.DB.where("promotions", x -> Db.num(x.get("ServiceProvider_ID")) == provider)) {
            rows.add(Server.map("PromotionId", m.get("PromotionId"), "PromotionName", m.get("PromotionName"), "PromotionImage", m.get("PromotionImage")));
        }
        return rows;
    }

    /** A new promotion from PromotionName and either an uploaded image or (url-encoded call) a PromotionImage name. */
    private static Map<String, Object> addPromotion(Server.Request r, byte[] image) {
        if (Accounts.provider(r, "ServiceProvider_ID") == null || r.get("PromotionName").trim().isEmpty()) return null;
        return Server.DB.insert("promotions", "PromotionId", Server.map("ServiceProvider_ID", r.getInt("ServiceProvider_ID"),
                "PromotionName", r.get("PromotionName").trim(), "PromotionImage", image(r, image, "")));
    }

    private static Map<String, Object> updatePromotion(Server.Request r, byte[] image) {
        Map<String, Object> m = Catalog.own("promotions", r.getInt("PromotionId"), r.getInt("ServiceProvider_ID"));
        if (m == null || r.get("PromotionName").trim().isEmpty()) return null;
        m.put("PromotionName", r.get("PromotionName").trim());
        m.put("PromotionImage", image(r, image, Db.text(m.get("PromotionImage"))));
        return m;
    }

    /** The image name to keep: a newly uploaded image, else the PromotionImage field if sent, else the current one. */
    private static String image(Server.Request r, byte[] upload, String current) {
        if (upload != null && upload.length > 0) return Accounts.storeImage(upload, "promotion");
        return r.fields.containsKey("PromotionImage") ? r.get("PromotionImage") : current;
    }

    /** The multipart calls' answer: the promotion as one object, not the post array. */
    private static Server.Reply promotionReply(Map<String, Object> m) {
        return m == null ? Server.Reply.fail("unknown provider or promotion, or no name") : Server.Reply.with("Promotion",
                Server.map("PromotionId", String.valueOf(m.get("PromotionId")), "PromotionImage", m.get("PromotionImage")));
    }

    // ---- campaigns and their recipients

    /** Recipients: every customer of the provider when TargetAllCustomer is 1, else the customer_id entries of CustomerGsonArray. */
    private static Server.Reply addCampaign(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        if (Accounts.provider(r, "ServiceProvider_ID") == null || Catalog.own("promotions", r.getInt("PromotionId"), provider) == null
                || r.get("CampaignName").trim().isEmpty()) {
            return Server.Reply.fail("unknown provider or promotion, or no name");
        }
        List<Object> recipients = new ArrayList<>();
        if (r.getInt("TargetAllCustomer") == 1) {
            for (Map<String, Object> c : Appointments.customers(provider)) recipients.add(c.get("Customer_ID"));
        } else {
            for (JsonObject j : Server.objects(r.get("CustomerGsonArray"))) {
                Map<String, Object> c = Catalog.own("customers", Server.num(j, "customer_id"), provider);
                if (c != null && !recipients.contains(c.get("Customer_ID"))) recipients.add(c.get("Customer_ID"));
            }
        }
        if (recipients.isEmpty()) return Server.Reply.fail("no recipients");
        String start = r.get("StartDate").trim();
        return Server.Reply.ok(Server.DB.insert("campaigns", "CampaignId", Server.map("ServiceProvider_ID", provider,
                "PromotionId", r.getInt("PromotionId"), "CampaignName", r.get("CampaignName").trim(), "CampaignText", r.get("CampaignText"),
                "TargetAllCustomer", r.getInt("TargetAllCustomer"), "CreatedDate", Db.today(), "StartDate", start.isEmpty() ? Db.today() : start,
                "EndDate", r.get("EndDate").trim(), "Recipients", recipients, "ClickCount", 0)));
    }

    /** The provider's campaigns with their promotion's name and image, recipients, clicks and appointments booked through them. */
    private static Server.Reply campaigns(Server.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Server.DB.where("campaigns", x -> Db.num(x.get("ServiceProvider_ID")) == r.getInt("ServiceProvider_ID"))) {
            Map<String, Object> promotion = Server.DB.get("promotions", Db.num(c.get("PromotionId")));
            Map<String, Object> row = Server.map();
            row.putAll(c);
            row.remove("Recipients");
            row.put("PromotionName", promotion == null ? "" : promotion.get("PromotionName"));
            row.put("PromotionImage", promotion == null ? "" : promotion.get("PromotionImage"));
            row.put("UserCount", ((List<?>) c.get("Recipients")).size());
            row.put("AppointmentCount", Server.DB.where("appointments", a -> Db.num(a.get("Campaign_ID")) == Db.num(c.get("CampaignId"))).size());
            rows.add(row);
        }
        return Server.Reply.ok(rows);
    }

    private static Server.Reply group(int provider, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Appointments.customers(provider)) {
            if (test.test(c)) rows.add(Appointments.customerRow(c));
        }
        return Server.Reply.ok(rows);
    }

    /** The dates of the customer's appointments. */
    private static List<String> visits(Map<String, Object> customer) {
        List<String> dates = new ArrayList<>();
        for (Map<String, Object> a : Server.DB.where("appointments", a -> Db.num(a.get("Customer_ID")) == Db.num(customer.get("Customer_ID")))) {
            dates.add(Db.text(a.get("AppointDate")));
        }
        return dates;
    }

    /** The customer's latest rating of their provider, or -1. */
    private static int latestRating(Map<String, Object> customer) {
        List<Map<String, Object>> ratings = Server.DB.where("ratings", x -> Db.num(x.get("Customer_ID")) == Db.num(customer.get("Customer_ID")));
        return ratings.isEmpty() ? -1 : Db.num(ratings.get(ratings.size() - 1).get("Rating"));
    }

    // ---- ratings

    /** Newest first; the first row also carries RatingAverage and NPS (% promoters 9-10 minus % detractors 0-6). */
    private static Server.Reply ratings(Server.Request r) {
        List<Map<String, Object>> ratings = Server.DB.where("ratings", x -> Db.num(x.get("ServiceProvider_ID")) == r.getInt("serviceProviderId"));
        if (ratings.isEmpty()) return Server.Reply.fail("no ratings");
        Collections.reverse(ratings);
        List<Map<String, Object>> rows = new ArrayList<>();
        int sum = 0;
        int net = 0;
        for (Map<String, Object> x : ratings) {
            int rating = Db.num(x.get("Rating"));
            sum += rating;
            net += rating >= 9 ? 1 : rating <= 6 ? -1 : 0;
            Map<String, Object> c = Server.DB.get("customers", Db.num(x.get("Customer_ID")));
            Map<String, Object> row = Server.map();
            row.putAll(x);
            row.put("Customer_Name", c == null ? "" : c.get("Customer_Name"));
            rows.add(row);
        }
        rows.get(0).put("RatingAverage", String.format(java.util.Locale.ROOT, "%.1f", (double) sum / ratings.size()));
        rows.get(0).put("NPS", String.valueOf(Math.round(100.0 * net / ratings.size())));
        return Server.Reply.ok(rows);
    }
}
