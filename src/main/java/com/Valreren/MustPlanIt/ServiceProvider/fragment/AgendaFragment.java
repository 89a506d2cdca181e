/*
 * Manages a service provider's agenda list on screen. It loads agendas through WsAgenda, adds or
 * edits them through AgendaCategoryDialog, deletes them after a yes/no alert, and submits the
 * whole list as JSON. Every server call answers in getResponse or getError, selected by a numeric
 * callId. agendmodelarr is the shared list that the adapter shows and that each branch changes.
 * Local edits are applied at once, next to the request, rather than after the reply. After certain
 * replies the screen leaves: through the drawer when hosted by WorksheetModule, otherwise by a
 * back press.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.AgendModeladpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.AgendaCategoryDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.BackDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaServiceSelection;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsAgenda;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaFragment extends Fragment implements View.OnClickListener, AgendaCategoryDialog.SetAgendaModel, AgendModeladpter.SelectedPistion, Webservices.webserviceAsync, BackDialog{
	
	ListView agendalist;
	AgendModeladpter agendadpeter;
	ArrayList<AgendaServiceSelection> AgendaServiceSelectionList ;
	Header headerfragment = null;
	WsAgenda service;

	TextView next;
	DialogAlert dialogAlert;
	int selectedAgendaPos;
	ImageButton drawerbtn, leftaddbtn;
	View rootView;
	LinearLayout leftll;
    Bundle bundle;
	ArrayList<AgendaModel> agendmodelarr ;
	int drawerposition;

	/**
	 * Counts taps on the add button. Only the tap that brings it to 1 fetches services; mrunable
	 * later replaces it with a fresh zero counter.
	 */
	private AtomicInteger mCounter = new AtomicInteger();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_new_agenda, container,
				false);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		inti();
	}

	public void inti() {

		drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
		next = (TextView) rootView.findViewById(R.id.next);
		drawerbtn.setOnClickListener(this);
		next.setOnClickListener(this);

		service = new WsAgenda();
		leftaddbtn = (ImageButton) rootView.findViewById(R.id.leftaddbtn);
		agendmodelarr = new ArrayList<AgendaModel>();
		
		leftaddbtn.setOnClickListener(this);

		agendalist = (ListView) rootView.findViewById(R.id.agendalist);


        // Arguments present at view creation are handled the same way as a later Update call.
        if (getArguments() != null) {
            Update(getArguments());
        }
        }


    public void Update(Bundle bundlem) {
        // Update does nothing before the view exists, because service and the list views are
        // created in inti. The stored bundle is also what lets the next button submit.
        if(rootView!=null) {
            bundle = bundlem;

            if(bundle!=null && bundle.containsKey("AgendaUpdate")) {
                service.wsr_GetAgenda(getActivity(), AgendaFragment.this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
            }

        }


    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnLeft:

			dialogAlert.dismiss();

			break;

		case R.id.btnRight:

			// selectedAgendaPos was set by DEpostion before the alert opened. The item is removed
			// locally right after the delete request is sent, without waiting for the server
			// reply.
			service.wsr_DeleteAgenda(getActivity(), AgendaFragment.this, agendmodelarr.get(selectedAgendaPos).getAgenda_ID().toString());
			agendmodelarr.remove(selectedAgendaPos);
			agendadpeter.notifyDataSetChanged();
			dialogAlert.dismiss();

			break;

		case R.id.drawerbtn:
			if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).opendrawer(); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
			break;
		case R.id.next:
			// An empty list only shows a toast. A non-empty list is sent as one JSON array, and
			// only when Update has stored a bundle.
			if(agendmodelarr.size()>0) {

                Gson gson = new Gson();
                String json = gson.toJson(agendmodelarr);
            if(bundle!=null) {
                service.wsr_UpdateAgenda(getActivity(), AgendaFragment.this, json);
            }
            }
            else
            {
                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.agenda_first),Toast.LENGTH_SHORT).show();
            }
			break;
		case R.id.leftaddbtn:
				// The reset is queued to run after this click handler returns. Taps that arrive
				// before it runs push the counter past 1 and send no second request. For example,
				// a double tap gives 1, which fetches, and then 2, which is ignored.
				handle.postDelayed(mrunable, 0);
				if (mCounter.incrementAndGet() == 1) {
					if(AgendaServiceSelectionList!=null)
					{
						service.wsr_GetallService(getActivity(), AgendaFragment.this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
					}
					else
					{
						service.wsr_GetallService(getActivity(), AgendaFragment.this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
					}

				}
			break;
		}

	}


	/**
	 * When editing, the model replaces the entry at postion and is sent as an update. Otherwise it
	 * is appended and inserted, and callId 40 later writes the server ID onto the last entry. That
	 * only works while the new model is still last.
	 */
	@Override
	public void ReturnAgendaModel(AgendaModel model, boolean Iseditable, int postion) {

        Gson gson = new Gson();
        String json = gson.toJson(model);

        if(Iseditable) {
            agendmodelarr.set(postion, model);

            service.wsr_UpdateExitAgenda(getActivity(), AgendaFragment.this, json);
        }

		else
        {
            agendmodelarr.add(model);
            service.wsr_InsertAgenda(getActivity(), AgendaFragment.this, json);
        }



		// The first model added before any list has loaded creates the adapter here. After that,
		// refreshing the existing adapter is enough.
		if(agendalist.getAdapter()!=null)
		agendadpeter.notifyDataSetChanged();
		else
		{
		agendadpeter = new AgendModeladpter(getActivity(), this, agendmodelarr);
		agendalist.setAdapter(agendadpeter);
		}
		
	}

	@Override
	public void DEpostion(int position) {

        selectedAgendaPos = position;
		showAlertDialog();

	}


	private void showAlertDialog() {

		dialogAlert = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup), getResources().getString(R.string.no), getResources().getString(R.string.yes));
		dialogAlert.setBtnLeftClickListener(this);
		dialogAlert.setBtnRightClickListener(this);
		dialogAlert.show();
	}


	/**
	 * Created with the fragment, so mrunable runs on the looper of the thread that built the
	 * fragment.
	 */
	Handler handle = new Handler();

	// Resets the counter used to ignore repeated taps on the add button
	public Runnable mrunable = new Runnable(){

		@Override
		public void run() {
			mCounter = new AtomicInteger();
		}
	};


	@Override
	public void getResponse(Boolean status, JSONArray response, int callId) {

		switch (callId) {

			case 2:
				if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).setFragment(drawerposition); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
				break;
			case 40:
				try
				{
					// The new ID is read as text, defaulting to "-1" when absent, and converted
					// with BaseView.validateInteger. Any failure here reloads the whole agenda
					// from the server instead.
					Integer ID = BaseView
							.validateInteger(response.getJSONObject(0)
									.optString("ID",
											"-1"));

					AgendaModel agendamodel=agendmodelarr.get(agendmodelarr.size()-1);
					agendamodel.setAgenda_ID(ID);

				}
				catch(Exception e)
				{
					e.printStackTrace();
					service.wsr_GetAgenda(getActivity(), AgendaFragment.this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
				}

				break;
			case 12:
				// The list is cleared first so the reply replaces it. If parsing fails part way,
				// the entries read so far are still shown, because the adapter is rebuilt after
				// the catch.
				agendmodelarr.clear();
				try
				{
					for(int i=0;i<response.length();i++)
					{
						JSONObject agendaobj = response.getJSONObject(i);
						AgendaModel service = new AgendaModel();
						service.parseJsonValue(agendaobj);
						agendmodelarr.add(service);

					}
				}

				catch(JSONException e)
				{
					e.printStackTrace();
				}
				
				agendadpeter = new AgendModeladpter(getActivity(), this, agendmodelarr);
				agendalist.setAdapter(agendadpeter);
				
				break;

		case 13:
			if (getActivity() instanceof WorksheetModule) ((WorksheetModule) getActivity()).setFragment(drawerposition); else getActivity().onBackPressed(); // hosted by AppointmentActivity (guide): leave by back
			break;
			case 24:
				AgendaServiceSelectionList  = new ArrayList<AgendaServiceSelection>();
				try {
					for (int i = 0; i < response.length(); i++) {
						// Each entry is a "#"-separated string of ID, name, allow flag and radio
						// flag. For example "5#Cut#2#1" gives ID 5, name Cut, allow 2 and selected
						// radio 1. Non-numeric parts throw NumberFormatException, which this
						// JSONException catch does not handle.
						String[] str = response.getString(i).split("#");
						int allresource = Integer.parseInt(str[2]);

						AgendaServiceSelection ASSObj = new AgendaServiceSelection();
						ASSObj.setServicename(str[1]);
						ASSObj.setServiceID(Integer.parseInt(str[0]));
						ASSObj.setServiceAllow(allresource);
						int selectedradio = Integer.parseInt(str[3]);
						// A radio value of 1 marks the item selected; anything else gives -1.
						ASSObj.setSelectedRadio((selectedradio == 1) ? 1 : -1);
						AgendaServiceSelectionList.add(ASSObj);
					}
					// The dialog opens in add mode: not editable, position -1, no existing model,
					// and the freshly parsed service list.
					AgendaCategoryDialog dialog = new AgendaCategoryDialog(getActivity(), this, false, -1, null, AgendaServiceSelectionList, "");
						dialog.show();
				}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
			break;

		}

	}


	@Override
	public void getError(String description, String code,int callId) {
		switch (callId) {
			case 24:
				// Only a failed service lookup is reported to the user; errors for other calls are
				// ignored.
				Toast.makeText(getActivity(),getResources().getString(R.string.no_service_found),Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}


	@Override
	public void Ok(int pos) {

        // The position is kept in drawerposition, so navigation triggered later by getResponse
        // returns to the same drawer entry.
        drawerposition = pos;
        ((WorksheetModule) getActivity()).setFragment(drawerposition);
	}


}
