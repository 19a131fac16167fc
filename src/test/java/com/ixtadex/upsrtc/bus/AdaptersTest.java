/*
 * Binds rows of BusDetailAdapter and SearchBusHistoryRecyclerAdapter directly under Robolectric,
 * with a BusListingActivity serving only as Context and host. The first test gives
 * BusDetailAdapter three buses and checks the route, type, departure and seat text on each row.
 * The second saves two searches with MainActivityTest's helpers and binds them to a RecyclerView.
 * It then deletes one through its remove icon and the confirm dialog, and checks that both the
 * adapter and the stored history shrink.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;
import com.ixtadex.upsrtc.bus.providers.BusDetailAdapter;
import com.ixtadex.upsrtc.bus.providers.SearchBusHistoryRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Every bus shares the route, type and boarding text, so only departure time and seats vary
     * between rows; the boarding text is what a row shows when the departure gives no usable
     * clock.
     */
    private static BusDetail bus(String departureTime, String seats) {
        BusDetail bus = new BusDetail();
        bus.setRouteName("LUCKNOW AGRA");
        bus.setBusTypeName("Ordinary");
        bus.setBoardingTime("20/12/2026");
        bus.setDepartureTime(departureTime);
        bus.setSeatAvailable(seats);
        return bus;
    }

    @Test
    public void busDetailAdapterShowsTheDepartureClockAndTheSeats() {
        // setup() is enough here because the activity only supplies a themed Context for inflating
        // rows.
        BusListingActivity activity = Robolectric.buildActivity(BusListingActivity.class).setup().get();
        BusDetailAdapter adapter = new BusDetailAdapter(activity, R.layout.row_bus_detail_item, new ArrayList<>(Arrays.asList(
                bus("05/03/21 14:30:00", "12"), bus(null, "N/A"), bus("14:30", ""))));
        // Expected departure and seat text per row: a date-and-time departure shows only its HH:mm
        // (14:30), while a null or bare clock departure falls back to the boarding text. A seat
        // count gets " Seats" appended, and both "N/A" and an empty string read "Seats: N/A".
        String[][] shown = {{"14:30", "12 Seats"}, {"20/12/2026", "Seats: N/A"}, {"20/12/2026", "Seats: N/A"}};
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < shown.length; i++) {
            View row = adapter.getView(i, null, parent);
            // The all-caps route name is shown in title case on every row.
            assertEquals("Lucknow Agra", SiteTestBase.text(row, R.id.routeName));
            assertEquals("Ordinary", SiteTestBase.text(row, R.id.busTypeName));
            assertEquals(shown[i][0], SiteTestBase.text(row, R.id.departureTime));
            assertEquals(shown[i][1], SiteTestBase.text(row, R.id.seatAvailable));
        }
    }

    @Test
    public void searchBusHistoryRecyclerAdapterShowsRoutesAndDeletesOneOnceConfirmed() {
        // The first argument is the journey date text, left empty because this test never reopens
        // a listing.
        MainActivityTest.saveSearches("", "Lucknow(LKO)>Agra(AGR)", "Kanpur(KNP)>Delhi(DEL)");
        BusListingActivity activity = Robolectric.buildActivity(BusListingActivity.class).setup().get();
        // A copy is handed to the adapter, so removals go to the adapter's own list and not to the
        // one read from the table.
        ArrayList<SearchBusHistory> history = new ArrayList<>(MainActivityTest.savedSearches());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SearchBusHistoryRecyclerAdapter(activity, R.layout.row_search_bus_history_item, history));
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView measure and lay out its children before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The route saved last is listed first.
        assertEquals("KANPUR - DELHI", SiteTestBase.text(list.getChildAt(0), R.id.station_name));
        assertEquals("LUCKNOW - AGRA", SiteTestBase.text(list.getChildAt(1), R.id.station_name));

        // The tap only opens a dialog; confirm() presses its positive button and idles so the
        // removal reaches the views.
        list.getChildAt(0).findViewById(R.id.actionRemove).performClick();
        MainActivityTest.confirm();

        // The adapter count and the rebound first row show the list was updated in place, and the
        // table read below shows the row was also deleted from storage.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("LUCKNOW - AGRA", SiteTestBase.text(list.getChildAt(0), R.id.station_name));
        List<SearchBusHistory> left = MainActivityTest.savedSearches();
        assertEquals(1, left.size());
        // Only the Lucknow search survives, proving the tapped row, the newer Kanpur search, was
        // the one deleted.
        assertEquals("LKO", left.get(0).getBusStopFrom().getBusStopCode());
    }
}
