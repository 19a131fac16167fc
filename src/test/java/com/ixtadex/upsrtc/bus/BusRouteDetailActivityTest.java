/*
 * Opens BusRouteDetailActivity with the listing's search extras plus a fully filled BusDetail, and
 * answers its single route request with a page holding no stop rows. It then checks that the empty
 * layout replaces both the stop rows and their header.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ixtadex.upsrtc.bus.datamodels.BusDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusRouteDetailActivityTest extends SiteTestBase {

    @Test
    public void showsTheEmptyLayoutWhenTheSiteListsNoStops() throws Exception {
        BusDetail bus = new BusDetail();
        bus.setBusServiceNo("1201");
        bus.setBusTypeCode("ORD");
        bus.setBusTypeName("Ordinary");
        bus.setRouteNo("101");
        bus.setRouteName("LUCKNOW AGRA");
        bus.setDeptTime("05:30");
        bus.setBoardingTime("20/12/2026");
        bus.setSeatAvailable("42");
        // putExtras copies the stops and journey date from the listing's search intent, so this
        // screen gets the same extras as after a tap on a listed bus.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteDetailActivity.class)
                .putExtras(BusListingActivityTest.searchIntent()).putExtra("BUS_DETAIL", bus);
        // A route page with no rows, so the parse yields zero stops.
        server.enqueue(routePage());

        BusRouteDetailActivity activity = Robolectric.buildActivity(BusRouteDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        // The header is hidden along with the rows, so an empty route never shows column titles
        // over nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.routeRowContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.routeHeaderContainer).getVisibility());
        // The empty page is not retried: one request in total.
        assertEquals(1, server.getRequestCount());
    }
}
