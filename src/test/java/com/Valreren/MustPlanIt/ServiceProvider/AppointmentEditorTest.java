/*
 * Robolectric tests of AppointmentActivity, the appointment editor, against Backend. setUp creates
 * a verified provider, one customer with a remark, a service group of three services, two agendas
 * offering Cut and two resources, and stores the provider id and access code where the app reads
 * them. Each test opens the editor from the timesheet's plus button or with an intent carrying
 * CurrentDate or a booked CustomerModel, then moves through its panels with next and prev. Helpers
 * wrap the Backend requests, the panel lookups and the looper idling that the asynchronous answers
 * need.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.CustomerOffsetTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MessageDetailFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.RemarkTimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourcesTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ServiceTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeAgendaFragment;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.widget.WeekViewAgendaTimesheet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The appointment editor as the timesheet opens it (+ with "CurrentDate", a tapped appointment with
 * "CustomerModel"), one test per job, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentEditorTest {

    /**
     * Every post goes to this single endpoint; the service name passed with it picks the
     * operation.
     */
    private static final String URL = "http://api.planner.example/service_v1.1/GetService.php";
    /**
     * Computed once per test instance, which JUnit makes anew for each test, so every booking and
     * check in a test uses the same day.
     */
    private final String day = tomorrow();
    private String provider;
    /**
     * Ids Backend returned in setUp for the customer, the two agendas, the Cut service, Room A and
     * the service group.
     */
    private int customer, chair, chair2, cut, roomA, group;
    private AppointmentActivity editor;
    private WorksheetModule main;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        String email = Backend.newEmail();
        // Kept as a string, since every request field is one.
        provider = "" + Backend.signUp(email, "secret77");
        Backend.verify(email);
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", Integer.parseInt(provider)).putString("AccessCode1", "31").commit();
        customer = post("AddCustomerV4", "Customer_Name", "Ann Smith", "eMail", "ann@example.com", "Phone1", "611111111",
                "AccessCode", "31", "DeviceLanguage", "English").getInt("Customer_ID");
        post("AddCustomerRemarkV4", "customerId", "" + customer, "serviceProviderId", provider, "remark", "Likes tea");
        group = post("InsertMainService", "Pid", "-1", "GsonArray", "[{\"Servicename\":\"Hair\",\"PId\":-1}]").getInt("ID");
        // Cut must exist before agenda() runs, as each agenda offers the cut id.
        cut = service(group, "Cut", 30, 0);
        service(group, "Room hire", 30, 1);
        service(group, "Full day", 1440, 0);
        chair = agenda("Chair");
        chair2 = agenda("Chair 2");
        roomA = post("AddNewResource", "Name", "Room A").getInt("ID");
        // Room B's id is not kept; tests find it by row or name.
        post("AddNewResource", "Name", "Room B");
    }

    /**
     * Prepends the provider id to every request and answers the first row of the reply's post
     * array, or null when that array is missing or empty.
     */
    private JSONObject post(String service, String... fields) throws Exception {
        String[] all = new String[fields.length + 2];
        all[0] = "ServiceProvider_ID";
        all[1] = provider;
        System.arraycopy(fields, 0, all, 2, fields.length);
        JSONArray rows = Backend.call(URL, service, all).optJSONArray("post");
        return rows != null && rows.length() > 0 ? rows.getJSONObject(0) : null;
    }

    private int service(int group, String name, int minutes, int block) throws Exception {
        // The services differ only in name, minutes and BlockAgenda; description, validity range
        // and price are the same for all.
        return post("InsertSubService", "Pid", "" + group, "GsonArray", String.format("[{\"Servicename\":\"%s\",\"Description\":\"-\","
                + "\"validdatefrom\":\"2020-01-01\",\"validdateto\":\"2040-12-31\",\"Price\":25.0,\"Duration\":%d,\"BlockAgenda\":%d,\"CId\":-1}]",
                name, minutes, block)).getInt("ID");
    }

    private int agenda(String name) throws Exception {
        // Each agenda offers only the Cut service, with parell_box_max 1 and the same Worktime.
        return post("InsertAgenda", "GsonArray", "[{\"Agenda_ID\":-1,\"Agenda_Name\":\"" + name + "\",\"Worktime\":\"7#08:00#20:00\","
                + "\"parell_box_max\":1,\"parell_box_waring\":0,\"AgendaServiceSelectionList\":[{\"serviceID\":" + cut + ",\"SelectedRadio\":1}]}]").getInt("ID");
    }

    /** An appointment booked as the editor books it: Cut at 10:00 tomorrow; answers it as the day view reads it. */
    private CustomerModel booked(int agenda, String resources) throws Exception {
        // resources is the Resource_IDs value, empty for none; the Services string is built the
        // way the editor sends it.
        post("CreatedNewAppointmentV4", "Customer_ID", "" + customer, "Customer_Name", "Ann Smith", "eMail", "ann@example.com",
                "Phone1", "611111111", "AccessCode", "31", "Agenda_ID", "" + agenda, "AppointDate", day, "TimeStart", "10:00",
                "TimeEnd", "10:30", "status", "1", "blockagenda", "0", "Services", cut + "&1&30&25.0&-&Cut&0$0$0$0$0$0",
                "Duration", "30", "AppointmentTotalTime", "30", "Offset", "0", "Remark", "", "Messages", "", "Resource_IDs", resources,
                "Numer_OverBook_Count", "0", "MinTimeOverbook", "0");
        // Read back through dayView, so the model carries the ids Backend assigned, such as the
        // appointment id.
        return new CustomerModel().parseJsonValue(dayView(agenda));
    }

    /** The day's first appointment on the agenda, as the day view (AppointmentV4) answers it. */
    private JSONObject dayView(int agenda) throws Exception {
        JSONArray agendas = Backend.call(URL, "AppointmentV4", "ServiceProvider_ID", provider, "CurrentDate", day,
                "CurrentTime", "08:00:00").getJSONArray("post");
        // There is no end condition: the loop stops at the matching agenda, and getJSONObject
        // throws if it is absent. Of that agenda the customer array's first entry is answered.
        for (int i = 0; ; i++) {
            if (agendas.getJSONObject(i).getInt("Agenda_ID") == agenda) return agendas.getJSONObject(i).getJSONArray("customer").getJSONObject(0);
        }
    }

    private static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // %tF formats the Calendar as yyyy-MM-dd, the form AppointDate and CurrentDate take.
        return String.format("%tF", c);
    }

    /** The main screen showing a drawer screen (CallbackCallId code), loaded. */
    private View drawer(int code) {
        main = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        // Settled before and after backDrawer, so the code's screen replaces a loaded timesheet
        // and is loaded itself before its view is answered.
        ConfigurationTest.settle();
        main.backDrawer(code);
        ConfigurationTest.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** On the timesheet: to tomorrow, then + (a verified account) opens the editor with the intent it makes. */
    private void plusTomorrow() {
        // next moves the timesheet on one day, to tomorrow, before plus is pressed.
        main.findViewById(R.id.next).performClick();
        ConfigurationTest.settle();
        main.findViewById(R.id.add).performClick();
        // The editor is started for a result after the click, so the test waits until the started
        // intent is there and opens the editor with it.
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private void open(Intent intent) {
        // visible() attaches the window so views are laid out and take touch events.
        editor = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().visible().get();
        idle();
    }

    /** Runs what is due on the main thread, a frame included (views laid out). */
    private static void idle() {
        // Advancing the clock 20 ms runs delayed work, a frame included; Backend.idleUntil then
        // gets one pass with a condition already met.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Backend.idleUntil(() -> true);
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private void tap(int id) {
        tap(editor.findViewById(id));
    }

    private String panel() {
        // The title names the current panel, such as Services or Time offset, which the tests wait
        // on.
        return ((TextView) editor.findViewById(R.id.title)).getText().toString();
    }

    private View panel(Class<? extends Fragment> type) {
        // Waits until the panel's fragment is added under its class name tag, then idles again so
        // its view is laid out.
        Backend.idleUntil(() -> editor.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        idle();
        return editor.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The resources panel's rows, once its answer has arrived. */
    private ListView resourceRows() {
        ListView rows = panel(ResourcesTimeSheet.class).findViewById(R.id.res_list);
        // The adapter is set once the resources answer has arrived; populateItems then creates the
        // rows so getChildAt can reach them.
        Backend.idleUntil(() -> rows.getAdapter() != null);
        shadowOf(rows).populateItems();
        return rows;
    }

    private void pickAnn() {
        ((EditText) editor.findViewById(R.id.customer_name)).setText("Ann");
        // Searched by first name, which only the customer from setUp matches, so the first result
        // row is that customer.
        tap(R.id.search);
        ListView found = editor.findViewById(R.id.customerlist);
        Backend.idleUntil(() -> found.getAdapter() != null);
        shadowOf(found).populateItems();
        tap(found.getChildAt(0));
    }

    /** From the customer panel to the services, with the group opened; answers the service rows. */
    private ExpandableListView services() {
        tap(R.id.next);
        Backend.idleUntil(() -> panel().equals("Services"));
        ExpandableListView list = panel(ServiceTimeSheet.class).findViewById(R.id.servicelist);
        // Row 0 is the group header; clicking it expands the group, so its services follow from
        // row 1 in the order they were created.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        return list;
    }

    /** New appointment with Ann and a Cut, on the agenda panel (tomorrow, the editor's day). */
    private View agendaPanelTomorrow() {
        open(new Intent().putExtra("CurrentDate", day));
        return agendaPanel();
    }

    /** From a new appointment's customer panel: Ann and a Cut, on to the agenda panel. */
    private View agendaPanel() {
        pickAnn();
        // Child row 1 is Cut; one tap adds it once.
        tap(services().getChildAt(1).findViewById(R.id.add));
        tap(R.id.next);
        // After Services comes Time offset, and one more next reaches the agenda panel.
        Backend.idleUntil(() -> panel().equals("Time offset"));
        tap(R.id.next);
        return panel(TimeAgendaFragment.class);
    }

    private void longPress(View agenda, int hour) {
        // Scrolled to hour 0 so the touch's y counts from midnight; below the test takes an hour
        // as 60 dp, so hour 10 at density 1 gives y = 601, one pixel into that hour.
        View week = agenda.findViewById(R.id.weekView);
        ((WeekViewAgendaTimesheet) week).goToHour(0);
        float y = hour * 60 * editor.getResources().getDisplayMetrics().density + 1;
        long t = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Holding one second between down and up makes the gesture a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        week.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
        idle();
    }

    @Test
    public void findsAndPicksACustomerOrAddsANewOne() throws Exception {
        open(new Intent().putExtra("CurrentDate", day));
        pickAnn();
        // Picking fills the detail fragment's name, shows the access code with a plus and sets
        // user_id to the picked customer's id.
        assertEquals("Ann Smith", text(editor.appointmentDetailFragment.customer_name));
        assertEquals("+31", text(editor.appointmentDetailFragment.accessCode));
        assertEquals(customer, (int) editor.user_id);

        ((EditText) editor.findViewById(R.id.customer_name)).setText("Bob Jones");
        ((EditText) editor.findViewById(R.id.phone)).setText("");
        EditText email = editor.findViewById(R.id.email);
        email.setText("bob@");
        // An incomplete e-mail is refused with email_enter on the field.
        tap(R.id.btnAddNewCustomer);
        assertEquals(editor.getString(R.string.email_enter), email.getError().toString());
        email.setText("bob@example.com");
        tap(R.id.btnAddNewCustomer);
        Backend.idleUntil(() -> text(editor.appointmentDetailFragment.customer_name).equals("Bob Jones"));
        // The new customer's id is read back by e-mail so user_id can be compared with what
        // Backend stored.
        int bob = post("GetCustomerInfoV4", "eMail", "bob@example.com", "Customer_Name", "", "Phone1", "", "AccessCode", "").getInt("Customer_ID");
        assertEquals(bob, (int) editor.user_id);
        assertEquals(editor.getString(R.string.msg_new_customer_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKnownCustomerUnderAnotherNameIsRenamedAndChosen() throws Exception {
        // The e-mail typed belongs to the customer from setUp, so adding under another name asks
        // whether to change the name; confirming keeps the existing id, also kept as the name
        // view's tag.
        open(new Intent().putExtra("CurrentDate", day));
        ((EditText) editor.findViewById(R.id.customer_name)).setText("Ann Jones");
        ((EditText) editor.findViewById(R.id.email)).setText("ann@example.com");
        tap(R.id.btnAddNewCustomer);
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.quick_action_changedCustomerName), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> text(editor.appointmentDetailFragment.customer_name).equals("Ann Jones"));
        assertEquals(customer, (int) editor.user_id);
        assertEquals(customer, editor.appointmentDetailFragment.customer_name.getTag());
    }

    @Test
    public void choosesServicesWithPlusAndMinusWithinTheRules() throws Exception {
        // A 720-minute service added before the editor opens, so it becomes the group's fourth
        // child.
        service(group, "Half day", 720, 0);
        // Drawer code 3 opens the service setup; the group's first service is renamed there, so
        // the editor must show the new name.
        View screen = drawer(3);
        tap(ConfigurationTest.row(screen, R.id.parentlist, 0));
        Dialog form = ConfigurationTest.tapForDialog(ConfigurationTest.row(screen.findViewById(R.id.SubServicefr), R.id.childlist, 0));
        ConfigurationTest.type(form, R.id.ser_name, "Short cut");
        form.findViewById(R.id.submit).performClick();
        screen.findViewById(R.id.next).performClick();
        ConfigurationTest.settle();
        // Back on the timesheet, plus opens the editor for tomorrow.
        plusTomorrow();
        pickAnn();
        ExpandableListView list = services();
        View cutRow = list.getChildAt(1), roomRow = list.getChildAt(2), dayRow = list.getChildAt(3);
        assertEquals("Short cut", text(cutRow.findViewById(R.id.SubServicetxt)));
        tap(cutRow.findViewById(R.id.add));
        assertEquals("1", text(cutRow.findViewById(R.id.count)));
        // The total of 30 is 30 minutes of service with an offset of 0; the offset test shows the
        // sign following the offset.
        assertEquals("30 ( 30 - 0 )", text(editor.appointmentDetailFragment.toatal_duration));
        assertEquals(1, editor.appointmentDetailFragment.servicetxt.getAdapter().getCount());

        tap(roomRow.findViewById(R.id.add));
        // Adding Room hire next to Cut gives the toast starting with Non-Block.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have selected Non-Block"));
        // Full day, 1440 minutes, is over the limit: its count stays 0 and editor.time stays at
        // Cut's 30.
        tap(dayRow.findViewById(R.id.add));
        assertEquals(editor.getString(R.string.msg_select_servcie_overlimit), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(dayRow.findViewById(R.id.count)));
        assertEquals(30, editor.time);

        // Taking Cut away brings the count and editor.time back to 0.
        tap(cutRow.findViewById(R.id.minus));
        assertEquals("0", text(cutRow.findViewById(R.id.count)));
        assertEquals(0, editor.time);

        // Built directly through the adapter, since the list has not created a view for child 3.
        View halfRow = list.getExpandableListAdapter().getChildView(0, 3, false, null, list); // below the fold
        tap(halfRow.findViewById(R.id.add));
        // The second tap leaves Half day at 1, so it can be added only once.
        tap(halfRow.findViewById(R.id.add));
        assertEquals("1", text(halfRow.findViewById(R.id.count)));
        // Cut can still join Half day, giving two chosen services.
        tap(cutRow.findViewById(R.id.add));
        assertEquals(2, editor.appointmentDetailFragment.servicetxt.getAdapter().getCount());
    }

    @Test
    public void offsetAndRemarkMoveTheEndAndTotal() {
        // Long pressing hour 10 sets a 10:00 start; prev then returns to the offset panel.
        longPress(agendaPanelTomorrow(), 10);
        editor.findViewById(R.id.prev).performClick();
        idle();
        View offset = panel(CustomerOffsetTimeSheet.class);
        // Each tvAdd or tvDelete step is 5 minutes: one add ends at 10:35, then two deletes reach
        // -5 and 10:25.
        tap(offset.findViewById(R.id.tvAdd));
        assertEquals("10:35", text(editor.appointmentDetailFragment.end_time));
        assertEquals("35 ( 30 + 5 )", text(editor.appointmentDetailFragment.toatal_duration));
        tap(offset.findViewById(R.id.tvDelete));
        tap(offset.findViewById(R.id.tvDelete));
        assertEquals("-5", text(offset.findViewById(R.id.etOffsetValue)));
        assertEquals("10:25", text(editor.appointmentDetailFragment.end_time));
        assertEquals("25 ( 30 - 5 )", text(editor.appointmentDetailFragment.toatal_duration));
        ((EditText) offset.findViewById(R.id.etRemark)).setText("Window seat");
        // The remark typed on the offset panel reaches the detail fragment as it is typed, with no
        // tap.
        assertEquals("Window seat", text(editor.appointmentDetailFragment.remark));
    }

    @Test
    public void picksASlotAndAsksBeforeAFullOrClosedOne() throws Exception {
        // Drawer code 14 opens the resources screen, where Room C is added as the third resource.
        View screen = drawer(14);
        Dialog form = ConfigurationTest.tapForDialog(screen.findViewById(R.id.leftaddbtn));
        ConfigurationTest.type(form, R.id.res_name, "Room C");
        form.findViewById(R.id.submit).performClick();
        ConfigurationTest.settle();
        // Index 2 of GetAllResource is Room C, which the booking on Chair at 10:00 takes.
        booked(chair, "" + Backend.call(URL, "GetAllResource", "ServiceProvider_ID", provider).getJSONArray("post").getJSONObject(2).getInt("Resource_ID"));
        // Back to the timesheet before plus is pressed.
        main.onBackPressed();
        ConfigurationTest.settle();
        plusTomorrow();
        View agenda = agendaPanel();
        // 10:00 on Chair is taken by that booking, so the editor asks; the negative answer leaves
        // the start empty.
        longPress(agenda, 10);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.msg_slot_notavailable), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("", text(editor.appointmentDetailFragment.start_time));

        // 21:00 gets the agenda_unavailabletime question instead; the positive answer takes the
        // slot anyway.
        longPress(agenda, 21);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.msg_agenda_unavailabletime), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("21:00", text(editor.appointmentDetailFragment.start_time));

        // nexta steps to the second agenda, free at 10:00, where the press is taken without a
        // question.
        tap(agenda.findViewById(R.id.nexta));
        assertEquals("Chair 2", text(agenda.findViewById(R.id.agendname)));
        longPress(agenda, 10);
        assertEquals("10:00", text(editor.appointmentDetailFragment.start_time));
        assertEquals("10:30", text(editor.appointmentDetailFragment.end_time));
        assertEquals("Chair 2", text(editor.appointmentDetailFragment.agenda));
        // The chosen day is kept as the appointdate view's tag in yyyy-MM-dd.
        assertEquals(day, editor.appointmentDetailFragment.appointdate.getTag());

        tap(R.id.next); // to Resources; there and back again, so the panel knows its width (see below)
        tap(R.id.next);
        tap(R.id.prev);
        // Room C, row 2, shows the booking on Chair as busy, yet can still be checked.
        ListView rows = resourceRows();
        ViewGroup busyBar = rows.getChildAt(2).findViewById(R.id.avaibility);
        // The busy colour is read from the first segment of the bar.
        assertEquals(0xFFE04445, ((ColorDrawable) busyBar.getChildAt(0).getBackground()).getColor());
        tap(rows.getChildAt(2).findViewById(R.id.selectChk));
        assertEquals("Room C", text(editor.appointmentDetailFragment.resourcetxt));
    }

    @Test
    public void resourcesShowBusyForTheAppointmentsTime() throws Exception {
        // Room A is booked on Chair 2 at the same 10:00 as the Chair appointment opened next.
        booked(chair2, "" + roomA);
        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        // From the Appointment panel two prevs lead to Resources.
        tap(R.id.prev);
        tap(R.id.prev);
        // The local backend can answer before the panel's first layout, which sizes the bars; on
        // coming back the panel knows its width.
        tap(R.id.next);
        tap(R.id.prev);
        assertEquals("Resources", panel());
        ListView rows = resourceRows();
        ViewGroup busyBar = rows.getChildAt(0).findViewById(R.id.avaibility);
        // Room A's bar has six segments, the first busy; Room B, booked nowhere, gets none.
        assertEquals(6, busyBar.getChildCount());
        assertEquals(0xFFE04445, ((ColorDrawable) busyBar.getChildAt(0).getBackground()).getColor());
        assertEquals(0, ((ViewGroup) rows.getChildAt(1).findViewById(R.id.avaibility)).getChildCount());
        tap(rows.getChildAt(1).findViewById(R.id.selectChk));
        assertEquals("Room B", text(editor.appointmentDetailFragment.resourcetxt));
    }

    @Test
    public void uncheckingAResourceKeepsTheOtherNamesWhole() throws Exception {
        // A resource named Room, a prefix of Room A and Room B, sorts third; checking rows 1 and 2
        // and unchecking row 2 must leave the name Room B whole.
        post("AddNewResource", "Name", "Room");
        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        tap(R.id.prev);
        tap(R.id.prev);
        ListView rows = resourceRows();
        tap(rows.getChildAt(1).findViewById(R.id.selectChk));
        tap(rows.getChildAt(2).findViewById(R.id.selectChk));
        tap(rows.getChildAt(2).findViewById(R.id.selectChk));
        assertEquals("Room B", text(editor.appointmentDetailFragment.resourcetxt));
    }

    @Test
    public void aResourceBookedForHoursIsBusyInTheMiddleHours() throws Exception {
        // Room A is held on Chair 2 from 09:00 to 12:00, so the 10:00 appointment falls inside
        // that booking rather than at its start.
        post("CreatedNewAppointmentV4", "Customer_ID", "" + customer, "Customer_Name", "Ann Smith", "eMail", "ann@example.com",
                "Phone1", "611111111", "AccessCode", "31", "Agenda_ID", "" + chair2, "AppointDate", day, "TimeStart", "09:00",
                "TimeEnd", "12:00", "status", "1", "blockagenda", "0", "Services", cut + "&1&30&25.0&-&Cut&0$0$0$0$0$0",
                "Duration", "180", "AppointmentTotalTime", "180", "Offset", "0", "Remark", "", "Messages", "", "Resource_IDs", "" + roomA,
                "Numer_OverBook_Count", "0", "MinTimeOverbook", "0");
        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        tap(R.id.prev);
        tap(R.id.prev);
        tap(R.id.next);
        tap(R.id.prev);
        ListView rows = resourceRows();
        ViewGroup busyBar = rows.getChildAt(0).findViewById(R.id.avaibility);
        assertEquals(0xFFE04445, ((ColorDrawable) busyBar.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void sendsAndRefreshesMessages() throws Exception {
        CustomerModel appointment = booked(chair, "");
        String id = "" + appointment.getAppointment_ID();
        // One message exists before the editor opens, so the chat must load it first.
        Backend.call(URL, "SetMessage", "Appointment_ID", id, "message", "Is ten ok?", "IsUser", "1");
        open(new Intent().putExtra("CustomerModel", appointment));
        // From the Appointment panel prev leads to Messages.
        tap(R.id.prev);
        assertEquals("Messages", panel());
        View chat = panel(MessageDetailFragment.class);
        ListView list = chat.findViewById(R.id.chat_list);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ((EditText) chat.findViewById(R.id.edt_search)).setText("See you at ten");
        tap(chat.findViewById(R.id.btn_send));
        // Sending adds the message to the list at once, and the detail fragment shows the latest
        // message.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("See you at ten", text(editor.appointmentDetailFragment.messagetxt));
        // Keeps the next message stored at least a second after the one sent.
        Thread.sleep(1100);
        Backend.call(URL, "SetMessage", "Appointment_ID", id, "message", "Thanks!", "IsUser", "1");
        tap(chat.findViewById(R.id.refreshbutton));
        // The refresh loads the third message, which the detail fragment then shows as the latest.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Thanks!", text(editor.appointmentDetailFragment.messagetxt));
        JSONArray stored = Backend.call(URL, "GetMessage", "Appointment_ID", id).getJSONArray("post");
        // Index 1 of the stored messages is the one sent from the editor, between the two sent
        // through Backend.
        assertEquals("See you at ten", stored.getJSONObject(1).getString("message"));
    }

    @Test
    public void readsAndSavesTheCustomerRemark() throws Exception {
        open(new Intent().putExtra("CurrentDate", day));
        pickAnn();
        tap(R.id.prev);
        View remark = panel(RemarkTimeSheetFragment.class);
        // Picking the customer loads the stored remark, and since one exists the button offers to
        // update it.
        assertEquals("Likes tea", text(remark.findViewById(R.id.etRemark)));
        assertEquals(editor.getString(R.string.update_btn_val), text(remark.findViewById(R.id.btnAddRemark)));
        ((EditText) remark.findViewById(R.id.etRemark)).setText("Prefers coffee");
        tap(remark.findViewById(R.id.btnAddRemark));
        // Saved asynchronously, so the test polls Backend until it returns the new text.
        Backend.idleUntil(() -> "Prefers coffee".equals(remarkOf(customer)));
    }

    private String remarkOf(int customer) {
        // Checked exceptions are wrapped so the method can be called from the idleUntil condition.
        try {
            return post("getCustomerRemarkV4", "customerId", "" + customer, "serviceProviderId", provider).getJSONObject("remarkDetail").getString("remark");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void savesAValidAppointmentAndRefusesMissingParts() throws Exception {
        open(new Intent().putExtra("CurrentDate", day));
        // Submit refuses each missing part in turn with its own toast: the customer, then a
        // service, then a time.
        tap(R.id.submit);
        assertEquals(editor.getString(R.string.customer_detail_error), ShadowToast.getTextOfLatestToast());
        pickAnn();
        tap(R.id.submit);
        assertEquals(editor.getString(R.string.msg_select_service), ShadowToast.getTextOfLatestToast());
        tap(services().getChildAt(1).findViewById(R.id.add));
        tap(R.id.submit);
        assertEquals(editor.getString(R.string.msg_select_appointment_time), ShadowToast.getTextOfLatestToast());
        tap(R.id.next);
        Backend.idleUntil(() -> panel().equals("Time offset"));
        tap(R.id.next);
        longPress(panel(TimeAgendaFragment.class), 10);
        tap(R.id.submit);
        // With all three set the editor finishes with RESULT_OK and the day as AppointmentData.
        Backend.idleUntil(() -> editor.isFinishing());
        assertEquals(AppointmentActivity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(day, shadowOf(editor).getResultIntent().getStringExtra("AppointmentData"));
        // Read back from the day view to check what was stored.
        JSONObject saved = dayView(chair);
        assertEquals("Ann Smith", saved.getString("Customer_Name"));
        assertEquals("10:00:00", saved.getString("TimeStart"));
        assertEquals("10:30:00", saved.getString("TimeEnd"));
    }

    @Test
    public void editingAChangedOffsetAsksFirstThenSaves() throws Exception {
        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        assertEquals("Appointment", panel());
        tap(editor.appointmentDetailFragment.status);
        // The status tap shows a popup of radio choices; checking id 5 sets REJECTED, stored as
        // Status 5, and leaves the panel as it was.
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choices.isShowing());
        ((RadioGroup) choices.getContentView()).check(5);
        assertEquals("REJECTED", text(editor.appointmentDetailFragment.status));
        assertEquals("Appointment", panel());
        // From Appointment, next goes through Remark, Customer and Services before Time offset.
        for (String next : new String[] {"Remark", "Customer", "Services"}) {
            tap(R.id.next);
            Backend.idleUntil(() -> panel().equals(next));
        }
        tap(R.id.next);
        Backend.idleUntil(() -> panel().equals("Time offset"));
        tap(panel(CustomerOffsetTimeSheet.class).findViewById(R.id.tvAdd));
        // A changed offset on an existing appointment makes submit ask first, naming the old and
        // new offset; btnRight confirms.
        tap(R.id.submit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Change the time offset from 0 to 5 ?", text(ask.findViewById(R.id.txtMessage)));
        tap(ask.findViewById(R.id.btnRight));
        Backend.idleUntil(() -> editor.isFinishing());
        JSONObject saved = dayView(chair);
        // Stored as 30 minutes plus the 5 of offset, ending at 10:35.
        assertEquals(35, saved.getInt("Duration"));
        assertEquals("10:35:00", saved.getString("TimeEnd"));
        assertEquals(5, saved.getInt("Status"));
    }

    @Test
    public void anOpenedAppointmentKnowsItsServiceTime() throws Exception {
        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        // An opened booking submitted unchanged is not refused for lack of a service, so the
        // editor takes the services from the booking and finishes.
        tap(R.id.submit);
        assertNotEquals(editor.getString(R.string.msg_select_service), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        open(new Intent().putExtra("CustomerModel", booked(chair, "")));
        for (String next : new String[] {"Remark", "Customer"}) {
            tap(R.id.next);
            Backend.idleUntil(() -> panel().equals(next));
        }
        // Adding Cut on top of the booked one gives 60 minutes.
        tap(services().getChildAt(1).findViewById(R.id.add));
        assertEquals("60 ( 60 - 0 )", text(editor.appointmentDetailFragment.toatal_duration));
    }

    @Test
    public void aRecreatedEditorStillMovesThroughItsPanels() {
        // recreate() rebuilds the activity as a configuration change does; its panels must still
        // advance afterwards.
        editor = Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("CurrentDate", day))
                .setup().visible().recreate().get();
        idle();
        pickAnn();
        tap(R.id.next);
        Backend.idleUntil(() -> panel().equals("Services"));
    }

    @Test
    public void theAgendaPanelShowsTheDayThePlusWasPressedOn() {
        main = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        ConfigurationTest.settle();
        // Plus is pressed on tomorrow's timesheet, so the agenda panel must show that day and
        // allow going back.
        plusTomorrow();
        View agenda = agendaPanel();
        // Only the part before " (" is compared, with the day formatted as the app formats it.
        assertEquals(ConstantsMethod.FormateDatetoSystem(editor, day), text(agenda.findViewById(R.id.datetime)).split(" \\(")[0]);
        assertTrue(agenda.findViewById(R.id.prev).isEnabled());
    }
}
