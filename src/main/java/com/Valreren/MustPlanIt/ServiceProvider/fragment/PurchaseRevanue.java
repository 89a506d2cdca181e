/*
 * Runs a purchase screen that lists in-app packages, shows an affiliate's contact details and
 * price, and charts monthly totals in a bar chart. Creating the view binds the Google Play billing
 * service, and once it connects an AsyncTask queries SKU details for a fixed set of product ids
 * and builds the package adapter. Setting up the views starts a web request, and getResponse
 * dispatches every reply by call id: one reply fills the chart and then asks for affiliates
 * matching the SIM country, another fills the affiliate fields and chooses which package list to
 * show. Picking a row copies the product and prices into the WorksheetModule host, and the buy
 * button hands the product id to the host's InAppCallBack.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.In_App_Purchase;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.PurchasePakageAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.PricePlanCodeDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.InAppCallBack;
import com.Valreren.MustPlanIt.ServiceProvider.model.Affiliate;
import com.Valreren.MustPlanIt.ServiceProvider.model.PurchaseAffilate;
import com.Valreren.MustPlanIt.ServiceProvider.model.SKUDetails;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.GPSTracker;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.android.vending.billing.IInAppBillingService;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener, web service callback and the package adapter's row-selection callback at
 * once, so every WsService request made with this comes back to getResponse or getError tagged
 * with a call id.
 */
public class PurchaseRevanue extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, AdapterView.OnItemClickListener, In_App_Purchase.SelectedPosition {
    private static final String TAG = PurchaseRevanue.class.getSimpleName();
    View rootView;
    WsService service;
    Button purchaseButton, buy;
    PurchaseAffilate purchase;
    TextView name, email, phone1, phone2, address, twitter, facebook, zipcode, search;
    TextView currency, Price, used_appoint, Left_appoint;
    Location loc;
    InAppCallBack inappInf;
    TextView purchased;
    EditText affilate_id;
    /**
     * Index into arr_sku of the picked package, set by appPosition; -1 means nothing is picked,
     * and the buy button does nothing until it is at least 0.
     */
    int position = -1;
    /**
     * Whole-number price parsed in the call 37 branch; it stays 1 until that reply arrives.
     */
    public int price = 1;
    /**
     * Per-appointment price from the call 54 branch, copied as text into the host's
     * perAppointmentPrice when a package is picked.
     */
    public double price_plan = 1;
    Affiliate affilicate;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Package list shared by the billing task, which replaces it with a new list, and by the call
     * 58 branch, which clears and refills it; appPosition indexes into whichever list is current
     * at that moment.
     */
    public ArrayList<SKUDetails> arr_sku = new ArrayList<>();
    PurchasePakageAdapter pakageAdapter;
    In_App_Purchase adpter;

    ListView affliate_list;
    GPSTracker gps;

    ImageButton drawerbtn;


    //Chart
    private BarChart mChart;
    /**
     * Month labels from the monthName string array; a reply month m is shown as entry m - 1, so
     * month 1 maps to the first entry.
     */
    List<String> MonthName = new ArrayList<>();
    String PricePlanId = "1";
    ProgressDialog progressdialog;

    @Override
    public void onPause() {
        // Closes any dialog the web service layer has open before the fragment pauses.
        if (service != null && service.service != null)
            service.service.closedDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.purchase_billing, container,
                false);


        // getSkuDetails needs the bound billing interface, so the package query starts only from
        // onServiceConnected; on disconnect mService is cleared, and a later query then fails
        // inside the task's catch and returns -1.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);

