package com.zenvirix.stub.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.LocationClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-ins for the device's location services, which the host (Robolectric) does not have: shadows of
 * android.location.Geocoder and of the fused location provider's client (play-services-location), registered for
 * the start and the tests in src/test/resources/robolectric.properties. Both answer from the setting
 * huachat.location that the Baidu location stand-in reports (com.baidu.location.LocationClient): the last location
 * is its point, and the geocoder finds any point in its country (an English name or ISO code), province, city and
 * district. "none" gives no last location and no address.
 */
public final class DeviceLocation {

    private DeviceLocation() {
    }

    /** The setting's parts, or null when it has no point. */
    static String[] setting() {
        String[] parts = System.getProperty(LocationClient.PROPERTY, LocationClient.DEFAULT).trim().split(",");
        try {
            Double.parseDouble(parts[0]);
            Double.parseDouble(parts[1]);
            return parts;
        } catch (RuntimeException none) {
            return null;
        }
    }

    static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    @Implements(Geocoder.class)
    public static class ShadowGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            String[] parts = setting();
            if (parts == null) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            String country = part(parts, 2);
            for (String code : Locale.getISOCountries()) {
                String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
                if (code.equalsIgnoreCase(country) || name.equalsIgnoreCase(country)) {
                    address.setCountryCode(code);
                    country = name;
                }
            }
            address.setCountryName(country);
            address.setAdminArea(part(parts, 3));
            address.setLocality(part(parts, 4));
            address.setSubLocality(part(parts, 5));
            address.setFeatureName(part(parts, 5));
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            String[] parts = setting();
            Location location = null;
            if (parts != null) {
                location = new Location("fused");
                location.setLatitude(Double.parseDouble(parts[0]));
                location.setLongitude(Double.parseDouble(parts[1]));
            }
            return Tasks.forResult(location);
        }
    }
}
