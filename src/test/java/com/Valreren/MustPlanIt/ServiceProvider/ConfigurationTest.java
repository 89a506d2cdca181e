/*
 * Robolectric tests for the WorksheetModule activity's configuration screens: services, agendas
 * and resources. Each test seeds data through direct backend calls, drives the screen's lists and
 * dialogs, and then checks both what is shown and what the backend stores. setUp signs up a
 * provider and writes its id to shared preferences before the activity is built, so the activity
 * works for that provider. settle runs the looper until no progress dialog is showing, which lets
 * each web call finish before a test asserts. Most helpers go through tapForDialog, which advances
 * the clock before a click and returns the latest dialog as the one that click opened.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.CustomProgressDialog;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Configuration screens (drawer → configuration): services, agendas and resources. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    /**
     * Services are written to and read from SERVICES; agendas and resources use APP.
     */
    static final String SERVICES = "http://api.planner.example/service_v1.1/GetService.php";
    static final String APP = "http://app.planner.example/api_v1.1/GetService.php";

    /**
     * Every seeding and reading call passes this id as ServiceProvider_ID, so data stays scoped to
     * the provider made in setUp.
     */
    int provider;
    WorksheetModule module;

    @Before
    public void setUp() {
        // Each test signs up and verifies its own provider on a newly made email before the
        // activity exists.
        Backend.start();
        String email = Backend.newEmail();
        provider = Backend.signUp(email, "secret77");
        Backend.verify(email);
        // The id must be committed before buildActivity below, or the activity would start without
        // a provider id to read.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE)
                .edit().putInt("ServiceProvider_ID", provider).commit();
        // Moving the last click ten seconds into the past means the first tap of a test is not
        // treated as a repeat of an earlier one.
        Constant.lastClickTime = -10000L;
        module = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        // Waits for the activity's first load before any test touches the screen.
        settle();
    }

    /** Runs the looper until no web call shows its progress dialog. */
    static void settle() {
        // Filtering on isShowing is needed because Robolectric keeps dismissed dialogs in the
        // shown-dialog list; without it, settle would never end after the first web call.
        Backend.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
    }

    /** Opens a drawer entry (CallbackCallId code) and waits for its load. */
    View open(int code) {
        // The codes the tests use are 3 for services, 4 for agendas and 14 for resources.
        module.backDrawer(code);
        settle();
        // Returns the root view of the fragment now in content_frame, so later lookups only search
        // that screen.
        Fragment screen = module.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return screen.getView();
    }

    static View row(View root, int list, int position) {
        ListView view = root.findViewById(list);
        // populateItems lays out the rows so getChildAt returns them. Position is a child index,
        // which matches the adapter position only while the list is not scrolled.
        shadowOf(view).populateItems();
        return view.getChildAt(position);
    }

    static String rowText(View root, int list, int position) {
        return ((TextView) row(root, list, position).findViewById(R.id.servicename)).getText().toString();
    }

    static int count(View root, int list) {
        ListView view = root.findViewById(list);
        // A list with no adapter yet counts as empty instead of throwing.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** Taps a view (after the double-tap guards have reset) and answers the dialog it opened. */
    static Dialog tapForDialog(View v) {
        // Idling two seconds lets the double-tap guard expire before the click. settle then waits
        // for any web call, and the newest dialog is taken to be the one this tap opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * The month is zero-based as in DatePicker, so (2030, 0, 10) is stored as 2030-01-10. The
     * final idle delivers the picker's date callback to the form.
     */
    static void pickDate(Dialog form, int id, int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) tapForDialog(form.findViewById(id));
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    JSONArray stored(String url, String service) throws Exception {
        // CurrentDate is fixed at 2030-01-01. A reply without "post" becomes an empty array, so an
        // emptied store reads as length 0 rather than throwing.
        JSONObject reply = Backend.call(url, service, "ServiceProvider_ID", "" + provider, "CurrentDate", "2030-01-01");
        return reply.optJSONArray("post") == null ? new JSONArray() : reply.getJSONArray("post");
    }

    int addMain(String name) throws Exception {
        // A main service is inserted with PId -1. The new service's ID is read from the first
        // entry of the reply's "post" array.
        return Backend.call(SERVICES, "InsertMainService", "Pid", "-1", "ServiceProvider_ID", "" + provider,
                "GsonArray", "{\"Servicename\":\"" + name + "\",\"PId\":-1}").getJSONArray("post").getJSONObject(0).getInt("ID");
    }

    int addSub(int parent, String name) throws Exception {
        // Each seeded sub-service lasts 30 minutes, costs 25.0, is valid from 2020 to 2040 and
        // does not allow resources.
        return Backend.call(SERVICES, "InsertSubService", "Pid", "" + parent, "ServiceProvider_ID", "" + provider,
                "GsonArray", "{\"Servicename\":\"" + name + "\",\"CId\":-1,\"Duration\":30,\"Price\":25.0,\"validdatefrom\":\"2020-01-01\","
                        + "\"validdateto\":\"2040-01-01\",\"AllowResource\":0}").getJSONArray("post").getJSONObject(0).getInt("ID");
    }

    static void pickTime(View field, int hour, int minute) {
        // This follows the same open, set and confirm steps as pickDate, but for a time field.
        TimePickerDialog picker = (TimePickerDialog) tapForDialog(field);
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String error(Dialog d, int id) {
        // This only works on a field whose validation set an error; if getError is null, the
        // toString call throws.
        return ((TextView) d.findViewById(id)).getError().toString();
    }

    void insertAgenda(String name, int service) throws Exception {
        // Each seeded agenda has Worktime "8#09:00#17:00", parallel maximum and warning of 1, and
        // exactly one selected service.
        Backend.call(APP, "InsertAgenda", "ServiceProvider_ID", "" + provider, "GsonArray", "{\"Agenda_Name\":\"" + name
                + "\",\"Agenda_ID\":-1,\"Worktime\":\"8#09:00#17:00\",\"parell_box_max\":1,\"parell_box_waring\":1,"
                + "\"valid_from\":\"2020-01-01\",\"valid_to\":\"2040-01-01\",\"Color\":\"#00FF00\",\"AllowResource\":0,"
                + "\"AgendaServiceSelectionList\":[{\"serviceID\":" + service + ",\"SelectedRadio\":1}]}");
    }

    @Test
    public void storedServicesShowAndEachMainServiceOpensItsOwnSubServices() throws Exception {
        // Two main services are seeded, each with one sub-service, so switching rows must change
        // both the panel's header and its child list.
        addSub(addMain("Hair"), "Cut");
        addSub(addMain("Nails"), "Polish");
        View screen = open(3);
        assertEquals(2, count(screen, R.id.parentlist));
        assertEquals("Hair", rowText(screen, R.id.parentlist, 0));

        // Tapping a main row opens the SubServicefr panel, headed by that row's name and listing
        // only that row's sub-services.
        row(screen, R.id.parentlist, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.SubServicefr).getVisibility());
        assertEquals("Hair", ((TextView) screen.findViewById(R.id.header)).getText().toString());
        assertEquals("Cut", rowText(screen, R.id.childlist, 0));

        row(screen, R.id.parentlist, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nails", ((TextView) screen.findViewById(R.id.header)).getText().toString());
        assertEquals("Polish", rowText(screen, R.id.childlist, 0));
    }

    @Test
    public void mainServicesAreAddedRenamedAndDeletedButADuplicateNameIsRefused() throws Exception {
        View screen = open(3);
        // A name that does not exist yet is accepted and stored.
        Dialog form = tapForDialog(screen.findViewById(R.id.leftaddbtn));
        type(form, R.id.ser_name, "Spa");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Spa", stored(SERVICES, "GetService").getJSONObject(0).getString("ServiceName"));

        form = tapForDialog(screen.findViewById(R.id.leftaddbtn));
        // "spa " differs from "Spa" only in case and a trailing space. It is refused with the
        // detail_same toast, and neither the list nor the store grows.
        type(form, R.id.ser_name, "spa ");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(module.getString(R.string.detail_same), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(screen, R.id.parentlist));
        assertEquals(1, stored(SERVICES, "GetService").length());

        // The edit form opens with the stored name filled in. Renaming changes the existing record
        // and does not add a second one.
        form = tapForDialog(row(screen, R.id.parentlist, 0).findViewById(R.id.editbtn));
        assertEquals("Spa", ((EditText) form.findViewById(R.id.ser_name)).getText().toString());
        type(form, R.id.ser_name, "Wellness");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Wellness", rowText(screen, R.id.parentlist, 0));
        JSONArray services = stored(SERVICES, "GetService");
        assertEquals(1, services.length());
        assertEquals("Wellness", services.getJSONObject(0).getString("ServiceName"));

        // btnRight is the confirming button of the delete dialog. After it, both the list and the
        // store are empty.
        tapForDialog(row(screen, R.id.parentlist, 0).findViewById(R.id.deletebtn)).findViewById(R.id.btnRight).performClick();
        settle();
        assertEquals(0, count(screen, R.id.parentlist));
        assertEquals(0, stored(SERVICES, "GetService").length());
    }

    @Test
    public void aMainServiceEditedToItsOwnNameInOtherCaseIsSaved() throws Exception {
        // Unlike the refused add of "spa ", editing a service to its own name in another case is
        // saved.
        addMain("Spa");
        View screen = open(3);
        Dialog form = tapForDialog(row(screen, R.id.parentlist, 0).findViewById(R.id.editbtn));
        type(form, R.id.ser_name, "SPA");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("SPA", rowText(screen, R.id.parentlist, 0));
        assertEquals("SPA", stored(SERVICES, "GetService").getJSONObject(0).getString("ServiceName"));
    }

    @Test
    public void subServicesAreAddedWithEveryFieldCheckedThenEditedAndDeleted() throws Exception {
        addMain("Hair");
        View screen = open(3);
        row(screen, R.id.parentlist, 0).performClick();
        Dialog form = tapForDialog(screen.findViewById(R.id.rightaddbtn));
        // An empty form flags only the name first. The date, price and duration errors appear only
        // after a name is given.
        form.findViewById(R.id.submit).performClick();
        assertEquals(module.getString(R.string.service_name), error(form, R.id.ser_name));
        type(form, R.id.ser_name, "Cut");
        form.findViewById(R.id.submit).performClick();
        assertEquals(module.getString(R.string.from_date), error(form, R.id.ValidFrom));
        assertEquals(module.getString(R.string.to_date), error(form, R.id.ValidTo));
        assertEquals(module.getString(R.string.price_enter), error(form, R.id.Price));
        assertEquals(module.getString(R.string.duration), error(form, R.id.duration));

        // A From and To date of 2030-01-10 plus a duration of 0 keeps the form open, with errors
        // on both duration and ValidTo.
        pickDate(form, R.id.ValidFrom, 2030, 0, 10);
        pickDate(form, R.id.ValidTo, 2030, 0, 10);
        type(form, R.id.duration, "0");
        type(form, R.id.Price, "30.5");
        form.findViewById(R.id.submit).performClick();
        assertTrue(form.isShowing());
        assertEquals(module.getString(R.string.duration_zero), error(form, R.id.duration));
        assertTrue(error(form, R.id.ValidTo).contains("higher than From-date"));

        // Month 5 is June, so ValidTo becomes 2030-06-30. Clicking BlockAgenda once stores
        // BlockAgenda as 1.
        pickDate(form, R.id.ValidTo, 2030, 5, 30);
        type(form, R.id.duration, "45");
        form.findViewById(R.id.BlockAgenda).performClick();
        form.findViewById(R.id.submit).performClick();
        settle();
        assertFalse(form.isShowing());
        View panel = screen.findViewById(R.id.SubServicefr);
        assertEquals("Cut", rowText(panel, R.id.childlist, 0));
        JSONObject cut = stored(SERVICES, "GetService").getJSONObject(0).getJSONArray("ServicemodelArr").getJSONObject(0);
        // This checks the whole stored sub-service in one string: from 2030-01-10, to 2030-06-30,
        // 45 minutes, price 30.5 and BlockAgenda 1.
        assertEquals("2030-01-10/2030-06-30/45/30.5/1", cut.getString("ValidFrom") + "/" + cut.getString("ValidTo") + "/"
                + cut.getInt("Duration") + "/" + cut.getDouble("Price") + "/" + cut.getInt("BlockAgenda"));

        // Tapping the row itself, not a button, opens the edit form filled with the stored
        // duration.
        form = tapForDialog(row(panel, R.id.childlist, 0));
        assertEquals("45", ((EditText) form.findViewById(R.id.duration)).getText().toString());
        type(form, R.id.ser_name, "Long cut");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Long cut", rowText(panel, R.id.childlist, 0));
        assertEquals("Long cut", stored(SERVICES, "GetService").getJSONObject(0).getJSONArray("ServicemodelArr")
                .getJSONObject(0).getString("ServiceName"));

        tapForDialog(row(panel, R.id.childlist, 0).findViewById(R.id.deletebtn)).findViewById(R.id.btnRight).performClick();
        settle();
        // Deleting the last sub-service shows the panel's txtErrorMsg and leaves the parent's
        // ServicemodelArr empty.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.txtErrorMsg).getVisibility());
        assertEquals(0, stored(SERVICES, "GetService").getJSONObject(0).getJSONArray("ServicemodelArr").length());
    }

    @Test
    public void saveAllNeedsASelectionThenSendsTheWholeListAndGoesHome() throws Exception {
        addMain("Hair");
        addSub(addMain("Nails"), "Polish");
        // The store is captured before the screen opens, to show later that saving all does not
        // change what is stored.
        String before = stored(SERVICES, "GetService").toString();
        View screen = open(3);
        // With no main row selected, next only shows the detail_add toast.
        screen.findViewById(R.id.next).performClick();
        assertEquals(module.getString(R.string.detail_add), ShadowToast.getTextOfLatestToast());

        // Once a row is selected, next moves the activity to the TimeSheetFragment. The reopened
        // screen still lists Nails second.
        row(screen, R.id.parentlist, 1).performClick();
        screen.findViewById(R.id.next).performClick();
        settle();
        assertTrue(module.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment);
        assertEquals(before, stored(SERVICES, "GetService").toString());
        assertEquals("Nails", rowText(open(3), R.id.parentlist, 1));
    }

    @Test
    public void anAgendaIsAddedThroughTheFormWithEveryPartChecked() throws Exception {
        int cut = addSub(addMain("Hair"), "Cut");
        View screen = open(4);
        Dialog form = tapForDialog(screen.findViewById(R.id.leftaddbtn));
        // An empty agenda form flags every part at once: name, both dates, both parallel counts,
        // services and work time.
        form.findViewById(R.id.submit).performClick();
        assertEquals(module.getString(R.string.enter_agenda_name), error(form, R.id.name));
        assertEquals(module.getString(R.string.from_date), error(form, R.id.valid_from));
        assertEquals(module.getString(R.string.to_date), error(form, R.id.valid_to));
        assertEquals(module.getString(R.string.parell_box_max), error(form, R.id.parell_box_max));
        assertEquals(module.getString(R.string.parell_box_waring), error(form, R.id.parell_box_waring));
        assertEquals(module.getString(R.string.ServiceSelectValidation), error(form, R.id.Services));
        assertEquals(module.getString(R.string.WorkTimeValidation), error(form, R.id.work_time));

        type(form, R.id.name, "Main room");
        pickDate(form, R.id.valid_from, 2030, 0, 10);
        pickDate(form, R.id.valid_to, 2030, 0, 10);
        // A warning count of 3 above a maximum of 2 is refused with a toast, and a To date equal
        // to the From date is flagged.
        type(form, R.id.parell_box_max, "2");
        type(form, R.id.parell_box_waring, "3");
        form.findViewById(R.id.submit).performClick();
        assertEquals(module.getString(R.string.From_dateValidation), error(form, R.id.valid_to));
        assertEquals(module.getString(R.string.parallel_warringValidation), ShadowToast.getTextOfLatestToast());
        // Month 11 is December, so the To date becomes 2030-12-31.
        pickDate(form, R.id.valid_to, 2030, 11, 31);
        type(form, R.id.parell_box_waring, "1");

        Dialog colours = tapForDialog(form.findViewById(R.id.color));
        ((ViewGroup) ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();

        Dialog services = tapForDialog(form.findViewById(R.id.Services));
        View root = services.findViewById(R.id.ll);
        // Selecting the first row's radio and submitting makes the Services field read "1 Service
        // Selected".
        row(root, R.id.servicelist, 0).findViewById(R.id.Imageradio).performClick();
        services.findViewById(R.id.submit).performClick();
        assertEquals("1 Service Selected", ((TextView) form.findViewById(R.id.Services)).getText().toString());

        Dialog hours = tapForDialog(form.findViewById(R.id.work_time));
        // Row 1 of the work-time list is Monday. Its end time is first set to 08:00, which is
        // refused with an alert titled with AgendaDialog_wrktimemsg plus the day, and the dialog
        // stays open.
        View monday = row(hours.findViewById(R.id.ll), R.id.servicelist, 1);
        assertEquals("Monday", ((TextView) monday.findViewById(R.id.weekday)).getText().toString());
        monday.findViewById(R.id.Imageradio).performClick();
        pickTime(monday.findViewById(R.id.to_timr), 8, 0);
        hours.findViewById(R.id.submit).performClick();
        assertTrue(hours.isShowing());
        assertEquals(module.getString(R.string.AgendaDialog_wrktimemsg) + "Monday",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // An end time of 17:30 is accepted and closes the dialog, giving the stored Worktime
        // "1#09:00#17:30".
        pickTime(monday.findViewById(R.id.to_timr), 17, 30);
        hours.findViewById(R.id.submit).performClick();
        assertFalse(hours.isShowing());

        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Main room", rowText(screen, R.id.agendalist, 0));
        JSONObject agenda = stored(APP, "GetAgenda").getJSONObject(0);
        // The stored services field joins the selected sub-service's id, its name, 0 and 1 with
        // "||#".
        assertEquals("Main room/2030-01-10/2030-12-31/2/1/#FF0000/1#09:00#17:30/1/" + cut + "||#Cut||#0||#1",
                agenda.getString("Agenda_Name") + "/" + agenda.getString("ValidFrom") + "/" + agenda.getString("ValidTo")
                        + "/" + agenda.getInt("ParallelBookingMax") + "/" + agenda.getInt("ParallelBookingWarning")
                        + "/" + agenda.getString("Color") + "/" + agenda.getString("Worktime")
                        + "/" + agenda.getInt("totalservices") + "/" + agenda.getString("services"));
    }

    /** Whether the timesheet's day column shades a minute of the day (outside the shown agenda's hours). */
    boolean shaded(int minute) {
        // Each half hour is a 30dp row, so a 48-row bitmap covers the day. A minute maps to y =
        // minute / 30 × row; for example, 530 (08:50) at density 1 gives y 530. Any
        // non-transparent pixel near the right edge counts as shaded.
        View week = module.findViewById(R.id.weekView);
        float row = 30 * week.getResources().getDisplayMetrics().density;
        Bitmap day = Bitmap.createBitmap(week.getWidth(), (int) (48 * row), Bitmap.Config.ARGB_8888);
        week.draw(new Canvas(day));
        return day.getPixel(week.getWidth() - 5, (int) (minute / 30f * row)) != 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedAgendasShowAndAreEditedDeletedAndSaved() throws Exception {
        int cut = addSub(addMain("Hair"), "Cut");
        insertAgenda("Room", cut);
        insertAgenda("Desk", cut);
        View screen = open(4);
        assertEquals(2, count(screen, R.id.agendalist));
        assertEquals("Room", rowText(screen, R.id.agendalist, 0));

        // Tapping an agenda row opens its edit form, filled with the stored name and a count of
        // one selected service.
        Dialog form = tapForDialog(row(screen, R.id.agendalist, 0));
        assertEquals("Room", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("1 " + module.getString(R.string.serviceSelected), ((TextView) form.findViewById(R.id.Services)).getText().toString());
        type(form, R.id.name, "Big room");
        form.findViewById(R.id.submit).performClick();
        settle();

        // Row 1, Desk, is deleted. The renamed Room keeps its stored Worktime and service count.
        tapForDialog(row(screen, R.id.agendalist, 1).findViewById(R.id.deletebtn)).findViewById(R.id.btnRight).performClick();
        settle();
        assertEquals(1, count(screen, R.id.agendalist));
        JSONArray agendas = stored(APP, "GetAgenda");
        assertEquals(1, agendas.length());
        assertEquals("Big room/8#09:00#17:00/1", agendas.getJSONObject(0).getString("Agenda_Name") + "/"
                + agendas.getJSONObject(0).getString("Worktime") + "/" + agendas.getJSONObject(0).getInt("totalservices"));

        // Next moves to the timesheet without changing the stored agendas. The timesheet shows the
        // remaining agenda's name.
        screen.findViewById(R.id.next).performClick();
        settle();
        assertTrue(module.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment);
        assertEquals(agendas.toString(), stored(APP, "GetAgenda").toString());
        assertEquals("Big room", ((TextView) module.findViewById(R.id.agendname)).getText().toString());
        // DAY_OF_WEEK % 7 is 0 for Saturday and 1 for Sunday. The loop presses next and advances a
        // day while either holds, so the check runs on a weekday.
        for (Calendar shown = Calendar.getInstance(); shown.get(Calendar.DAY_OF_WEEK) % 7 < 2; shown.add(Calendar.DATE, 1)) {
            module.findViewById(R.id.next).performClick();
            settle();
        }
        // Minutes just inside and just outside 09:00 and 17:00 show that only the time outside the
        // agenda's hours is shaded.
        assertTrue(shaded(8 * 60 + 50));
        assertFalse(shaded(9 * 60 + 10));
        assertFalse(shaded(16 * 60 + 50));
        assertTrue(shaded(17 * 60 + 10));
    }

    @Test
    public void resourcesAreAddedRenamedAndDeletedAndAnEmptyOrDuplicateNameIsRefused() throws Exception {
        // The resource is seeded directly, so the screen must show a stored resource on its first
        // load.
        Backend.call(APP, "AddNewResource", "ServiceProvider_ID", "" + provider, "Name", "Chair");
        View screen = open(14);
        assertEquals("Chair", rowText(screen, R.id.resourcelist, 0));

        Dialog form = tapForDialog(screen.findViewById(R.id.leftaddbtn));
        form.findViewById(R.id.submit).performClick();
        assertEquals(module.getString(R.string.resource_name), error(form, R.id.res_name));
        // "chair" matches the stored "Chair" apart from case and is refused with the resource_same
        // toast, leaving one stored resource.
        type(form, R.id.res_name, "chair");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(module.getString(R.string.resource_same), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(APP, "GetAllResource").length());

        form = tapForDialog(screen.findViewById(R.id.leftaddbtn));
        type(form, R.id.res_name, "Room");
        form.findViewById(R.id.submit).performClick();
        settle();
        // Row 1 is the newly added Room; it is renamed and then row 0, Chair, is deleted, which
        // leaves only "Room 2".
        form = tapForDialog(row(screen, R.id.resourcelist, 1));
        type(form, R.id.res_name, "Room 2");
        form.findViewById(R.id.submit).performClick();
        settle();
        tapForDialog(row(screen, R.id.resourcelist, 0).findViewById(R.id.deletebtn)).findViewById(R.id.btnRight).performClick();
        settle();
        JSONArray resources = stored(APP, "GetAllResource");
        assertEquals(1, resources.length());
        assertEquals("Room 2", resources.getJSONObject(0).getString("Name"));

        // Switching to another fragment and reopening the resource screen shows that the list is
        // reloaded from the store.
        module.setFragment(6);
        settle();
        screen = open(14);
        assertEquals(1, count(screen, R.id.resourcelist));
        assertEquals("Room 2", rowText(screen, R.id.resourcelist, 0));
    }

    @Test
    public void aSubServiceOfAThousandOrMoreIsEditedAndSaved() throws Exception {
        int hair = addMain("Hair");
        // Seeded directly instead of through addSub so the price can be 1250.0. The edit must save
        // and keep that price.
        Backend.call(SERVICES, "InsertSubService", "Pid", "" + hair, "ServiceProvider_ID", "" + provider,
                "GsonArray", "{\"Servicename\":\"Colour\",\"CId\":-1,\"Duration\":30,\"Price\":1250.0,\"validdatefrom\":\"2020-01-01\","
                        + "\"validdateto\":\"2040-01-01\",\"AllowResource\":0}");
        View screen = open(3);
        row(screen, R.id.parentlist, 0).performClick();
        settle();
        Dialog form = tapForDialog(row(screen.findViewById(R.id.SubServicefr), R.id.childlist, 0));
        type(form, R.id.ser_name, "Full colour");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertFalse(form.isShowing());
        JSONObject colour = stored(SERVICES, "GetService").getJSONObject(0).getJSONArray("ServicemodelArr").getJSONObject(0);
        assertEquals("Full colour/1250.0", colour.getString("ServiceName") + "/" + colour.getDouble("Price"));
    }

    @Test
    public void aResourceKeepsItsNameWhenEditedOrOnlyItsCaseChanges() throws Exception {
        // Unlike adding "chair", editing the resource to its own name in another case is saved.
        Backend.call(APP, "AddNewResource", "ServiceProvider_ID", "" + provider, "Name", "Chair");
        View screen = open(14);
        Dialog form = tapForDialog(row(screen, R.id.resourcelist, 0));
        type(form, R.id.res_name, "CHAIR");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("CHAIR", rowText(screen, R.id.resourcelist, 0));
        assertEquals("CHAIR", stored(APP, "GetAllResource").getJSONObject(0).getString("Name"));
    }
}
