/*
 * Provides the week-mode page of a detail view. newInstance stores a page index and title in the
 * arguments, and onCreateView inflates the layout and exposes the WeekView and a button as public
 * fields for the owning code to set up. No data is loaded in this class.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.widget.WeekView;

/**
 * A simple {@link Fragment} subclass.
 */

public class WeekviewModeFragment extends Fragment {

    public WeekView mWeekView;
    public Button blocklayer;

    public WeekviewModeFragment() {
        // Required empty public constructor
    }

    /**
     * "Index" and "Title" are stored in the arguments but never read in this class.
     */
    public static WeekviewModeFragment newInstance(int page, String title) {
        WeekviewModeFragment fragmentFirst = new WeekviewModeFragment();
        Bundle args = new Bundle();
        args.putInt("Index", page);
        args.putString("Title", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_detailview_weekmode, container, false);
        // Both fields stay null until onCreateView runs, so owning code must wait for the view
        // before using them.
        mWeekView = (WeekView) view.findViewById(R.id.weekView);
        blocklayer=(Button)view.findViewById(R.id.blocklayer);
        return view;
    }
}
