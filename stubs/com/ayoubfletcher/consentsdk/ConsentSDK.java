// Stand-in for the consent library, which no registry here serves: only the members that the app
// calls. It judges the EEA by the device's region and asks with a plain two-choice dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentSDK {
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    /** The region of the configuration's locale stands for the user's location. */
    public static boolean isUserLocationWithinEea(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return EEA_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Shows Builder.dialog and reports once the user has picked either choice. */
    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener answered = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(isUserLocationWithinEea(context));
            }
        };
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage("May the ads you see be personalised?")
                .setCancelable(false)
                .setPositiveButton("Personalised", answered)
                .setNegativeButton("Not personalised", answered)
                .show();
    }

    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
