/*
 * Part of the stand-in backend (see Server.java): the data it keeps while it runs. Each table holds
 * rows (field name -> value) by id; the field names below are the shared contract: the names the app
 * sends and reads, and for the classes the first commit lacks (model.Category, model.RatingModel,
 * model.ClientContact, model.SKUDetails, model.Affiliate, webservice.ResponseHandler, WorksheetModule's
 * version check) the plain names chosen here. Calls run one at a time (Server locks this object).
 * Dates are "yyyy-MM-dd", times "HH:mm:ss", time stamps "yyyy-MM-dd HH:mm:ss" (server's local time).
 *
 * Tables (owner class: fields):
 *   providers     Accounts: the SPSignUp fields as sent (ServiceName, Address, City, ZipCode, State, Country,
 *                 AccessCode1, Phone1, Phone2, eMail, AdminPassword, Facebook_URL, Official_URL, Facilities,
 *                 ShortDescription, FreeTrialPeriod, ConfirmNewWithinTime, AllowDirectBooking, MinTimeBetween,
 *                 lat, lag, CountryTimeOffset, DeviceLanguage, Device_Id, CatLanguage_ID), plus ServiceProvider_ID,
 *                 Category_ID (sent as Service_id), Cpny_logo (image name), Verified, VerificationCode,
 *                 urlExtrasPage, OnlineAppointmentsLeft, PricePlan_ID, PromoText, PromoPhoto1..3 (image names).
 *                 GetServiceProviderInfo answers the row with latitude/longitude for lat/lag.
 *   mails         Accounts: e-mails the backend sent (Mail_ID, To, Subject, Body); the verification mail holds
 *                 the link http://api.service.example/verify?code=<VerificationCode>. Until the account is verified,
 *                 CheckServiceProviderIsVerify, UpdateServiceProviderInfo and CreatedNewAppointmentV4 answer false.
 *   categories    Accounts, seeded: Category_ID, Category_Name (what CategoryInfoAll answers; model.Category
 *                 reads these two), DefaultServices ([ServiceName, Duration, Price]), DefaultResources (names).
 *   services      Catalog: main services: ParentId, ServiceProvider_ID, ServiceName.
 *   subservices   Catalog: childId, ParentId, ServiceProvider_ID, ServiceName, Description, ValidFrom, ValidTo,
 *                 Duration (minutes), Price, AllowResource, AllowOverbook, AllowDirectBooking, AllowShowEndTime,
 *                 ServicePProviderOnly, BlockAgenda (0/1). GetService answers mains with ServicemodelArr of these
 *                 plus Count and Services.
 *   agendas       Catalog: Agenda_ID, ServiceProvider_ID, Agenda_Name, Worktime (as sent: "row#HH:mm#HH:mm,..."
 *                 with row 0 Sunday .. 6 Saturday, 7 every day, 8 Monday-Friday; the timesheets get it as
 *                 "row%HH:mm:ss#HH:mm:ss" strings), AllowResource, ParallelBookingMax, ParallelBookingWarning,
 *                 ValidFrom, ValidTo, Color, ServiceIds (attached subservice ids).
 *   resources     Catalog: Resource_ID, ServiceProviderID, Name.
 *   customers     Appointments: Customer_ID, ServiceProvider_ID, Customer_Name, eMail, Phone1, AccessCode (no "+"),
 *                 Remark, Offset (minutes; the customer's remark and time offset with this provider, answered in
 *                 appointment rows as RemarkServiceProvider and Offset), DeviceLanguage. Contacts imported
 *                 through importClientContact come as {"contact_list":[{name, accesscode, phone, email, flag}]}
 *                 (model.ClientContact's bean names).
 *   appointments  Appointments: Appointment_ID, AppointmentDate_ID (same value), ServiceProvider_ID, Customer_ID,
 *                 Agenda_ID, AppointDate, TimeStart, TimeEnd, Duration (incl. offset), AppointmentTotalTime, Status
 *                 (1-7), customer_arrive, Numer_OverBook_Count, MinTimeOverbook, BlockAgenda, Recurring,
 *                 RecurringFrequency, RecurringEndDate, conflict_status, Services ([{id, count, price, duration,
 *                 description, name, overbook}], answered as "id||@count||@price||@minutes||@description||@name||@overbook"
 *                 with minutes = duration x count), Resource_IDs, BookedBy ("provider"/"customer": the customer-side
 *                 call CustomerBookAppointment), Campaign_ID, TimeStampInsert.
 *   messages      Appointments: Message_ID, Appointment_ID, User (0 provider, 1 customer), message, TimeStampInsert.
 *   promotions    Marketing: PromotionId, ServiceProvider_ID, PromotionName, PromotionImage (image name). The multipart
 *                 calls answer {"status","msg","Promotion":{"PromotionId":"<id>","PromotionImage":"<name>"}}
 *                 (webservice.ResponseHandler; a failure carries "post":[] instead).
 *   campaigns     Marketing: CampaignId, ServiceProvider_ID, PromotionId, CampaignName, CampaignText, TargetAllCustomer,
 *                 CreatedDate, StartDate, EndDate, Recipients (Customer_IDs), ClickCount (customer-side CampaignClick).
 *   ratings       Marketing: Rating_ID, ServiceProvider_ID, Customer_ID, Rating (0-10), Likes, Improve,
 *                 TimeStampInsert (customer-side AddRating). getServiceProviderAllRating rows (model.RatingModel):
 *                 Customer_Name, TimeStampInsert, Rating, Likes, Improve; the first also RatingAverage and NPS.
 *   purchases     Purchases: Purchase_ID, ServiceProvider_ID, TotalPurchaseAppointment, TotalAmount, PricePlan_ID,
 *                 ProductName, TimeStampInsert.
 *   priceplans    Purchases, seeded: PricePlan_ID, Name, PricePlanCode, Default, Price, MaxAmountPerMonth, urlExtrasPage (the
 *                 plan's extras page; setPricePlanByCode gives it to the provider, SignIn answers it).
 *   affiliates    Purchases, seeded (model.Affiliate): Affiliate_ID, CompanyName, Name, Email, Phone1, Phone2, Address,
 *                 Twitter, Facebook, ZipCode, Country, Currency, Price (whole euros per appointment).
 *   products      Purchases, seeded (model.SKUDetails, Play's SKU keys): Product_ID, productId, type, title, description, price,
 *                 price_amount_micros, price_currency_code.
 * getPlayStoreVersion answers [{"Version":"<version>"}] (WorksheetModule's version check reads Version).
 *
 * Calls beyond the provider app's (other clients and tests use them like any call):
 *   customer side  CustomerBookAppointment (ServiceProvider_ID, Customer_ID or Customer_Name/eMail/Phone1/AccessCode,
 *                  Agenda_ID, AppointDate, TimeStart, ServiceIds "3,7", optional Campaign_ID; answers Appointment_ID,
 *                  AppointmentDate_ID, Status), SetMessage with IsUser=1 (a customer's reply), AddRating (ServiceProvider_ID,
 *                  Customer_ID, Rating 0-10, Likes, Improve), CampaignClick (CampaignId).
 *   admin          GET /verify?code=... (the e-mail link), GetMails (To), SetPlayStoreVersion (Version).
 */
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {

    private final Map<String, LinkedHashMap<Integer, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public LinkedHashMap<Integer, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores a new row under the next id of its table and writes that id into idField. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put(idField, id);
        table(table).put(id, row);
        return row;
    }

    public Map<String, Object> get(String table, int id) {
        return table(table).get(id);
    }

    public void delete(String table, int id) {
        table(table).remove(id);
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table).values()) {
            if (test.test(row)) rows.add(row);
        }
        return rows;
    }

    public Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
        for (Map<String, Object> row : table(table).values()) {
            if (test.test(row)) return row;
        }
        return null;
    }

    /** Keeps an image; it is served on every host at any path ending in "/" + name. */
    public void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    synchronized byte[] image(String path) {
        return images.get(path.substring(path.lastIndexOf('/') + 1));
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A number stored or sent as a number or as text; 0 for anything else. */
    static double decimal(Object value) {
        try {
            return Double.parseDouble(text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(Object value) {
        return (int) decimal(value);
    }

    /** A time the app sent ("H:mm", "HH:mm" or "HH:mm:ss") as "HH:mm:ss". */
    static String time(String value) {
        String[] p = (value.trim() + ":0:0").split(":");
        return String.format("%02d:%02d:%02d", num(p[0]), num(p[1]), num(p[2]));
    }

    static int minutes(String time) {
        String t = time(time);
        return num(t.substring(0, 2)) * 60 + num(t.substring(3, 5));
    }

    static String clock(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60 % 24, minutes % 60);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
