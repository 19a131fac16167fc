/*
 * Creates an interstitial ad for the activity with the app's interstitial unit, starts loading it
 * with a default request, attaches the caller's listener and returns the instance for the caller
 * to keep.
 */
package com.ixtadex.upsrtc.bus.promotion;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtadex.upsrtc.bus.utils.Constants;

public class AdMobInterstitialAd {
	public static InterstitialAd loadInterstitialAd(Activity activity, AdListener listener){
		InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(Constants.ADMOB_INTERSTITIAL_AD_UNIT);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(listener);
		return interstitialAd;
	}
}
