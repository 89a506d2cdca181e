/* Part of the stand-in backend (see Server.java): a provider's services and sub-services, agendas with their
 * opening hours and services, resources, and the category defaults. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Catalog {

    private Catalog() {
    }

    static void register(Map<String, Server.Service> s) {
        s.put("GetService", r -> Server.Reply.ok(tree(r, false)));
        s.put("getAppointmentService", r -> Server.Reply.ok(tree(r, true)));
        s.put("InsertMainService", r -> {
            List<JsonObject> json = Server.objects(r.get("GsonArray"));
            return json.isEmpty() || Accounts.provider(r, "ServiceProvider_ID") == null ? Server.Reply.fail("no service or provider")
                    : Server.Reply.ok(Server.map("ID", upsertMain(json.get(0), r.getInt("ServiceProvider_ID")).get("ParentId")));
        });
        s.put("UpdateMainSrvices", Catalog::updateAll);
        s.put("UpdateService", Catalog::updateAll);
        s.put("DeleteMainService", r -> {
            int id = r.getInt("Service_ID");
            for (Map<String, Object> c : children(id)) {
                Server.DB.delete("subservices", Db.num(c.get("childId")));
            }
            Server.DB.delete("services", id);
            return Server.Reply.ok();
        });
        s.put("InsertSubService", Catalog::upsertSub);
        s.put("UpdateSubSrvices", Catalog::upsertSub);
        s.put("DeleteSubervice", r -> {
            Server.DB.delete("subservices", r.getInt("Service_ID"));
            return Server.Reply.ok();
        });
        s.put("GetallService", r -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, Object> c : subservices(r.getInt("ServiceProvider_ID"))) {
                rows.add(c.get("childId") + "#" + c.get("ServiceName") + "#" + c.get("AllowResource") + "#0");
            }
            return rows.isEmpty() ? Server.Reply.fail("no services") : Server.Reply.ok(rows);
        });
        s.put("GetAgenda", Catalog::agendas);
        s.put("InsertAgenda", r -> {
            List<JsonObject> json = Server.objects(r.get("GsonArray"));
            return json.isEmpty() || Accounts.provider(r, "ServiceProvider_ID") == null ? Server.Reply.fail("no agenda or provider")
                    : Server.Reply.ok(Server.map("ID", upsertAgenda(json.get(0), r.getInt("ServiceProvider_ID")).get("Agenda_ID")));
        });
        s.put("UpdateExitAgenda", Catalog::updateAgendas);
        s.put("Updateagenda", Catalog::updateAgendas);
        s.put("DeleteAgenda", r -> {
            Map<String, Object> a = own("agendas", r.getInt("Agenda_ID"), r.getInt("ServiceProvider_ID"));
            if (a == null) {
                return Server.Reply.fail("unknown agenda");
            }
            Server.DB.delete("agendas", r.getInt("Agenda_ID"));
            return Server.Reply.ok();
        });
        s.put("Insertagendaservice", r -> {
            Map<String, Object> a = own("agendas", r.getInt("Agenda_ID"), r.getInt("ServiceProvider_ID"));
            if (a == null) {
                return Server.Reply.fail("unknown agenda");
            }
            a.put("ServiceIds", ids(r.get("servicearr").replace("[", "").replace("]", "")));
            return Server.Reply.ok();
        });
        s.put("GetAllResource", r -> Server.Reply.ok(resources(r.getInt("ServiceProvider_ID"))));
        s.put("AddNewResource", r -> {
            if (r.get("Name").trim().isEmpty() || Accounts.provider(r, "ServiceProvider_ID") == null) {
                return Server.Reply.fail("no name or provider");
            }
            Map<String, Object> row = Server.DB.insert("resources", "Resource_ID",
                    Server.map("ServiceProviderID", r.getInt("ServiceProvider_ID"), "Name", r.get("Name").trim()));
            return Server.Reply.ok(Server.map("ID", row.get("Resource_ID")));
        });
        s.put("EditResource", r -> {
            Map<String, Object> row = resource(r);
            if (row == null || r.get("Name").trim().isEmpty()) {
                return Server.Reply.fail("unknown resource");
            }
            row.put("Name", r.get("Name").trim());
            return Server.Reply.ok();
        });
        s.put("DeleteResource", r -> {
            if (resource(r) == null) {
                return Server.Reply.fail("unknown resource");
            }
            Server.DB.delete("resources", r.getInt("Resource_ID"));
            return Server.Reply.ok();
        });
        s.put("getDefaultService", Catalog::defaultServices);
        s.put("getDefaultAgenda", Catalog::defaultAgendas);
        s.put("getDefaultResource", Catalog::defaultResources);
    }

    /** The row with this id if the provider owns it (by ServiceProvider_ID), else null. */
    static Map<String, Object> own(String table, int id, int provider) {
        Map<String, Object> row = Server.DB.get(table, id);
        return row != null && Db.num(row.get("ServiceProvider_ID")) == provider ? row : null;
    }

    static List<Map<String, Object>> subservices(int provider) {
        return Server.DB.where("subservices", c -> Db.num(c.get("ServiceProvider_ID")) == provider);
    }

    private static List<Map<String, Object>> children(int parent) {
        return Server.DB.where("subservices", c -> Db.num(c.get("ParentId")) == parent);
    }

    static List<Integer> ids(String commaList) {
        List<Integer> ids = new ArrayList<>();
        for (String id : commaList.split(",")) {
            if (Db.num(id) > 0) ids.add(Db.num(id));
        }
        return ids;
    }

    /**
     * The provider's main services, each with ServicemodelArr. For the appointment editor: the counts booked in
     * Appointment_ID, and provider-only or block services only when the request's flags ask for them.
     */
    private static List<Map<String, Object>> tree(Server.Request r, boolean forAppointment) {
        int provider = r.getInt("ServiceProvider_ID");
        Map<String, Object> appointment = Server.DB.get("appointments", r.getInt("Appointment_ID"));
        List<Map<String, Object>> mains = new ArrayList<>();
        for (Map<String, Object> m : Server.DB.where("services", x -> Db.num(x.get("ServiceProvider_ID")) == provider)) {
            List<Map<String, Object>> kids = new ArrayList<>();
            for (Map<String, Object> c : children(Db.num(m.get("ParentId")))) {
                if (forAppointment && (Db.num(c.get("ServicePProviderOnly")) == 1 && !r.get("ServicePProviderOnly").equals("1")
                        || Db.num(c.get("BlockAgenda")) == 1 && !r.get("BlockAgenda").equals("1"))) {
                    continue;
                }
                Map<String, Object> kid = Server.map();
                kid.putAll(c);
                kid.put("Count", forAppointment && appointment != null ? Appointments.bookedCount(appointment, Db.num(c.get("childId"))) : 0);
                kid.put("Services", "");
                kids.add(kid);
            }
            mains.add(Server.map("ParentId", m.get("ParentId"), "ServiceName", m.get("ServiceName"), "ServicemodelArr", kids));
        }
        return mains;
    }

    /** Inserts (PId -1 or unknown) or renames a main service and upserts the children it carries. */
    private static Map<String, Object> upsertMain(JsonObject j, int provider) {
        Map<String, Object> m = own("services", Server.num(j, "PId"), provider);
        if (m == null) {
            m = Server.DB.insert("services", "ParentId", Server.map("ServiceProvider_ID", provider));
        }
        m.put("ServiceName", Server.str(j, "Servicename"));
        if (j.has("ServicemodelArr") && j.get("ServicemodelArr").isJsonArray()) {
            for (JsonElement c : j.getAsJsonArray("ServicemodelArr")) {
                upsertChild(c.getAsJsonObject(), Db.num(m.get("ParentId")), provider);
            }
        }
        return m;
    }

    private static Map<String, Object> upsertChild(JsonObject j, int parent, int provider) {
        Map<String, Object> c = own("subservices", Server.num(j, "CId"), provider);
        if (c == null) {
            c = Server.DB.insert("subservices", "childId", Server.map());
        }
        c.put("ParentId", parent);
        c.put("ServiceProvider_ID", provider);
        c.put("ServiceName", Server.str(j, "Servicename"));
        c.put("Description", Server.str(j, "Description"));
        c.put("ValidFrom", Server.str(j, "validdatefrom"));
        c.put("ValidTo", Server.str(j, "validdateto"));
        c.put("Duration", Server.num(j, "Duration"));
        c.put("Price", Db.decimal(Server.str(j, "Price")));
        for (String flag : new String[] {"AllowResource", "AllowOverbook", "AllowDirectBooking", "AllowShowEndTime",
                "ServicePProviderOnly", "BlockAgenda"}) {
            c.put(flag, Server.num(j, flag));
        }
        return c;
    }

    private static Server.Reply updateAll(Server.Request r) {
        if (Accounts.provider(r, "ServiceProvider_ID") == null) return Server.Reply.fail("unknown provider");
        for (JsonObject j : Server.objects(r.get("GsonArray"))) {
            upsertMain(j, r.getInt("ServiceProvider_ID"));
        }
        return Server.Reply.ok();
    }

    private static Server.Reply upsertSub(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        List<JsonObject> json = Server.objects(r.get("GsonArray"));
        if (json.isEmpty() || own("services", r.getInt("Pid"), provider) == null) {
            return Server.Reply.fail("unknown main service");
        }
        return Server.Reply.ok(Server.map("ID", upsertChild(json.get(0), r.getInt("Pid"), provider).get("childId")));
    }

    /** Every agenda of the provider, with all its services as "id||#name||#allow||#radio" (radio 1 = attached). */
    private static Server.Reply agendas(Server.Request r) {
        int provider = r.getInt("ServiceProvider_ID");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : Server.DB.where("agendas", x -> Db.num(x.get("ServiceProvider_ID")) == provider)) {
            List<String> services = new ArrayList<>();
            int attached = 0;
            for (Map<String, Object> c : subservices(provider)) {
                boolean on = ((List<?>) a.get("ServiceIds")).contains(Db.num(c.get("childId")));
                attached += on ? 1 : 0;
                services.add(c.get("childId") + "||#" + c.get("ServiceName") + "||#" + c.get("AllowResource") + "||#" + (on ? 1 : -1));
            }
            Map<String, Object> row = Server.map();
            row.putAll(a);
            row.remove("ServiceIds");
            row.put("services", String.join("||,", services));
            row.put("totalservices", attached);
            rows.add(row);
        }
        return Server.Reply.ok(rows);
    }

    private static Map<String, Object> upsertAgenda(JsonObject j, int provider) {
        Map<String, Object> a = own("agendas", Server.num(j, "Agenda_ID"), provider);
        if (a == null) {
            a = Server.DB.insert("agendas", "Agenda_ID", Server.map("ServiceProvider_ID", provider, "ServiceIds", new ArrayList<Integer>()));
        }
        a.put("Agenda_Name", Server.str(j, "Agenda_Name"));
        a.put("Worktime", Server.str(j, "Worktime"));
        a.put("AllowResource", Server.num(j, "AllowResource"));
        a.put("ParallelBookingMax", Server.num(j, "parell_box_max"));
        a.put("ParallelBookingWarning", Server.num(j, "parell_box_waring"));
        a.put("ValidFrom", Server.str(j, "valid_from"));
        a.put("ValidTo", Server.str(j, "valid_to"));
        a.put("Color", Server.str(j, "Color"));
        if (j.has("AgendaServiceSelectionList") && j.get("AgendaServiceSelectionList").isJsonArray()) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : j.getAsJsonArray("AgendaServiceSelectionList")) {
                if (Server.num(e.getAsJsonObject(), "SelectedRadio") == 1) ids.add(Server.num(e.getAsJsonObject(), "serviceID"));
            }
            a.put("ServiceIds", ids);
        }
        return a;
    }

    private static Server.Reply updateAgendas(Server.Request r) {
        if (Accounts.provider(r, "ServiceProvider_ID") == null) return Server.Reply.fail("unknown provider");
        for (JsonObject j : Server.objects(r.get("GsonArray"))) {
            upsertAgenda(j, r.getInt("ServiceProvider_ID"));
        }
        return Server.Reply.ok();
    }

    /** An agenda's opening hours as the timesheets read them: "row%HH:mm:ss#HH:mm:ss" per row. */
    static List<String> worktime(Map<String, Object> agenda) {
        List<String> rows = new ArrayList<>();
        for (String row : Db.text(agenda.get("Worktime")).split(",")) {
            String[] p = row.trim().split("#");
            if (p.length == 3) rows.add(p[0] + "%" + Db.time(p[1]) + "#" + Db.time(p[2]));
        }
        return rows;
    }

    /** True when the agenda's validity period (either end may be open) contains the date. */
    static boolean validOn(Map<String, Object> agenda, String date) {
        String from = Db.text(agenda.get("ValidFrom"));
        String to = Db.text(agenda.get("ValidTo"));
        return (from.isEmpty() || from.compareTo(date) <= 0) && (to.isEmpty() || to.compareTo(date) >= 0);
    }

    static List<Map<String, Object>> resources(int provider) {
        return Server.DB.where("resources", x -> Db.num(x.get("ServiceProviderID")) == provider);
    }

    private static Map<String, Object> resource(Server.Request r) {
        Map<String, Object> row = Server.DB.get("resources", r.getInt("Resource_ID"));
        return row != null && Db.num(row.get("ServiceProviderID")) == r.getInt("ServiceProvider_ID") ? row : null;
    }

    /** The categories a default call asks for: the one named by Category_ID, or all when none is named. */
    private static List<Map<String, Object>> categories(Server.Request r) {
        return Server.DB.where("categories", c -> r.getInt("Category_ID") <= 0 || Db.num(c.get("Category_ID")) == r.getInt("Category_ID"));
    }

    /** The category's default services in GetService's shape (ids 0: not stored yet). */
    private static Server.Reply defaultServices(Server.Request r) {
        List<Map<String, Object>> mains = new ArrayList<>();
        for (Map<String, Object> c : categories(r)) {
            List<Map<String, Object>> kids = new ArrayList<>();
            for (Object o : (List<?>) c.get("DefaultServices")) {
                Map<?, ?> d = (Map<?, ?>) o;
                kids.add(Server.map("childId", 0, "ServiceName", d.get("ServiceName"), "Duration", d.get("Duration"), "Price", d.get("Price"),
                        "Count", 0, "Services", "", "ValidFrom", Db.today(), "ValidTo", ""));
            }
            mains.add(Server.map("ParentId", 0, "ServiceName", c.get("Category_Name"), "ServicemodelArr", kids));
        }
        return mains.isEmpty() ? Server.Reply.fail("unknown category") : Server.Reply.ok(mains);
    }

    /** One default agenda per category, open Monday to Friday 09:00-17:00, in GetAgenda's shape. */
    private static Server.Reply defaultAgendas(Server.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : categories(r)) {
            rows.add(Server.map("Agenda_ID", 0, "Agenda_Name", c.get("Category_Name"), "Worktime", "8#09:00#17:00",
                    "AllowResource", 0, "ParallelBookingMax", 1, "ParallelBookingWarning", 1, "ValidFrom", Db.today(),
                    "ValidTo", "", "Color", "#00FF00", "services", "", "totalservices", 0));
        }
        return rows.isEmpty() ? Server.Reply.fail("unknown category") : Server.Reply.ok(rows);
    }

    private static Server.Reply defaultResources(Server.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : categories(r)) {
            for (Object name : (List<?>) c.get("DefaultResources")) {
                rows.add(Server.map("Resource_ID", 0, "Name", name, "ServiceProviderID", 0));
            }
        }
        return rows.isEmpty() ? Server.Reply.fail("unknown category") : Server.Reply.ok(rows);
    }
}
