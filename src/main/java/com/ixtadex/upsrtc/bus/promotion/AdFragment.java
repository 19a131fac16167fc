/*
 * Shows one banner ad inside a ScrollView fragment. initializeAdUnit stores the chosen Size in the
 * fragment arguments and adds the fragment to a container. onCreateView reads that Size back,
 * builds the AdView hidden and starts a load. The view is revealed only once an ad arrives, and
 * failures are just logged. The AdView is kept in a field so onDestroy can destroy it.
 */
package com.ixtadex.upsrtc.bus.promotion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixtadex.upsrtc.bus.utils.Constants;

public class AdFragment extends Fragment{
    private AdView adView;

    /**
     * Maps each choice to an AdSize; as an enum it is Serializable and can travel in the argument
     * bundle. COVER_IMAGE is a custom size of 360 by 240.
     */
    public enum Size {
        BANNER(AdSize.BANNER),
        FULL_BANNER(AdSize.FULL_BANNER),
        SMART_BANNER(AdSize.SMART_BANNER),
        LARGE_BANNER(AdSize.LARGE_BANNER),
        MEDIUM_RECTANGLE(AdSize.MEDIUM_RECTANGLE),
        COVER_IMAGE(new AdSize(360,240));

        AdSize adSize;

        Size(AdSize adSize){
            this.adSize= adSize;
        }

    }

    public static void initializeAdUnit(FragmentManager fragmentManager, int contentFrameLayoutId, Size size){
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_SIZE", size);
            AdFragment adFragment = new AdFragment();
            adFragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // commitAllowingStateLoss lets the add go through after the host has saved its state,
            // at the risk of the fragment being lost on restore; other failures are sent to
            // Crashlytics.
            ft.add(contentFrameLayoutId, adFragment).commitAllowingStateLoss();
        }catch(Exception e){
            Crashlytics.logException(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        final AdView adview = new AdView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adview.setLayoutParams(layoutParams);
        // Hidden with GONE so no empty space is reserved until onAdLoaded switches it to VISIBLE.
        adview.setVisibility(View.GONE);
        adview.setAdUnitId(Constants.ADMOB_BANNER_AD_UNIT);
        // The arguments must hold KEY_SIZE, so this fragment has to be created through
        // initializeAdUnit.
        adview.setAdSize(((Size)getArguments().getSerializable("KEY_SIZE")).adSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adview.loadAd(adRequest);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(AdFragment.class.getSimpleName(), "onAdFailedToLoad errorCode: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
            }
        });
        scrollView.addView(adview);
        adView = adview;
        return scrollView;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
