/*
 * Lists a service provider's resources and lets the user add, rename and delete them, keeping a
 * local list in step with the server. Arguments carrying "ResourceUpdate" trigger a load, and its
 * reply rebuilds ResourceModelarrObj and a fresh ResourceModelAdapter. The add button opens
 * ResourceDialog, and its result comes back through ReturnResourceModel. A row picked through the
 * adapter callback opens a confirm dialog whose right button deletes it. Each local change is made
 * before its request is sent, and the replies only refresh the adapter or, after an add, store the
 * server-assigned ID on the last row.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ResourceModelAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.ResourceDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.ResourceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsResource;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, ResourceModelAdapter.SelectedResourcesObject, ResourceDialog.setResourceModel {
    private static final String TAG = ResourceFragment.class.getSimpleName();
    View rootView;
    ListView resourcelist ;
    ImageButton leftaddbtn,drawerbtn;
    WsResource service;
    Bundle bundle;
    /**
     * Tap counter for the add button; mrunable replaces it with a fresh zero counter one second
     * after each tap.
     */
    private AtomicInteger mCounter = new AtomicInteger();
    ResourceModelAdapter resourceAdpter ;
    Handler handle = new Handler();
    ArrayList<ResourceModel> ResourceModelarrObj ;
    /**
     * Row picked for deletion; set by SelectedResourcePostion before the confirm dialog opens, and
     * read when its right button is clicked.
     */
    int Selectedparentpostion = -1 ;
    DialogAlert dialogAlert ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_new_resource, container, false);
        return  rootView ;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inti();
    }

    public void inti(){
        leftaddbtn  = (ImageButton) rootView.findViewById(R.id.leftaddbtn);
        resourcelist = (ListView) rootView.findViewById(R.id.resourcelist);
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        leftaddbtn.setOnClickListener(this);
        ResourceModelarrObj = new ArrayList<>() ;
        drawerbtn.setOnClickListener(this);
        service = new WsResource() ;
        // Runs from onViewCreated, after rootView is set, because Update does nothing while
        // rootView is null.
        if(getArguments()!=null)
            Update(getArguments());
    }
    /**
     * Keeps the bundle and requests the provider's full resource list only when the bundle has the
     * "ResourceUpdate" key; that key's value is not read, and the reply arrives through
     * getResponse.
     */
    public void Update(Bundle bundlem){
        if(rootView!=null){
            bundle = bundlem ;
            if(bundle!=null){
                if (bundle.containsKey("ResourceUpdate")) {
                    service.wsr_GetAllResource(getActivity(), this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
                }
            }
        }
    }

    /**
     * Returns false and shows a toast when any existing row has the same name, ignoring case and
     * the new name's outer spaces; e.g. " room a " against an existing "Room A" gives false. An
     * empty list gives true.
     */
    public boolean CheckResourcename(ResourceModel rm){
        boolean isname = true ;
        for (ResourceModel resourcename : ResourceModelarrObj){
            if(rm.getName().trim().equalsIgnoreCase(resourcename.getName())){
                 Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.resource_same),Toast.LENGTH_SHORT).show();
                 isname = false;
                 break ;
            }
        }
        return isname ;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftaddbtn:
                // ignore repeated taps within one second
                handle.postDelayed(mrunable,1000);
                // Only the first tap since the last reset opens the dialog: taps at 0 ms and 300
                // ms count 1 and 2, so one dialog opens; after the reset at 1000 ms the next tap
                // counts 1 again.
                if (mCounter.incrementAndGet()==1){
                   new ResourceDialog(getActivity(),this,false,-1,null).show();
                }
                break;
            case R.id.drawerbtn:
                if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).opendrawer(); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
                break;
            case R.id.btnLeft:
                dialogAlert.dismiss();
                break;
            case R.id.btnRight:
                // The ID is read before the row is removed, because remove shifts the later rows
                // down; the row is dropped locally without waiting for the server reply.
                service.wsr_DeleteResource(getActivity(),this,ConstantsMethod.getServiceProvider_ID(getActivity()).toString(),ResourceModelarrObj.get(Selectedparentpostion).getResource_ID());
                ResourceModelarrObj.remove(Selectedparentpostion);
                resourceAdpter.notifyDataSetChanged();
                dialogAlert.dismiss();
                break;
        }
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
       switch (callId){
           case 50:
               Log.e(TAG, "responce : " + response);
               // Clearing first makes each reply replace the list; if a JSONException stops the
               // loop, the rows parsed before it are kept.
               ResourceModelarrObj.clear();
               try {
                   for (int i = 0; i < response.length(); i++) {
                       JSONObject resourceobj = response.getJSONObject(i);
                       ResourceModel res = new ResourceModel();
                       res.parseJsonValue(resourceobj);
                       ResourceModelarrObj.add(res);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               // A new adapter is made on each load, so later notifyDataSetChanged calls go to
               // this one.
               resourceAdpter = new ResourceModelAdapter(getActivity(), this, ResourceModelarrObj);
               resourcelist.setAdapter(resourceAdpter);
               break;
           case 48:
               resourceAdpter.notifyDataSetChanged();
               break;
           case 49:
               resourceAdpter.notifyDataSetChanged();
               break;
           case 47:
               try {
                   // The new ID comes from "ID" of the first object, with "-1" as the fallback. It
                   // is written to the last row, where the new resource was appended.
                   Integer ID = BaseView.validateInteger(response.getJSONObject(0).optString("ID", "-1"));
                   ResourceModel res = ResourceModelarrObj.get(ResourceModelarrObj.size() - 1);
                   res.setResource_ID(ID);
               } catch (Exception e) {
                   e.printStackTrace();
                   // Any failure here, such as an empty reply or an empty list, reloads the whole
                   // list from the server instead.
                   service.wsr_GetAllResource(getActivity(), this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
               }
               break;

       }
    }

    @Override
    public void getError(String errorDesp, String errorCode, int callId) {
        switch (callId){
            case 50:
                Log.e(TAG, "Resource error : " + errorDesp);
                break;
        }
    }

    public Runnable mrunable = new Runnable() {
        @Override
        public void run() {
            mCounter = new AtomicInteger();
        }
    };

    @Override
    public void SelectedResourcePostion(int position) {
        Selectedparentpostion = position ;
        showAlertDialog();
    }

    /**
     * This fragment is the listener for both buttons, so the clicks arrive in onClick as btnLeft
     * and btnRight.
     */
    private void showAlertDialog(){
        dialogAlert = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup),
                getResources().getString(R.string.no), getResources().getString(R.string.yes));
        dialogAlert.setBtnLeftClickListener(this);
        dialogAlert.setBtnRightClickListener(this);
        dialogAlert.show();
    }

    @Override
    public void ReturnResourceModel(ResourceModel res,boolean IsEditable,int position) {
        Log.d("Position",position+"  "+IsEditable);
        if(!(IsEditable && res.getName().trim().equalsIgnoreCase(ResourceModelarrObj.get(position).getName())) && !CheckResourcename(res))
            return;
            if (IsEditable) {
                ResourceModelarrObj.set(position,res);
                Log.d("T-ID",""+res.getResource_ID());
            } else {
                // New rows go to the end, and the add reply writes the new ID into the last row,
                // so it depends on this.
                ResourceModelarrObj.add(res);
                Log.d("F-ID",""+res.getResource_ID());
            }
        // The adapter is created here when no load has set one, e.g. when the first resource is
        // added before any list has arrived.
        if(resourcelist.getAdapter()!=null){
          resourceAdpter.notifyDataSetChanged();
        }
        else {
            resourceAdpter = new ResourceModelAdapter(getActivity(), this, ResourceModelarrObj);
            resourcelist.setAdapter(resourceAdpter);
            resourceAdpter.notifyDataSetChanged();
        }
        if(IsEditable)
            service.wsr_EditResource(getActivity(),this,ConstantsMethod.getServiceProvider_ID(getActivity()).toString(),res.getName(),res.getResource_ID());
        else
        {
            if(IsEditable==false)
                WsCallId.WebCallID.AddNewResource.getTypeCode();
            service.wsr_AddNewResource(getActivity(),this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString(),res.getName());
        }
    }
}
