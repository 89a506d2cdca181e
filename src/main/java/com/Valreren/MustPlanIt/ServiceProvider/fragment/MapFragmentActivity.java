/*
 * Lets the user pick a place on a Google map and hands its coordinates and address parts back to
 * the host activity. onCreateView asks the nested map fragment for its map. onMapReady stores the
 * map, and initalizeMap places a draggable marker at the GPS position, asking for location
 * permission when it is missing. Map taps, marker drags, the search button and the arguments read
 * by Update each start a Geocoder lookup in an AsyncTask. That lookup's result fills the shared
 * fields lat, lang, citystr, state, pincode, coutryname and addressSearched and redraws the
 * marker. Pressing next passes those fields to MapCallbackRegistration and removes the fragment.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.Registration;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.MapCallbackRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.utils.GPSTracker;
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
import java.util.Locale;

public class MapFragmentActivity extends Fragment implements View.OnClickListener,
        LocationListener, OnMapReadyCallback {

    View rootView = null;
    private EditText editSearchAddress;
    Button search;
    TextView next;
    GoogleMap googleMap;
    Marker marker;
    LatLng latLng;
    /**
     * latitude/longitude hold the raw GPS reading; lat/lang hold the position that next reports,
     * and are overwritten by geocoder results and location updates.
     */
    double latitude, longitude, lat, lang;
    String bestProvider;
    MapCallbackRegistration callbackRegistration;
    GPSTracker gps;
    /**
     * Set true once a geocoder result has been applied; from then on onLocationChanged leaves
     * lat/lang alone.
     */
    boolean locationChosen;

    /**
     * Built by Update from the COUNTRY and CITY arguments; GeocoderTask reuses it as the marker
     * snippet for searches flagged "1".
     */
    String SearchString = "";
    String citystr = "";
    private String state, pincode;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this fragment's location
     * request.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 121;
    /**
     * addressSearched holds the street part of the geocoded address with city, state and postcode
     * text removed, or the raw query before any lookup succeeds.
     */
    private String coutryname, addressSearched = "";
    String TAG = MapFragmentActivity.class.getSimpleName();

    public MapFragmentActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_map, container, false);
        // The map lives in a child fragment of this layout, so it is found through the child
        // fragment manager; if it is absent, onMapReady never runs and no marker is placed.
        SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.googleMap);
        if(fragment != null){
            fragment.getMapAsync(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here rather than in onCreateView's caller because it looks up views inside
        // rootView, which exists only after inflation.
        init();
    }

    /**
     * Called only from onMapReady, so googleMap is already set when the marker and listeners are
     * added.
     */
    public void initalizeMap() {
        // Stays at (0,0) when permission is missing or GPS is off, so the first marker then sits
        // at that point until the permission result moves it.
        latLng = new LatLng(0,0);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which reads GPS again and
            // re-places the marker.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        } else {
// Permission has already been granted
            gps = new GPSTracker(getActivity(), this);
            // check if GPS enabled
            if (gps.getIsGPSTrackingEnabled()) {

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                latLng = new LatLng(latitude, longitude);
            } else {
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }
        }

        // When no fix was read, latitude/longitude still hold their earlier values (0 at first),
        // so next would report those until a location update or geocode replaces lat/lang.
        lat = latitude;
        lang = longitude;

        marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                .title("Drag to get Address").snippet("Long press and move the marker if needed.").draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        // Zoom 12 is used for every camera move in this class.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        // Only the end of a drag does work; start and in-progress drag events are ignored.
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDrag(Marker arg0) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                LatLng dragPosition = marker.getPosition();
                double dragLat = dragPosition.latitude;
                double dragLong = dragPosition.longitude;
                // false keeps the camera where it is, since the user is already looking at the
                // dragged marker.
                getLocationString(dragLat, dragLong, false);
            }

            @Override
            public void onMarkerDragStart(Marker arg0) {
            }

        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // clear removes every marker before the tapped one is added; getLocationString
                // clears again and swaps in an address marker once its lookup returns.
                googleMap.clear();
                marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                        .title("Drag to get Address").snippet("Long press and move the marker if needed.")
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                getLocationString(marker.getPosition().latitude, marker.getPosition().longitude, false);
            }
        });
    }

    public void init() {
        editSearchAddress = (EditText) rootView.findViewById(R.id.edit_searchAddress);
        search = (Button) rootView.findViewById(R.id.search);
        next = (TextView) rootView.findViewById(R.id.next);

        next.setOnClickListener(this);
        search.setOnClickListener(this);
        // Without Play Services the library's error dialog is shown and the fragment is popped
        // before the callback and arguments are read.
        if (!isGooglePlayServicesAvailable()) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        // The host activity must implement MapCallbackRegistration, or this cast throws
        // ClassCastException.
        callbackRegistration = (MapCallbackRegistration) getActivity();
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "2131296839");
        } else {
            Log.e(TAG, "Geocoder Available");
            Update(getArguments());
        }
    }

    // Reverse-geocodes the given position and shows its address on a new marker
    private void getLocationString(final Double latitude, final Double longitude, final boolean isSearchlocation) {
        final Geocoder geocoder = new Geocoder(getActivity());
        // The lookup runs in the background and the result is applied on the UI thread.
        new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... params) {
                List<Address> addresses = null;
                try {
                    // At most one result is requested; an IOException leaves the list null, which
                    // ends in the "No Location found" toast.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1); //reverse geocoding
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return addresses;
            }

            @Override
            protected void onPostExecute(List<Address> addresses) {
        // A null or empty result shows a toast and leaves all fields and the map untouched.
        if (addresses != null && addresses.size() != 0) {
            googleMap.clear();
            Address address = addresses.get(0);
            // The marker goes at the requested point, while lat/lang below take the address's own
            // coordinates, which can differ slightly.
            latLng = new LatLng(latitude, longitude);
            // Null parts become "" so the replace calls below always get non-null arguments.
            citystr = (address.getLocality() != null) ? address.getLocality() : "";

            state = (address.getAdminArea() != null) ? address.getAdminArea() : "";
            pincode = (address.getPostalCode() != null) ? address.getPostalCode() : "";
            Log.e(TAG, "City : " + citystr);
            Log.e(TAG, "State : " + state);
            Log.e(TAG, "Pincode : " + pincode);
            StringBuilder sb = new StringBuilder();
            // Each address line has the city, state and postcode text removed and is joined to the
            // next with a newline.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                String addressline = address.getAddressLine(i);
                addressline = addressline.replace(citystr, "");
                addressline = addressline.replace(state, "");
                addressline = addressline.replace(pincode, "");
                sb.append(addressline);
                if (i < address.getMaxAddressLineIndex()) {
                    sb.append("\n");
                }
            }
            addressSearched = sb.toString().trim();
            // Drops one trailing comma left by the removals; e.g. line "5 High St, Leeds" with
            // city "Leeds" and no state or postcode becomes "5 High St, ", trimmed to "5 High St,"
            // and then "5 High St".
            if (addressSearched != null && addressSearched.length() > 1
                    && addressSearched.endsWith(",")) {
                addressSearched = addressSearched.substring(0,
                        addressSearched.lastIndexOf(",")).trim();

            }
            // The country goes straight after the last line with no separator and only feeds the
            // snippet, since addressSearched was already taken.
            sb.append(address.getCountryName());
            // Collapses the doubled commas that the removals above can leave.
            String snippet = sb.toString().replace(",,", ",");
            if (citystr.equalsIgnoreCase("") && address.getLocality() != null) {
                snippet = snippet + "," + address.getLocality();
            }
            marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(" Adderss : ")
                    .snippet(" " + snippet).draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));

            lat = address.getLatitude();
            lang = address.getLongitude();
            // Stops later GPS updates from overwriting the chosen lat/lang.
            locationChosen = true;
            coutryname = address.getCountryName();
            // Only searches move the camera; taps and drags keep the current view.
            if (isSearchlocation) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            }
        } else {
            Toast.makeText(getActivity(), "No Location found", Toast.LENGTH_SHORT).show();
        }
            }
        }.execute();
    }

    private boolean isGooglePlayServicesAvailable() {
        // Any status other than SUCCESS shows the library's error dialog (request code 0) and
        // returns false.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
            return false;
        }
    }

    /**
     * Needs init to have run, since it writes into editSearchAddress; it does nothing without a
     * view or arguments.
     */
    public void Update(Bundle arguments) {
        if (rootView != null && arguments != null) {
            // Combines country and city: "Spain" and "Madrid" give "Spain,Madrid", an empty
            // country gives "Madrid", and an empty city gives "Spain".
            SearchString = arguments.getString("COUNTRY");
            citystr = arguments.getString("CITY");
            if (SearchString.equalsIgnoreCase("")) {
                SearchString = citystr;
            } else if (!citystr.equalsIgnoreCase("")) {
                SearchString = SearchString + "," + citystr;
            }
            // Preset so next returns the query text even if the geocode below finds nothing.
            addressSearched = SearchString;
            Log.e(TAG, "SearchString to editText : " + SearchString);
            editSearchAddress.invalidate();
            editSearchAddress.setText(SearchString);
            editSearchAddress.invalidate();
            Log.e(TAG, "SearchString from editText : " + editSearchAddress.getText());

            // The host must be a Registration; its coordinates are reported until a geocode result
            // replaces them.
            lat = ((Registration)getActivity()).latitude;
            lang = ((Registration)getActivity()).longitude;

            // Flag "1" tells GeocoderTask to show the query text rather than the geocoded lines in
            // the marker snippet.
            new GeocoderTask().execute(SearchString, "1");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                Log.e(TAG, "pass country : " + coutryname);
                Log.e(TAG, "pass city : " + citystr);
                // Sends the current shared fields; state, pincode and coutryname are still null if
                // no geocode has succeeded yet.
                callbackRegistration.getLocation(lat, lang, coutryname, state, citystr, pincode, addressSearched);
                // Removes this fragment directly without adding the change to the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.search:
                // Flag "0" builds the marker snippet from the geocoded address lines.
                new GeocoderTask().execute("" + editSearchAddress.getText().toString().trim(), "0");
                break;
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        // Until a location is picked, location updates only change the values returned on "next".
        // The marker and camera stay put.
        if (locationChosen) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // The local lat shadows the field, hence the explicit this.lat.
        this.lat = lat;
        lang = lng;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this fragment's own request code is handled; any other is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
// If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
// permission was granted
                    gps = new GPSTracker(getActivity(), this);
// check if GPS enabled
                    if (gps.getIsGPSTrackingEnabled()) {

                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                    } else {
// GPS or Network is not enabled
// Ask user to enable GPS/network in settings
                        gps.showSettingsAlert();
                    }
                    // (0,0), which is what is left when no fix was obtained, uses the fixed default
                    // position.
                    if(latitude != 0 || longitude != 0){
                        latLng = new LatLng(latitude, longitude);
                    }else{

                        latLng = new LatLng(52.132633, 5.291266);
                    }
                    // Clears the marker placed by initalizeMap before placing one at the new
                    // position.
                    googleMap.clear();
                    marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                            .title("Drag to get Address").snippet("Long press and move the marker if needed.").draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                    // The my-location layer is switched on only here and in onMapReady, once
                    // permission is known to be granted.
                    googleMap.setMyLocationEnabled(true);
                }
                return;
            }
        }
    }

    /**
     * Forward-geocodes a query in the background. Parameter 0 is the query text, and parameter 1
     * is the flag "1" (from Update) or "0" (from the search button).
     */
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {
        String flg="",name="";

        @Override
        protected List<Address> doInBackground(String... locationName) {
// Creating an instance of Geocoder class
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            Log.e("Search",""+locationName[0]);
            // Stored on the task so onPostExecute can pick the snippet style.
            flg=locationName[1];
            name=locationName[0];
            try {
// Getting at most 1 Address that matches the input text
                addresses = geocoder.getFromLocationName(locationName[0], 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            // An empty result ends quietly here, unlike the reverse lookup, which shows a toast.
            if (addresses == null || addresses.size() == 0) {
                return;
            }
            // Any exception while rebuilding the marker is printed and the rest of the update
            // skipped.
            try {
                googleMap.clear();
                Address addr = addresses.get(0);
                latLng = new LatLng(addr.getLatitude(), addr.getLongitude());

                citystr = (addr.getLocality() != null) ? addr.getLocality() : "";
                state = (addr.getAdminArea() != null) ? addr.getAdminArea() : "";
                pincode = (addr.getPostalCode() != null) ? addr.getPostalCode() : "";
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
                    String addressline = addr.getAddressLine(i);
                    addressline = addressline.replace(citystr, "");
                    addressline = addressline.replace(state, "");
                    addressline = addressline.replace(pincode, "");
                    sb.append(addressline);
                    if (i < addr.getMaxAddressLineIndex()) {
                        sb.append("\n");
                    }
                }
                addressSearched = sb.toString().trim();
                if (addressSearched != null && addressSearched.length() > 1
                        && addressSearched.endsWith(",")) {
                    addressSearched = addressSearched.substring(0,
                            addressSearched.lastIndexOf(",")).trim();
                }
                sb.append(addr.getCountryName());
                String snippet = sb.toString().replace(",,", ",");

                // With flag "1" the snippet is the query plus the locality; e.g. SearchString
                // "Spain" and locality "Madrid" give "Spain,Madrid".
                if(flg.equals("1")) {
                    snippet = SearchString;
                    if (!citystr.equalsIgnoreCase("")) {
                        snippet = snippet + "," + citystr;
                    }
                }
                    coutryname = addr.getCountryName();

                    marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                            .title(" Adderss : ")
                            .snippet(" " + snippet).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                    lat = addr.getLatitude();
                    lang = addr.getLongitude();
                    locationChosen = true;

                // Follows up with a reverse lookup at the found point with camera movement on.
                // When that succeeds it clears this marker and rewrites the address fields; when
                // it fails, the values set here stay and a toast shows.
                getLocationString(lat,lang,true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before initalizeMap, which draws on it.
        this.googleMap = googleMap;
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            initalizeMap();

        }

        // The my-location layer needs the permission; without it a request is made and the
        // permission result path enables the layer.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }
}
