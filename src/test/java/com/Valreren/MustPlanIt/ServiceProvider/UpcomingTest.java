/*
 * Robolectric tests of the upcoming-appointments screen that WorksheetModule opens from its
 * drawer, run against Backend. setUp signs up a new provider, adds a 30-minute Haircut service and
 * a Chair agenda that offers it, and stores the provider id in the APPOINTAPP preferences before
 * any activity exists. Each test books appointments with book, opens the screen with openUpcoming,
 * and drives it through click. click idles the main looper, so posted work has run before the
 * assertions. step, text, rows and row all read from module, so they need openUpcoming first, and
 * the tablet tests use a wide landscape configuration where a detail pane sits beside the list.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.CustomerRemarkDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upcoming appointments screen, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingTest {

    /**
     * Every Backend.call here goes to this one address; the action name is the second argument and
     * the rest are field names and values in turn.
     */
    private static final String URL = Backend.REGISTRATION_URL;
    /**
     * A new address for each test instance, so each test signs up its own account; the tablet add
     * test verifies exactly this one through Backend.verify.
     */
    private final String email = Backend.newEmail();
    private String provider, agenda, service;
    private WorksheetModule module;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // web calls answer within the click that makes them; their replies arrive on the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The id becomes a string so it can be sent as a call field; it is parsed back to an int
        // for the preferences at the end of setUp.
        provider = String.valueOf(Backend.signUp(email, "secret77"));
        // One main service, Hair, with one 30-minute Haircut; that duration is why a booking at
        // 10:00 shows as 10:00 ~ 10:30.
        Backend.call(URL, "InsertMainService", "ServiceProvider_ID", provider, "GsonArray",
                "[{\"Servicename\":\"Hair\",\"ServicemodelArr\":[{\"Servicename\":\"Haircut\",\"Duration\":30,\"Price\":\"25\"}]}]");
        // The service id is the part before the first # of the first entry GetallService answers;
        // the agenda below and book both send it.
        service = Backend.call(URL, "GetallService", "ServiceProvider_ID", provider).getJSONArray("post").getString(0).split("#")[0];
        // One agenda, Chair, offering the service just created; the ID of the first post entry is
        // what book sends as Agenda_ID.
        agenda = Backend.call(URL, "InsertAgenda", "ServiceProvider_ID", provider, "GsonArray", "[{\"Agenda_Name\":\"Chair\","
                + "\"Worktime\":\"7#08:00#18:00\",\"parell_box_max\":2,\"AgendaServiceSelectionList\":[{\"serviceID\":" + service
                + ",\"SelectedRadio\":1}]}]").getJSONArray("post").getJSONObject(0).getString("ID");
        // Stored as an int under ServiceProvider_ID before openUpcoming builds the activity;
        // commit finishes the write before it returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit()
                .putInt("ServiceProvider_ID", Integer.parseInt(provider)).commit();
    }

    /** A customer books at 10:00, the given number of days from today; answers the AppointmentDate_ID. */
    private String book(String name, int days) throws Exception {
        return Backend.call(URL, "CustomerBookAppointment", "ServiceProvider_ID", provider, "Customer_Name", name,
                "eMail", name.toLowerCase() + "@example.com", "Agenda_ID", agenda, "AppointDate", LocalDate.now().plusDays(days).toString(),
                "TimeStart", "10:00:00", "ServiceIds", service).getJSONArray("post").getJSONObject(0).getString("AppointmentDate_ID");
    }

    /** The drawer's row with this label, or null. */
    static View drawerRow(WorksheetModule module, int label) {
        module.opendrawer();
        ListView drawer = module.findViewById(R.id.left_drawer);
        // A Robolectric ListView does not lay out its adapter rows by itself; populateItems does,
        // so getChildAt can reach them.
        shadowOf(drawer).populateItems();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Matches the row's main_cat text against the label resource and answers the
            // mainlv_draver view inside that row; with no match the result is null, and click
            // would fail on it.
            if (((TextView) drawer.getChildAt(i).findViewById(R.id.main_cat)).getText().toString().equals(module.getString(label)))
                return drawer.getChildAt(i).findViewById(R.id.mainlv_draver);
        }
        return null;
    }

    private void openUpcoming() {
        module = Robolectric.buildActivity(WorksheetModule.class).setup().get();
        click(drawerRow(module, R.string.Upcoming));
        // Drops dialogs shown while the screen opened, so getLatestDialog in a test only sees
        // dialogs that the test's own clicks opened.
        ShadowDialog.reset();
    }

    private void step(int button, String label) {
        click(module.findViewById(button));
        assertEquals(label, text(R.id.eventname));
    }

    static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, including web replies (see setUp), so the caller sees
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) module.findViewById(id)).getText().toString();
    }

    private int rows() {
        ListView list = module.findViewById(R.id.detaillist);
        // Before any adapter is set, the list counts as empty rather than failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Row i of the shown list, laid out. */
    private View row(int i) {
        ListView list = module.findViewById(R.id.detaillist);
        // Lays the list out again on each call because steps replace its contents; an index past
        // the laid-out rows gives null.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSevenListsStepWithWrapAroundAndShowTheirAppointments() throws Exception {
        // Anna is booked for tomorrow and Bob for yesterday, so the date decides which of the
        // lists show each of them.
        book("Anna", 1);
        book("Bob", -1);
        openUpcoming();
        assertEquals("Upcoming", text(R.id.eventname));
        assertEquals(1, rows());
        assertEquals("Anna", rowText(row(0), R.id.customername));
        assertEquals("Agenda - Chair", rowText(row(0), R.id.agendaname));
        assertEquals("10:00 ~ 10:30", rowText(row(0), R.id.starttime));
        assertEquals("BOOKED", rowText(row(0), R.id.statustxt));
        // prev from Upcoming wraps to Booked by Customer. Read together with the next order in the
        // confirm test, the seven lists run Upcoming, Latest online booked, Latest booked,
        // Conflict, Manual confirm, Past, Booked by Customer, then back to Upcoming.
        step(R.id.prev, "Booked by Customer");
        assertEquals("Anna", rowText(row(0), R.id.customername));
        step(R.id.next, "Upcoming");
        step(R.id.prev, "Booked by Customer");
        step(R.id.prev, "Past");
        assertEquals("Bob", rowText(row(0), R.id.customername));
        step(R.id.prev, "Manual confirm");
        assertEquals(0, rows());
        // An empty list shows lv_header in its place, and a filled one hides it, as the last
        // assertion checks.
        assertTrue(module.findViewById(R.id.lv_header).isShown());
        step(R.id.prev, "Conflict");
        step(R.id.prev, "Latest booked");
        // Latest booked holds both bookings, past and future.
        assertEquals(2, rows());
        assertFalse(module.findViewById(R.id.lv_header).isShown());
    }

    @Test
    public void aTapOpensTheEditorAndForAPastOneTheRemarkAndOffset() throws Exception {
        book("Anna", 1);
        book("Bob", -1);
        openUpcoming();
        // In Upcoming, a tap starts AppointmentActivity for a result and passes the row's
        // CustomerModel.
        click(row(0));
        Intent editor = shadowOf(module).getNextStartedActivityForResult().intent;
        assertEquals(AppointmentActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Anna", ((CustomerModel) editor.getSerializableExtra("CustomerModel")).getName());

        step(R.id.prev, "Booked by Customer");
        step(R.id.prev, "Past");
        // In Past, the same tap opens CustomerRemarkDialog instead of the editor.
        click(row(0));
        CustomerRemarkDialog dialog = (CustomerRemarkDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRemark)).setText("Always late");
        // One press of tvAdd before sending; afterwards the backend holds the remark and an Offset
        // of 5.
        click(dialog.findViewById(R.id.tvAdd));
        click(dialog.findViewById(R.id.sent));
        JSONObject bob = Backend.call(URL, "GetCustomerInfoV4", "ServiceProvider_ID", provider, "eMail", "bob@example.com")
                .getJSONArray("post").getJSONObject(0);
        assertEquals("Always late", bob.getString("Remark"));
        assertEquals(5, bob.getInt("Offset"));
    }

    @Test
    public void confirmingAPendingAppointmentBooksIt() throws Exception {
        // Status "2" on Anna's booking puts it in the Manual confirm list, as its MANUAL CONFIRM
        // label below shows.
        Backend.call(URL, "setstatus", "Status", "2", "AppointmentDate_ID", book("Anna", 1));
        openUpcoming();
        for (String label : new String[] {"Latest online booked", "Latest booked", "Conflict", "Manual confirm"}) {
            step(R.id.next, label);
        }
        assertEquals("MANUAL CONFIRM", rowText(row(0), R.id.statustxt));
        // Tapping the status label opens a dialog whose right button confirms the booking.
        click(row(0).findViewById(R.id.statustxt));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        // The row is relabelled in place and stays in the list until the list is loaded again.
        assertEquals("BOOKED", rowText(row(0), R.id.statustxt));
        // Leaving and re-entering reloads Manual confirm, which is now empty, and the confirmed
        // booking turns up under Booked by Customer.
        step(R.id.prev, "Conflict");
        step(R.id.next, "Manual confirm");
        assertEquals(0, rows());
        step(R.id.next, "Past");
        step(R.id.next, "Booked by Customer");
        assertEquals("BOOKED", rowText(row(0), R.id.statustxt));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletThePaneDeletesAndAddsAfterTheVerificationCheck() throws Exception {
        book("Anna", 1);
        openUpcoming();
        // On a wide screen the pane opens on the first upcoming row without a tap.
        assertEquals("Anna", text(R.id.customer_name));
        assertTrue(module.findViewById(R.id.llDetailView).isShown());

        click(module.findViewById(R.id.delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(module.findViewById(R.id.blocklayer).isShown());
        assertEquals(0, rows());
        assertTrue(module.findViewById(R.id.lv_header).isShown());
        // The backend's own UpcomingAppointmentV5 query also answers status false, so the deletion
        // reached it.
        assertFalse(Backend.call(URL, "UpcomingAppointmentV5", "ServiceProvider_ID", provider, "event_id", "2").optBoolean("status"));

        click(module.findViewById(R.id.add));
        // Adding is refused with a toast while the account's e-mail is unverified; after
        // Backend.verify the same press opens AppointmentActivity.
        assertEquals(module.getString(R.string.msg_verify_email), ShadowToast.getTextOfLatestToast());
        Backend.verify(email);
        click(module.findViewById(R.id.add));
        assertEquals(AppointmentActivity.class.getName(), shadowOf(module).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheNextListMarksTheRowItsPaneShows() throws Exception {
        book("Anna", 1);
        book("Cara", 2);
        openUpcoming();
        click(row(1));
        assertEquals("Cara", text(R.id.customer_name));
        step(R.id.prev, "Booked by Customer");
        // After a step the pane follows the first row of the new list, and that row's maincell is
        // painted Constant.GREEN to mark it.
        assertEquals(rowText(row(0), R.id.customername), text(R.id.customer_name));
        assertEquals(com.Valreren.MustPlanIt.ServiceProvider.utils.Constant.GREEN,
                ((android.graphics.drawable.ColorDrawable) row(0).findViewById(R.id.maincell).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void backClosesThePaneThenGoesHome() throws Exception {
        book("Anna", 1);
        openUpcoming();
        assertEquals("Anna", text(R.id.customer_name));
        // The first back press only hides the pane.
        module.onBackPressed();
        assertFalse(module.findViewById(R.id.llDetailView).isShown());
        module.onBackPressed();
        // Idling runs any work the second press posted before the content frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeSheetFragment);
    }
}
