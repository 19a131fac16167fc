/*
 * Drives BusListingActivity against the mock web server from SiteTestBase, queuing responses with
 * server.enqueue in the order the screen asks for them. A search first GETs the site root for a
 * CSRF salt and a cookie, then POSTs the search form, and the parsed bus rows fill a RecyclerView
 * with a banner row among them. The tests cover the request shape, the rows shown, opening a bus's
 * route and rows without a bus link. They also cover the cases that end on the empty layout: no
 * buses, offline, a failed salt page or a page without a salt.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtadex.upsrtc.bus.datamodels.BusStop;

import java.net.URLDecoder;
import java.util.GregorianCalendar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusListingActivityTest extends SiteTestBase {

    /**
     * Rows keep this order in the list; with a banner at position 4 the adapter counts six items,
     * and the fifth bus, leaving at 21:00, sits at position 5.
     */
    private static final String[] FIVE_BUSES = {
            busRow("1201", "ORD", "Ordinary", "101", "LUCKNOW AGRA", "42", "20/12/26 05:30:00"),
            busRow("1202", "ACJ", "AC Janrath", "101", "LUCKNOW AGRA", "38", "20/12/26 08:00:00"),
            busRow("1203", "ORD", "Ordinary", "102", "LUCKNOW MATHURA", "42", "20/12/26 10:15:00"),
            busRow("1208", "ACJ", "AC Janrath", "106", "LUCKNOW DELHI", "38", "20/12/26 19:00:00"),
            busRow("1207", "VOL", "Volvo AC", "101", "LUCKNOW AGRA", "40", "20/12/26 21:00:00")};

    /** The intent the search screen sends: both stops and the journey date. */
    static Intent searchIntent() {
        // GregorianCalendar counts months from 0, so 11 is the twelfth month; the POST must carry
        // this day as dd/MM/yyyy.
        Context context = RuntimeEnvironment.getApplication();
        return new Intent(context, BusListingActivity.class)
                .putExtra("BUS_STOP_FROM", new BusStop(0, "Lucknow", "LKO", true))
                .putExtra("BUS_STOP_TO", new BusStop(1, "Agra", "AGR", true))
                .putExtra("JOURNEY_DATE", new GregorianCalendar(2026, 11, 20).getTime());
    }

    /**
     * setup() takes the activity through create, start and resume, and the requests these tests
     * check follow from that alone.
     */
    private BusListingActivity openListing() {
        return Robolectric.buildActivity(BusListingActivity.class, searchIntent()).setup().get();
    }

    private RecyclerView listedBuses(BusListingActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerViewList);
        // Rows arrive after background network work, so this polls until an adapter is set and at
        // least one row is laid out.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private void assertEmptyLayoutShown(BusListingActivity activity) throws InterruptedException {
        // The empty layout appears only after the background work ends, hence the poll; the list
        // must be GONE at the same moment, not merely empty.
        waitUntil(() -> activity.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewList).getVisibility());
    }

    @Test
    public void postsTheSearchWithSaltAndCookieAndListsTheBusesWithABanner() throws Exception {
        server.enqueue(saltPage("a1b2c3", "JSESSIONID=s1; Path=/"));
        server.enqueue(searchPage(FIVE_BUSES));
        BusListingActivity activity = openListing();
        RecyclerView list = listedBuses(activity);

        // takeRequest returns requests in arrival order: the salt GET comes first, then the search
        // POST.
        RecordedRequest saltRequest = server.takeRequest();
        assertEquals("GET /", saltRequest.getMethod() + " " + saltRequest.getPath());
        RecordedRequest search = server.takeRequest();
        assertEquals("POST /ticket_booking/bussearch1", search.getMethod() + " " + search.getPath());
        // The cookie text served with the salt page is sent back verbatim, Path attribute
        // included.
        assertEquals("JSESSIONID=s1; Path=/", search.getHeader("Cookie"));
        // The body is form-encoded, so it is decoded before checking that the salt leads the form
        // and that the stops are sent as Title(CODE).
        String form = URLDecoder.decode(search.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.startsWith("csrfPreventionSalt=a1b2c3&method=busSearch1&"));
        assertTrue(form, form.contains("&fromstop=Lucknow(LKO)&tostop=Agra(AGR)&journeyDate=20/12/2026&"));

        // The toolbar title joins the two stop titles with a hyphen.
        assertEquals("Lucknow-Agra", text(activity.findViewById(R.id.toolbar), R.id.action_bar_title));
        // Five buses plus one banner row.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Lucknow Agra", text(first, R.id.routeName));
        assertEquals("05:30", text(first, R.id.departureTime));
        assertEquals("42 Seats", text(first, R.id.seatAvailable));
        assertEquals("Ordinary", text(first, R.id.busTypeName));

        // Position 4 must be scrolled into view before it is bound and its banner card can be
        // checked.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        View banner = list.getLayoutManager().findViewByPosition(4);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_card_view).getVisibility());
        // Rebinding the banner row must reuse its ad view, so the card still holds exactly one
        // child after notifyDataSetChanged.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) list.getLayoutManager().findViewByPosition(4).findViewById(R.id.ad_card_view)).getChildCount());
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The bus after the banner keeps its own data, so the banner neither hides nor shifts a
        // bus.
        assertEquals("Lucknow Agra", text(list.getLayoutManager().findViewByPosition(5), R.id.routeName));
        assertEquals("21:00", text(list.getLayoutManager().findViewByPosition(5), R.id.departureTime));
    }

    @Test
    public void tappingABusOpensItsRoute() throws Exception {
        server.enqueue(saltPage("a1b2c3", "JSESSIONID=s1; Path=/"));
        server.enqueue(searchPage(FIVE_BUSES));
        BusListingActivity activity = openListing();
        // Position 1 is the 08:00 AC bus, service 1202, whose service number and type code the
        // route request must carry.
        listedBuses(activity).getLayoutManager().findViewByPosition(1).performClick();

        // The tap only starts an intent; the route screen is built from it by hand so its request
        // can be served.
        Intent routeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteDetailActivity.class.getName(), routeIntent.getComponent().getClassName());
        // Queued only now, after the listing's two responses are used up, so it answers the route
        // screen's request. Each stop row holds the name, the distance from the origin, two
        // further cells, then the arrival and departure, with a dash for none. The final colspan
        // total row yields no stop, leaving three.
        server.enqueue(routePage(
                "<tr><td>Lucknow</td><td>0</td><td>LKO</td><td>1</td><td>-</td><td>20/12/2026 08:00:00</td></tr>",
                "<tr><td>Kanpur</td><td>90</td><td>KNP</td><td>2</td><td>20/12/2026 09:50:00</td><td>20/12/2026 09:55:00</td></tr>",
                "<tr><td>Agra</td><td>335</td><td>AGR</td><td>3</td><td>20/12/2026 13:40:00</td><td>-</td></tr>",
                "<tr><td colspan=\"6\">Total 335 km</td></tr>"));
        BusRouteDetailActivity route = Robolectric.buildActivity(BusRouteDetailActivity.class, routeIntent).setup().get();
        LinearLayout rows = route.findViewById(R.id.routeRowContainer);
        waitUntil(() -> rows.getChildCount() == 3);

        // Skip the listing's salt and search requests to reach the route request.
        server.takeRequest();
        server.takeRequest();
        String path = server.takeRequest().getPath();
        // The route is fetched with a GET whose query carries the bus's service number, its type
        // code and the journey date.
        assertTrue(path, path.startsWith("/busenquiry.do?method=getBusStops&busServiceNo=1202&bus_type_cd=ACJ&deptDt=20/12/2026&"));
        assertEquals("Lucknow Agra", text(route.getWindow().getDecorView(), R.id.routeName));
        assertEquals("LUCKNOW", text(rows.getChildAt(0), R.id.routeName));
        // A dash arrival reads Starts on the first stop and a dash departure reads Ends on the
        // last; other times show as HH:mm, stop names in capitals and distances as served.
        assertEquals("Starts", text(rows.getChildAt(0), R.id.busArrivalTime));
        assertEquals("08:00", text(rows.getChildAt(0), R.id.busDepartureTime));
        assertEquals("09:50", text(rows.getChildAt(1), R.id.busArrivalTime));
        assertEquals("09:55", text(rows.getChildAt(1), R.id.busDepartureTime));
        assertEquals("90", text(rows.getChildAt(1), R.id.totalDistanceKM));
        assertEquals("Ends", text(rows.getChildAt(2), R.id.busDepartureTime));
        assertEquals("335", text(rows.getChildAt(2), R.id.totalDistanceKM));
    }

    @Test
    public void showsTheEmptyLayoutWhenTheSiteListsNoBuses() throws Exception {
        server.enqueue(saltPage("a1b2c3", "JSESSIONID=s1; Path=/"));
        server.enqueue(searchPage());
        assertEmptyLayoutShown(openListing());
        // An empty result stops after the salt and search requests, with no further call.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void rowsWithoutABusLinkAreSkippedAndAShortLinkCallDoesNotStopTheList() throws Exception {
        server.enqueue(saltPage("a1b2c3", "JSESSIONID=s1; Path=/"));
        // A colspan message row and a row with no bus link are skipped, and a link call with too
        // few arguments does not end parsing of the rows that follow.
        server.enqueue(searchPage(FIVE_BUSES[0], "<tr><td colspan=\"4\">No more buses today</td></tr>",
                "<tr><td>20/12/2026</td><td>Ordinary</td><td>LUCKNOW AGRA</td><td>0</td></tr>",
                "<tr><td>20/12/2026</td><td>Ordinary</td><td><a href=\"javascript:showBusDetail('20/12/2026','1209')\">LUCKNOW AGRA</a></td><td>0</td></tr>"));
        RecyclerView list = listedBuses(openListing());

        // Two items in all, and the first bus still heads the list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("05:30", text(list.getLayoutManager().findViewByPosition(0), R.id.departureTime));
    }

    @Test
    public void offlineMakesNoRequestAndShowsTheEmptyLayout() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen treats the device as offline, sends nothing and goes
        // straight to the empty layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEmptyLayoutShown(openListing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedSaltPageShowsTheEmptyLayout() throws Exception {
        // A 500 status fails the salt step even though the body does assign a salt.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("csrfPreventionSalt = \"x\";"));
        assertEmptyLayoutShown(openListing());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aPageWithoutTheSaltShowsTheEmptyLayout() throws Exception {
        // One page never names csrfPreventionSalt and the other declares it without a value; each
        // page feeds a fresh activity.
        for (String page : new String[]{"<html><body>Service unavailable</body></html>", "<script>var csrfPreventionSalt;</script>"}) {
            server.enqueue(new MockResponse().setBody(page));
            assertEmptyLayoutShown(openListing());
        }
        // One request per page, so a page without a salt is never followed by a search POST or a
        // retry.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void backWithALoadedAdShowsItAndClosingItFinishesTheListing() {
        // Built without a search intent, since only back-press behaviour is under test; back first
        // leaves the activity alive while the ad shows, and idling runs the ad's closing, which
        // finishes the listing.
        BusListingActivity activity = Robolectric.buildActivity(BusListingActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
