/*
 * Lets the user pick a place on a Google map and passes the resolved address to a registration
 * callback. onCreateView asks the nested map fragment for its map, and onMapReady stores it and
 * places a draggable marker at the device position read through GPSTracker. Tapping the map,
 * dragging the marker or running a GeocoderTask search (typed, or built from the COUNTRY and CITY
 * arguments) ends in getLocationString. That method reverse-geocodes the point and fills the
 * shared fields city, state, pincode, addressSearched, lat, lang and coutryname. The next button
 * hands those fields to callbackRegistration and closes the map; pressing back also closes it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.MapCallbackRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.utils.GPSTracker;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSServiceRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public class MapFragment extends Fragment implements View.OnClickListener, LocationListener, Webservices.webserviceAsync,OnMapReadyCallback,WorksheetModule.OnBackPressed {

    private EditText editSearchAddress;
    View rootView = null;
    Button search;
    TextView next;
    WSServiceRegistration Wservice;
    /**
     * Locality from the last geocoder result, or the CITY argument from Update; an empty string
     * when the geocoder gives no locality.
     */
    String city = "";

    /**
     * Country, plus ",city" when a city is given, built in Update; getLocationString uses it as
     * the start of the marker snippet.
     */
    String SearchString = "";
    /**
     * Must be set before the view is created, because init copies it into callbackRegistration
     * only once.
     */
    public RegistrationFrgment fragment;
    MapCallbackRegistration callbackRegistration;
    /**
     * Street part of the chosen address, with city, state and postal code removed; next passes it
     * as the last argument to getLocation.
     */
    String addressSearched = "";

    /**
     * Coordinates of the last geocoded address, sent by the next button; lang holds the longitude.
     */
    double lat = 0, lang = 0;
    /**
     * Device position read from GPSTracker; both stay 0 until permission is granted and tracking
     * is enabled.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's location
     * request.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 121;


    LatLng latLng;
    LocationManager locationManager;

    String bestProvider;
    GPSTracker gps;
    Location location;
    GoogleMap googleMap;

    String state;
    String pincode;
    String coutryname;
    private static final String TAG = MapFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.layout_map, container, false);

        // The map fragment is nested in this layout, so it is found through the child fragment
        // manager. getMapAsync later calls onMapReady, and only from then on is googleMap set.
        SupportMapFragment supportMapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.googleMap);
        if(supportMapFragment!=null)
        {
            supportMapFragment.getMapAsync(this);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init looks up views on rootView, so it has to run after onCreateView has returned that
        // view.
        init();
    }

    /**
     * Called from onMapReady only when googleMap is non-null, which the marker and listener calls
     * below depend on.
     */
    public void initalizeMap() {
        latLng = new LatLng(0, 0);

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without permission, latitude and longitude still hold 0 unless an earlier grant set
            // them. The marker starts at (0,0) until onRequestPermissionsResult adds one at the
            // real position.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            latLng = new LatLng(latitude, longitude);
        } else {
            // GPSTracker receives this fragment as its LocationListener. The listener methods here
            // are empty, so the position is read only once.
            gps = new GPSTracker(getActivity(), this);

            // Check if GPS enabled
            if (gps.getIsGPSTrackingEnabled()) {
                // Get latitude and longitude
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                latLng = new LatLng(latitude, longitude);
            } else {
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                gps.showSettingsAlert();
            }
        }
        googleMap.addMarker(new MarkerOptions().position(latLng).title("Drag to get Address").snippet("Long press and move the marker if needed.")
                .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

        // Only the end of a drag matters; it reverse-geocodes the new position without moving the
        // camera (wt false).
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                final LatLng latLng1 = marker.getPosition();
                getLocationString(latLng1.latitude, latLng1.longitude, false);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Clearing first keeps a single marker. If the geocoder finds nothing, this plain
                // marker stays and the address fields keep their old values.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(point).title("Drag to get Address").snippet("Long press and move the marker if needed.")
                        .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                getLocationString(point.latitude, point.longitude, false);
            }
        });
    }

    /**
     * Runs the geocoder synchronously on the calling thread and uses only the first match. On an
     * IOException or an empty result, the map and fields are left unchanged. wt decides whether
     * the camera is moved to the point.
     */
    private void getLocationString(Double lat, Double lng, boolean wt) {
        Geocoder geocoder = new Geocoder(getActivity());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() != 0 && googleMap != null) {
            googleMap.clear();
            Address address = addresses.get(0);

            latLng = new LatLng(lat, lng);
            // Missing parts become empty strings so the replace calls below never receive null;
            // replacing "" with "" leaves a line unchanged.
            city = address.getLocality() != null ? address.getLocality() : "";
            state = address.getAdminArea() != null ? address.getAdminArea() : "";
            pincode = address.getPostalCode() != null ? address.getPostalCode() : "";

            StringBuilder sb = new StringBuilder();
            // getMaxAddressLineIndex is an inclusive index, hence <=. Lines are joined with
            // newlines and none follows the last.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                String value = address.getAddressLine(i);
                value = value.replace(city, "");
                value = value.replace(state, "");
                value = value.replace(pincode, "");
                sb.append(value);
                if (i < address.getMaxAddressLineIndex()) {
                    sb.append("\n");
                }
            }
            addressSearched = sb.toString().trim();
            // Only one trailing comma is cut. For example, "12 Main St, Springfield, IL 62701"
            // with city "Springfield", state "IL" and postal code "62701" becomes "12 Main St, ,
            // ". It trims to "12 Main St, ," and ends as "12 Main St,".
            if (addressSearched != null && addressSearched.length() > 1 && addressSearched.endsWith(",")) {
                addressSearched = addressSearched.substring(0, addressSearched.lastIndexOf(",")).trim();
            }

            // The country is added after addressSearched was taken from sb, so addressSearched
            // never contains it.
            sb.append(address.getCountryName());

            sb.toString();
            // The snippet is built from SearchString, not from the resolved address lines.
            String addressText = SearchString;
            if (city.equalsIgnoreCase("") && address.getLocality() != null) {
                addressText = addressText + "," + address.getLocality();
            }
            // A single pass of replace: ",," becomes ",", but ",,," only shrinks to ",,".
            addressText = addressText.replace(",,", ",");
            googleMap.addMarker(new MarkerOptions().position(latLng).title(" Adderss : ").snippet(" " + addressText)
                    .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
            // These are the geocoder's coordinates for the address and may differ from the tapped
            // point kept in latLng; next sends these.
            this.lat = address.getLatitude();
            lang = address.getLongitude();
            coutryname = address.getCountryName();
            if (wt)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        }
    }

    /**
     * Bundle arguments trigger an initial search right away, so the map opens on the requested
     * country and city.
     */
    public void init() {
        editSearchAddress = (EditText) rootView.findViewById(R.id.edit_searchAddress);
        search = (Button) rootView.findViewById(R.id.search);
        next = (TextView) rootView.findViewById(R.id.next);
        Wservice = new WSServiceRegistration();

        if (fragment != null) {
            callbackRegistration = fragment;
        }

        next.setOnClickListener(this);
        search.setOnClickListener(this);

        if (getArguments() != null) {
            Update(getArguments());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before initalizeMap, which reads the field rather than the parameter.
        this.googleMap = googleMap;

            if (googleMap != null) {

                googleMap.getUiSettings()
                        .setZoomControlsEnabled(true);

                initalizeMap();
            }
            // setMyLocationEnabled needs the fine location permission, so without it only a
            // request is made here.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {
                googleMap.setMyLocationEnabled(true);
            }

    }

    // Looks up a place by name and marks the first match on the map
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

        /**
         * Only locationName[0] is read; it is forward-geocoded to at most one Address off the main
         * thread.
         */
        @Override
        protected List<Address> doInBackground(String... locationName) {
            // Creating an instance of Geocoder class
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addresses = null;

            try {
                // Getting at most one Address that matches the input text
                addresses = geocoder.getFromLocationName(locationName[0], 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {

            if (addresses != null && addresses.size() != 0) {
                // Clears all the existing markers on the map

                if (googleMap != null) googleMap.clear();
                Address address = addresses.get(0);

                latLng = new LatLng(address.getLatitude(), address.getLongitude());
                city = address.getLocality() != null ? address.getLocality() : "";
                state = address.getAdminArea() != null ? address.getAdminArea() : "";
                pincode = address.getPostalCode() != null ? address.getPostalCode() : "";

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    String value = address.getAddressLine(i);
                    value = value.replace(city, "");
                    value = value.replace(state, "");
                    value = value.replace(pincode, "");
                    sb.append(value);


                    if (i < address.getMaxAddressLineIndex()) {
                        sb.append("\n");
                    }
                }
                addressSearched = sb.toString().trim();
                if (addressSearched != null && addressSearched.length() > 1 && addressSearched.endsWith(",")) {
                    addressSearched = addressSearched.substring(0, addressSearched.lastIndexOf(",")).trim();
                }

                sb.append(address.getCountryName());

                // Unlike getLocationString, this snippet includes the country and appends ",city"
                // when a city is known.
                String add = sb.toString();
                String addressText = add;

                if (!city.equalsIgnoreCase("")) {
                    addressText = addressText + "," + city;
                }

                if (googleMap != null)
                    googleMap.addMarker(new MarkerOptions().position(latLng).title(" Adderss : ").snippet(" " + addressText)
                            .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                lat = address.getLatitude();
                lang = address.getLongitude();
                coutryname = address.getCountryName();
                // Re-geocodes the found coordinates with wt true, which replaces this marker and
                // centres the camera. The activity check matters because the fragment may have
                // been detached while the task ran, and Geocoder needs a context.
                if (getActivity() != null) getLocationString(lat, lang, true);
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the map, and returning true reports the press as handled.
        callbackRegistration.closeMap();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((WorksheetModule) context).setOnBackPressed(this);
    }

    @Override
    public void onDetach() {
        ((WorksheetModule)getActivity()).setOnBackPressed(null);
        // The back handler is cleared before detaching so the activity stops calling into this
        // fragment.
        super.onDetach();
    }

    /**
     * On any status other than SUCCESS it shows Play Services' error dialog with request code 0
     * and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {

            return true;
        } else {

            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
            return false;
        }


    }

    /**
     * Does nothing until the view exists, because it writes into editSearchAddress. CITY must be
     * present, since equalsIgnoreCase is called on it. For example, COUNTRY "India" and CITY
     * "Pune" search for "India,Pune".
     */
    public void Update(Bundle bundle) {
        if (rootView != null) {
            if (bundle != null) {
                SearchString = bundle.getString("COUNTRY");
                city = bundle.getString("CITY");
                if (!city.equalsIgnoreCase("")) {
                    SearchString = SearchString + "," + city;
                }
                // Starting coordinates come from the host's lat and lag fields; a successful
                // geocode overwrites them.
                lat = ((WorksheetModule) getActivity()).lat;
                lang = ((WorksheetModule) getActivity()).lag;
                editSearchAddress.setText(SearchString);
                GeocoderTask geocoderTask = new GeocoderTask();
                geocoderTask.execute(new String[]{SearchString, "1"});
                // Set at once so next has an address even before the geocoding task finishes.
                addressSearched = SearchString + "";

            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends whatever the fields hold now, including values left by Update when nothing has
            // been geocoded yet.
            case R.id.next:
                callbackRegistration.getLocation(lat, lang, coutryname, state, city, pincode, addressSearched);
                callbackRegistration.closeMap();
                break;
            case R.id.search:
                // Getting the place entered
                String location = editSearchAddress.getText().toString().trim();
                GeocoderTask geocoderTask = new GeocoderTask();
                // Only the first array element is read by doInBackground.
                geocoderTask.execute(new String[]{location + "", "0"});
                break;
        }
    }

    /**
     * Present because GPSTracker is given this fragment as a LocationListener; updates are
     * ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Call type 53 closes the map; an exception from closeMap is printed and ignored.
     */
    @Override
    public void getResponse(Boolean status, JSONArray jsonResponse, int calltype) {
        switch (calltype) {
            case 53:
                try {
                    callbackRegistration.closeMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void getError(String error, String usertype, int calltype) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // On denial or an empty result nothing happens, and the marker from initalizeMap stays
        // where it was.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    gps = new GPSTracker(getActivity(), this);

                    // Check if GPS enabled
                    if (gps.getIsGPSTrackingEnabled()) {
                        // Get latitude and longitude
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.
                        gps.showSettingsAlert();
                    }
                    // If tracking is disabled, this reuses the previous latitude and longitude,
                    // which are 0 on first use. The marker is added next to any existing one,
                    // since the map is not cleared.
                    latLng = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(latLng).title("Drag to get Address").snippet("Long press and move the marker if needed.")
                            .draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                    // Turned on here because onMapReady could not enable it before the permission
                    // was granted.
                    googleMap.setMyLocationEnabled(true);
                }
                return;
            }
        }
    }
}
