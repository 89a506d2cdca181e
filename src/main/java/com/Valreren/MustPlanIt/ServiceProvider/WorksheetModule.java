package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.adpter.DrawerAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CongratulationsDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.NewPromotionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.PricePlanCodeDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.UpdateVersionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.VerifyEmailDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.AgendaFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ChnagePasswordFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CreateCampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ImportContactFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MapFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PomotionFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PromoPhotoFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PurchaseRevanue;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.RatingFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.RegistrationFrgment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ServiceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.UpcomingSection;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.BackDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.InAppCallBack;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.getPromotionImage;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: a navigation drawer (DrawerAdpter) beside the container R.id.content_frame that
 * holds the screen chosen in the drawer. Home is the day timesheet.
 */
public class WorksheetModule extends AppCompatActivity implements DrawerAdpter.setOnDrawerlistitem, InAppCallBack,
        CongratulationsDialog.OnCongCloseListener, Webservices.webserviceAsync, VerifyEmailDialog.OnResendCodeListener,
        PricePlanCodeDialog.PricePlanCode {

    DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerAdpter drawerAdpter;
    OnBackPressed onBackPressedListener;

    /** Per date, per agenda name, per "HH:mm" slot: the overbooking counters of the shown day. */
    public HashMap<String, HashMap<String, HashMap<String, CountMaxOverBook>>> DateWithAgendaWiseArrayOverBook = new HashMap<String, HashMap<String, HashMap<String, CountMaxOverBook>>>();
    /** The day's five-minute slots, "00:00".."23:55". */
    public ArrayList<String> timeList = new ArrayList<String>();

    /** The provider's location and country, shared by the profile screen and its map. */
    public double lat, lag;
    public String CourtyName = "";
    public MapFragment mapFragment;

    public NewPromotionDialog PromotionDialog;
    /** Receives the gallery, camera and crop results of the promotion dialogs. */
    public getPromotionImage getPromotionImage_interface;

    /** The purchase chosen in PurchaseRevanue; while Iswaitscreen is true a purchase is pending. */
    public boolean Iswaitscreen = false;
    public String PricePlanId, totalPurchasedPrice, noofAppointment, selectedProductId, perAppointmentPrice;
    static final int REQUEST_PURCHASE = 10001;
    IInAppBillingService billing;
    final ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            billing = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billing = null;
        }
    };

    public ImageButton btn1;
    /** CallbackCallId code of the screen shown; setFragment does nothing for the same code. */
    public int Selecetedfrgament;
    public TimeSheetFragment timesheet;
    public UpcomingSection UpcomingSectionfrgament;

    /** A screen that handles back itself answers true. */
    public interface OnBackPressed {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_worksheet);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerAdpter = new DrawerAdpter(this, true, true);
        drawerList.setAdapter(drawerAdpter);
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), billingConnection, BIND_AUTO_CREATE);

        timesheet = new TimeSheetFragment();
        UpcomingSectionfrgament = new UpcomingSection();
        replacefragmentTimesheetModule(null);
        // a new account: congratulations first, then the add-appointment guide
        if ("1".equals(getIntent().getStringExtra("Registration"))) {
            new CongratulationsDialog(this, this).show();
        }
        // start-up checks: a newer app version (60) and, for an account, a verified e-mail (59)
        new WsService().wsr_getUploadVersion(this, null);
        if (ConstantsMethod.getServiceProvider_ID(this) > 0)
            new WsService().wsr_CheckServiceProviderIsVerify(this, null);
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        // a recorded purchase: the purchase screen reads the appointments left again
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (callId == 57 && current instanceof PurchaseRevanue)
            new WsService().wsr_GetLastThreeMonthResult(this, current);
        // a price-plan code taken: its extras page is stored as Login stores it, and the drawer shows it at once
        if (callId == 75) {
            BundleConstant.setStringPreference(this, BundleConstant.URLExtrasPage,
                    BaseView.validateString(response.optJSONObject(0).optString("urlExtrasPage", " ")));
            drawerAdpter.notifyDataSetChanged();
            Toast.makeText(this, R.string.price_plan_changed, Toast.LENGTH_SHORT).show();
        }
        if (callId == 60) {
            try {
                String[] store = response.getJSONObject(0).getString("Version").split("\\."),
                        app = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
                // dotted versions compare part by part as numbers: "1.10" is newer than "1.9"
                for (int i = 0, d = 0; d == 0 && i < Math.max(store.length, app.length); i++) {
                    d = (i < store.length ? Integer.parseInt(store[i]) : 0) - (i < app.length ? Integer.parseInt(app[i]) : 0);
                    if (d > 0)
                        new UpdateVersionDialog(this, null).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
        if (callId == 59)
            new VerifyEmailDialog(this).show();
        else if (callId == 57 || callId == 75)
            ConstantsMethod.showToast(this, description);
    }

    @Override
    public void OnResendCode() {
        new WsService().wsr_resend_verificationCode(this, null);
    }

    public void opendrawer() {
        drawerLayout.openDrawer(drawerList);
    }

    /** A screen with unsaved changes (BackDialog) decides itself whether to leave. */
    @Override
    public void backDrawer(int type) {
        drawerLayout.closeDrawer(drawerList);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current instanceof BackDialog) {
            ((BackDialog) current).Ok(type);
        } else {
            setFragment(type);
        }
    }

    /**
     * Shows the screen for a CallbackCallId code; 0 and unknown codes mean home.
     */
    public void setFragment(int type) {
        if (type != 0 && type == Selecetedfrgament) {
            return;
        }
        switch (type) {
            case 8:
                showScreen(UpcomingSectionfrgament, "UpcommingData", 0);
                break;
            case 2:
                showScreen(new RegistrationFrgment(), "RegistrationUpdate", 1);
                break;
            case 3:
                showScreen(new ServiceFragment(), "ServiceUpdate", 1);
                break;
            case 4:
                showScreen(new AgendaFragment(), "AgendaUpdate", 1);
                break;
            case 14:
                showScreen(new ResourceFragment(), "ResourceUpdate", 1);
                break;
            case 5:
                showScreen(new PromoPhotoFragment(), "PromomoUpdate", 1);
                break;
            case 13:
                showScreen(new ChnagePasswordFragment(), null, 0);
                break;
            case 16:
                showScreen(new PomotionFragment(), "ResourceUpdate", 1);
                break;
            case 17:
                showScreen(new CampaignFragment(), "ResourceUpdate", 1);
                break;
            case 11:
                showScreen(new PurchaseRevanue(), null, 0);
                break;
            case 19:
                showScreen(new RatingFragment(), null, 0);
                break;
            case 20:
                showScreen(new ImportContactFragment(), null, 0);
                break;
            case 18:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsMethod.getPricePlanExtraUrlDetail(this).trim())));
                return;
            default:
                replacefragmentTimesheetModule(null);
                return;
        }
        Selecetedfrgament = type;
    }

    /** key (with value) is the argument the screen loads its data on; null for screens without one. */
    private void showScreen(Fragment screen, String key, int value) {
        Bundle bundle = null;
        if (key != null) {
            bundle = new Bundle();
            bundle.putInt(key, value);
        }
        ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), screen, bundle, R.id.content_frame);
    }

    /** Home: the timesheet, on the day "AppointmentData" of the bundle, else as it was. */
    public void replacefragmentTimesheetModule(Bundle bundle) {
        Selecetedfrgament = CallbackCallId.CallbackId.WorksheetModule.getTypeCode();
        if (getSupportFragmentManager().findFragmentByTag(timesheet.getClass().getName()) != null && bundle != null) {
            timesheet.Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), timesheet, bundle, R.id.content_frame);
        }
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        onBackPressedListener = onBackPressed;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
            return;
        }
        if (onBackPressedListener != null && onBackPressedListener.onBackPressed()) {
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current instanceof TimeSheetFragment) {
            timesheet.onBackPressed();
        } else if (current instanceof ServiceFragment) {
            ((ServiceFragment) current).onBackPressed();
        } else if (current instanceof UpcomingSection) {
            UpcomingSectionfrgament.onBackPressed();
        } else if (current instanceof CreateCampaignFragment) {
            setFragment(CallbackCallId.CallbackId.Campaign.getTypeCode());
        } else {
            replacefragmentTimesheetModule(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the appointment editor saved: reload the screen that opened it
        if (requestCode == CallbackCallId.CallbackId.AppointmentActivity.getTypeCode() && resultCode == RESULT_OK) {
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == UpcomingSectionfrgament) {
                UpcomingSectionfrgament.Update(UpcomingSectionfrgament.getArguments());
            } else {
                timesheet.Update(data.getExtras());
            }
        }
        // the profile's logo: the picked (10078) or taken (10079) picture goes to its crop, which answers the fragment
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (resultCode == RESULT_OK && current instanceof RegistrationFrgment && (requestCode == 10078 || requestCode == 10079)) {
            RegistrationFrgment profile = (RegistrationFrgment) current;
            profile.startCropImage(requestCode == 10079 ? profile.SD_CARD_TEMP_DIR : picturePath(data.getData()));
        }
        // the promo page's photos: the picked (10088) or taken (10091) picture goes to its crop, which answers the fragment
        if (resultCode == RESULT_OK && current instanceof PromoPhotoFragment && (requestCode == 10088 || requestCode == 10091)) {
            PromoPhotoFragment promo = (PromoPhotoFragment) current;
            promo.startCropImage(requestCode == 10091 ? promo.SD_CARD_TEMP_DIR : picturePath(data.getData()));
        }
        // the promotion dialog's picture: picked (10191), taken (10192, to its crop) or cropped (10193)
        if (resultCode == RESULT_OK && requestCode == 10191) {
            getPromotionImage_interface.getImage(picturePath(data.getData()), requestCode, picturePath(data.getData()));
        } else if (resultCode == RESULT_OK && requestCode == 10192) {
            ((NewPromotionDialog) getPromotionImage_interface).startCropImage(PomotionFragment.SD_CARD_TEMP_DIR);
        } else if (resultCode == RESULT_OK && requestCode == 10193) {
            String path = data.getStringExtra("image-path");
            getPromotionImage_interface.getBitmap(BitmapFactory.decodeFile(path), requestCode, path);
        }
        // a billing purchase: a paid one (consumed, so it can be bought again) is recorded with AddPurchaseDetail
        if (requestCode == REQUEST_PURCHASE) {
            Iswaitscreen = false;
            try {
                if (resultCode == RESULT_OK && data.getIntExtra("RESPONSE_CODE", 1) == 0 && billing.consumePurchase(3, getPackageName(),
                        new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken")) == 0) {
                    new WsService().wsr_AddPurcahseAppointment(this, null, totalPurchasedPrice, noofAppointment, PricePlanId, selectedProductId, perAppointmentPrice);
                    return;
                }
            } catch (Exception e) {
                Log.e("WorksheetModule", "purchase", e);
            }
            Toast.makeText(this, R.string.purchase_not_paid, Toast.LENGTH_SHORT).show();
        }
    }

    /** The file behind a picked picture's Uri: the media store's DATA column, else the Uri's own path. */
    private String picturePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** Buys a package through billing; the answer comes to onActivityResult. Billing that gives no buy intent: not paid. */
    @Override
    public void InappCall(String productId) {
        try {
            Bundle buy = billing.getBuyIntent(3, getPackageName(), productId, "inapp", "");
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            if (buy.getInt("RESPONSE_CODE") == 0 && buyIntent != null) {
                Iswaitscreen = true;
                startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
                return;
            }
        } catch (Exception e) {
            Log.e("WorksheetModule", "purchase", e);
        }
        Toast.makeText(this, R.string.purchase_not_paid, Toast.LENGTH_SHORT).show();
    }

    /** PricePlanCodeDialog (purchase screen): the backend moves the account to the plan of that code. */
    @Override
    public void setPricePlanCode(String planCode) {
        new WsService().wsr_setPricePlanByCode(this, null, planCode);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onCongDialogClose() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            timesheet.detailfrgament.showGuideScreen();
        } else {
            timesheet.showGuideScreen();
        }
    }
}
