/*
 * Holds the AdMob app id and the banner and interstitial ad unit ids as shared string constants.
 */
package com.ixtadex.upsrtc.bus.utils;

public class Constants {
    public static final String ADMOB_APP_ID="ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_BANNER_AD_UNIT="ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_INTERSTITIAL_AD_UNIT="ca-app-pub-0000000000000000/0000000001";



}
