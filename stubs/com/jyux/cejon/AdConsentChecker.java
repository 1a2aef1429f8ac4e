// Stand-in for the ad SDK's consent service: whether the user agreed to personalised ads, which
// lets a whole ad card take clicks. No consent is recorded here.
package com.jyux.cejon;

public class AdConsentChecker {

    public static boolean consent;

    public static boolean check(String slot) {
        return consent;
    }

    public static boolean isAllowed(String placement) {
        return consent;
    }
}
