/*
 * Stand-in for the Play Store's in-app billing service interface (AIDL v3,
 * com.android.vending.billing.IInAppBillingService): the Play Store is not on these machines, so this
 * plain-Java version holds only the calls the app makes. Stub.asInterface answers the binder the
 * platform connected when it is a billing service (a test may bind its own), and otherwise the store
 * below, which answers the products asked for from its catalogue and every purchase as not paid.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            IInterface bound = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return bound instanceof IInAppBillingService ? (IInAppBillingService) bound : new Store();
        }
    }

    /** The store of this machine: products with prices, and no payment ever made. */
    class Store extends Stub {

        /** Product id, display price, price in micros of a euro. */
        private static final String[][] CATALOGUE = {
                {"com.mustplanit.product1", "€ 4.99", "4990000"}, {"com.mustplanit.product3", "€ 14.99", "14990000"},
                {"com.mustplanit.product4", "€ 49.99", "49990000"}, {"com.mustplanit.product5", "€ 99.99", "99990000"}};

        /** RESPONSE_CODE values of the billing API. */
        static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
                for (String[] p : CATALOGUE)
                    if (p[0].equals(id))
                        details.add("{\"productId\":\"" + p[0] + "\",\"type\":\"" + type + "\",\"price\":\"" + p[1]
                                + "\",\"price_amount_micros\":" + p[2] + ",\"price_currency_code\":\"EUR\"}");
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        /** Nothing can be paid here: no buy intent is given. */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return answer;
        }

        /** No purchase was ever paid, so none is owned. */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return ITEM_NOT_OWNED;
        }
    }
}
