package com.Valreren.MustPlanIt.ServiceProvider;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ListView;

import com.Valreren.MustPlanIt.ServiceProvider.adpter.DrawerAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.UpdateVersionDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.VerifyEmailDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: a navigation drawer (DrawerAdpter) beside the container R.id.content_frame that
 * holds the screen chosen in the drawer.
 */
public class WorksheetModule extends AppCompatActivity implements DrawerAdpter.setOnDrawerlistitem,
        Webservices.webserviceAsync, VerifyEmailDialog.OnResendCodeListener {

    DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerAdpter drawerAdpter;

    /** Per date, per agenda name, per "HH:mm" slot: the overbooking counters of the shown day. */
    public HashMap<String, HashMap<String, HashMap<String, CountMaxOverBook>>> DateWithAgendaWiseArrayOverBook = new HashMap<String, HashMap<String, HashMap<String, CountMaxOverBook>>>();
    /** The day's five-minute slots, "00:00".."23:55". */
    public ArrayList<String> timeList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_worksheet);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerAdpter = new DrawerAdpter(this, true, true);
        drawerList.setAdapter(drawerAdpter);
        // start-up checks: a newer app version (60) and, for an account, a verified e-mail (59)
        new WsService().wsr_getUploadVersion(this, null);
        if (ConstantsMethod.getServiceProvider_ID(this) > 0)
            new WsService().wsr_CheckServiceProviderIsVerify(this, null);
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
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
    }

    @Override
    public void OnResendCode() {
        new WsService().wsr_resend_verificationCode(this, null);
    }

    public void opendrawer() {
        drawerLayout.openDrawer(drawerList);
    }

    @Override
    public void backDrawer(int type) {
        drawerLayout.closeDrawer(drawerList);
        setFragment(type);
    }

    /**
     * Shows the screen for a CallbackCallId code; 0 and unknown codes mean home.
     */
    public void setFragment(int type) {
    }
}
