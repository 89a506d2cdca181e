/* Part of the stand-in backend (see Server.java): customers, appointments (made by the provider's app or booked
 * by customers), the day and agenda timesheets, the upcoming lists, resources per appointment, messages and
 * the customer's remark and time offset. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Appointments {

    private Appointments() {
    }

    static void register(Map<String, Server.Service> s) {
        s.put("GetCustomerInfoV4", Appointments::searchCustomers);
        s.put("GetEmail", r -> customerReply(r.getInt("ServiceProvider_ID"),
                c -> !r.get("eMail").trim().isEmpty() && Db.text(c.get("eMail")).equalsIgnoreCase(r.get("eMail").trim())));
        s.put("AddCustomerV4", Appointments::addCustomer);
        s.put("updateCustomerNameAndPhone", Appointments::renameCustomer);
        s.put("importClientContact", Appointments::importContacts);
        s.put("getCustomerRemarkV4", r -> {
            Map<String, Object> c = customer(r);
            return c == null ? Server.Reply.fail("unknown customer")
                    : Server.Reply.ok(Server.map("remarkDetail", Server.map("remark", Db.text(c.get("Remark")))));
        });
        s.put("AddCustomerRemarkV4", r -> setCustomer(r, "Remark", r.get("remark")));
        s.put("AddAppointmentOffsetV4", r -> {
            setCustomer(r, "Remark", r.get("remark"));
            return setCustomer(r, "Offset", r.getInt("offset"));
        });
        s.put("getAppointmentOffsetV4", r -> {
            Map<String, Object> c = customer(r);
            return c == null ? Server.Reply.fail("unknown customer")
                    : Server.Reply.ok(Server.map("Offset", Db.num(c.get("Offset")), "Remark", Db.text(c.get("Remark"))));
        });
        s.put("CreatedNewAppointmentV4", r -> save(r, false));
        s.put("EditAppointmentV4", r -> save(r, true));
        s.put("UpdateAppointment", Appointments::updateAppointment);
        s.put("CustomerBookAppointment", Appointments::customerBooking);
        s.put("AppointmentV4", Appointments::dayView);
        s.put("GetAllTimesheetV4", Appointments::agendaTimesheet);
        s.put("UpcomingAppointmentV5", Appointments::upcoming);
        s.put("setstatus", r -> {
            Map<String, Object> a = Server.DB.get("appointments", r.getInt("AppointmentDate_ID"));
            if (a == null) return Server.Reply.fail("unknown appointment");
            a.put("Status", r.getInt("Status"));
            if (r.getInt("Status") != 3) a.put("conflict_status", "");
            return Server.Reply.ok();
        });
        s.put("Customer_arrive", r -> {
            Map<String, Object> a = Server.DB.get("appointments", r.getInt("AppointmentDate_ID"));
            if (a == null) return Server.Reply.fail("unknown appointment");
            a.put("customer_arrive", r.getInt("customer_arrive"));
            return Server.Reply.ok();
        });
        s.put("deleteAppointment", r -> {
            int id = r.getInt("AppointmentDate_ID");
            if (Server.DB.get("appointments", id) == null) return Server.Reply.fail("unknown appointment");
            Server.DB.delete("appointments", id);
            for (Map<String, Object> m : messages(id)) Server.DB.delete("messages", Db.num(m.get("Message_ID")));
            return Server.Reply.ok();
        });
        s.put("getAllBookedResources", Appointments::bookedResources);
        s.put("SetResourcesToAppointment", r -> {
            Map<String, Object> a = Server.DB.get("appointments", r.getInt("Appointment_ID"));
            if (a == null) return Server.Reply.fail("unknown appointment");
            a.put("Resource_IDs", Catalog.ids(r.get("Resource_IDs")));
            return Server.Reply.ok();
        });
        s.put("GetMessage", r -> messageReply(messages(r.getInt("Appointment_ID"))));
        s.put("GetNewestMessage", r -> messageReply(Server.DB.where("messages", m -> Db.num(m.get("Appointment_ID")) == r.getInt("Appointment_ID")
                && Db.text(m.get("TimeStampInsert")).compareTo(r.get("TimeStampInsert").trim()) > 0)));
        s.put("SetMessage", r -> {
            if (Server.DB.get("appointments", r.getInt("Appointment_ID")) == null || r.get("message").trim().isEmpty()) {
                return Server.Reply.fail("unknown appointment or empty message");
            }
            return Server.Reply.ok(message(r.getInt("Appointment_ID"), r.getInt("IsUser"), r.get("message")));
        });
        s.put("GetLastReplyMessage", r -> {
            List<Map<String, Object>> replies = Server.DB.where("messages",
                    m -> Db.num(m.get("Appointment_ID")) == r.getInt("Appointment_ID") && Db.num(m.get("User")) == 1);
            return replies.isEmpty() ? Server.Reply.fail("no reply") : Server.Reply.ok(replies.get(replies.size() - 1));
        });
    }

    // ---- customers

    static List<Map<String, Object>> customers(int provider) {
        return Server.DB.where("customers", c -> Db.num(c.get("ServiceProvider_ID")) == provider);
    }

    /** A customer as the customer lists read it (CustomerSearchModel and the customer panel). */
    static Map<String, Object> customerRow(Map<String, Object> c) {
        return Server.map("Customer_ID", c.get("Customer_ID"), "Customer_Name", c.get("Customer_Name"), "eMail", c.get("eMail"),
                "Phone1", c.get("Phone1"), "AccessCode", c.get("AccessCode"), "Remark", c.get("Remark"), "Offset", c.get("Offset"));
    }

    static Server.Reply customerReply(int provider, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : customers(provider)) {
            if (test.test(c)) rows.add(customerRow(c));
        }
        return rows.isEmpty() ? Server.Reply.fail("no customers") : Server.Reply.ok(rows);
    }

    /** The customer named by customerId, if it is a customer of serviceProviderId. */
    private static Map<String, Object> customer(Server.Request r) {
        return Catalog.own("customers", r.getInt("customerId"), r.getInt("serviceProviderId"));
    }

    private static Server.Reply setCustomer(Server.Request r, String field, Object value) {
        Map<String, Object> c = customer(r);
        if (c == null) return Server.Reply.fail("unknown customer");
        c.put(field, value);
        return Server.Reply.ok();
    }

    private static String access(String code) {
        String c = code.replace("+", "").trim();
        return c.equals("0") ? "" : c;
    }

    /** The provider's customer with this e-mail, or else with this phone number; null if none. */
    static Map<String, Object> findCustomer(int provider, String email, String phone) {
        for (Map<String, Object> c : customers(provider)) {
            if (!email.trim().isEmpty() && Db.text(c.get("eMail")).equalsIgnoreCase(email.trim())) return c;
        }
        for (Map<String, Object> c : customers(provider)) {
            if (!phone.trim().isEmpty() && Db.text(c.get("Phone1")).equals(phone.trim())) return c;
        }
        return null;
    }

    static Map<String, Object> newCustomer(int provider, String name, String email, String phone, String accessCode) {
        return Server.DB.insert("customers", "Customer_ID", Server.map("ServiceProvider_ID", provider,
                "Customer_Name", name.trim(), "eMail", email.trim(), "Phone1", phone.trim(), "AccessCode", access(accessCode),
                "Remark", "", "Offset", 0));
    }

    /** Customers matching every search field given (name, e-mail, phone: contained, any case); all when none is given. */
    private static Server.Reply searchCustomers(Server.Request r) {
        String name = r.get("Customer_Name").trim().toLowerCase();
        String email = r.get("eMail").trim().toLowerCase();
        String phone = r.get("Phone1").trim();
        return customerReply(r.getInt("ServiceProvider_ID"), c -> Db.text(c.get("Customer_Name")).toLowerCase().contains(name)
                && Db.text(c.get("eMail")).toLowerCase().contains(email) && Db.text(c.get("Phone1")).contains(phone));
    }

    /**
     * Finds the customer by e-mail, or else by phone, and says in the row's "msg" whether the typed name (and phone)
     * differ from the stored ones ("Name", "Name and Phone") or not ("Data found"); an unknown customer with a name
     * is added.
     */
    private static Server.Reply addCustomer(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        String name = r.get("Customer_Name").trim();
        String phone = r.get("Phone1").trim();
        if (Accounts.provider(r, "ServiceProvider_ID") == null) return Server.Reply.fail("unknown provider");
        Map<String, Object> c = findCustomer(provider, r.get("eMail"), phone);
        String msg = "Data found";
        if (c == null) {
            if (name.isEmpty()) return Server.Reply.fail("no customer and no name");
            c = newCustomer(provider, name, r.get("eMail"), phone, r.get("AccessCode"));
            c.put("DeviceLanguage", r.get("DeviceLanguage"));
        } else if (!name.isEmpty() && !name.equalsIgnoreCase(Db.text(c.get("Customer_Name")))) {
            msg = !phone.isEmpty() && !phone.equals(c.get("Phone1")) ? "Name and Phone" : "Name";
        }
        Map<String, Object> row = customerRow(c);
        row.put("msg", msg);
        return Server.Reply.ok(row);
    }

    /** Sets the name, and the phone and access code unless the phone is empty; answers Name and Phone1. */
    private static Server.Reply renameCustomer(Server.Request r) {
        Map<String, Object> c = Server.DB.get("customers", r.getInt("Customer_ID"));
        if (c == null || r.get("Customer_Name").trim().isEmpty()) return Server.Reply.fail("unknown customer");
        c.put("Customer_Name", r.get("Customer_Name").trim());
        if (!r.get("Phone1").trim().isEmpty()) {
            c.put("Phone1", r.get("Phone1").trim());
            c.put("AccessCode", access(r.get("AccessCode")));
        }
        Map<String, Object> row = customerRow(c);
        row.put("Name", c.get("Customer_Name"));
        return Server.Reply.ok(row);
    }

    /** Adds the contacts of {"contact_list":[{name, accesscode, phone, email, flag}]}; known ones (by e-mail or phone) get the name. */
    private static Server.Reply importContacts(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        List<JsonObject> body = Server.objects(r.get("Contacts"));
        if (Accounts.provider(r, "ServiceProvider_ID") == null || body.isEmpty() || !body.get(0).has("contact_list")
                || body.get(0).getAsJsonArray("contact_list").size() == 0) {
            return Server.Reply.fail("no provider or contacts");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : body.get(0).getAsJsonArray("contact_list")) {
            JsonObject k = e.getAsJsonObject();
            Map<String, Object> c = findCustomer(provider, Server.str(k, "email"), Server.str(k, "phone"));
            if (c == null) {
                c = newCustomer(provider, Server.str(k, "name"), Server.str(k, "email"), Server.str(k, "phone"), Server.str(k, "accesscode"));
                c.put("DeviceLanguage", r.get("DeviceLanguage"));
            } else if (!Server.str(k, "name").trim().isEmpty()) {
                c.put("Customer_Name", Server.str(k, "name").trim());
            }
            rows.add(customerRow(c));
        }
        return Server.Reply.ok(rows);
    }

    // ---- appointments

    static List<Map<String, Object>> appointments(int provider) {
        return Server.DB.where("appointments", a -> Db.num(a.get("ServiceProvider_ID")) == provider);
    }

    private static String start(Map<String, Object> a) {
        return a.get("AppointDate") + " " + a.get("TimeStart");
    }

    private static Map<String, Object> newAppointment(int provider, String bookedBy) {
        Map<String, Object> a = Server.DB.insert("appointments", "Appointment_ID", Server.map("ServiceProvider_ID", provider,
                "BookedBy", bookedBy, "TimeStampInsert", Db.now(), "customer_arrive", 0, "Recurring", 0, "RecurringFrequency", 0,
                "RecurringEndDate", "", "conflict_status", "", "Campaign_ID", 0, "Resource_IDs", new ArrayList<Integer>()));
        a.put("AppointmentDate_ID", a.get("Appointment_ID"));
        return a;
    }

    /** The services the app sends: "CId&Count&Duration&Price&Description&Servicename&flags" joined by "√". */
    private static List<Map<String, Object>> services(String text) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String entry : text.split("√")) {
            String[] f = entry.split("&", -1);
            if (f.length < 6) continue;
            boolean flags = f.length > 6;
            int name = flags ? f.length - 2 : f.length - 1;
            String[] flag = flags ? f[f.length - 1].split("\\$") : new String[0];
            list.add(Server.map("id", Db.num(f[0]), "count", Db.num(f[1]), "duration", Db.num(f[2]), "price", Db.decimal(f[3]),
                    "description", String.join("&", Arrays.copyOfRange(f, 4, name)), "name", f[name],
                    "overbook", flag.length > 1 ? Db.num(flag[1]) : 0));
        }
        return list;
    }

    static int bookedCount(Map<String, Object> a, int serviceId) {
        int count = 0;
        for (Object s : (List<?>) a.get("Services")) {
            Map<?, ?> m = (Map<?, ?>) s;
            if (Db.num(m.get("id")) == serviceId) count += Db.num(m.get("count"));
        }
        return count;
    }

    /** CreatedNewAppointmentV4 and EditAppointmentV4: the appointment as the editor sends it. New ones need a verified account. */
    private static Server.Reply save(Server.Request r, boolean edit) {
        int provider = r.getInt("ServiceProvider_ID");
        Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
        Map<String, Object> a = edit ? Catalog.own("appointments", r.getInt("Appointment_ID"), provider) : null;
        if (p == null || edit && a == null || !edit && !Boolean.TRUE.equals(p.get("Verified"))) {
            return Server.Reply.fail(p == null || edit ? "unknown provider or appointment" : "e-mail not verified");
        }
        if (Catalog.own("agendas", r.getInt("Agenda_ID"), provider) == null) return Server.Reply.fail("unknown agenda");
        Map<String, Object> c = r.getInt("Customer_ID") > 0 ? Catalog.own("customers", r.getInt("Customer_ID"), provider)
                : findCustomer(provider, r.get("eMail"), r.get("Phone1"));
        if (c == null && !r.fields.containsKey("Customer_ID") && !(r.get("Customer_Name") + r.get("eMail") + r.get("Phone1")).trim().isEmpty()) {
            c = newCustomer(provider, r.get("Customer_Name"), r.get("eMail"), r.get("Phone1"), r.get("AccessCode"));
        }
        if (c == null) return Server.Reply.fail("unknown customer");
        if (a == null) a = newAppointment(provider, "provider");
        a.put("Customer_ID", c.get("Customer_ID"));
        a.put("Agenda_ID", r.getInt("Agenda_ID"));
        a.put("AppointDate", r.get("AppointDate").trim());
        a.put("TimeStart", Db.time(r.get("TimeStart")));
        a.put("TimeEnd", Db.time(r.get("TimeEnd")));
        for (String k : new String[] {"Duration", "AppointmentTotalTime", "Numer_OverBook_Count", "MinTimeOverbook"}) {
            a.put(k, r.getInt(k));
        }
        a.put("Status", r.getInt("status"));
        a.put("BlockAgenda", Math.max(0, r.getInt("blockagenda")));
        a.put("Services", services(r.get("Services")));
        a.put("Resource_IDs", Catalog.ids(r.get("Resource_IDs")));
        c.put("Offset", r.getInt("Offset"));
        c.put("Remark", r.get("Remark"));
        if (!edit) {
            for (String line : r.get("Messages").split("\n")) {
                if (!line.trim().isEmpty()) message(Db.num(a.get("Appointment_ID")), 0, line.trim());
            }
        }
        return Server.Reply.ok(Server.map("Customer_ID", a.get("Customer_ID"), "Agenda_ID", a.get("Agenda_ID"),
                "AppointmentDate_ID", a.get("AppointmentDate_ID"), "Appointment_ID", a.get("Appointment_ID")));
    }

    private static Server.Reply updateAppointment(Server.Request r) {
        Map<String, Object> a = Server.DB.get("appointments", r.getInt("Appointment_ID"));
        if (a == null) return Server.Reply.fail("unknown appointment");
        a.put("AppointDate", r.get("AppointDate").trim());
        a.put("TimeStart", Db.time(r.get("TimeStart")));
        a.put("TimeEnd", Db.time(r.get("TimeEnd")));
        a.put("Status", r.getInt("status"));
        a.put("Recurring", r.getInt("Recurring"));
        a.put("RecurringFrequency", r.getInt("RecurringFrequency"));
        a.put("RecurringEndDate", r.get("RecurringEndDate"));
        Map<String, Object> c = Server.DB.get("customers", Db.num(a.get("Customer_ID")));
        if (c != null) {
            c.put("Remark", r.get("RemarkServiceProvider"));
            for (String[] f : new String[][] {{"NameCustomer", "Customer_Name"}, {"EmailCustomer", "eMail"}, {"Phone1Customer", "Phone1"}}) {
                if (!r.get(f[0]).trim().isEmpty()) c.put(f[1], r.get(f[0]).trim());
            }
        }
        return Server.Reply.ok();
    }

    /**
     * The customer-side booking (as the customer's app would make it): ServiceProvider_ID, Customer_ID (or Customer_Name,
     * eMail, Phone1, AccessCode to find or add the customer), Agenda_ID, AppointDate, TimeStart, ServiceIds ("3,7", one
     * each), optional Campaign_ID. Booked at once (1) when the provider allows direct booking, else awaiting manual
     * confirmation (2); a conflict (3) when the agenda already holds ParallelBookingMax appointments at that time.
     */
    private static Server.Reply customerBooking(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        Map<String, Object> p = Accounts.provider(r, "ServiceProvider_ID");
        Map<String, Object> agenda = Catalog.own("agendas", r.getInt("Agenda_ID"), provider);
        Map<String, Object> c = r.getInt("Customer_ID") > 0 ? Catalog.own("customers", r.getInt("Customer_ID"), provider)
                : findCustomer(provider, r.get("eMail"), r.get("Phone1"));
        if (p == null || agenda == null || r.get("AppointDate").trim().isEmpty() || r.get("TimeStart").trim().isEmpty()) {
            return Server.Reply.fail("unknown provider or agenda, or no date and time");
        }
        if (c == null && r.getInt("Customer_ID") <= 0 && !r.get("Customer_Name").trim().isEmpty()) {
            c = newCustomer(provider, r.get("Customer_Name"), r.get("eMail"), r.get("Phone1"), r.get("AccessCode"));
        }
        List<Map<String, Object>> services = new ArrayList<>();
        int minutes = 0;
        int overbookMinutes = 0;
        int overbookCount = 0;
        int block = 0;
        for (int id : Catalog.ids(r.get("ServiceIds"))) {
            Map<String, Object> sv = Catalog.own("subservices", id, provider);
            if (sv == null) return Server.Reply.fail("unknown service " + id);
            int overbook = Db.num(sv.get("AllowOverbook"));
            services.add(Server.map("id", id, "count", 1, "duration", sv.get("Duration"), "price", sv.get("Price"),
                    "description", sv.get("Description"), "name", sv.get("ServiceName"), "overbook", overbook));
            minutes += Db.num(sv.get("Duration"));
            overbookMinutes += overbook * Db.num(sv.get("Duration"));
            overbookCount += overbook == 1 || Db.num(sv.get("AllowResource")) == 1 ? 1 : 0;
            block = Math.max(block, Db.num(sv.get("BlockAgenda")));
        }
        if (c == null || services.isEmpty()) return Server.Reply.fail("unknown customer or no services");
        int begin = Db.minutes(r.get("TimeStart"));
        int end = begin + minutes + Db.num(c.get("Offset"));
        String date = r.get("AppointDate").trim();
        long overlapping = Server.DB.where("appointments", o -> Db.num(o.get("Agenda_ID")) == Db.num(agenda.get("Agenda_ID"))
                && date.equals(o.get("AppointDate")) && Db.minutes(Db.text(o.get("TimeStart"))) < end
                && begin < Db.minutes(Db.text(o.get("TimeEnd")))).size();
        Map<String, Object> a = newAppointment(provider, "customer");
        a.putAll(Server.map("Customer_ID", c.get("Customer_ID"), "Agenda_ID", agenda.get("Agenda_ID"), "AppointDate", date,
                "TimeStart", Db.clock(begin), "TimeEnd", Db.clock(end), "Duration", end - begin, "AppointmentTotalTime", minutes,
                "Numer_OverBook_Count", overbookCount, "MinTimeOverbook", overbookMinutes, "BlockAgenda", block, "Services", services,
                "Campaign_ID", r.getInt("Campaign_ID"),
                "Status", overlapping >= Math.max(1, Db.num(agenda.get("ParallelBookingMax"))) ? 3
                        : Db.num(p.get("AllowDirectBooking")) == 1 ? 1 : 2));
        if (Db.num(a.get("Status")) == 3) a.put("conflict_status", "Overlaps " + overlapping + " other appointment(s) in " + agenda.get("Agenda_Name"));
        return Server.Reply.ok(Server.map("Appointment_ID", a.get("Appointment_ID"), "AppointmentDate_ID", a.get("AppointmentDate_ID"),
                "Status", a.get("Status")));
    }

    /**
     * An appointment as the client's appointment models read it (CustomerModel for the day view and the upcoming lists,
     * WeekViewTimeAgenda for the agenda timesheet: AppointName, CustomerId).
     */
    static Map<String, Object> row(Map<String, Object> a) {
        Map<String, Object> c = orEmpty(Server.DB.get("customers", Db.num(a.get("Customer_ID"))));
        Map<String, Object> agenda = orEmpty(Server.DB.get("agendas", Db.num(a.get("Agenda_ID"))));
        Map<String, Object> campaign = orEmpty(Server.DB.get("campaigns", Db.num(a.get("Campaign_ID"))));
        Map<String, Object> promotion = orEmpty(Server.DB.get("promotions", Db.num(campaign.get("PromotionId"))));
        boolean online = "customer".equals(a.get("BookedBy"));
        List<String> services = new ArrayList<>();
        for (Object o : (List<?>) a.get("Services")) {
            Map<?, ?> s = (Map<?, ?>) o;
            services.add(s.get("id") + "||@" + s.get("count") + "||@" + s.get("price") + "||@" + Db.num(s.get("duration")) * Db.num(s.get("count"))
                    + "||@" + s.get("description") + "||@" + s.get("name") + "||@" + s.get("overbook"));
        }
        List<Object> resources = new ArrayList<>();
        for (Object id : (List<?>) a.get("Resource_IDs")) {
            Map<String, Object> res = Server.DB.get("resources", Db.num(id));
            if (res != null) resources.add(res.get("Name"));
        }
        List<Map<String, Object>> messages = messages(Db.num(a.get("Appointment_ID")));
        Map<String, Object> row = Server.map("Appointment_ID", a.get("Appointment_ID"), "AppointmentDate_ID", a.get("AppointmentDate_ID"),
                "Customer_ID", a.get("Customer_ID"), "CustomerId", a.get("Customer_ID"), "Customer_Name", Db.text(c.get("Customer_Name")),
                "AppointName", Db.text(c.get("Customer_Name")), "eMail", Db.text(c.get("eMail")), "Phone1", Db.text(c.get("Phone1")),
                "AccessCode", Db.text(c.get("AccessCode")), "PromotionName", Db.text(promotion.get("PromotionName")),
                "Notification_Text", online ? Db.text(c.get("Customer_Name")) + " booked online" : "",
                "Notification_Time", online ? a.get("TimeStampInsert") : "", "Deleted", 0,
                "Agenda_ID", a.get("Agenda_ID"), "Agenda_Name", Db.text(agenda.get("Agenda_Name")), "AllowResource", Db.num(agenda.get("AllowResource")),
                "RemarkServiceProvider", Db.text(c.get("Remark")), "Offset", Db.num(c.get("Offset")), "Services", services,
                "Resources", resources, "Messages", messages.isEmpty() ? "" : messages.get(messages.size() - 1).get("message"));
        for (String k : new String[] {"MinTimeOverbook", "Numer_OverBook_Count", "customer_arrive", "Status", "Recurring", "RecurringFrequency",
                "RecurringEndDate", "conflict_status", "BlockAgenda", "Duration", "AppointmentTotalTime", "AppointDate", "TimeStart", "TimeEnd"}) {
            row.put(k, a.get(k));
        }
        return row;
    }

    private static Map<String, Object> orEmpty(Map<String, Object> row) {
        return row == null ? Server.map() : row;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> appointments, Comparator<Map<String, Object>> order) {
        appointments.sort(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : appointments) rows.add(row(a));
        return rows;
    }

    private static final Comparator<Map<String, Object>> BY_START = Comparator.comparing(Appointments::start);
    private static final Comparator<Map<String, Object>> NEWEST_FIRST = Comparator.<Map<String, Object>, String>comparing(
            a -> Db.text(a.get("TimeStampInsert"))).thenComparing(a -> Db.num(a.get("Appointment_ID"))).reversed();

    /** AppointmentV4: the agendas valid on CurrentDate, each with its opening hours and that day's appointments. */
    private static Server.Reply dayView(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        String date = r.get("CurrentDate").trim();
        List<Map<String, Object>> post = new ArrayList<>();
        for (Map<String, Object> ag : Server.DB.where("agendas", x -> Db.num(x.get("ServiceProvider_ID")) == provider && Catalog.validOn(x, date))) {
            post.add(Server.map("Agenda_ID", ag.get("Agenda_ID"), "agentName", ag.get("Agenda_Name"), "AllowResource", ag.get("AllowResource"),
                    "ParallelBookingMax", ag.get("ParallelBookingMax"), "ParallelBookingWarning", ag.get("ParallelBookingWarning"),
                    "worktime", Catalog.worktime(ag), "customer", rows(Server.DB.where("appointments", a -> Db.num(a.get("Agenda_ID"))
                            == Db.num(ag.get("Agenda_ID")) && date.equals(a.get("AppointDate"))), BY_START)));
        }
        return post.isEmpty() ? Server.Reply.fail("no agendas") : Server.Reply.ok(post);
    }

    /** GetAllTimesheetV4: the agendas offering every service of ServiceId, with their appointments from CurrentDate on. */
    private static Server.Reply agendaTimesheet(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        String date = r.get("CurrentDate").trim();
        List<Integer> wanted = Catalog.ids(r.get("ServiceId"));
        List<Map<String, Object>> post = new ArrayList<>();
        for (Map<String, Object> ag : Server.DB.where("agendas", x -> Db.num(x.get("ServiceProvider_ID")) == provider
                && (Db.text(x.get("ValidTo")).isEmpty() || Db.text(x.get("ValidTo")).compareTo(date) >= 0)
                && ((List<?>) x.get("ServiceIds")).containsAll(wanted))) {
            post.add(Server.map("Agenda_ID", ag.get("Agenda_ID"), "Agenda_Name", ag.get("Agenda_Name"), "AllowResource", ag.get("AllowResource"),
                    "ParallelBookingMax", ag.get("ParallelBookingMax"), "ParallelBookingWarning", ag.get("ParallelBookingWarning"),
                    "worktime", Catalog.worktime(ag), "customer", rows(Server.DB.where("appointments", a -> Db.num(a.get("Agenda_ID"))
                            == Db.num(ag.get("Agenda_ID")) && Db.text(a.get("AppointDate")).compareTo(date) >= 0), BY_START)));
        }
        return post.isEmpty() ? Server.Reply.fail("no agenda offers these services") : Server.Reply.ok(post);
    }

    /**
     * UpcomingAppointmentV5 by event_id, relative to CurrentTime ("yyyy-MM-dd HH:mm:ss"): 0 upcoming, 1 latest booked by
     * customers online (newest first), 2 latest booked (newest first), 3 upcoming conflicts (status 3), 4 upcoming awaiting
     * manual confirmation (status 2), 5 past (latest first), 6 upcoming booked by customers. An empty kind fails.
     */
    private static Server.Reply upcoming(Server.Request r) {
        String time = r.get("CurrentTime").trim();
        String now = time.contains("-") ? time : r.get("CurrentDate").trim() + " " + Db.time(time);
        List<Map<String, Object>> all = appointments(r.getInt("ServiceProvider_ID"));
        Predicate<Map<String, Object>> future = a -> start(a).compareTo(now) >= 0;
        Predicate<Map<String, Object>> online = a -> "customer".equals(a.get("BookedBy"));
        List<Map<String, Object>> rows;
        switch (r.get("event_id").trim()) {
            case "0": rows = rows(filter(all, future), BY_START); break;
            case "1": rows = rows(filter(all, online), NEWEST_FIRST); break;
            case "2": rows = rows(all, NEWEST_FIRST); break;
            case "3": rows = rows(filter(all, future.and(a -> Db.num(a.get("Status")) == 3)), BY_START); break;
            case "4": rows = rows(filter(all, future.and(a -> Db.num(a.get("Status")) == 2)), BY_START); break;
            case "5": rows = rows(filter(all, future.negate()), BY_START.reversed()); break;
            case "6": rows = rows(filter(all, future.and(online)), BY_START); break;
            default: return Server.Reply.fail("unknown event_id");
        }
        return rows.isEmpty() ? Server.Reply.fail("no appointments") : Server.Reply.ok(rows);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.removeIf(test.negate());
        return out;
    }

    /** Each resource with its appointments on AppointDate, then (as an array) the resources set for Appointment_ID. */
    private static Server.Reply bookedResources(Server.Request r) {
        String date = r.get("AppointDate").trim();
        List<Object> post = new ArrayList<>();
        for (Map<String, Object> res : Catalog.resources(r.getInt("ServiceProvider_ID"))) {
            List<Map<String, Object>> booked = new ArrayList<>();
            for (Map<String, Object> a : Server.DB.where("appointments", a -> date.equals(a.get("AppointDate"))
                    && ((List<?>) a.get("Resource_IDs")).contains(Db.num(res.get("Resource_ID"))))) {
                booked.add(Server.map("Appointment_ID", a.get("Appointment_ID"), "AppointDate", a.get("AppointDate"),
                        "TimeStart", a.get("TimeStart"), "TimeEnd", a.get("TimeEnd"), "Duration", a.get("Duration")));
            }
            post.add(Server.map("Resource_ID", res.get("Resource_ID"), "Name", res.get("Name"), "ServiceProviderID",
                    res.get("ServiceProviderID"), "Appointment", booked));
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        Map<String, Object> appointment = Server.DB.get("appointments", r.getInt("Appointment_ID"));
        for (Object id : appointment == null ? List.of() : (List<?>) appointment.get("Resource_IDs")) {
            Map<String, Object> res = Server.DB.get("resources", Db.num(id));
            if (res != null) chosen.add(Server.map("Resource_ID", String.valueOf(id), "Name", res.get("Name")));
        }
        post.add(chosen);
        return Server.Reply.ok(post);
    }

    // ---- messages

    static List<Map<String, Object>> messages(int appointment) {
        return Server.DB.where("messages", m -> Db.num(m.get("Appointment_ID")) == appointment);
    }

    private static Map<String, Object> message(int appointment, int user, String text) {
        return Server.DB.insert("messages", "Message_ID", Server.map("Appointment_ID", appointment, "User", user,
                "message", text, "TimeStampInsert", Db.now()));
    }

    private static Server.Reply messageReply(List<Map<String, Object>> messages) {
        return messages.isEmpty() ? Server.Reply.fail("no messages") : Server.Reply.ok(messages);
    }
}
