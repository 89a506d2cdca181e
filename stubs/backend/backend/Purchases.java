/* Part of the stand-in backend (see Server.java): appointment credit and purchases, and the price plans,
 * affiliates and products the backend keeps. */
package backend;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Purchases {

    private Purchases() {
    }

    static void register(Map<String, Server.Service> s) {
        seed();
        s.put("GetLastThreeMonthResult", Purchases::lastThreeMonths);
        s.put("GetAffiliateDetail", r -> {
            Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
            return p == null ? Server.Reply.fail("unknown provider") : Server.Reply.ok(affiliate(Db.text(p.get("Country"))));
        });
        s.put("GetPriceAffilate", r -> {
            Map<String, Object> a = Server.DB.get("affiliates", r.getInt("Affiliate_ID"));
            return a == null ? Server.Reply.fail("unknown affiliate") : Server.Reply.ok(Server.map("Affiliate_ID", a.get("Affiliate_ID"),
                    "Currency", a.get("Currency"), "Price", String.valueOf(a.get("Price"))));
        });
        s.put("getAllProductDetail", r -> Server.Reply.ok(new ArrayList<>(Server.DB.table("products").values())));
        s.put("AddPurchaseDetail", r -> {
            Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
            int bought = (int) Math.round(Db.decimal(r.get("TotalPurchaseAppointment")));
            if (p == null || bought <= 0) return Server.Reply.fail("unknown provider or no appointments");
            p.put("OnlineAppointmentsLeft", Db.num(p.get("OnlineAppointmentsLeft")) + bought);
            return Server.Reply.ok(Server.DB.insert("purchases", "Purchase_ID", Server.map("ServiceProvider_ID", p.get("ServiceProvider_ID"),
                    "TotalPurchaseAppointment", bought, "TotalAmount", r.get("TotalAmount"), "PricePlan_ID", r.getInt("PricePlan_ID"),
                    "ProductName", r.get("ProductName"), "TimeStampInsert", Db.now())));
        });
        s.put("setPricePlanByCode", r -> {
            Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
            Map<String, Object> plan = Server.DB.first("priceplans", x -> Db.text(x.get("PricePlanCode")).equals(r.get("PricePlanCode").trim()));
            if (p == null || plan == null) return Server.Reply.fail("unknown provider or code");
            p.put("PricePlan_ID", plan.get("PricePlan_ID"));
            p.put("urlExtrasPage", plan.get("urlExtrasPage"));
            return Server.Reply.ok(plan);
        });
    }

    private static void seed() {
        Server.DB.insert("priceplans", "PricePlan_ID", Server.map("Name", "Standard", "PricePlanCode", 1000, "Default", 1,
                "Price", 1.0, "MaxAmountPerMonth", 50.0, "urlExtrasPage", ""));
        Server.DB.insert("priceplans", "PricePlan_ID", Server.map("Name", "Partner", "PricePlanCode", 2020, "Default", 0,
                "Price", 0.5, "MaxAmountPerMonth", 100.0, "urlExtrasPage", "https://app.planner.example/extras"));
        Server.DB.insert("affiliates", "Affiliate_ID", Server.map("CompanyName", "Planner Partners", "Name", "Partner desk",
                "Email", "partners@planner.example", "Phone1", "+31 20 000 0000", "Phone2", "", "Address", "Main street 1, Amsterdam",
                "Twitter", "", "Facebook", "", "ZipCode", "1000 AA", "Country", "", "Currency", "EUR", "Price", 1));
        Server.DB.insert("affiliates", "Affiliate_ID", Server.map("CompanyName", "Planner Partners Belgium", "Name", "Desk Belgium",
                "Email", "belgium@planner.example", "Phone1", "+32 2 000 00 00", "Phone2", "", "Address", "Grand Place 1, Brussels",
                "Twitter", "", "Facebook", "", "ZipCode", "1000", "Country", "Belgium", "Currency", "EUR", "Price", 2));
        Object[][] products = {{"com.mustplanit.product1", 4.99}, {"com.mustplanit.product3", 14.99},
                {"com.mustplanit.product4", 49.99}, {"com.mustplanit.product5", 99.99}};
        for (Object[] p : products) {
            Server.DB.insert("products", "Product_ID", Server.map("productId", p[0], "type", "inapp", "title", "Appointments € " + p[1],
                    "description", "Online appointments", "price", "€ " + p[1], "price_amount_micros", Math.round((Double) p[1] * 1_000_000),
                    "price_currency_code", "EUR"));
        }
    }

    static int defaultPlan() {
        return Db.num(Server.DB.first("priceplans", x -> Db.num(x.get("Default")) == 1).get("PricePlan_ID"));
    }

    /** The affiliate serving the provider's country, else the one serving every other country. */
    private static Map<String, Object> affiliate(String country) {
        Map<String, Object> a = Server.DB.first("affiliates", x -> !country.isEmpty() && country.equalsIgnoreCase(Db.text(x.get("Country"))));
        return a != null ? a : Server.DB.first("affiliates", x -> Db.text(x.get("Country")).isEmpty());
    }

    /** The provider's appointments in this month and the two before, oldest first, then SP_Detail with the credit left. */
    private static Server.Reply lastThreeMonths(Server.Request r) {
        Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
        if (p == null) return Server.Reply.fail("unknown provider");
        List<Map<String, Object>> post = new ArrayList<>();
        for (int back = 2; back >= 0; back--) {
            YearMonth month = YearMonth.now().minusMonths(back);
            int count = 0;
            for (Map<String, Object> a : Appointments.appointments(r.getInt("ServiceProvider_ID"))) {
                count += Db.text(a.get("AppointDate")).startsWith(month.toString()) ? 1 : 0;
            }
            post.add(Server.map("Month", month.getMonthValue(), "Year", month.getYear(), "TotalRecord", count));
        }
        post.add(Server.map("SP_Detail", Server.map("OnlineAppointmentsLeft", p.get("OnlineAppointmentsLeft"))));
        return Server.Reply.ok(post);
    }
}
