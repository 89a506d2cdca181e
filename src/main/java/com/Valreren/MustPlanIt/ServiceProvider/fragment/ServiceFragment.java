/*
 * Keeps a two-level list of services: parents in a ListView, and the children of the selected
 * parent in a SubServiceFragment placed in a child frame. New or edited entries come back from
 * CategoryDialog and SubCategoryDialog through ReturnServiceModel. That method updates the
 * in-memory list ServiceModelarrObj and the adapter first, then sends an insert or update request
 * through WsService. Replies reach getResponse, keyed by call id: they reload the list, attach
 * server IDs to the newest parent or child, or move the host to another screen.
 * Selectedparentpostion ties the list, the child panel and the next button together, with -1
 * meaning no parent is selected.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.Serviceadpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.SubCategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait.SubServiceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.BackDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.ServiceCallback;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements View.OnClickListener, SetServiceModel, Serviceadpter.SelectedPistion, Webservices.webserviceAsync, BackDialog, ServiceCallback {

    String TAG = "ServiceFragment";
    View rootView;
    ListView Parentlist;
    Header headerfragment = null;
    ImageButton drawerbtn, leftaddbtn, rightaddbtn;
    int drawerposition;
    RelativeLayout llmain;
    LinearLayout leftll, rightll;
    SubServiceFragment subServiceFragment;
    TextView next;
    /**
     * Index in ServiceModelarrObj of the parent whose children are shown, or -1 for none.
     * Deletions shift it in onClick, and a failed load (call id 10) resets it in getError.
     */
    int Selectedparentpostion = -1;
    Serviceadpter parentadpter;
    DialogAlert dialogService;
    /**
     * DEparentpostion sets flagServiceType to 1 and DEchildpostion sets it to 2, each before the
     * confirm dialog opens. This tells the right dialog button what selectServicePos refers to.
     */
    int flagServiceType, selectServicePos;
    ArrayList<ServiceModel> ServiceModelarrObj;
    FrameLayout SubServicefr;
    WsService service;
    ServiceCallback serviceCallback;
    /**
     * The parent that received the latest inserted sub-service. The insert reply (call id 43)
     * reads it to find the child that needs its server ID.
     */
    ServiceModel subInsertParent;

    /**
     * Counts add-button taps. Only the tap that brings it to 1 opens a dialog, and mrunable
     * replaces it on a later handler turn, so extra taps handled before then are ignored.
     */
    private AtomicInteger mCounter = new AtomicInteger();
    Handler handle = new Handler();
    /**
     * Last arguments passed to Update. The next button sends its save request only when this is
     * not null.
     */
    Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_service, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inti();
    }

    /**
     * Binds the views and listeners and creates the list and web service before Update runs,
     * because Update and every callback use them. The sub-service frame starts hidden until a
     * parent is picked, or until a load on a tablet shows it.
     */
    public void inti() {
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        next = (TextView) rootView.findViewById(R.id.next);
        SubServicefr = (FrameLayout) rootView.findViewById(R.id.SubServicefr);
        drawerbtn.setOnClickListener(this);
        next.setOnClickListener(this);
        ServiceModelarrObj = new ArrayList<>();
        service = new WsService();
        serviceCallback = this;

        Parentlist = (ListView) rootView.findViewById(R.id.parentlist);
        leftaddbtn = (ImageButton) rootView.findViewById(R.id.leftaddbtn);
        leftaddbtn.setOnClickListener(this);
        rightaddbtn = (ImageButton) rootView.findViewById(R.id.rightaddbtn);
        rightaddbtn.setOnClickListener(this);
        if (getArguments() != null) {
            Update(getArguments());
        }

        SubServicefr.setVisibility(View.GONE);


    }

    /**
     * Does nothing until onCreateView has set rootView. It stores the bundle for the next button,
     * and requests the provider's services only when the bundle holds the key ServiceUpdate;
     * getResponse handles the reply.
     */
    public void Update(Bundle bundlem) {

        if (rootView != null) {
            bundle=bundlem;
            if (bundle != null && bundle.containsKey("ServiceUpdate")) {
                service.wsr_getService(getActivity(), this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString(), null);
            }
        }
    }

    /**
     * Refreshes the shown child fragment with the bundle, or builds a new one inside this
     * fragment's own child manager.
     */
    public void replaceSubServiceFragment(Bundle bundle) {
        if (subServiceFragment != null && subServiceFragment.isAdded()) {
            subServiceFragment.updateView(bundle);
            return;
        }
        // A new instance gets this fragment as its ServiceCallback before it is added, so it can
        // call getService back on this fragment.
        subServiceFragment = new SubServiceFragment();
        subServiceFragment.setServiceCallback(serviceCallback);
        ConstantsMethod.replaceFragment(getActivity(), getChildFragmentManager(), subServiceFragment, bundle, R.id.SubServicefr);
    }

    /**
     * Unlike replaceSubServiceFragment, this works on the activity's fragment manager, with the
     * class name as the tag. If a fragment with that tag exists, it pops the back stack before
     * adding again, and any exception from that is only logged.
     */
    public void replaceSubServiceFragment1(Bundle bundle) {
        if (subServiceFragment == null) {
            subServiceFragment = new SubServiceFragment();
            subServiceFragment.setServiceCallback(serviceCallback);
        }
        Fragment fm = getActivity().getSupportFragmentManager().findFragmentByTag(subServiceFragment.getClass().getName());

        if (fm != null) {
            try {
                getActivity().getSupportFragmentManager().popBackStack();
                ConstantsMethod.addFragment(getActivity(), getActivity().getSupportFragmentManager(), subServiceFragment, bundle, R.id.SubServicefr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConstantsMethod.addFragment(getActivity(), getActivity().getSupportFragmentManager(), subServiceFragment, bundle, R.id.SubServicefr);
        }
    }

    /**
     * Handles this fragment's buttons and also both buttons of the confirm dialog, because
     * showAlertDialog registers this as their listener and they are told apart by btnLeft and
     * btnRight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnLeft:
                dialogService.dismiss();
                break;
            case R.id.btnRight:
                switch (flagServiceType) {
                    case 1: //main Service Delete
                        Log.e(TAG, "Delete size : " + ServiceModelarrObj.size());
                        Log.e(TAG, "Delete position : " + selectServicePos);
                        // The delete request reads the parent's ID before the entry is removed.
                        // The list and adapter change at once, without waiting for the server's
                        // reply.
                        service.wsr_deleteService(getActivity(), this, ServiceModelarrObj.get(selectServicePos).getPId().toString(), "DeleteMainService");
                        ServiceModelarrObj.remove(selectServicePos);
                        // Keeps the selection on the same parent. With selection 3, deleting index
                        // 1 moves it to 2, deleting 3 clears it to -1, and deleting 5 leaves it at
                        // 3.
                        if (selectServicePos <= Selectedparentpostion)
                            Selectedparentpostion = selectServicePos == Selectedparentpostion ? -1 : Selectedparentpostion - 1;
                        parentadpter.notifyDataSetChanged();
                        Log.e(TAG, "After Delete size : " + ServiceModelarrObj.size());
                        Log.e(TAG, "After Delete position : " + selectServicePos);
                        break;
                    case 2:
                        break;
                }
                dialogService.dismiss();
                break;
            case R.id.drawerbtn:
                if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).opendrawer(); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
                break;
            case R.id.next:
                // Saving needs a selected parent and a non-empty list. The whole list is
                // serialized with Gson and sent in one update request.
                if (Selectedparentpostion != -1 && ServiceModelarrObj.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(ServiceModelarrObj);
                    if(bundle!=null){
                        service.wsr_UpdateService(getActivity(), this, json);
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.detail_add), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.leftaddbtn:
                // The reset is posted before counting, so it runs only after this click has been
                // handled; only the first tap before then opens CategoryDialog.
                handle.postDelayed(mrunable, 0);

                if (mCounter.incrementAndGet() == 1) {
                    new CategoryDialog(getActivity(), this, true, null, false, -1).show();
                }
                break;
            case R.id.rightaddbtn:
                handle.postDelayed(mrunable, 0);
                if (mCounter.incrementAndGet() == 1) {
                    // A sub-service needs a selected parent to go into. Without one, the same
                    // prompt as the next button is shown.
                    if (Selectedparentpostion != -1 && ServiceModelarrObj.size() > 0) {
                        new SubCategoryDialog(getActivity(), this, false, null, false, -1).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.detail_add), Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }


    /**
     * Replaces the counter with a fresh one at zero instead of decrementing it, so the next tap
     * counts as the first.
     */
    public Runnable mrunable = new Runnable() {
        @Override
        public void run() {
            mCounter = new AtomicInteger();
        }
    };

    /**
     * Returns false and shows a toast when an existing parent has the same name. It compares the
     * trimmed new name, ignoring case, with each stored name, which is not trimmed. So " Plumbing
     * " matches "plumbing" but not "plumbing ".
     */
    public boolean CheckServicename(ServiceModel model) {
        boolean servicename = true;
        for (ServiceModel servicemodel : ServiceModelarrObj) {
            if (model.getServicename().trim().equalsIgnoreCase(servicemodel.getServicename())) {
                servicename = false;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.detail_same), Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return servicename;
    }

    /**
     * Receives a parent or sub-service from the dialogs. For a parent, an edit that keeps the name
     * of the entry at postion skips the duplicate check, and any other name must be unique. The
     * list changes before the request, so the UI updates at once. Inserts pass a call type so that
     * their reply can carry back the new ID; edits pass type 0.
     */
    @Override
    public void ReturnServiceModel(ServiceModel model, boolean Iseditable, int postion) {
        Log.e(TAG, "ReturnServiceModel name : " + model.getServicename());
        Gson gson = new Gson();
        if (model.isIsparent()) {
            if ((Iseditable && model.getServicename().trim().equalsIgnoreCase(ServiceModelarrObj.get(postion).getServicename())) || CheckServicename(model)) {
                if (Iseditable) {
                    ServiceModelarrObj.set(postion, model);
                } else {
                    ServiceModelarrObj.add(model);
                }
                // Creates the adapter on first use when no earlier load has set one on the list.
                if (Parentlist.getAdapter() != null) {
                    parentadpter.notifyDataSetChanged();
                } else {
                    parentadpter = new Serviceadpter(getActivity(), this, ServiceModelarrObj);
                    Parentlist.setAdapter(parentadpter);
                    parentadpter.notifyDataSetChanged();
                }
                String json = gson.toJson(model);
                int type = 0;
                if (!Iseditable)
                    type = WsCallId.WebCallID.InsertMainService.getTypeCode();
                // The last argument is the parent ID, and -1 marks a top-level service.
                service.wsr_AllTypeService(getActivity(), this, json, (Iseditable ? "UpdateMainSrvices" : "InsertMainService"), type, -1);
            }
        } else {
            // Sub-services go into the selected parent, so Selectedparentpostion must be a valid
            // index here; the right add button checks this before it opens the dialog.
            ServiceModel serviceobj = ServiceModelarrObj.get(Selectedparentpostion);
            serviceobj.setServicemodelArr(model, Iseditable, postion);
            ServiceModelarrObj.set(Selectedparentpostion, serviceobj);
            // The child fragment gets the updated parent before the request is sent.
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedservice", ServiceModelarrObj.get(Selectedparentpostion));
            bundle.putString("ServiceName", ServiceModelarrObj.get(Selectedparentpostion).getServicename());
            bundle.putInt("ServiceId", ServiceModelarrObj.get(Selectedparentpostion).getPId());
            bundle.putInt("Postion", Selectedparentpostion);
            replaceSubServiceFragment(bundle);
            String json = gson.toJson(model);
            int type=0;
            if (!Iseditable) {
                type=WsCallId.WebCallID.InsertSubService.getTypeCode();
                // Remembered separately from the selection, so the insert reply still finds this
                // parent if another one is picked meanwhile.
                subInsertParent = serviceobj;
            }
            service.wsr_AllTypeService(getActivity(), this, json, (Iseditable ? "UpdateSubSrvices" : "InsertSubService"), type, serviceobj.getPId());
        }
    }

    /**
     * Called by the adapter when a parent row is picked. It shows the frame and passes the
     * parent's name, ID, index and model to the child fragment.
     */
    @Override
    public void Selectedparentpostion(int position) {
        Selectedparentpostion = position;
        SubServicefr.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("ServiceName", ServiceModelarrObj.get(Selectedparentpostion).getServicename());
        bundle.putInt("ServiceId", ServiceModelarrObj.get(Selectedparentpostion).getPId());
        bundle.putInt("Postion", Selectedparentpostion);
        bundle.putSerializable("selectedservice", ServiceModelarrObj.get(Selectedparentpostion));
        replaceSubServiceFragment(bundle);

    }

    /**
     * Only records what to delete; the deletion happens when the dialog's right button is pressed.
     */
    @Override
    public void DEparentpostion(int position) {

        flagServiceType = 1;
        selectServicePos = position;
        showAlertDialog();
    }

    /**
     * A back press first closes a visible sub-service panel by removing the child fragment. If the
     * panel is hidden or holds another fragment, the host is asked to replace the module with
     * null, so the host must be a WorksheetModule.
     */
    public void onBackPressed() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.SubServicefr);
        if (fragment instanceof SubServiceFragment) {
            if (SubServicefr.getVisibility() == View.VISIBLE) {
                SubServicefr.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().remove(subServiceFragment).commit();
            } else {
                ((WorksheetModule) getActivity()).replacefragmentTimesheetModule(null);
            }
        } else {
            ((WorksheetModule) getActivity()).replacefragmentTimesheetModule(null);

        }
    }


    @Override
    public void DEchildpostion(int position) {
        flagServiceType = 2;
        selectServicePos = position;
        showAlertDialog();
    }

    /**
     * Both buttons report to onClick, which tells them apart by their IDs btnLeft and btnRight.
     */
    private void showAlertDialog() {
        dialogService = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup), getResources().getString(R.string.no), getResources().getString(R.string.yes));
        dialogService.setBtnLeftClickListener(this);
        dialogService.setBtnRightClickListener(this);
        dialogService.show();

    }


    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {
            case 4:
                ((WorksheetModule) getActivity()).setFragment(drawerposition);
                break;
            case 10:
                // A reload replaces the list as a whole. A parse error keeps the rows parsed
                // before it.
                ServiceModelarrObj.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject serviceobj = response.getJSONObject(i);
                        ServiceModel service = new ServiceModel();
                        service.parseJsonValue(serviceobj, getActivity());
                        ServiceModelarrObj.add(service);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With an empty reply, the adapter and the selection stay as they were.
                if (ServiceModelarrObj.size() > 0) {
                    parentadpter = new Serviceadpter(getActivity(), this, ServiceModelarrObj);
                    Parentlist.setAdapter(parentadpter);
                    // The first parent is selected only if it has children, and the panel opens on
                    // its own only when R.bool.isTablet is true.
                    if (ServiceModelarrObj.get(0).getServicemodelArr().size() > 0) {
                        Selectedparentpostion = 0;
                        if(getActivity().getResources().getBoolean(R.bool.isTablet)){
                            SubServicefr.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("selectedservice", ServiceModelarrObj.get(0));
                            bundle.putString("ServiceName", ServiceModelarrObj.get(0).getServicename());
                            bundle.putInt("ServiceId", ServiceModelarrObj.get(0).getPId());
                            bundle.putInt("Postion", Selectedparentpostion);
                            replaceSubServiceFragment(bundle);
                        }
                    }else
                            Selectedparentpostion = -1;
                   }
                break;
            case 11:
                if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).setFragment(drawerposition); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
                break;
            case 42:
                try {
                    // The returned ID goes to the last parent, which is the one appended by the
                    // latest insert in ReturnServiceModel. Any failure here is only logged.
                    Integer ID = BaseView.validateInteger(response.getJSONObject(0).optString("ID", "-1"));
                    ServiceModel service = ServiceModelarrObj.get(ServiceModelarrObj.size() - 1);
                    service.setPId(ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 43:
                try {
                    Integer ID = BaseView.validateInteger(response.getJSONObject(0).optString("ID", "-1"));
                    ServiceModel Mainservice = subInsertParent;
                    // Likewise, a new sub-service is the last child of the parent it was sent for.
                    Integer ServiceSize = Mainservice.getServicemodelArr().size();
                    ServiceModel service = Mainservice.getServicemodelArr().get(ServiceSize - 1);
                    // If there is no pending parent or its child list is empty, the exception is
                    // logged and the child keeps its old ID.
                    service.setCId(ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only a failed load (call id 10) changes state. It clears the selection, so the next and
     * sub-service add buttons show the prompt.
     */
    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            case 10:
                Selectedparentpostion = -1;
                break;
        }
    }

    /**
     * Stores the drawer position that replies 4 and 11 reuse, then switches the host to it at
     * once.
     */
    @Override
    public void Ok(int position) {
        drawerposition = position;
        ((WorksheetModule) getActivity()).setFragment(drawerposition);
    }

    /**
     * ServiceCallback entry point, handed to SubServiceFragment in replaceSubServiceFragment. It
     * replaces the parent at position and redraws the list.
     */
    @Override
    public void getService(ServiceModel serviceModel, int position) {
        Log.e(TAG, "getService ServiceModel name : " + serviceModel.getServicename());
        ServiceModelarrObj.set(position, serviceModel);
        parentadpter.notifyDataSetChanged();
    }
}
