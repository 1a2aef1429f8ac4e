package com.zalrenex.eddeo.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Sizes in KB, MB or GB with at most one decimal. KB is the smallest unit, so a size under 0.05 KB
 * reads "0" (nothing worth cleaning).
 */
public class SizeFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    /** For example 12900000 gives {"12.3", "MB"}. */
    public static String[] formatParts(long bytes) {
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        return new String[]{format.format(value), UNITS[unit]};
    }

    public static String format(long bytes) {
        String[] parts = formatParts(bytes);
        return parts[0] + " " + parts[1];
    }
}
