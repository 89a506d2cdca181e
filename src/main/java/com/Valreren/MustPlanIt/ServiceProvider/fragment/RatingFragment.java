/*
 * Shows the service provider's ratings. Once its views are set up it requests all ratings, and the
 * reply lists every entry through RatingAdapter. The first entry also supplies the average rating
 * and the net promoter score shown as labels. The drawer button opens the host WorksheetModule's
 * drawer, and errors are ignored.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.RatingAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.model.RatingModel;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync {

    View rootView = null;
    WsService service;
    ListView lv_ratinglist;
    ArrayList<RatingModel> ratinglst;
    RatingAdapter ratingAdapter;
    ImageButton drawerbtn;
    TextView net_promoter_score;
    TextView average_rating;
    String averageRating;
    String NPS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rating, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first because it creates the WsService used on the next line, as well as
        // the list and the labels that the reply fills.
        init();
        service.wsr_getServiceProviderAllRating(getActivity(), this);
    }


    public void init() {
        service = new WsService();
        ratinglst = new ArrayList<RatingModel>();
        lv_ratinglist = (ListView) rootView.findViewById(R.id.lv_ratinglist);
        net_promoter_score = (TextView) rootView.findViewById(R.id.net_promoter_score);
        average_rating = (TextView) rootView.findViewById(R.id.average_rating);

        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        drawerbtn.setOnClickListener(this);

    }


    @Override
    public void getResponse(Boolean status, JSONArray response, int CallId) {
        switch (CallId) {
            case 76: {
                // Reset on every reply, so a repeated request replaces earlier rows and scores
                // instead of adding to them.
                ratinglst.clear();
                averageRating = "";
                NPS = "";
                try {
                    int s = response.length();
                    for (int i = 0; i < s; i++) {
                        JSONObject obj = response.getJSONObject(i);
                        RatingModel ratingmodel = new RatingModel();

                        // the summary values are carried by the first entry
                        if (i == 0) {
                            // getString throws if either key is missing from the first entry, and
                            // the catch then skips building the adapter and setting both labels.
                            averageRating = obj.getString("RatingAverage");
                            NPS = obj.getString("NPS");
                        }

                        // The first entry is also parsed as a row, so every entry in the reply
                        // appears in the list.
                        ratingmodel.parseJsonValue(obj, getActivity());
                        ratinglst.add(ratingmodel);
                    }

                    // A new adapter is built for each reply from the refilled list.
                    ratingAdapter = new RatingAdapter(getActivity(), this, ratinglst);
                    lv_ratinglist.setAdapter(ratingAdapter);

                    // If the response was empty, averageRating and NPS stay empty,
                    // as they are reset above.
                    average_rating.setText(getResources().getString(R.string.average_rating) + "   " + averageRating);
                    net_promoter_score.setText(getResources().getString(R.string.net_promoter_score) + "   " + NPS);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void getError(String description, String code, int CallId) {
        // Errors are ignored for every call id.
        switch (CallId) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The host must be a WorksheetModule, or this cast throws.
            case R.id.drawerbtn:
                ((WorksheetModule) getActivity()).opendrawer();
                break;

            default:
                break;
        }

    }

}
