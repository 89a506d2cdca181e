/*
 * Manages the child services of one parent service. The arguments give the parent's name, id and
 * list position, and optionally the serialized parent ServiceModel whose child list fills the
 * adapter. Adding opens a SubCategoryDialog whose result comes back through ReturnServiceModel;
 * that method updates the local model, sends an insert or update to the web service and reports
 * the parent through serviceCallback. Deleting asks for confirmation in a DialogAlert whose
 * buttons come back to onClick. serviceCallback must be set through setServiceCallback before any
 * add or delete.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.Serviceadpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.SubCategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.ServiceCallback;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * SelectedPistion receives row callbacks from the adapter, and SetServiceModel receives the result
 * of the add/edit dialog.
 */
public class SubServiceFragment extends Fragment implements Serviceadpter.SelectedPistion, SetServiceModel, View.OnClickListener, Webservices.webserviceAsync {

    ListView Childlist;
    ImageButton rightaddbtn, back;
    Serviceadpter childadpter;
    ServiceModel serviceModel;
    /**
     * servicePid is the parent id sent with inserts and updates; selectServicePos is the index of
     * the row waiting for delete confirmation.
     */
    int servicePid,selectedparentId, selectServicePos;
    View view;
    DialogAlert dialogService;
    TextView header, txtErrorMsg;
    public ServiceCallback serviceCallback;
    /**
     * The parent's position, passed back with every serviceCallback report.
     */
    int selectedparentpostion = 0;
    private static final String TAG = SubServiceFragment.class.getSimpleName();
    RelativeLayout llmain;
    boolean isTablet = false;
    /**
     * Counts add-button taps until mrunable replaces it with a fresh counter.
     */
    private AtomicInteger mCounter = new AtomicInteger();
    Handler handle = new Handler();
    FrameLayout SubServicefr;
    WsService service;

    // Resets the click counter used to ignore repeated taps on the add button
    public Runnable mrunable = new Runnable() {
        @Override
        public void run() {

            mCounter = new AtomicInteger();
        }
    };

    /**
     * Only "Index" and "Title" are stored here. updateView reads "ServiceName", "ServiceId",
     * "Postion" and "selectedservice", so those keys must be added to the arguments separately.
     */
    public static SubServiceFragment newInstance(int page, String title) {
        SubServiceFragment fragmentFirst = new SubServiceFragment();
        Bundle args = new Bundle();
        args.putInt("Index", page);
        args.putString("Title", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sub_service, container, false);
        return view;
    }

    /**
     * Writes nothing to outState; the view is rebuilt from the arguments in init.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {


    }

    public void setServiceCallback(ServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, because init looks up views and then reads the
        // arguments.
        init(view);
    }

    private void init(View view) {
        Childlist = (ListView) view.findViewById(R.id.childlist);
        rightaddbtn = (ImageButton) view.findViewById(R.id.rightaddbtn);
        back = (ImageButton) view.findViewById(R.id.back);
        llmain = (RelativeLayout) view.findViewById(R.id.llmain);
        header = (TextView) view.findViewById(R.id.header);
        txtErrorMsg = (TextView) view.findViewById(R.id.txtErrorMsg);
        txtErrorMsg.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "segoeprb.ttf"));
        rightaddbtn.setOnClickListener(this);
        back.setOnClickListener(this);
        service = new WsService();
        Childlist.setVisibility(View.VISIBLE);
        llmain.setOnClickListener(this);
        if(getArguments()!=null)
            updateView(getArguments());
    }

    /**
     * getInt returns 0 for a missing "ServiceId" or "Postion", so those become the parent id and
     * position in that case.
     */
    public void updateView(Bundle subServicebundle){
        header.setText(subServicebundle.getString("ServiceName"));
        servicePid = subServicebundle.getInt("ServiceId");
        isTablet=getResources().getBoolean(R.bool.isTablet);
        selectedparentpostion = subServicebundle.getInt("Postion");
        if(subServicebundle.containsKey("selectedservice")) {
            Log.e(TAG, "contains Service");
            serviceModel = (ServiceModel)subServicebundle.getSerializable("selectedservice");
            ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<ServiceModel>();
            // A parent with a null child list shows the empty message, and a new empty list is
            // used for the adapter without being stored back in the model.
            if(serviceModel.getServicemodelArr() != null )
                serviceModelArrayList = serviceModel.getServicemodelArr();
            else
                setEmptyView(true);
            childadpter = new Serviceadpter(getActivity(), this, serviceModelArrayList);
            Childlist.setAdapter(childadpter);
            // The empty state is worked out again from the list actually given to the adapter.
            setEmptyView(serviceModelArrayList.isEmpty());
            childadpter.notifyDataSetChanged();
        } else {
            // Without a parent model a new empty one is created, the list is hidden and the empty
            // message is shown on phones and tablets alike.
            Log.e(TAG, "not contains Service");
            serviceModel = new ServiceModel();
            Childlist.setVisibility(View.GONE);
            ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<ServiceModel>();
            childadpter = new Serviceadpter(getActivity(), this, serviceModelArrayList);
            Childlist.setAdapter(childadpter);
            if (isTablet)
                setEmptyView(true);
            else
                setEmptyView(true);

        }
    }

