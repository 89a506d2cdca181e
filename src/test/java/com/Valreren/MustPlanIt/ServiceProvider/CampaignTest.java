/*
 * Tests the campaign screens of WorksheetModule under Robolectric against the backend started by
 * Backend.start. Each test gets a provider with one promotion and two customers, stores campaigns
 * either straight through backend calls or by driving the create form, then checks both the rows
 * the app shows and the rows the backend returns for getAllCampaign. Web calls and dialogs answer
 * on later looper turns, so every step that waits on them goes through Backend.idleUntil, which
 * fails the test after 20 seconds rather than returning a wrong state.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.CampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CreateCampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.Valreren.MustPlanIt.ServiceProvider.Marketing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /**
     * Backend ids set afresh by setUp before every test; the row counts checked below rely on this
     * provider starting with no campaigns.
     */
    int provider, promotion, ann, bob;

    @Before
    public void setUp() {
        Backend.start();
        provider = account();
        promotion = promotion(provider, "Spring sale");
        ann = customer(provider, "Ann");
        bob = customer(provider, "Bob");
        // Constant.lastClickTime is static, so it outlives each test; resetting it keeps a value
        // left by an earlier test's clicks from carrying over.
        Constant.lastClickTime = -10000L;
    }

    /**
     * The provider's campaigns in the order the backend returns them; get(stored(), 0, ...) reads
     * the first one.
     */
    JSONArray stored() {
        return post(call("getAllCampaign", "ServiceProvider_ID", provider));
    }

    /**
     * Stores a campaign without the UI. target is sent as both TargetAllCustomer and
     * SelectAllCustomer, so 1 with "[]" means all customers, and 0 needs a customer_id array. The
     * end date is endInDays from today, so -1 gives a campaign that has already ended.
     */
    void campaign(String name, int target, String customers, int endInDays) {
        call("AddNewCampaign", "ServiceProvider_ID", provider, "PromotionId", promotion, "CampaignName", name, "CampaignText", name + " text",
                "CustomerGsonArray", customers, "TargetAllCustomer", target, "SelectAllCustomer", target, "StartDate", "",
                "EndDate", day(endInDays), "UserCount", 0);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if root has no
     * such view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for exactly this many rows; a different count ends in the idleUntil timeout, not an
     * assertion.
     */
    WorksheetModule list(int campaigns) {
        WorksheetModule m = open("Campaigns");
        Backend.idleUntil(() -> rows(m, R.id.campaing_list) == campaigns);
        return m;
    }

    @Test
    public void storedCampaignsListWithTheirDetails() {
        campaign("For all", 1, "[]", 10);
        campaign("For Bob", 0, "[{\"customer_id\":\"" + bob + "\"}]", 3);
        WorksheetModule m = list(2);
        ListView list = m.findViewById(R.id.campaing_list);
        assertEquals("For all", text(row(list, 0), R.id.name));
        // The first row is shown in the detail panel without a click; a target-all campaign shows
        // the "all" string as its recipients.
        assertEquals("For all", text(m.findViewById(R.id.content_frame), R.id.campain_name));
        assertEquals(m.getString(R.string.all), text(m.findViewById(R.id.content_frame), R.id.sentto));
        assertTrue(text(m.findViewById(R.id.content_frame), R.id.enddate).endsWith(")"));
        Backend.idleUntil(() -> PromotionTest.pictureShown(m.findViewById(R.id.addphoto1)));

        // Selecting the second row switches the detail to it; one chosen customer shows as "1",
        // and drawerbtn hides the detail again.
        row(list, 1).performClick();
        assertTrue(m.findViewById(R.id.linear_detail).getVisibility() == View.VISIBLE);
        assertEquals("For Bob text", text(m.findViewById(R.id.content_frame), R.id.campain_text));
        assertEquals("1", text(m.findViewById(R.id.content_frame), R.id.sentto));
        m.findViewById(R.id.drawerbtn).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.linear_detail).getVisibility());
    }

    @Test
    public void editsACampaignThatHasNotEndedAndDeletes() {
        int other = promotion(provider, "Summer");
        campaign("Running", 1, "[]", 5);
        campaign("Ended", 1, "[]", -1);
        WorksheetModule m = list(2);
        ListView list = m.findViewById(R.id.campaing_list);
        // The ended campaign still shows its edit button, but tapping it gives the
        // update-validation toast instead of opening the dialog.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.editbtn).getVisibility());
        row(list, 1).findViewById(R.id.editbtn).performClick();
        assertEquals(m.getString(R.string.campaign_update_validation), ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.editbtn).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate) != null);
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Spring sale", text(edit.getWindow().getDecorView(), R.id.selectePromotion));
        ((EditText) edit.findViewById(R.id.camp_name)).setText("Running longer");
        edit.findViewById(R.id.selectePromotion).performClick();
        row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.servicelist), 1).findViewById(R.id.servicename).performClick();
        edit.findViewById(R.id.btnUpdate).performClick();
        // The list row changes at once, before the backend has saved the update, so the stored
        // name is only waited for afterwards.
        assertEquals("Running longer", text(row(list, 0), R.id.name));
        Backend.idleUntil(() -> get(stored(), 0, "CampaignName").equals("Running longer"));
        assertEquals("" + other, get(stored(), 0, "PromotionId"));

        row(list, 0).findViewById(R.id.deletebtn).performClick();
        // btnRight confirms the delete; the detail then falls back to the remaining "Ended"
        // campaign.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertEquals("Ended", text(m.findViewById(R.id.content_frame), R.id.campain_name));
        Backend.idleUntil(() -> stored().length() == 1);
    }

    WorksheetModule createScreen() {
        // list(0) also checks that the provider has no campaigns yet before the add button is
        // tapped.
        WorksheetModule m = list(0);
        m.findViewById(R.id.add).performClick();
        Backend.idleUntil(() -> screen(m) instanceof CreateCampaignFragment && m.findViewById(R.id.next) != null);
        return m;
    }

    /** Name, text, start and end date, and the promotion, as a user fills them in. */
    static void fill(WorksheetModule m) {
        ((EditText) m.findViewById(R.id.camp_name)).setText("Welcome back");
        ((EditText) m.findViewById(R.id.camp_text)).setText("10% off");
        date(m, R.id.startdate, LocalDate.now().plusDays(1));
        date(m, R.id.enddate, LocalDate.now().plusDays(7));
        m.findViewById(R.id.selectePromotion).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.servicelist) != null);
        row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.servicelist), 0).findViewById(R.id.servicename).performClick();
    }

    /**
     * Resets lastClickTime before each tap, since fill taps both date fields and the promotion in
     * quick succession.
     */
    static void date(WorksheetModule m, int field, LocalDate day) {
        Constant.lastClickTime = -10000L;
        m.findViewById(field).performClick();
        // After the start date is picked, the latest dialog is still that closed picker, so
        // isShowing makes the end-date call wait for a new one.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the next step finds a fresh dialog.
        Backend.idleUntil(() -> !picker.isShowing());
    }

    /** The customers the panel lists, ticked ones marked "+". */
    static String customers(WorksheetModule m) {
        // Gives "" when the list is hidden or has no adapter.
        ListView list = m.findViewById(R.id.selectCustomerlist);
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // A tick is read from the checkbox's background drawable, not from a checked state;
            // Ann ticked and Bob not gives "Ann+ Bob" after trim.
            boolean ticked = shadowOf(row.findViewById(R.id.checkbox).getBackground()).getCreatedFromResId() == R.drawable.checked;
            names.append(text(row, R.id.txtnames)).append(ticked ? "+ " : " ");
        }
        return names.toString().trim();
    }

    /**
     * fieldsAndValues alternates view ids written as decimal strings with the text to enter; an
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    static void search(WorksheetModule m, int button, String... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ((EditText) m.findViewById(Integer.parseInt(fieldsAndValues[i]))).setText(fieldsAndValues[i + 1]);
        }
        m.findViewById(button).performClick();
    }

    @Test
    public void newCampaignForChosenCustomersIsStoredAndListed() {
        // Visits 40 and 3 days ago for Ann, 20 days ago for Bob, used by the day-range search
        // below.
        visit(provider, ann, day(-40));
        visit(provider, ann, day(-3));
        visit(provider, bob, day(-20));
        rate(provider, ann, 10);
        rate(provider, bob, 5);
        WorksheetModule m = createScreen();
        // checkbox1 (all customers) is ticked when the form opens, and an empty form gets four
        // field errors on next.
        assertTrue(((CheckBox) m.findViewById(R.id.checkbox1)).isChecked());
        m.findViewById(R.id.next).performClick();
        assertEquals(m.getString(R.string.enter_campainname), ((EditText) m.findViewById(R.id.camp_name)).getError().toString());
        assertEquals(m.getString(R.string.enter_campaintext), ((EditText) m.findViewById(R.id.camp_text)).getError().toString());
        assertEquals(m.getString(R.string.enter_enddate), ((TextView) m.findViewById(R.id.enddate)).getError().toString());
        assertEquals(m.getString(R.string.error_selectPromotion), ((TextView) m.findViewById(R.id.selectePromotion)).getError().toString());
        m.findViewById(R.id.checkbox2).performClick();
        // Before the form is filled, tapping checkbox2 leaves it unticked.
        assertFalse(((CheckBox) m.findViewById(R.id.checkbox2)).isChecked());

        fill(m);
        m.findViewById(R.id.checkbox2).performClick();
        Backend.idleUntil(() -> customers(m).equals("Ann+"));
        row(m.findViewById(R.id.selectCustomerlist), 0).findViewById(R.id.checkbox).performClick();
        // After Ann is unticked, selectall ticks her again.
        m.findViewById(R.id.selectall).performClick();
        assertEquals("Ann+", customers(m));
        m.findViewById(R.id.checkbox3).performClick();
        Backend.idleUntil(() -> customers(m).equals("Ann+"));
        m.findViewById(R.id.btn_rat).performClick();
        assertEquals(m.getString(R.string.enter_rating), ((EditText) m.findViewById(R.id.ed_rating)).getError().toString());
        // A rating of 5 lists both Ann (10) and Bob (5).
        search(m, R.id.btn_rat, "" + R.id.ed_rating, "5");
        Backend.idleUntil(() -> customers(m).equals("Ann+ Bob+"));
        search(m, R.id.btn_day, "" + R.id.fromday, "30", "" + R.id.today, "10");
        // A from day above the to day is refused with a toast.
        assertEquals(m.getString(R.string.err_day_validation), ShadowToast.getTextOfLatestToast());
        // Only Bob's visit 20 days ago lies between 10 and 30 days back; Ann's at 3 and 40 fall
        // outside.
        search(m, R.id.btn_day, "" + R.id.fromday, "10", "" + R.id.today, "30");
        Backend.idleUntil(() -> customers(m).equals("Bob+"));
        // Tapping selectall again unticks every row, and next then refuses with no customer
        // chosen.
        m.findViewById(R.id.selectall).performClick();
        assertEquals("Bob", customers(m));
        m.findViewById(R.id.next).performClick();
        assertEquals(m.getString(R.string.err_no_custmer_select), ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.selectall).performClick();
        m.findViewById(R.id.next).performClick();

        Backend.idleUntil(() -> screen(m) instanceof CampaignFragment && rows(m, R.id.campaing_list) == 1);
        assertEquals("1", text(m.findViewById(R.id.content_frame), R.id.sentto));
        assertEquals("Welcome back", get(stored(), 0, "CampaignName"));
        // The stored dates match what fill picked: tomorrow and seven days on.
        assertEquals(day(1), get(stored(), 0, "StartDate"));
        assertEquals(day(7), get(stored(), 0, "EndDate"));
    }

    @Test
    public void anOpenDatePickerIsShownAgainAfterARotation() {
        // Builds its own controller rather than using open(), so the activity can be recreated.
        ActivityController<WorksheetModule> screen = Robolectric.buildActivity(WorksheetModule.class).setup();
        drawer(screen.get(), "Campaigns");
        screen.get().findViewById(R.id.add).performClick();
        Backend.idleUntil(() -> screen(screen.get()) instanceof CreateCampaignFragment && screen.get().findViewById(R.id.next) != null);
        screen.get().findViewById(R.id.enddate).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        screen.recreate();
        // After recreate, screen.get() returns the new activity, so the picker must be showing and
        // owned by that instance.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == screen.get());
    }

    @Test
    public void backClosesTheCustomerPanelFirstThenLeaves() {
        WorksheetModule m = createScreen();
        fill(m);
        m.findViewById(R.id.checkbox2).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.linear_customers).getVisibility());
        // The first back only hides the customer panel and stays on the create form; the second
        // leaves to the campaign list.
        m.onBackPressed();
        assertEquals(View.GONE, m.findViewById(R.id.linear_customers).getVisibility());
        assertTrue(screen(m) instanceof CreateCampaignFragment);
        m.onBackPressed();
        Backend.idleUntil(() -> screen(m) instanceof CampaignFragment);
    }
}
