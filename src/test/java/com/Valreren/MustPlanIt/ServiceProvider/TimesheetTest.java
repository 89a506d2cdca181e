/*
 * Robolectric tests of the main screen and its home, the day timesheet. Static helpers build data
 * straight on the backend: a verified provider, agendas, and appointments made through the
 * editor's call. Other helpers read a day's stored appointments back. Tests open WorksheetModule
 * through Login, either with a provider id stored or through the try-now button. View helpers read
 * the detail list and the fragment in content_frame. Tests drive the day and agenda arrows, the
 * date picker, check boxes, dialogs, the drawer and the tablet detail pane. Backend.idleUntil
 * waits until the screen or the backend shows the expected state.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.CongratulationsDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ServiceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.UpcomingSection;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its home, the day timesheet, from Login with a stored account or "try now". */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {

    /**
     * Endpoint the tests call directly to insert agendas and appointments.
     */
    static final String PLANNER = "http://api.planner.example/service_v1.1/GetService.php";

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Date offset days from today as yyyy-MM-dd in US locale; for example, -1 gives yesterday.
     * Calendar.add rolls over month and year ends.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** A new, verified provider; answers its id. */
    static int provider() {
        String email = Backend.newEmail();
        int id = Backend.signUp(email, "secret77");
        // Verified here; the add test signs up without this step to see the verification toast.
        Backend.verify(email);
        return id;
    }

    /** An agenda open every day 09:00-18:00; answers its id. */
    static int agenda(int sp, String name) throws Exception {
        // Answers the ID of the first agenda in the post array, the one just inserted.
        return Backend.call(PLANNER, "InsertAgenda", "ServiceProvider_ID", "" + sp, "GsonArray", "[{\"Agenda_Name\":\"" + name
                + "\",\"Worktime\":\"7#09:00#18:00\",\"parell_box_max\":2,\"parell_box_waring\":1}]").getJSONArray("post").getJSONObject(0).getInt("ID");
    }

    /** An appointment made as the editor makes one; answers its AppointmentDate_ID. */
    static int appointment(int sp, int agenda, String date, String start, String end, String customer, int status) throws Exception {
        // The email is the name with dots for spaces, so "Eve Late" gives "Eve.Late" before the @.
        // The phone is "6" followed by the absolute value of hashCode mod 100000000, a stable
        // number of at most eight digits per name. The tests show status 1 as BOOKED, 2 as MANUAL
        // CONFIRM and 3 as CONFLICT.
        return Backend.call(PLANNER, "CreatedNewAppointmentV4", "ServiceProvider_ID", "" + sp, "Agenda_ID", "" + agenda,
                "AppointDate", date, "TimeStart", start, "TimeEnd", end, "Customer_Name", customer, "eMail", customer.replace(' ', '.') + "@example.com",
                "Phone1", "6" + Math.abs(customer.hashCode() % 100000000), "AccessCode", "31", "Services", "1&1&30&25.0&Cut&Haircut&0$0$1$0$0$0", "Duration", "30",
                "AppointmentTotalTime", "30", "status", "" + status, "Offset", "0", "Remark", "", "Messages", "")
                .getJSONArray("post").getJSONObject(0).getInt("AppointmentDate_ID");
    }

    /** The stored appointments of one day, per agenda, as the backend answers the timesheet. */
    static JSONArray dayOf(int sp, String date) throws Exception {
        // Always asks as of 08:00:00 on the given date. Each element of post is one agenda with
        // its customer array.
        return Backend.call("https://api.booking.example/replay_v1.1/GetService.php", "AppointmentV4", "ServiceProvider_ID", "" + sp,
                "CurrentDate", date, "CurrentTime", "08:00:00").getJSONArray("post");
    }

    /** The backend's appointments of today's first agenda. */
    static JSONArray customers(int sp) {
        try {
            // Wraps the checked exceptions so the helper can be called inside idleUntil lambdas.
            return dayOf(sp, day(0)).getJSONObject(0).getJSONArray("customer");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Login with the account stored opens the main screen. */
    static WorksheetModule open(int sp) {
        // commit, not apply, so the id is written before Login reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", sp).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // With an id stored, Login starts the main screen for result; that intent is used to build
        // WorksheetModule.
        Intent main = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WorksheetModule.class, main).setup().get();
    }

    static ListView list(WorksheetModule w) {
        return w.findViewById(R.id.detaillist);
    }

    static int rows(WorksheetModule w) {
        ListView l = list(w);
        // Answers -1 when there is no list or no adapter yet. Tests also use -1 to mean a day that
        // shows nothing.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    static String firstName(WorksheetModule w) {
        ListView l = list(w);
        // Empty string until the list has drawn its first child view.
        return l == null || l.getChildCount() == 0 ? "" : text(l.getChildAt(0), R.id.customername);
    }

    static Fragment screen(WorksheetModule w) {
        return w.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTodaysAppointmentsPerAgenda() throws Exception {
        int sp = provider();
        int room = agenda(sp, "Room A");
        agenda(sp, "Room B");
        // Room A's two appointments are created late-first. The list shows Bob's 10:00 before
        // Eve's 14:00, and empty Room B is not the one shown first.
        appointment(sp, room, day(0), "14:00", "14:30", "Eve Late", 1);
        appointment(sp, room, day(0), "10:00", "10:30", "Bob Early", 3);
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> rows(w) == 2);
        assertEquals("Room A", text(w.getWindow().getDecorView(), R.id.agendname));
        ListView l = list(w);
        View first = l.getChildAt(0);
        assertEquals("Bob Early", text(first, R.id.customername));
        // Status 3 is shown as CONFLICT with a visible info button; status 1 is shown as BOOKED.
        assertEquals("CONFLICT", text(first, R.id.statustxt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.info_btn).getVisibility());
        assertEquals("BOOKED", text(l.getChildAt(1), R.id.statustxt));
    }

    @Test
    public void anAppointmentOffTheFiveMinuteGridKeepsTheLaterOnesShown() throws Exception {
        int sp = provider();
        int room = agenda(sp, "Room A");
        // 10:02 is off the five-minute grid. The 11:00 appointment after it must still be listed,
        // so the test waits for two rows.
        appointment(sp, room, day(0), "10:02", "10:30", "Odd Start", 1);
        appointment(sp, room, day(0), "11:00", "11:30", "Next One", 1);
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> rows(w) == 2);
    }

    @Test
    public void dayArrowsDatePickerAndAgendaArrowsLoadTheirDay() throws Exception {
        int sp = provider();
        int roomA = agenda(sp, "Room A");
        int roomB = agenda(sp, "Room B");
        appointment(sp, roomA, day(1), "09:00", "09:30", "Tom Tomorrow", 1);
        appointment(sp, roomB, day(0), "11:00", "11:30", "Bea Other", 1);
        WorksheetModule w = open(sp);
        View root = w.getWindow().getDecorView();
        Backend.idleUntil(() -> "Room A".equals(text(root, R.id.agendname)));
        // Room A has nothing today, so the error text and block layer show.
        assertEquals(View.VISIBLE, root.findViewById(R.id.text_error_msg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.blocklayer).getVisibility());
        // nexta moves to Room B, where Bea is today.
        root.findViewById(R.id.nexta).performClick();
        assertEquals("Room B", text(root, R.id.agendname));
        Backend.idleUntil(() -> "Bea Other".equals(firstName(w)));
        // After a day change the list shows Room A again. Tom is only in Room A tomorrow, and
        // today's Room A is empty, so prev gives -1.
        root.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> "Tom Tomorrow".equals(firstName(w)));
        root.findViewById(R.id.prev).performClick();
        Backend.idleUntil(() -> rows(w) == -1);
        root.findViewById(R.id.calanderBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calendar months are 0-based, which is what DatePickerDialog.updateDate takes.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "Tom Tomorrow".equals(firstName(w)));
    }

    @Test
    public void arrivedCheckboxAndConfirmChangeTheStoredAppointment() throws Exception {
        int sp = provider();
        int room = agenda(sp, "Room A");
        appointment(sp, room, day(0), "10:00", "10:30", "Ann Arrives", 1);
        appointment(sp, room, day(0), "11:00", "11:30", "Max Manual", 2);
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> list(w) != null && list(w).getChildCount() == 2);
        // Ticking arrived on the first row stores customer_arrive 1 for that appointment on the
        // backend.
        list(w).getChildAt(0).findViewById(R.id.checkbox).performClick();
        Backend.idleUntil(() -> customers(sp).optJSONObject(0).optInt("customer_arrive") == 1);
        View pending = list(w).getChildAt(1);
        assertEquals("MANUAL CONFIRM", text(pending, R.id.statustxt));
        // Tapping the MANUAL CONFIRM status opens a dialog; its right button sets Status 1 on the
        // backend and the row then reads BOOKED, while the arrived tick stays set.
        pending.findViewById(R.id.statustxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Backend.idleUntil(() -> customers(sp).optJSONObject(1).optInt("Status") == 1);
        Backend.idleUntil(() -> "BOOKED".equals(text(list(w).getChildAt(1), R.id.statustxt)));
        assertTrue(((CheckBox) list(w).getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void tappingAnAppointmentOnAPhoneOpensTheEditorOnIt() throws Exception {
        int sp = provider();
        appointment(sp, agenda(sp, "Room A"), day(0), "10:00", "10:30", "Pia Phone", 1);
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> "Pia Phone".equals(firstName(w)));
        list(w).getChildAt(0).performClick();
        // On the default phone layout, a row tap starts AppointmentActivity for result with
        // request code 12 and the row's CustomerModel.
        ShadowActivity.IntentForResult editor = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(AppointmentActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(12, editor.requestCode);
        assertEquals("Pia Phone", ((CustomerModel) editor.intent.getSerializableExtra("CustomerModel")).getName());
    }

    @Test
    public void addChecksVerificationOpensTheEditorAndItsResultShowsTheSavedDay() throws Exception {
        String email = Backend.newEmail();
        // Signed up but never verified, so the first add shows the verify-email toast and starts
        // nothing.
        int sp = Backend.signUp(email, "secret77");
        int room = agenda(sp, "Room A");
        WorksheetModule w = open(sp);
        View add = w.findViewById(R.id.add);
        Backend.idleUntil(() -> "Room A".equals(text(w.getWindow().getDecorView(), R.id.agendname)));
        add.performClick();
        Backend.idleUntil(() -> w.getString(R.string.msg_verify_email).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(w).getNextStartedActivityForResult());
        Backend.verify(email);
        add.performClick();
        Backend.idleUntil(() -> shadowOf(w).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editor = shadowOf(w).getNextStartedActivityForResult();
        // The editor is given today as CurrentDate. Its result names day(2), and the appointment
        // stored for that day must then show.
        assertEquals(day(0), editor.intent.getStringExtra("CurrentDate"));
        appointment(sp, room, day(2), "12:00", "12:30", "Sam Saved", 1);
        shadowOf(w).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("AppointmentData", day(2)));
        Backend.idleUntil(() -> "Sam Saved".equals(firstName(w)));
    }

    /** "Try now" on Login opens the demo day. */
    static WorksheetModule tryNow() {
        // commit empties the prefs, so no id is stored and Login offers try now instead of opening
        // the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit().clear().commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.trynow).performClick();
        WorksheetModule w = Robolectric.buildActivity(WorksheetModule.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The demo day counts as loaded once John Demo is the first row and both rows are drawn.
        Backend.idleUntil(() -> "John Demo".equals(firstName(w)) && list(w).getChildCount() == 2);
        return w;
    }

    @Test
    public void tryNowShowsTheDemoDayAndATwoRowDrawer() {
        WorksheetModule w = tryNow();
        assertEquals("Demo agenda", text(w.getWindow().getDecorView(), R.id.agendname));
        // The try-now drawer has only two entries, and add there shows the try-now toast instead
        // of opening the editor.
        assertEquals(2, ((ListView) w.findViewById(R.id.left_drawer)).getAdapter().getCount());
        w.findViewById(R.id.add).performClick();
        assertEquals(w.getString(R.string.add_trynow), ShadowToast.getTextOfLatestToast());
        // The next day of the demo has no list (-1) and shows the error text.
        w.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> rows(w) == -1);
        assertEquals(View.VISIBLE, w.findViewById(R.id.text_error_msg).getVisibility());
    }

    @Test
    public void tryNowArrivedTicksChangeNoStoredAppointment() throws Exception {
        int sp = provider();
        int room = agenda(sp, "Room A");
        appointment(sp, room, day(0), "10:00", "10:30", "Ann Other", 1);
        appointment(sp, room, day(0), "11:00", "11:30", "Max Other", 1);
        // Reads the backend's stored appointments 1 and 2 before try now; ticking arrived on the
        // demo rows must leave them unchanged.
        String stored = Backend.stored("appointments", 1) + Backend.stored("appointments", 2);
        WorksheetModule w = tryNow();
        list(w).getChildAt(0).findViewById(R.id.checkbox).performClick();
        list(w).getChildAt(1).findViewById(R.id.checkbox).performClick();
        Backend.idleUntil(() -> true);
        assertEquals(stored, Backend.stored("appointments", 1) + Backend.stored("appointments", 2));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheDetailPaneShowsTheTappedAppointmentAndDeletesIt() throws Exception {
        int sp = provider();
        int room = agenda(sp, "Room A");
        appointment(sp, room, day(0), "10:00", "10:30", "Tia First", 1);
        appointment(sp, room, day(0), "11:00", "11:30", "Dan Second", 1);
        // Yesterday's appointment is reached with prev and is refused for editing as a past
        // appointment.
        appointment(sp, room, day(-1), "11:00", "11:30", "Olga Old", 1);
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> list(w) != null && list(w).getChildCount() == 2);
        View pane = w.findViewById(R.id.appointframe);
        // The pane already shows the first row before any tap.
        assertEquals("Tia First", text(pane, R.id.customer_name));
        list(w).getChildAt(1).performClick();
        Backend.idleUntil(() -> "Dan Second".equals(text(pane, R.id.customer_name)));
        pane.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // After the delete is confirmed with the dialog's right button, the backend and the list
        // both drop to one appointment, and the pane falls back to Tia.
        Backend.idleUntil(() -> customers(sp).length() == 1 && rows(w) == 1);
        assertEquals("Tia First", customers(sp).getJSONObject(0).getString("Customer_Name"));
        Backend.idleUntil(() -> "Tia First".equals(firstName(w)) && "Tia First".equals(text(pane, R.id.customer_name)));
        w.findViewById(R.id.prev).performClick();
        Backend.idleUntil(() -> "Olga Old".equals(text(pane, R.id.customer_name)));
        pane.findViewById(R.id.edit).performClick();
        assertEquals(w.getString(R.string.msg_error_EditPast_appointment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAccountIsCongratulatedAndThenGuidedToAdd() throws Exception {
        int sp = provider();
        agenda(sp, "Room A");
        // isSpRegistered plus the Registration extra "1" make the screen show
        // CongratulationsDialog. Tapping its rlMain closes it, and after the looper idles the
        // tooltip guide shows its add hint.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", sp).putBoolean("isSpRegistered", true).commit();
        WorksheetModule w = Robolectric.buildActivity(WorksheetModule.class,
                new Intent(RuntimeEnvironment.getApplication(), WorksheetModule.class).putExtra("Registration", "1")).setup().get();
        Dialog congratulations = null;
        // Keeps the last CongratulationsDialog among the shown dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CongratulationsDialog) congratulations = d;
        congratulations.findViewById(R.id.rlMain).performClick();
        assertFalse(congratulations.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tooltipRoot = w.findViewById(R.id.mToolTipFrameLayout);
        assertEquals(w.getString(R.string.guide_screen_1_sub_title_2), text(tooltipRoot, R.id.tv_sub_title2));
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackGoesHomeThenLeaves() throws Exception {
        int sp = provider();
        agenda(sp, "Room A");
        WorksheetModule w = open(sp);
        Backend.idleUntil(() -> "Room A".equals(text(w.getWindow().getDecorView(), R.id.agendname)));
        w.findViewById(R.id.drawerbtn).performClick();
        ListView drawer = w.findViewById(R.id.left_drawer);
        // Drawer row 1 opens UpcomingSection; the test also waits for the latest dialog to be
        // closed. Back returns to the timesheet.
        drawer.getChildAt(1).findViewById(R.id.mainlv_draver).performClick();
        Backend.idleUntil(() -> screen(w) instanceof UpcomingSection && !ShadowDialog.getLatestDialog().isShowing());
        w.onBackPressed();
        Backend.idleUntil(() -> screen(w) instanceof TimeSheetFragment);
        // Drawer row 3 expands its child layout, and child 2 opens ServiceFragment. Back goes home
        // first, and a second back finishes the activity.
        View configuration = drawer.getChildAt(3);
        configuration.findViewById(R.id.mainlv_draver).performClick();
        ((ViewGroup) configuration.findViewById(R.id.childlayout)).getChildAt(2).performClick();
        Backend.idleUntil(() -> screen(w) instanceof ServiceFragment && !ShadowDialog.getLatestDialog().isShowing());
        w.onBackPressed();
        Backend.idleUntil(() -> screen(w) instanceof TimeSheetFragment);
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }
}
