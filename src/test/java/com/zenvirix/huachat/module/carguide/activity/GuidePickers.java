package com.zenvirix.huachat.module.carguide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the car and guide screens' tests share: turning the wheels of the picker dialog that is showing
 * and confirming it, and the country the device's position is found in.
 */
final class GuidePickers {

    private GuidePickers() {
    }

    /**
     * Moves the first wheel of the latest picker by the steps and confirms.
     */
    static void pick(int steps) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker wheel = firstWheel(dialog.getWindow().getDecorView());
        wheel.setValue(wheel.getValue() + steps);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void locatedIn(String countryCode) {
        CountryGeocoder.country = countryCode;
    }

    /**
     * The device's geocoder: every point lies in the country the test names.
     */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryCode(country);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
