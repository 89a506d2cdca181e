/*
 * Robolectric tests of the Purchase screen, reached from the main screen. setUp starts the backend
 * and makes a provider account for each test. purchase() opens the screen and waits until the
 * PurchaseRevanue fragment is in place and its package list has rows. Each test then drives views
 * and checks both the screen and the backend's answers. The tests cover the remaining-appointment
 * count, the three-month chart, the affiliate price lookup, package selection, buying with and
 * without a bound billing service, and price-plan codes. Helpers such as open, call and visit come
 * in through the static import of Marketing.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.PurchaseRevanue;
import com.android.vending.billing.IInAppBillingService;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static com.Valreren.MustPlanIt.ServiceProvider.Marketing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Provider account id, made fresh in setUp for each test; the visits, customers and backend
     * queries below use it.
     */
    int provider;

    @Before
    public void setUp() {
        // The backend is started before account() runs and before any screen is opened.
        Backend.start();
        provider = account();
    }

    WorksheetModule purchase() {
        WorksheetModule m = open("Purchase");
        // Waits on both conditions, not on a fixed delay, so no test reads a screen whose fragment
        // is shown but whose package list is still empty.
        Backend.idleUntil(() -> screen(m) instanceof PurchaseRevanue && rows(m, R.id.affliate_list) > 0);
        return m;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String left() {
        return get(post(call("GetLastThreeMonthResult", "ServiceProvider_ID", provider)), 3, "SP_Detail");
    }

    @Test
    public void appointmentsLeftAndTheLastThreeMonthsShow() {
        // Three visits: today, the 1st of this month and the 1st of last month. The chart's three
        // bars run oldest first, from two months ago to this month.
        int ann = customer(provider, "Ann");
        LocalDate today = LocalDate.now();
        visit(provider, ann, today.toString());
        visit(provider, ann, today.withDayOfMonth(1).toString());
        visit(provider, ann, today.withDayOfMonth(1).minusMonths(1).toString());
        WorksheetModule m = purchase();
        // The new account has bought nothing, so the count of appointments left reads 0.
        assertEquals("0", text(m, R.id.Left_appoint));
        BarChart chart = m.findViewById(R.id.chart1);
        // The chart's data arrives after the screen is shown, so the test waits for it before
        // reading labels and bars.
        Backend.idleUntil(() -> chart.getData() != null);
        // Label 0 is the month two months back and label 2 is the current month. Names are
        // compared in English, full style.
        assertEquals(today.minusMonths(2).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), chart.getData().getXVals().get(0));
        assertEquals(today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), chart.getData().getXVals().get(2));
        BarDataSet bars = chart.getData().getDataSets().get(0);
        // Worked from the visits above: two months ago has none (0.0), last month has its 1st
        // (1.0), and this month has today and the 1st (2.0). Even when today is the 1st, the two
        // visits still count as 2.
        assertEquals("0.0 1.0 2.0", bars.getEntries().get(0).getVal() + " " + bars.getEntries().get(1).getVal() + " " + bars.getEntries().get(2).getVal());
        assertEquals("Partner desk", text(m, R.id.name));
    }

    @Test
    public void affiliatePriceAndCurrencyShow() {
        WorksheetModule m = purchase();
        // Search with an empty affiliate id is refused with a toast. After typing id 2, the price
        // and currency fields fill in from the backend.
        m.findViewById(R.id.search).performClick();
        assertEquals("Please enter affilate id", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.affilate_id)).setText("2");
        m.findViewById(R.id.search).performClick();
        // The price arrives asynchronously, so the test waits for it before checking the currency.
        Backend.idleUntil(() -> text(m, R.id.Price).equals("2"));
        assertEquals("EUR", text(m, R.id.currency));
    }

    /** Picks package row i, as a user taps it. */
    static void pick(WorksheetModule m, int i) {
        ListView list = m.findViewById(R.id.affliate_list);
        // The click goes to the rv_main view inside the row, not through the ListView's item
        // click.
        row(list, i).findViewById(R.id.rv_main).performClick();
    }

    @Test
    public void packagesShowWhatTheyBuyAndBuyingIsNotPaid() {
        WorksheetModule m = purchase();
        ListView list = m.findViewById(R.id.affliate_list);
        // The list has four packages. Row 1's name field shows "€ 14.99" and its price field shows
        // 15; the price is trimmed before comparing.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("€ 14.99", ((TextView) row(list, 1).findViewById(R.id.nametxt)).getText().toString());
        assertEquals("15", ((TextView) row(list, 1).findViewById(R.id.price)).getText().toString().trim());
        pick(m, 1);
        // Picking row 1 sets the selected product to com.mustplanit.product3.
        assertEquals("com.mustplanit.product3", m.selectedProductId);
        // No billing service is bound in this test, so Buy ends with the not-paid toast. Both the
        // screen and the backend's OnlineAppointmentsLeft stay at 0.
        m.findViewById(R.id.buy).performClick();
        assertEquals(m.getString(R.string.purchase_not_paid), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(m, R.id.Left_appoint));
        assertEquals(0, id(call("GetServiceProviderInfo", "ServiceProvider_ID", provider), "OnlineAppointmentsLeft"));
    }

    /** A billing service that answers every purchase as paid: only tests bind it. */
    static class PaidBilling extends IInAppBillingService.Stub {
        /**
         * Product details are handed on to IInAppBillingService.Store; only the buy and consume
         * answers are fixed here.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return new IInAppBillingService.Store().getSkuDetails(apiVersion, packageName, type, skus);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // Answers response code 0 with a PendingIntent under BUY_INTENT. The wrapped Intent is
            // empty because the test injects the purchase result itself, through
            // callOnActivityResult.
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            // Every consume answers 0, the billing success code.
            return 0;
        }
    }

    @Test
    public void aPaidPurchaseIsRecordedAndRaisesTheAppointmentsLeft() {
        // Routes the billing BIND intent for com.android.vending to PaidBilling. It is registered
        // before purchase() opens the screen and binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), new PaidBilling());
        WorksheetModule m = purchase();
        pick(m, 0);
        m.findViewById(R.id.buy).performClick();
        // After Buy, the screen waits on the purchase result with its wait screen up.
        assertTrue(m.Iswaitscreen);
        // Delivers the result for REQUEST_PURCHASE: RESULT_OK, response code 0, and purchase data
        // naming product1 with token t1.
        shadowOf(m).callOnActivityResult(WorksheetModule.REQUEST_PURCHASE, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.mustplanit.product1\",\"purchaseToken\":\"t1\"}"));
        // Buying product1 takes the count from 0 to 5, both on the screen and in the backend.
        Backend.idleUntil(() -> text(m, R.id.Left_appoint).equals("5"));
        assertEquals(5, id(call("GetServiceProviderInfo", "ServiceProvider_ID", provider), "OnlineAppointmentsLeft"));
    }

    @Test
    public void aPricePlanCodeIsAppliedAndItsExtrasShowInTheDrawer() {
        // The plan id is read before the code is sent, so the later wait can see that it changed.
        int plan = id(call("GetServiceProviderInfo", "ServiceProvider_ID", provider), "PricePlan_ID");
        WorksheetModule m = purchase();
        // Before a plan change, the drawer has no entry titled with the "extra" string.
        assertNull(find(m.findViewById(R.id.left_drawer), m.getString(R.string.extra)));
        m.findViewById(R.id.purchaseButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Send with an empty code puts an error on the field and leaves the dialog open. With code
        // 2020 typed, Send closes the dialog.
        d.findViewById(R.id.send).performClick();
        assertEquals(m.getString(R.string.enter_registrationcode), ((EditText) d.findViewById(R.id.PricePlanCode)).getError().toString());
        ((EditText) d.findViewById(R.id.PricePlanCode)).setText("2020");
        d.findViewById(R.id.send).performClick();
        assertTrue(!d.isShowing());
        // First waits for the backend's plan id to change, then for the drawer to gain the extra
        // entry, and only then checks the plan-changed toast.
        Backend.idleUntil(() -> id(call("GetServiceProviderInfo", "ServiceProvider_ID", provider), "PricePlan_ID") != plan);
        Backend.idleUntil(() -> find(m.findViewById(R.id.left_drawer), m.getString(R.string.extra)) != null);
        assertEquals(m.getString(R.string.price_plan_changed), ShadowToast.getTextOfLatestToast());
    }
}
