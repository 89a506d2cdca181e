/*
 * Shows services in an animated expandable list, whose data and selections come from the fragment
 * arguments and are built into a ServiceExpandadpter by Update. Group taps are handled here so
 * that expand and collapse animate along with a rotating arrow. The first time a newly registered
 * provider opens it, a tooltip on the update button can open ServiceFragment in the guide frame
 * with ServiceUpdate set. That key makes ServiceFragment load the services.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ServiceExpandadpter;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.widget.AnimatedExpandableListView;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Implements the web service callbacks with empty bodies, and makes no request of its own.
 */
public class ServiceTimeSheet extends Fragment implements Webservices.webserviceAsync {
    AnimatedExpandableListView servicelist;
    View rootView = null;
    public ServiceExpandadpter expanadpeter;

    /**
     * Container the tooltip is drawn into, read from the inflated layout.
     */
    private ViewGroup root;
    private ImageButton update;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.servicesheet, container, false);
        root = (ViewGroup) rootView.findViewById(R.id.mToolTipFrameLayout);
        update = (ImageButton) rootView.findViewById(R.id.update);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        servicelist = (AnimatedExpandableListView) rootView.findViewById(R.id.servicelist);

        // The preference is written as soon as the tooltip is built, so it is shown at most once
        // while that preference stays set.
        if (ConstantsMethod.getIsServiceProviderRegisterNew(getActivity()) && !BundleConstant.getBooleanPreference(getActivity(), "isShowServiceGuide") )
            showCustomTooltip(update);



        // Returning true skips the list's default expansion, so only the animated versions run.
        // The arrow turns from 0 to 90 degrees on open and back on close, over 700 ms.
        servicelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView adapterView, View view, int i, long l) {
                if (servicelist.isGroupExpanded(i)) {
                    servicelist.collapseGroupWithAnimation(i);
                    TextView Servicetxt = (TextView) view.findViewById(R.id.arrow);
                    ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(Servicetxt,
                            "rotation", 90f, 0f);
                    imageViewObjectAnimator.setDuration(700);
                    imageViewObjectAnimator.start();
                } else {
                    TextView Servicetxt = (TextView) view.findViewById(R.id.arrow);
                    ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(Servicetxt,
                            "rotation", 0f, 90f);
                    imageViewObjectAnimator.setDuration(700);
                    imageViewObjectAnimator.start();

                    servicelist.expandGroupWithAnimation(i);
                }
                return true;
            }
        });

        // Arguments are applied only after servicelist is found, because Update sets the adapter
        // on it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            Update(bundle);
        }
    }


    /**
     * Passes the call to the adapter, so Update must have created it first.
     */
    public void getlistarray(boolean IsfromAddEdit) {
        expanadpeter.getlistarray(IsfromAddEdit);
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {

    }

    @Override
    public void getError(String description, String code, int callId) {

    }


    /**
     * Ignored until the view exists. It reads the service list under ServiceTimeSheet and a map
     * under selectedservice, both as unchecked casts. If the adapter constructor throws
     * IOException, the error is logged and no new adapter is set.
     */
    public void Update(Bundle bundle) {
        if (rootView != null) {

            ArrayList<ServiceModel> model = (ArrayList<ServiceModel>) bundle.getSerializable("ServiceTimeSheet");
            HashMap<Integer, ServiceModel> selectservicemap = (HashMap<Integer, ServiceModel>) bundle.getSerializable("selectedservice");
            try {
                expanadpeter = new ServiceExpandadpter(getActivity(), model, selectservicemap);
                servicelist.setAdapter(expanadpeter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the service guide tooltip with a custom inflated layout
     *
     * @param anchor The anchor view
     */
    private void showCustomTooltip(@NonNull View anchor) {

        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);

        getResources().getDimensionPixelOffset(R.dimen.tooltip_width);
        int tooltipColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int tooltipPadding = getResources().getDimensionPixelOffset(R.dimen.tooltip_padding);
        getResources().getDimensionPixelSize(R.dimen.tip_dimen_small);
        int tipSizeRegular = getResources().getDimensionPixelSize(R.dimen.tip_dimen_regular);
        int tipRadius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

        // The tip uses tipSizeRegular for both width and height. Tapping outside may dismiss the
        // tooltip because it is cancelable.
        final Tooltip customTooltip = new Tooltip.Builder(getActivity())
                .anchor(anchor, 3)
                .animate(new TooltipAnimation(4, 400))
                .autoAdjust(true)
                .withPadding(tooltipPadding)
                .content(content)
                .cancelable(true)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, tooltipColor, tipRadius))
                .into(root)
                .debug(true)
                .show();

        TextView tv_title = (TextView) content.findViewById(R.id.tv_title);
        TextView tv_sub_title2 = (TextView) content.findViewById(R.id.tv_sub_title2);
        Button btn_guide_left = (Button) content.findViewById(R.id.btn_guide_left);
        Button btn_guide_right = (Button) content.findViewById(R.id.btn_guide_right);

        // The title is hidden and only the second subtitle gets text.
        tv_title.setVisibility(View.GONE);
        tv_sub_title2.setText(getResources().getString(R.string.guide_screen_2_title));
        BundleConstant.setBooleanPreference(getActivity(), "isShowServiceGuide", true);

        btn_guide_left.setVisibility(View.VISIBLE);
        btn_guide_right.setVisibility(View.VISIBLE);

        // The left button dismisses the tooltip and adds ServiceFragment over R.id.frame_guide.
        // The ServiceUpdate key makes its Update request the services.
        content.findViewById(R.id.btn_guide_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customTooltip.dismiss(true);
                ServiceFragment serviceFragment = new ServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("ServiceUpdate", 1);
                ConstantsMethod.addFragment(getActivity(), getActivity().getSupportFragmentManager(), serviceFragment, bundle, R.id.frame_guide);
            }
        });

        // The right button only dismisses; the guide stays marked as shown.
        content.findViewById(R.id.btn_guide_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customTooltip.dismiss(true);
            }
        });
    }
}
