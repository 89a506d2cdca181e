/*
 * Shows a service provider's promotions as a list, with a detail pane for the selected promotion's
 * name and image, and lets the user add, edit and delete them. PromoArr is the shared in-memory
 * list: the adapter, the detail pane, the click handlers and both reply callbacks all read it by
 * index. Local changes are applied to it before the server answers. An add or edit arrives from
 * NewPromotionDialog through ReturnPromotionModel, is sent as a multipart request through
 * WebserviceWrapper, and its reply returns in onResponse keyed by the code passed to execute. The
 * full list is requested only when Update receives a bundle containing "ResourceUpdate", and
 * deletion goes through a confirm dialog opened from the adapter's setPostion callback.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.PromotionAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.NewPromotionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.BackDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetPromotion;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Attribute;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.ResponseHandler;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.UploadMediaAttribute;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSPromotion;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WebserviceWrapper;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PomotionFragment extends Fragment implements View.OnClickListener,
        SetPromotion, Webservices.webserviceAsync, PromotionAdapter.SelectedPosition,
        BackDialog, WebserviceWrapper.WebserviceResponse {

    /**
     * Set in onCreateView; Update treats a null value as "view not built yet" and does nothing.
     */
    View rootView;
    int drawerposition;
    TextView promotion_name;
    ListView promotionList;
    ImageButton leftaddbtn, drawerbtn;
    ImageView img_promotoion;
    boolean isTablet;
    Bundle bundle;
    String TAG = "PomotionFragment";
    WSPromotion service;
    ImageLoader imageloader;
    PromotionAdapter adapter;
    /**
     * Row index the adapter reported through setPostion; read when the user confirms the delete in
     * onClick.
     */
    int selectedAgendaPos;
    TextView txt_error_msg;
    /**
     * Single source of truth for the rows; the adapter is built over this same list object, so
     * changes here show after notifyDataSetChanged.
     */
    ArrayList<PromotionModel> PromoArr = new ArrayList<>();
    public static String SD_CARD_TEMP_DIR;
    Bitmap bitmap1 = null;
    /**
     * Request codes for image picking; only RESULT_LOAD_IMAGE is passed to startActivityForResult
     * in this class.
     */
    public int RESULT_CROP_IMAGE = 10193;
    public int RESULT_LOAD_IMAGE = 10191;
    LinearLayout list_frame;
    FrameLayout detail_frame;
    /**
     * Kept as a field so onClick can dismiss the same instance that showAlertDialog created.
     */
    DialogAlert dialogAlert;
    /**
     * Index of the promotion last added or edited; the reply handlers for codes 63 and 66 write
     * the server's image name back into this slot.
     */
    int seletedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here rather than in onCreateView so rootView is already assigned when its
        // children are looked up.
        init();
    }

    public void init() {
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        promotionList = (ListView) rootView.findViewById(R.id.promotionList);
        leftaddbtn = (ImageButton) rootView.findViewById(R.id.leftaddbtn);
        promotion_name = (TextView) rootView.findViewById(R.id.promotion_name);
        txt_error_msg = (TextView) rootView.findViewById(R.id.txt_error_msg);
        detail_frame = (FrameLayout) rootView.findViewById(R.id.detail_frame);
        list_frame = (LinearLayout) rootView.findViewById(R.id.list_frame);
        txt_error_msg.setVisibility(View.GONE);
        img_promotoion = (ImageView) rootView.findViewById(R.id.img_promotoion);
        service = new WSPromotion();
        imageloader = new ImageLoader(getActivity());
        leftaddbtn.setOnClickListener(this);
        drawerbtn.setOnClickListener(this);
        // The boolean resource can be given different values per screen-size qualifier, so the
        // same code detects a tablet layout.
        if (getResources().getBoolean(R.bool.isTablet)) {
            isTablet = true;
        } else {
            isTablet = false;
        }
        // Arguments supplied when the fragment is created go through the same load path that the
        // host can trigger later by calling Update.
        if (getArguments() != null)
            Update(getArguments());
    }

    /**
     * Can be called by the host at any time; a call before onCreateView is ignored entirely, and
     * the bundle is not even stored. Only the "ResourceUpdate" key starts a load.
     */
    public void Update(Bundle arg) {
        if (rootView != null) {
            bundle = arg;
            if (arg != null) {
                if (arg.containsKey("ResourceUpdate")) {
                    // The fragment is passed as the callback object for the reply.
                    service.wsr_getAllPromotion(getActivity(), this);

                }
            }
        }
    }


    /**
     * Handles the two toolbar buttons and also the DialogAlert buttons, because showAlertDialog
     * registers this fragment as that dialog's click listener. The casts need the host activity to
     * be WorksheetModule.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the dialog in create mode: not editable, position 0 and no model. The instance
            // is kept on the activity.
            case R.id.leftaddbtn:
                ((WorksheetModule) getActivity()).PromotionDialog = new NewPromotionDialog(getActivity(), this, false, 0, null);
                ((WorksheetModule) getActivity()).PromotionDialog.show();
                break;
            case R.id.drawerbtn:
                ((WorksheetModule) getActivity()).opendrawer();
                break;
            // "No" in the delete confirmation: close without changes.
            case R.id.btnLeft:
                dialogAlert.dismiss();
                break;
            case R.id.btnRight:

                // The delete request is sent, and the row is removed locally at once without
                // waiting for the reply.
                service.wsr_deletePromotion(getActivity(), this, PromoArr.get(selectedAgendaPos).getPromotionId());
                PromoArr.remove(selectedAgendaPos);
                // Swaps between the list and the empty-list message; when nothing is left, the
                // detail pane is reset to the blank image.
                if (PromoArr.size() > 0) {
                    promotionList.setVisibility(View.VISIBLE);
                    txt_error_msg.setVisibility(View.GONE);
                } else {
                    txt_error_msg.setVisibility(View.VISIBLE);
                    promotionList.setVisibility(View.GONE);
                    promotion_name.setText("");
                    img_promotoion.setImageResource(R.drawable.dashed_square);
                }

                // Chooses a neighbour to show after removal. Example with 3 rows: deleting index 1
                // leaves size 2 > 1, so index max(0,0)=0 is shown. Deleting index 2 leaves size 2,
                // not > 2, so the detail pane is cleared. Deleting index 0 selects max(-1,0)=0.
                try {
                    if (PromoArr.size() == 1) {
                        adapter.setSelectedState(0);
                        setClickPosition(0, false);
                    } else if (PromoArr.size() > selectedAgendaPos) {
                        adapter.setSelectedState(Math.max(selectedAgendaPos - 1, 0));
                        setClickPosition(Math.max(selectedAgendaPos - 1, 0), false);
                    } else {
                        promotion_name.setText("");
                        img_promotoion.setImageResource(R.drawable.dashed_square);
                    }
                } catch (Exception e) {

                }
                adapter.notifyDataSetChanged();
                dialogAlert.dismiss();
        }
    }

    /**
     * Callback from NewPromotionDialog. For an edit, the model replaces the entry at postion and
     * an update is sent; otherwise it is appended and an add is sent. Either way, postion is
     * stored and that row is shown in the detail pane.
     */
    @Override
    public void ReturnPromotionModel(PromotionModel model, boolean Iseditable, int postion) {
        seletedPosition = postion;

        if (Iseditable) {
            Log.e(TAG, "ReturnPromotionModel: Update call");
            PromoArr.set(seletedPosition, model);
            callApiUpdatePromotion(model);
        } else {
            PromoArr.add(model);
            callApiAddNewPromotion(model);

        }
        // If no list was loaded before, the adapter does not exist yet, so it is created over
        // PromoArr on the first add.
        if (promotionList.getAdapter() != null

                )

        {
            adapter.notifyDataSetChanged();
        } else

        {
            adapter = new PromotionAdapter(getActivity(), this, PromoArr);

            promotionList.setAdapter(adapter);
        }
        setClickPosition(seletedPosition, false);

    }


    /**
     * Builds a multipart request with three text fields plus the model's image path as the
     * "PromotionImage" file part. Without a network only a toast is shown, and the model already
     * appended to PromoArr stays there.
     */
    private void callApiAddNewPromotion(PromotionModel promotionModel) {

        if (ConstantsMethod.isNetworkAvailable(getActivity())) {
            // The progress dialog opened here is closed in onResponse.
            ConstantsMethod.showProgress(getActivity(), getResources().getString(R.string.ProgressDialog));
            try {
                Attribute mAttribute = new Attribute();

                ArrayList<UploadMediaAttribute> arrListParam = new ArrayList<>();

                UploadMediaAttribute obj = new UploadMediaAttribute();
                obj.setParamName("PromotionName");
                obj.setParamValue(promotionModel.getPromotionName());
                arrListParam.add(obj);

                obj = new UploadMediaAttribute();
                obj.setParamName("ServiceProvider_ID");
                obj.setParamValue(ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
                arrListParam.add(obj);

                obj = new UploadMediaAttribute();
                obj.setParamName("Service");
                obj.setParamValue("addNewPromotionMedia");
                arrListParam.add(obj);

                mAttribute.setArrListParam(arrListParam);

                UploadMediaAttribute objUpload = new UploadMediaAttribute();
                objUpload.setParamName("PromotionImage");
                objUpload.setFileName(promotionModel.getimagePath());

                ArrayList<UploadMediaAttribute> arrListFile = new ArrayList<UploadMediaAttribute>();
                arrListFile.add(objUpload);

                mAttribute.setArrListFile(arrListFile);


                WebserviceWrapper mWebserviceWrapper = new WebserviceWrapper(getActivity(), mAttribute, this);
                // The code given to execute comes back as APICode in onResponse. Case 64 there
                // assumes the new model is still the last element of PromoArr.
                mWebserviceWrapper.new WebserviceCaller().execute(new Integer[]{64});
            } catch (Exception e) {
                Log.e(TAG + ":", e.getLocalizedMessage());
            }
        } else {
            ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * Same request shape as the add, plus "PromotionId". The file part is attached only when the
     * model carries an image path, so a name-only edit sends text fields alone.
     */
    private void callApiUpdatePromotion(PromotionModel promotionModel) {


        if (ConstantsMethod.isNetworkAvailable(getActivity())) {
            ConstantsMethod.showProgress(getActivity(), getResources().getString(R.string.ProgressDialog));
            try {
                Attribute mAttribute = new Attribute();

                ArrayList<UploadMediaAttribute> arrListParam = new ArrayList<UploadMediaAttribute>();

                UploadMediaAttribute obj;
                Log.d("123", "  " + promotionModel.getimagePath());
                obj = new UploadMediaAttribute();
                obj.setParamName("PromotionName");
                obj.setParamValue(promotionModel.getPromotionName());
                arrListParam.add(obj);

                obj = new UploadMediaAttribute();
                obj.setParamName("ServiceProvider_ID");
                obj.setParamValue(ConstantsMethod.getServiceProvider_ID(getActivity()).toString());
                arrListParam.add(obj);

                obj = new UploadMediaAttribute();
                obj.setParamName("PromotionId");
                obj.setParamValue(promotionModel.getPromotionId() + "");
                arrListParam.add(obj);

                obj = new UploadMediaAttribute();
                obj.setParamName("Service");
                obj.setParamValue("updatePromotionNewV5");
                arrListParam.add(obj);

                mAttribute.setArrListParam(arrListParam);

                // A null path means no new image was picked; the request then carries no file
                // list.
                if (promotionModel.getimagePath() != null) {
                    Log.e(TAG, "callApiUpdatePromotion: Image Call");
                    UploadMediaAttribute objUpload = new UploadMediaAttribute();
                    objUpload.setParamName("PromotionImage");
                    objUpload.setFileName(promotionModel.getimagePath());

                    ArrayList<UploadMediaAttribute> arrListFile = new ArrayList<UploadMediaAttribute>();
                    arrListFile.add(objUpload);

                    mAttribute.setArrListFile(arrListFile);
                }

                WebserviceWrapper mWebserviceWrapper = new WebserviceWrapper(getActivity(), mAttribute, this);
                // Reply arrives in onResponse case 63, which uses seletedPosition.
                mWebserviceWrapper.new WebserviceCaller().execute(new Integer[]{63});
            } catch (Exception e) {
                Log.i(TAG + ":", e.getLocalizedMessage());
            }
        } else {
            ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.internetconnecttion_Error));
        }
    }

    /**
     * When request 4 is granted, opens the gallery picker. It is started on the activity, so the
     * picked image goes to the activity's onActivityResult, not this fragment's.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4:
                // grantResults can be empty when the permission request is interrupted, so the
                // length is checked before indexing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.permission_storage_rationale), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only logs; no image handling happens in this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", RESULT_CROP_IMAGE + "");

    }

    /**
     * Reply from WebserviceWrapper. The progress dialog is hidden once a result or an error
     * arrives. The status text must equal "true" ignoring case, or the local list is left as it
     * was.
     */
    @Override
    public void onResponse(int APICode, Object result, Exception e) {
        try {
            if (result != null) {
                ResponseHandler res = (ResponseHandler) result;
                ConstantsMethod.hideProgress();
                switch (APICode) {
                    case 64:
                        if (res.getStatus().equalsIgnoreCase("true")) {
                            // Takes the last element as the just-added promotion and gives it the
                            // server id and image name.
                            PromotionModel promotionModel = PromoArr.get(PromoArr.size() - 1);
                            // A non-numeric id makes parseInt throw; the outer catch prints it and
                            // the rest of the case is skipped.
                            promotionModel.setPromotionId(Integer.parseInt(res.getPromotion().getPromotionId()));
                            promotionModel.setPromotionImage(BaseView.validateString(res.getPromotion().getPromotionImage()));

                            // With a single row, it is selected and the list replaces the empty
                            // message that was showing before.
                            if (PromoArr.size() == 1) {
                                setClickPosition(0, false);
                                promotionList.setVisibility(View.VISIBLE);
                                txt_error_msg.setVisibility(View.GONE);
                            } else if (PromoArr.size() <= 0) {
                                txt_error_msg.setVisibility(View.VISIBLE);
                                promotionList.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 63:
                        if (res.getStatus().equalsIgnoreCase("true")) {
                            // Writes the server's image name into the row that was edited.
                            PromotionModel objj = PromoArr.get(seletedPosition);
                            objj.setPromotionImage(BaseView.validateString(res.getPromotion().getPromotionImage()));
                            PromoArr.set(seletedPosition, objj);
                        }

                        break;
                }
            } else if (e != null) {
                ConstantsMethod.hideProgress();
                Log.e(TAG, "Exception : " + e.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reply callback for requests that pass this fragment as Webservices.webserviceAsync. Code 64
     * rebuilds the whole list, code 63 stamps the last row with an id and image, and code 66
     * updates the image of the edited row.
     */
    @Override
    public void getResponse(Boolean status, JSONArray jsonArray, int method_name) {
        switch (method_name) {
            case 64:
                // The list is cleared before parsing. If a JSONException occurs, the rows parsed
                // before it remain and are still shown.
                PromoArr.clear();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PromotionModel model = new PromotionModel();
                        model.parseJsonValue(obj, getActivity());
                        PromoArr.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter is bound on each full load, replacing any earlier one.
                adapter = new PromotionAdapter(getActivity(), this, PromoArr);
                promotionList.setAdapter(adapter);
                if (PromoArr.size() > 0) {
                    promotionList.setVisibility(View.VISIBLE);
                    txt_error_msg.setVisibility(View.GONE);
                } else {
                    txt_error_msg.setVisibility(View.VISIBLE);
                    promotionList.setVisibility(View.GONE);
                }
                // Shows the first row; with an empty list setClickPosition does nothing.
                setClickPosition(0, false);
                break;
            case 63:
                try {
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // A missing "ID" falls back to the string "-1" before validateInteger converts
                    // it.
                    Integer ID = BaseView.validateInteger(obj.optString("ID", "-1"));
                    // Like onResponse case 64, this relies on the newest promotion being last in
                    // PromoArr.
                    PromotionModel promotionModel = PromoArr.get(PromoArr.size() - 1);
                    promotionModel.setPromotionId(ID);
                    promotionModel.setPromotionImage(BaseView.validateString(obj.optString("PromotionImage", "")));

                    if (PromoArr.size() == 1) {
                        setClickPosition(0, false);
                        promotionList.setVisibility(View.VISIBLE);
                        txt_error_msg.setVisibility(View.GONE);
                    } else if (PromoArr.size() <= 0) {
                        txt_error_msg.setVisibility(View.VISIBLE);
                        promotionList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 66:
                try {
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // seletedPosition must still be a valid index here; otherwise get throws an
                    // exception that this JSONException catch does not handle.
                    PromotionModel objj = PromoArr.get(seletedPosition);
                    objj.setPromotionImage(BaseView.validateString(obj.optString("PromotionImage", "")));
                    PromoArr.set(seletedPosition, objj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void getError(String errorMsg, String errorCode, int API_code) {

    }

    /**
     * Adapter callback when a row's delete control is used; it stores the row and asks for
     * confirmation.
     */
    @Override
    public void setPostion(int position) {
        selectedAgendaPos = position;
        showAlertDialog();
    }

    /**
     * Both buttons route to this fragment's onClick, which tells them apart by the btnLeft and
     * btnRight ids.
     */
    private void showAlertDialog() {
        dialogAlert = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup),
                getResources().getString(R.string.no), getResources().getString(R.string.yes));
        dialogAlert.setBtnLeftClickListener(PomotionFragment.this);
        dialogAlert.setBtnRightClickListener(PomotionFragment.this);
        dialogAlert.show();
    }

    /**
     * An AlertDialog-based confirmation that runs the same removal and reselection steps as
     * onClick's btnRight case. It uses the captured position instead of selectedAgendaPos.
     */
    public void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.report_popup));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // As in onClick, the server delete is sent and the row is removed locally
                        // without waiting for a reply.
                        service.wsr_deletePromotion(getActivity(), PomotionFragment.this, PromoArr.get(position).getPromotionId());
                        PromoArr.remove(position);
                        if (PromoArr.size() > 0) {
                            promotionList.setVisibility(View.VISIBLE);
                            txt_error_msg.setVisibility(View.GONE);
                        } else {
                            txt_error_msg.setVisibility(View.VISIBLE);
                            promotionList.setVisibility(View.GONE);
                            promotion_name.setText("");
                            img_promotoion.setImageResource(R.drawable.dashed_square);
                        }

                        try {
                            if (PromoArr.size() == 1) {
                                adapter.setSelectedState(0);
                                setClickPosition(0, false);
                            } else if (PromoArr.size() > position) {
                                adapter.setSelectedState(Math.max(position - 1, 0));
                                setClickPosition(Math.max(position - 1, 0), false);
                            } else {
                                promotion_name.setText("");
                                img_promotoion.setImageResource(R.drawable.dashed_square);
                            }
                        } catch (Exception e) {

                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                }).setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // if no button is clicked,
                        // close dialog box
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills the detail pane from PromoArr at position. With an empty list, nothing changes, so
     * earlier contents stay visible. A position outside the list throws.
     */
    @Override
    public void setClickPosition(int position, boolean isRowSelected) {
        if (PromoArr.size() > 0) {
            PromotionModel promotionModel = PromoArr.get(position);
            promotion_name.setText(promotionModel.getPromotionName());
            // A blank image name shows the camera placeholder. Otherwise Glide loads the name
            // appended to a fixed base address, showing the dashed square while loading and on
            // failure, with the request size fixed at 720 by 1080.
            if (promotionModel.getPromotionImage().toString().trim().length()>0) {
                    Glide.with(getActivity())
                            .load("http://media.example/api_v1.1/PromoImage/" + promotionModel.getPromotionImage())
                            .placeholder(R.drawable.dashed_square)
                            .error(R.drawable.dashed_square)
                            .override(720,1080)
                            .into(img_promotoion);
            }
            else {
                img_promotoion.setImageResource(R.drawable.camera_image);
            }
        }
    }

    /**
     * BackDialog callback: stores the chosen drawer entry and asks the host activity to switch to
     * that fragment.
     */
    @Override
    public void Ok(int arg) {
        drawerposition = arg;
        ((WorksheetModule) getActivity()).setFragment(drawerposition);
    }

    /**
     * Shows or hides the detail pane.
     */
    private void showDetailScreen(boolean mIsShow) {
        detail_frame.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
    }
}
