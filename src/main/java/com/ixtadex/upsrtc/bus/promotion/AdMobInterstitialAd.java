package com.ixtadex.upsrtc.bus.promotion;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd {
	/**
	 * Only starts loading and attaches the listener; the caller must call show() on the returned
	 * ad once it has loaded.
	 */
	public static InterstitialAd showInterstitialAd(Activity activity, AdListener listener){
		InterstitialAd mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(listener);
		return mInterstitialAd;
	}
}
