package com.Valreren.MustPlanIt.ServiceProvider;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The platform Geocoder for tests: answers every lookup with the place the test set (Robolectric's
 * own shadow keeps results per Geocoder, and the app makes a new one for each lookup). A reverse
 * lookup answers that place at the asked position; a name lookup answers it when the name is part of
 * its address line.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    static Address place;

    /** A place with one address line "street, zip city", as geocoders answer. */
    static void set(String street, String zip, String city, String state, String country, double lat, double lng) {
        place = new Address(Locale.getDefault());
        place.setAddressLine(0, street + ", " + zip + " " + city);
        place.setPostalCode(zip);
        place.setLocality(city);
        place.setAdminArea(state);
        place.setCountryName(country);
        place.setLatitude(lat);
        place.setLongitude(lng);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (place == null) return new ArrayList<>();
        Address at = new Address(place.getLocale());
        at.setAddressLine(0, place.getAddressLine(0));
        at.setPostalCode(place.getPostalCode());
        at.setLocality(place.getLocality());
        at.setAdminArea(place.getAdminArea());
        at.setCountryName(place.getCountryName());
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        return Collections.singletonList(at);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        boolean match = place != null && !locationName.isEmpty()
                && place.getAddressLine(0).toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT));
        return match ? Collections.singletonList(place) : new ArrayList<Address>();
    }
}
