/*
 * Shared base for screens that load a full-screen AdMob ad and draw with Calligraphy-wrapped
 * contexts. Subclasses call loadInterstitialAd and later read the ad back with getInterstitialAd.
 * Closing a shown ad ends the activity.
 */
package com.ixtadex.upsrtc.bus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtadex.upsrtc.bus.promotion.AdMobInterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected  void loadInterstitialAd() {
        interstitialAd = AdMobInterstitialAd.loadInterstitialAd(this, new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load starts another load, and that load replaces the stored ad.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad finishes the activity, so a subclass can show the ad on back
                // instead of finishing at once.
                finish();
            }
        });
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets Calligraphy apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
