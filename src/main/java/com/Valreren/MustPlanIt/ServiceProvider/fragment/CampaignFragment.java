/*
 * Shows a service provider's campaigns as a list beside a detail panel, and lets the user delete,
 * edit or add them. Loading starts in Update, which asks WSPromotion for all campaigns;
 * getResponse parses the reply into camparr, builds a CampaignlistAdapter and shows the first
 * entry through setClickPosition. The adapter calls back through setClickPosition,
 * setDeletePosition and setUpdatePosition. Deletions are confirmed in a DialogAlert whose buttons
 * route to onClick, and edits open an EditCampaignDialog that reports back through
 * returnCamapignDetail. On phones the detail panel covers the list, and the drawer button and back
 * key close it; on tablets the panel's visibility is left to the layout.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.CampaignlistAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.EditCampaignDialog;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetCampaignDetail;
import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSPromotion;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This Class getting Company's campaign details using wsr_getAllCampaign()
 * and fill them into list item
 *
 */
public class CampaignFragment extends Fragment implements
        View.OnClickListener, Webservices.webserviceAsync, CampaignlistAdapter.SelectedPosition, SetCampaignDetail {

    ListView campaing_list;
    View view;
    TextView campain_name, campain_text, createDate, enddate, sentto,
            clicked, appointment, txt_error_msg;
    ImageView addphoto1;
    ImageButton add;
    ImageButton drawerbtn;

    /**
     * Campaigns in list order. Positions from the adapter callbacks index into this list, so it is
     * cleared and refilled on every campaign reply and edited in place on delete or update.
     */
    ArrayList<CampaignModel> camparr = new ArrayList<CampaignModel>();
    /**
     * Promotions are fetched the first time an edit is requested and then reused. While this list
     * is empty, setUpdatePosition requests promotions instead of opening the editor.
     */
    ArrayList<PromotionModel> promoarr = new ArrayList<PromotionModel>();

    CampaignlistAdapter adapter;
    Bundle bundle;
    ImageLoader imageloader;

    CreateCampaignFragment createcampingFr;

    /**
     * Row chosen for deletion by setDeletePosition, held until the user answers the DialogAlert in
     * onClick.
     */
    int selectedPos;
    DialogAlert dialogAlert;
    TextView header;

    WSPromotion service;

    private LinearLayout linearDetail;
    private ProgressBar progressBar;
    /**
     * Read from the isTablet boolean resource in init; when false, the detail panel is shown and
     * hidden over the list.
     */
    boolean isTablet;
    /**
     * Row being edited. It is stored so the promotions reply, which arrives later in getResponse,
     * opens the editor for the same campaign.
     */
    int updateCampignPosition=0;
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 must be the name for
     * Sunday.
     */
    List<String> weekDay = new ArrayList<>();

    /***
     * Called to Instantiate the fragment
     * @param savedInstanceState
     *          If Fragment being re-constructed from previously saved state
     *          then this is the Bundle
     *          Else it is null
     * @return View
     *          the View for the fragment's user interface or null.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in the view field because init and Update read it; attachToRoot is false because
        // the fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_campain, container, false);
        return view;
    }

    /***
     * Called immediately after onCreateView() has returned
     * @param view
     *          contains initialised view
     * @param savedInstanceState
     *          If Fragment being re-constructed from previously saved state
     *          then this is the Bundle
     *          Else it is null
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets can only be looked up once the view exists; init also starts the first load from
        // the arguments.
        init();
    }

    /***
     * Update the current fragment resource
     * @param bundlem
     *          contains the current bundle arguments
     */

    public void Update(Bundle bundlem) {
        // view is only set once onCreateView has run, so calls that arrive earlier do nothing. A
        // bundle without the ResourceUpdate key also leaves the list as it is.
        if (view != null) {
            bundle = bundlem;
            if (bundle != null) {
                if (bundle.containsKey("ResourceUpdate")) {
                    // The reply comes back asynchronously to getResponse with id 71, which
                    // rebuilds the list.
                    service.wsr_getAllCampaign(getActivity(), this);
                }
            }
        }
    }

    /*** init components*/
    public void init() {
        add = (ImageButton) view.findViewById(R.id.add);
        addphoto1 = (ImageView) view.findViewById(R.id.addphoto1);
        drawerbtn = (ImageButton) view.findViewById(R.id.drawerbtn);
        campain_name = (TextView) view.findViewById(R.id.campain_name);
        campain_text = (TextView) view.findViewById(R.id.campain_text);
        createDate = (TextView) view.findViewById(R.id.createDate);
        enddate = (TextView) view.findViewById(R.id.enddate);
        sentto = (TextView) view.findViewById(R.id.sentto);
        txt_error_msg = (TextView) view.findViewById(R.id.txt_error_msg);
        clicked = (TextView) view.findViewById(R.id.clicked);
        campaing_list = (ListView) view.findViewById(R.id.campaing_list);
        appointment = (TextView) view.findViewById(R.id.appointment);
        weekDay = Arrays.asList(getResources().getStringArray(R.array.weekday_arr));

        linearDetail = (LinearLayout) view.findViewById(R.id.linear_detail);
        progressBar = (ProgressBar) view.findViewById(R.id.pd);

        // service must exist before the Update call below, because Update uses it to request
        // campaigns.
        service = new WSPromotion();

        add.setOnClickListener(this);
        addphoto1.setOnClickListener(this);
        drawerbtn.setOnClickListener(this);

        imageloader = new ImageLoader(getActivity());

        header = (TextView) view.findViewById(R.id.header);

        // Arguments given when the fragment was created trigger the first load, but only if they
        // carry ResourceUpdate.
        if (getArguments() != null) {
            Update(getArguments());
        }
        // Chooses phone or tablet behaviour for the detail panel, the drawer button and the back
        // key.
        isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
    }

    /***
     * Called when a view has been clicked.
     * @param v
     *          The view that was clicked
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                replacefragmentNewCampaignModule();
                break;
            case R.id.drawerbtn:
                // On a phone with the details open, the button acts as a back arrow and returns to
                // the list. Otherwise it opens the navigation drawer of the WorksheetModule host
                // activity.
                if (!isTablet && linearDetail.getVisibility() != View.GONE) {
                    showDetails(false);
                    drawerbtn.setImageResource(R.drawable.drawer_icon);
                } else {
                    ((WorksheetModule) getActivity()).opendrawer();
                }
                break;
            // btnLeft and btnRight are the no and yes buttons of the DialogAlert built in
            // showAlertDialog; this fragment listens to both.
            case R.id.btnLeft:
                dialogAlert.dismiss();
                break;
            case R.id.btnRight: {
                // The campaign id is read before the row is removed locally. The list then changes
                // at once, without waiting for the server reply.
                service.wsr_deleteCampaign(getActivity(), this, camparr.get(selectedPos).getCampaignId());
                camparr.remove(selectedPos);

                // An empty list swaps the list for the error message and clears every detail field
                // back to its blank state.
                if (camparr.size() > 0) {
                    campaing_list.setVisibility(View.VISIBLE);
                    txt_error_msg.setVisibility(View.GONE);
                } else {
                    txt_error_msg.setVisibility(View.VISIBLE);
                    campaing_list.setVisibility(View.GONE);
                    campain_name.setText("");
                    campain_text.setText("");
                    sentto.setText("");
                    createDate.setText("");
                    addphoto1.setImageResource(R.drawable.camera_image);
                    enddate.setText("");
                    clicked.setText("");
                    appointment.setText("");
                }
                // Selects the row above the deleted one, or the first row. Example: deleting index
                // 3 of 5 leaves 4 rows, and since 4 > 2 the row now at index 2 is shown. Deleting
                // index 0 selects index 0 through Math.max. When the list has become empty,
                // setClickPosition skips its body because of its size check.
                try {
                    if (camparr.size() == 1) {
                        adapter.setSelectedState(0);
                        setClickPosition(0,false);
                    } else if(camparr.size() > selectedPos - 1) {
                        adapter.setSelectedState(Math.max(selectedPos - 1, 0));
                        setClickPosition(Math.max(selectedPos - 1, 0),false);
                    } else{
                        campain_name.setText("");
                        campain_text.setText("");
                        sentto.setText("");
                        createDate.setText("");
                        enddate.setText("");
                        addphoto1.setImageResource(R.drawable.camera_image);
                        clicked.setText("");
                        appointment.setText("");
                    }
                } catch (Exception e) {

                }
                // Redraws the rows after the removal and the selection change, then closes the
                // confirmation.
                adapter.notifyDataSetChanged();
                dialogAlert.dismiss();
                break;
            }
        }
    }

    /*** opens CreateCampaignFragment instance */
    public void replacefragmentNewCampaignModule() {
        ((WorksheetModule) getActivity()).Selecetedfrgament = 0;
        // The create screen is built once and reused on later taps.
        if (createcampingFr == null)
            createcampingFr = new CreateCampaignFragment();
        Fragment fm = getActivity().getSupportFragmentManager()
                .findFragmentByTag(createcampingFr.getClass().getName());
        // If that screen is already on the back stack, popping to its tag with flags 0 returns to
        // it and keeps it. Otherwise it replaces the content in content_frame.
        if (fm != null) {
            getActivity().getSupportFragmentManager().popBackStackImmediate(
                    createcampingFr.getClass().getName(), 0);
        } else {
            ConstantsMethod.replaceFragment(getActivity(),
                    getActivity().getSupportFragmentManager(),
                    createcampingFr, null, R.id.content_frame);
        }
    }

    /***
     * called when the Fragment is visible to the user
     */

    @Override
    public void onResume() {
        super.onResume();

        // handle back button's click listener
        if (getView() != null) {
            // The root view must be focusable and focused to receive key events; without this the
            // listener below never sees the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key release is handled, so one press acts once. Returning true
                    // consumes the event, and the else branch forwards it to the activity
                    // explicitly.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {

                        // On a phone with the details open, back returns to the list instead of
                        // leaving the screen.
                        if (!isTablet && linearDetail.getVisibility() != View.GONE) {
                            showDetails(false);
                            drawerbtn.setImageResource(R.drawable.drawer_icon);
                        }else{
                            getActivity().onBackPressed();
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /***
     * calls from Webservice Class
     * It will called after getting Webservice's response
     * @param status
     *          Boolean type status
     * @param data
     *          JSONArray type data,represents array of java object
     * @param webserviceid
     *          Integer type webserviceid, represents unique id of
     *          Webservice Class
     * @see Webservices
     */

    @Override
    public void getResponse(Boolean status, JSONArray data, int webserviceid) {

        // Replies are told apart by webservice id; any other id is ignored.
        switch (webserviceid) {
            // all campaigns
            case 71:
                // Cleared first so a reload replaces the list rather than appending to it. If an
                // item fails to parse, the loop stops there and the items before it remain.
                camparr.clear();

                try {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        CampaignModel model = new CampaignModel();
                        model.parseJsonValue(obj);
                        camparr.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every load. The first campaign is then shown in the
                // panel without opening the phone detail view, because isUserClicked is false.
                adapter = new CampaignlistAdapter(
                        getActivity(), this, camparr);
                campaing_list.setAdapter(adapter);
                // Visibility is only switched on here. An empty reply leaves the list and error
                // message views as they were.
                if (camparr.size() > 0) {
                    campaing_list.setVisibility(View.VISIBLE);
                }
                setClickPosition(0,false);

                break;

            // all promotions
            case 64:
                // Fills the promotion cache requested by setUpdatePosition, then opens the editor
                // for updateCampignPosition, the row stored before the request.
                promoarr.clear();
                try {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject objp = data.getJSONObject(i);
                        PromotionModel model = new PromotionModel();
                        model.parseJsonValue(objp,getActivity());
                        promoarr.add(model);
                    }


                    EditCampaignDialog dialog = new EditCampaignDialog( getActivity(), this,
                            updateCampignPosition, camparr.get(updateCampignPosition), promoarr);
                        dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /***
     * calls from Webservice Class
     * It will called after getting Webservice's Error
     * @param description
     *          String type description contains Error Description
     * @param code
     *          String type code contains Error Code
     * @param webserviceid
     *          Integer type webserviceid, represents unique id of
     *          Webservice Class
     * @see Webservices
     */

    @Override
    public void getError(String description, String code, int webserviceid) {


    }

    /**
     * interface methods
     * @param position
     *          unique Item position
     *          whose data is fetched
     * selecting campaign's list item and display current campaign
     */

    @Override
    public void setClickPosition(int position, boolean isUserClicked) {
        // position must be below camparr's size, since it is used as an index directly. With an
        // empty list nothing changes.
        if (camparr.size() > 0) {

            // Only a real tap on a phone opens the detail panel. Selections made by code after a
            // load or a delete update the panel without switching views.
            if(!isTablet && isUserClicked) {
                showDetails(true);
            }

            CampaignModel campaignModel = camparr.get(position);
            campain_name.setText(campaignModel.getCampaignName());
            campain_text.setText(campaignModel.getCampaignText());

            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives the index into
            // weekDay; a Wednesday, 4, becomes index 3. If formatting or the lookup throws, the
            // date is shown with Constant.format instead.
            Calendar CurrentDate = DateUtil.getCalander(campaignModel.getCreatedDate());
            try {
                createDate.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), campaignModel.getCreatedDate()) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
            }catch(Exception e){
                createDate.setText(Constant.format.format(campaignModel.getCreatedDate()));
            }

            CurrentDate = DateUtil.getCalander(campaignModel.getEndDate());
            Log.d("EndDate",""+campaignModel.getEndDate());
            try {
                enddate.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), campaignModel.getEndDate()) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
            }catch(Exception e) {
                enddate.setText(Constant.format.format(campaignModel.getEndDate()));
            }

            // Any nonzero target-all flag shows the "all" label; otherwise the number of targeted
            // users is shown.
            if (campaignModel.getTargetAllCustomer() != 0) {
                sentto.setText(getResources().getString(R.string.all));
            } else {
                sentto.setText("" + campaignModel.getUserCount());
            }

            clicked.setText("" + campaignModel.getClickedCount());
            appointment.setText("" + campaignModel.getAppointmentCount());
            // A promotion image name that is blank after trimming shows the camera placeholder.
            // Otherwise the name is appended to a fixed image URL prefix and loaded.
            if (campaignModel.getPromotionImage().toString().trim().length() > 0) {
                // Memory and disk caching are both off, so each display fetches the image again.
                // The dashed square is shown while loading and on failure, and the image is
                // requested at 720 by 1080.
                Glide.with(getActivity())
                        .load("http://app.example/PromoImage/"+campaignModel.getPromotionImage())
                        .diskCacheStrategy(DiskCacheStrategy.NONE )
                        .skipMemoryCache( true )
                        .placeholder(R.drawable.dashed_square)
                        .error(R.drawable.dashed_square)
                        .override(720,1080)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks only hide the progress bar. Returning false lets
                            // Glide place the image or the error drawable into addphoto1 itself.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(addphoto1);
            } else {

                addphoto1.setImageResource(R.drawable.camera_image);
            }
        }
    }

    /**
     * switchiing between details view and list view
     *
     * @param show header will shows as detail if show = true else shows as campaigns
     */
    private void showDetails(boolean show) {
        // true shows the details: the drawer button becomes a back arrow, the header reads detail
        // and the add button is hidden. false restores the list header, the drawer icon and the
        // add button.
        if (show) {
            linearDetail.setVisibility(View.VISIBLE);
            drawerbtn.setImageResource(R.drawable.white_arrow_left);
            header.setText(R.string.detail);
            add.setVisibility(View.GONE);
        } else {
            linearDetail.setVisibility(View.GONE);
            drawerbtn.setImageResource(R.drawable.drawer_icon);
            header.setText(R.string.campains);
            add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * interface methods
     * @param position unique position of the campaign to be deleted
     */
    @Override
    public void setDeletePosition(int position) {
        // The position is kept in selectedPos because the answer from the DialogAlert arrives
        // later in onClick.
        selectedPos = position;
        showAlertDialog();
    }

    private  void showAlertDialog()
    {
        // The left button says no and the right says yes; both route to this fragment's onClick by
        // their ids.
        dialogAlert=new DialogAlert(getActivity(), getResources().getString(R.string.report_popup),
                getResources().getString(R.string.no),getResources().getString(R.string.yes));
        dialogAlert.setBtnLeftClickListener(this);
        dialogAlert.setBtnRightClickListener(this);
        dialogAlert.show();
    }

    /***
     * delete the Item from Camapign's List
     * @param position
     *          unique Item position
     *          which is to be deleted
     */
    public void dialog(final int position) {

        // Runs the same delete flow as the btnRight branch of onClick, but on a platform
        // AlertDialog and with the position given here instead of selectedPos.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.report_popup));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service.wsr_deleteCampaign(getActivity(), CampaignFragment.this, camparr.get(position).getCampaignId());
                        camparr.remove(position);

                        if (camparr.size() > 0) {
                            campaing_list.setVisibility(View.VISIBLE);
                            txt_error_msg.setVisibility(View.GONE);
                        } else {
                            txt_error_msg.setVisibility(View.VISIBLE);
                            campaing_list.setVisibility(View.GONE);
                            campain_name.setText("");
                            campain_text.setText("");
                            sentto.setText("");
                            createDate.setText("");
                            addphoto1.setImageResource(R.drawable.camera_image);
                            enddate.setText("");
                            clicked.setText("");
                            appointment.setText("");
                        }
                        // Reselection follows the same rule as in onClick: the row above the
                        // removed one, clamped to 0.
                        try {
                            if (camparr.size() == 1) {
                                adapter.setSelectedState(0);
                                setClickPosition(0,false);
                            } else if(camparr.size() > position - 1) {
                                adapter.setSelectedState(Math.max(position - 1, 0));
                                setClickPosition(Math.max(position - 1, 0),false);
                            } else{
                                campain_name.setText("");
                                campain_text.setText("");
                                sentto.setText("");
                                createDate.setText("");
                                enddate.setText("");
                                addphoto1.setImageResource(R.drawable.camera_image);
                                clicked.setText("");
                                appointment.setText("");
                            }
                        } catch (Exception e) {

                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Choosing no cancels the dialog and changes no data.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /***
     * interface
     * @param position
     *          unique Item position
     *          whose value is need to be updated
     *          using pop up
     */
    @Override
    public void setUpdatePosition(final int position) {
        // Stored before any request so the promotions reply can find the row.
        updateCampignPosition= position;
        if (camparr.size() > 0) {
            CampaignModel campaignModel = camparr.get(position);

            Calendar todayDate = Calendar.getInstance();
            Calendar EndDate = DateUtil.getCalander(campaignModel.getEndDate());

            // Comparing year and day of year ignores the time of day, so a campaign that ends
            // today can still be edited.
            boolean sameDay = todayDate.get(Calendar.YEAR) == EndDate.get(Calendar.YEAR) &&
                    todayDate.get(Calendar.DAY_OF_YEAR) == EndDate.get(Calendar.DAY_OF_YEAR);

            if(sameDay){
                if(promoarr.size() <=0) {
                    service.wsr_getAllPromotion(getActivity(), this);
                }else{
                    EditCampaignDialog dialog = new EditCampaignDialog(getActivity(), CampaignFragment.this,
                            updateCampignPosition, camparr.get(updateCampignPosition), promoarr);
                    dialog.show();
                }
            }else if(todayDate.after(EndDate)){
                Toast.makeText(getActivity(),getResources().getString(R.string.campaign_update_validation),Toast.LENGTH_SHORT).show();
            }else {
                // For a future end date, the editor opens with the cached promotions. If none are
                // cached, they are fetched first and the editor opens from getResponse.
                if (promoarr.size() <= 0) {
                    service.wsr_getAllPromotion(getActivity(), this);
                } else {
                    EditCampaignDialog dialog = new EditCampaignDialog(getActivity(), CampaignFragment.this,
                            updateCampignPosition, camparr.get(updateCampignPosition), promoarr);
                    dialog.show();
                }
            }
        }
    }

    /**
     * interface methods return the model's values using model and position parameters
     * @param model CampaignModel type data
     * @param pos Current Item position
     */
    @Override
    public void returnCamapignDetail(CampaignModel model,int pos) {
        // The edited model replaces the row in place and invalidateViews redraws the visible rows.
        // The panel then shows the new values, and only after that is the update sent to the
        // server.
        camparr.set(pos, model);
        campaing_list.invalidateViews();
        setClickPosition(pos,false);
        service.wsr_updateCampaign(getActivity(), this, model);
    }
}
