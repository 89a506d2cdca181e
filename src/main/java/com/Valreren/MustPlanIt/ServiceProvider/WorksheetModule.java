package com.Valreren.MustPlanIt.ServiceProvider;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ListView;

import com.Valreren.MustPlanIt.ServiceProvider.adpter.DrawerAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: a navigation drawer (DrawerAdpter) beside the container R.id.content_frame that
 * holds the screen chosen in the drawer.
 */
public class WorksheetModule extends AppCompatActivity implements DrawerAdpter.setOnDrawerlistitem {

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