    @Override
    public void DEparentpostion(int position) {

    }

    @Override
    public void DEchildpostion(int position) {
        // The row position is remembered until the confirmation dialog's yes button is pressed.
        selectServicePos = position;
        showAlertDialog();
    }

    @Override
    public void Selectedparentpostion(int position) {

    }

    private void setEmptyView(boolean isShow) {
        Childlist.setVisibility(isShow ? View.GONE : View.VISIBLE);
        txtErrorMsg.setVisibility(isShow ? View.VISIBLE  : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightaddbtn:
                // The reset is posted to run after the current event is handled, and only the tap
                // that raises the counter to 1 opens a dialog. Further taps before the reset runs
                // open nothing.
                handle.postDelayed(mrunable, 0);
                if (mCounter.incrementAndGet() == 1) {
                    new SubCategoryDialog(getActivity(), this, false, null, false, -1).show();
                }
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            // btnLeft and btnRight are the confirmation dialog's buttons, wired to this listener
            // in showAlertDialog.
            case R.id.btnLeft:
                dialogService.dismiss();
                break;
            case R.id.btnRight:
                // Sends the delete with the child's CId, then removes the child locally at once
                // without waiting for the reply, reports the parent and updates the empty state.
                ServiceModel serviceobj = serviceModel.getServicemodelArr().get(selectServicePos);
                service.wsr_deleteService(getActivity(), this, serviceobj.getCId().toString(), "DeleteSubervice");
                serviceModel.deleteServicemodelArr(selectServicePos);
                serviceCallback.getService(serviceModel,selectedparentpostion);
                if (serviceModel.getServicemodelArr()==null) {
                    setEmptyView(true);
                } else if (serviceModel.getServicemodelArr().size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
                childadpter.notifyDataSetChanged();
                dialogService.dismiss();
                break;
        }
    }

    private void showAlertDialog() {
        // The dialog shows the report message with "no" on the left and "yes" on the right, and
        // both buttons route to this fragment's onClick.
        dialogService = new DialogAlert(getActivity(), getResources().getString(
                R.string.report_popup),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes));
        dialogService.setBtnLeftClickListener(this);
        dialogService.setBtnRightClickListener(this);
        dialogService.show();
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId){
            case 43:
                // The server returns the ID of the newly added sub-service
                boolean idAssigned = false;
                try {
                    // A reply without "ID" falls back to "-1" before BaseView.validateInteger
                    // converts it.
                    Integer ID = BaseView.validateInteger(response.getJSONObject(0).optString("ID","-1"));
                    ServiceModel mainservice = serviceModel;
                    Integer ServiceSize = mainservice.getServicemodelArr().size();
                    // The returned ID is given to the last entry in the child list. If no ID can be
                    // assigned, that locally added entry is taken back out and the parent is told.
                    ServiceModel service = mainservice.getServicemodelArr().get(ServiceSize - 1);
                    service.setCId(ID);
                    idAssigned = true;
                    // The adapter receives the updated child list, now with the server ID on the
                    // newest entry.
                    childadpter.addServices(serviceModel.getServicemodelArr());
                    setEmptyView(serviceModel.getServicemodelArr().size()>0? false:true);
                    serviceCallback.getService(mainservice,selectedparentpostion);

                } catch (Exception e) {
                    e.printStackTrace();
                    ArrayList<ServiceModel> children = serviceModel.getServicemodelArr();
                    // The removal only happens if the failure came before setCId; exceptions after
                    // the ID is set keep the entry.
                    if (!idAssigned && children != null && !children.isEmpty()) {
                        Log.e(TAG, "SubService insert reply unusable, local entry removed");
                        serviceModel.deleteServicemodelArr(children.size() - 1);
                        ArrayList<ServiceModel> remaining = serviceModel.getServicemodelArr();
                        setEmptyView(remaining == null || remaining.isEmpty());
                        childadpter.notifyDataSetChanged();
                        // The parent is reported again so that it drops the removed entry too.
                        if (serviceCallback != null)
                            serviceCallback.getService(serviceModel, selectedparentpostion);
                    }
                }
                break;
            // An update reply is only logged; the local model was already changed in
            // ReturnServiceModel.
            case 81:
                Log.e(TAG, "SubService updated");
                break;
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
    }

    @Override
    public void ReturnServiceModel(ServiceModel model, boolean Iseditable, int postion) {
        ServiceModel parentService = serviceModel;
        Log.e(TAG, "ReturnServiceModel ServiceModel name : " + serviceModel.getServicename());
        parentService.setServicemodelArr(model, Iseditable, postion);
        Gson gson = new Gson();
        // Gson serializes only the child model as the request body.
        String json = gson.toJson(model);
        int type = Iseditable?WsCallId.WebCallID.UpdateSubSrvices.getTypeCode():
                WsCallId.WebCallID.InsertSubService.getTypeCode();
        // The operation name and the type code are chosen together from Iseditable, and servicePid
        // tells the server which parent the child belongs to.
        service.wsr_AllTypeService(getActivity(),this,json, (Iseditable?"UpdateSubSrvices":"InsertSubService"),type,servicePid);
        serviceCallback.getService(parentService,selectedparentpostion);
        childadpter.notifyDataSetChanged();
    }
}