                getallpackagedetails();
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, because newer Android releases reject
        // binding a service through an implicit intent; such a rejection is caught below and only
        // printed.
        serviceIntent.setPackage("com.android.vending");
        try {
            getActivity().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

    /**
     * An AsyncTask instance can run only once, so each call builds a fresh task.
     */
    protected void getallpackagedetails() {
        allpackdetails apd = new allpackdetails();
        apd.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement InAppCallBack or this cast throws; it is assigned
        // before inti so that buy clicks can reach it.
        inappInf = (InAppCallBack) getActivity();
        inti();
    }


    public void inti() {
        // The WsService is created first because the request at the end of this method uses it.
        service = new WsService();
        affliate_list = (ListView) rootView.findViewById(R.id.affliate_list);
        affliate_list.setOnItemClickListener(this);
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        drawerbtn.setOnClickListener(this);

        MonthName = Arrays.asList(getResources().getStringArray(R.array.monthName));

        currency = (TextView) rootView.findViewById(R.id.currency);
        Price = (TextView) rootView.findViewById(R.id.Price);
        affilate_id = (EditText) rootView.findViewById(R.id.affilate_id);
        buy = (Button) rootView.findViewById(R.id.buy);
        purchaseButton = (Button) rootView.findViewById(R.id.purchaseButton);
        purchaseButton.setOnClickListener(this);
        search = (TextView) rootView.findViewById(R.id.search);
        purchased = (TextView) rootView.findViewById(R.id.purchased);
        Left_appoint = (TextView) rootView.findViewById(R.id.Left_appoint);
        used_appoint = (TextView) rootView.findViewById(R.id.used_appoint);

        name = (TextView) rootView.findViewById(R.id.name);
        email = (TextView) rootView.findViewById(R.id.email);
        phone1 = (TextView) rootView.findViewById(R.id.phone1);
        phone2 = (TextView) rootView.findViewById(R.id.phone2);
        address = (TextView) rootView.findViewById(R.id.address);
        twitter = (TextView) rootView.findViewById(R.id.twitter);
        facebook = (TextView) rootView.findViewById(R.id.facebook);
        zipcode = (TextView) rootView.findViewById(R.id.zipcode);

        search.setOnClickListener(this);
        buy.setOnClickListener(this);


        // Chart

        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        // An empty description hides the chart's description text; the lines below turn off bar
        // shadows and the grid background and put the x-axis labels at the bottom with label
        // spacing 0.
        mChart.setDescription("");

        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(true);


        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);

        mChart.setActivated(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        mChart.getAxisLeft().setDrawGridLines(false);


        // Animates the y values over 1500 ms when data is shown.
        mChart.animateY(1500);
        mChart.getLegend().setEnabled(true);

        // Requests recent monthly results; the reply arrives in getResponse, which routes it by
        // call id.
        service.wsr_GetLastThreeMonthResult(getActivity(), this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.drawerbtn:

                ((WorksheetModule) getActivity()).opendrawer();
                break;

            case R.id.search:
                // Trimmed so that input made only of spaces counts as empty and shows the toast
                // instead of sending a request.
                String affliate = this.affilate_id.getText().toString().trim();
                if (!affliate.equalsIgnoreCase(""))
                    service.wsr_purchase(getActivity(), this, affliate);
                else
                    Toast.makeText(getActivity(), "Please enter affilate id",
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.purchaseButton:
                new PricePlanCodeDialog(getActivity()).show();
                break;

            case R.id.buy:

                Log.e(TAG, "Val : " + ((WorksheetModule) getActivity()).Iswaitscreen);

                // Buying is blocked while the host's Iswaitscreen flag is true, while no packages
                // are loaded, or while no row has been picked (position -1).
                if (!((WorksheetModule) getActivity()).Iswaitscreen) {

                    if (arr_sku != null && arr_sku.size() > 0) {

                        if (position >= 0)
                            inappInf.InappCall(arr_sku.get(position).getProductId());


                    }

                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int CallId) {

        // Each reply is routed by its call id; any id not listed here falls to default and is
        // ignored.
        switch (CallId) {
            case 37: {
                try {
                    purchase = new PurchaseAffilate();
                    // Only the first element of the reply is read, and the price text must be a
                    // whole number for Integer.parseInt, so "25" sets price to 25.
                    purchase.parseJsonValue(response.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                currency.setText(purchase.getCurrency().toString());
                Price.setText(purchase.getPrice().toString());
                price = Integer.parseInt(purchase.getPrice().toString());
                break;

            }
            case 58: {

                try {
                    // Clears and refills the shared list in place, so the order of the reply
                    // becomes the row order and the index that appPosition uses.
                    arr_sku.clear();
                    int s = response.length();
                    for (int i = 0; i < s; i++) {
                        JSONObject object = response.getJSONObject(i);
                        SKUDetails sku = new SKUDetails();
                        sku.parseJsonValue(object);
                        arr_sku.add(sku);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is attached each time, replacing any list set by the billing task
                // or by the call 54 branch.
                adpter = new In_App_Purchase(getActivity(), this, arr_sku);
                affliate_list.setAdapter(adpter);
                break;
            }
            case 54: {
                try {

                    affilicate = new Affiliate();
                    affilicate.parseJsonValue(response.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The affiliate id is stored as text in the host's PricePlanId, so 12 becomes
                // "12".
                int priceId = affilicate.getAffiliate_ID();
                ((WorksheetModule) getActivity()).PricePlanId = priceId + "";

                price_plan = affilicate.getPrice();

                // Each field shows its value, or a padded dash when the value is an empty string.
                name.setText(affilicate.getName().toString().length() > 0 ? ""
                        + affilicate.getName().toString() : "     -");
                email.setText(affilicate.getEmail().toString().length() > 0 ? ""
                        + affilicate.getEmail().toString() : "     -");
                phone1.setText(affilicate.getPhone1().toString().length() > 0 ? ""
                        + affilicate.getPhone1().toString() : "     -");
                phone2.setText(affilicate.getPhone2().toString().length() > 0 ? ""
                        + affilicate.getPhone2().toString() : "     -");
                address.setText(affilicate.getAddress().toString().length() > 0 ? ""
                        + affilicate.getAddress().toString() : "     -");
                twitter.setText(affilicate.getTwitter().toString().length() > 0 ? ""
                        + affilicate.getTwitter().toString() : "     -");
                facebook.setText(affilicate.getFacebook().toString().length() > 0 ? ""
                        + affilicate.getFacebook().toString() : "     -");
                zipcode.setText(affilicate.getZipCode().toString().length() > 0 ? ""
                        + affilicate.getZipCode().toString() : "     -");

                // Only this company name fetches the product list from the web service. Any other
                // name reuses the adapter built from the billing results; if that query has not
                // finished, its answer attaches it.
                if (affilicate.getCompanyName().equalsIgnoreCase(
                        "ValreRen BV"))
                    service.wsr_GetgetAllProductDetail(getActivity(), this);
                else
                    affliate_list.setAdapter(adpter);

                break;
            }

            case 55: {


                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<String> xVals = new ArrayList<String>();

                try {
                    int l = response.length();
                    // the last element carries the service provider details, the rest are monthly totals
                    JSONObject objlast = response.getJSONObject(l - 1);
                    objlast = objlast.getJSONObject("SP_Detail");
                    // OnlineAppointmentsLeft falls back to "0" when the key is missing from
                    // SP_Detail.
                    Left_appoint.setText(objlast.optString("OnlineAppointmentsLeft", "0"));

                    // The loop stops one short of the end so SP_Detail is not charted; for
                    // example, 4 elements give bars at x indices 0, 1 and 2.
                    for (int i = 0; i < l - 1; i++) {

                        JSONObject obj = response.getJSONObject(i);

                        // Month is 1-based, so Month 3 picks MonthName entry 2.
                        String month = MonthName.get(obj.optInt("Month") - 1);

                        xVals.add(month);


                        // Each bar's height is TotalRecord read as an integer, paired with x index
                        // i so it lines up with the label at xVals index i.
                        yVals1.add(new BarEntry(BaseView.validateInteger(obj.optString("TotalRecord", "0")).intValue(), i));


                        BarDataSet set1;


                        // The data set is rebuilt from all entries gathered so far on every pass,
                        // so after the last pass the chart holds every month.
                        set1 = new BarDataSet(yVals1, getActivity().getString(R.string.Months));

                        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
                        set1.setDrawValues(false);

                        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                        dataSets.add(set1);

                        BarData data = new BarData(xVals, dataSets);

                        mChart.setData(data);
                        mChart.invalidate();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {

                    // The country sent for the affiliate lookup comes from the SIM's ISO code, not
                    // from the device locale, which is only logged; for example, "us" gives the
                    // display name "United States" in an English locale, and both the name and the
                    // code are sent.
                    String locale = getActivity().getResources().getConfiguration().locale.getDisplayCountry();
                    final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String countryCode = tm.getSimCountryIso();
                    Locale Localobj = new Locale("", countryCode);
                    Log.e("CurrencySymbol", locale + "|" + countryCode + "|" + Localobj.getDisplayCountry());
                    service.wsr_GetCoutryWiseAffiliate(getActivity(), this, Localobj.getDisplayCountry(), countryCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            }
            default:
                break;
        }
    }

    @Override
    public void getError(String description, String code, int CallId) {


        // Errors for every call id fall to default and are ignored.
        switch (CallId) {

            default:
                break;
        }
    }

    @Override
    public void appPosition(int position, String value) {
        // Stores the picked row, then copies into the host its price, its product id, the value
        // passed in by the adapter as the appointment count, and price_plan as text, so 2.5 is
        // stored as "2.5"; position must be a valid index into the current arr_sku.
        this.position = position;
        ((WorksheetModule) getActivity()).totalPurchasedPrice = arr_sku.get(position).getPrice();
        ((WorksheetModule) getActivity()).noofAppointment = value;
        ((WorksheetModule) getActivity()).selectedProductId = arr_sku.get(position).getProductId();
        ((WorksheetModule) getActivity()).perAppointmentPrice = price_plan + "";
    }


    /**
     * Queries the billing service for SKU details off the UI thread: onPreExecute shows progress
     * and builds the request bundle, doInBackground calls getSkuDetails, and onPostExecute parses
     * the results back on the UI thread.
     */
    private class allpackdetails extends AsyncTask<String, Void, Integer> {
        Bundle querySkus;
        Bundle skuDetails;

        @Override
        protected void onPreExecute() {
            ConstantsMethod.showProgress(getActivity(), getResources().getString(R.string.ProgressDialog));
            // product ids queried from the billing service
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.clear();
            skuList.add("com.mustplanit.product1");
            skuList.add("com.mustplanit.product7");
            skuList.add("com.mustplanit.product3");
            skuList.add("com.mustplanit.product4");
            skuList.add("com.mustplanit.product5");
            skuList.add("com.mustplanit.product6");

            querySkus = new Bundle();
            // ITEM_ID_LIST is the bundle key from which the billing API reads the product ids.
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Stays -1 if the call throws, including while mService is still null, so
            // onPostExecute takes the retry branch.
            int response = -1;
            try {
                // Billing API version 3, with item type inapp for one-time products.
                skuDetails = mService.getSkuDetails(3,
                        getActivity().getPackageName(), "inapp", querySkus);
                response = skuDetails.getInt("RESPONSE_CODE");
                Log.e(TAG, "----response---- " + String.valueOf(response));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
            // RESPONSE_CODE 0 means success; any other code, or -1 from a failed call, hides the
            // progress and shows a retry toast.
            if (result == 0) {
                ArrayList<String> responseList = skuDetails
                        .getStringArrayList("DETAILS_LIST");
                // Assigns a new list rather than clearing the old one; a JSON error stops parsing
                // at that entry and keeps the entries parsed before it.
                arr_sku = new ArrayList<>();
                try {
                    for (String thisResponse : responseList) {
                        Log.e(TAG, "inapp-res" + thisResponse);
                        JSONObject object = new JSONObject(thisResponse);
                        SKUDetails sku = new SKUDetails();

                        sku.parseJsonValue(object);
                        arr_sku.add(sku);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ConstantsMethod.hideProgress();


                // Used for companies other than the one that fetches products: attached here if
                // the affiliate response came first, otherwise by that response.
                adpter = new In_App_Purchase(getActivity(), PurchaseRevanue.this, arr_sku);
                if (affilicate != null && affliate_list.getAdapter() == null)
                    affliate_list.setAdapter(adpter);

            } else {
                ConstantsMethod.hideProgress();
                Toast.makeText(getActivity(), "try again", Toast.LENGTH_SHORT).show();
            }


        }
    }


}
