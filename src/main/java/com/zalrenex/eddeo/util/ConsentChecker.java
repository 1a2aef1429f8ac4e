package com.zalrenex.eddeo.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * GDPR applies on devices of the European Economic Area; elsewhere consent may be assumed.
 */
public class ConsentChecker {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    /** The SIM country, or the locale's country when there is no SIM. */
    public static boolean gdprApplies(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return EEA.contains(country.toUpperCase(Locale.US));
    }

    public static boolean hasConsent(Context context) {
        return !gdprApplies(context);
    }

    public static boolean check(Context context) {
        return hasConsent(context);
    }
}
