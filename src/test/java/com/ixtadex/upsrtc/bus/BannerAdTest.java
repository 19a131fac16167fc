/*
 * Checks that MainActivity, BusListingActivity and BusRouteDetailActivity each host a banner
 * AdView inside fragment_container that stays GONE until queued main-looper work runs, then turns
 * VISIBLE. The route screen is given a BusDetail extra holding only a route name, which is enough
 * for it to reach resume.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private static void assertBannerShownOnceLoaded(Activity screen) {
        // The banner must be the first child of the first child of fragment_container; changing
        // that nesting in the layouts breaks these casts.
        ViewGroup adFrame = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fragment_container)).getChildAt(0);
        AdView banner = (AdView) adFrame.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        // Running the queued main-looper work is what makes the banner visible, so the check
        // before it proves the banner starts hidden rather than being shown before an ad arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void eachScreenShowsItsBannerOnceTheAdHasLoaded() {
        // create, start and resume are called without setup(), so no looper idling beyond these
        // steps happens before the GONE check.
        assertBannerShownOnceLoaded(Robolectric.buildActivity(MainActivity.class).create().start().resume().get());
        assertBannerShownOnceLoaded(Robolectric.buildActivity(BusListingActivity.class).create().start().resume().get());
        BusDetail bus = new BusDetail();
        bus.setRouteName("LUCKNOW AGRA");
        // The extra key must match what BusRouteDetailActivity reads.
        Intent route = new Intent(RuntimeEnvironment.getApplication(), BusRouteDetailActivity.class).putExtra("BUS_DETAIL", bus);
        assertBannerShownOnceLoaded(Robolectric.buildActivity(BusRouteDetailActivity.class, route).create().start().resume().get());
    }
}
