/*
 * Holds the list-mode page of a detail view. newInstance stores a page index and title in the
 * arguments, and onCreateView inflates the layout and exposes the list and the error message view
 * as public fields for the owning code to fill. The error text uses a typeface loaded from the
 * "segoeprb.ttf" asset.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

/**
 * A simple {@link Fragment} subclass.
 */

public class ListViewModeFragment extends Fragment {
    public ListView detaillist;
    public TextView text_error_msg;

    public ListViewModeFragment() {
        // Required empty public constructor
    }

    /**
     * The "Index" and "Title" arguments are only stored; this class never reads them.
     */
    public static ListViewModeFragment newInstance(int page, String title) {
        ListViewModeFragment fragmentFirst = new ListViewModeFragment();
        Bundle args = new Bundle();
        args.putInt("Index", page);
        args.putString("Title", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_detailview_listmode, container, false);
        // These fields stay null until onCreateView runs, so owning code must wait for the view
        // before using them.
        detaillist = (ListView) view.findViewById(R.id.detaillist);
        text_error_msg = (TextView) view.findViewById(R.id.text_error_msg);
        // The font is loaded from assets again each time the view is created.
        text_error_msg.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "segoeprb.ttf"));
        return view;
    }
}
