/*
 * Checks the search-history table under Robolectric. Searches are saved through
 * MainActivityTest.saveSearches, then read back, looked up and deleted through an adapter built on
 * the test application. The first test expects a route searched twice to stay a single row that
 * keeps its first date and search order, with the list coming newest first. The second test covers
 * lookup and deletion by id, a miss on an unknown id, and clearing the whole table.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtadex.upsrtc.bus.database.SearchBusHistoryTableAdapter;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchBusHistoryTableAdapterTest {
    private final SearchBusHistoryTableAdapter table = new SearchBusHistoryTableAdapter(RuntimeEnvironment.getApplication());

    private static String route(SearchBusHistory history) {
        return history.getBusStopFrom().getBusStopCode() + ">" + history.getBusStopTo().getBusStopCode() + " " + history.getJourneyDate();
    }

    @Test
    public void keepsOneRowPerRouteNewestFirst() {
        MainActivityTest.saveSearches("Mon, 01 Jan 29", "Agra(AGR)>Delhi(DEL)", "Delhi(DEL)>Agra(AGR)");
        // The second day repeats AGR>DEL, and the assertions below expect that repeat to add no
        // row and to keep Monday's date.
        MainActivityTest.saveSearches("Tue, 02 Jan 29", "Agra(AGR)>Delhi(DEL)", "Kanpur(KNP)>Agra(AGR)");
        List<SearchBusHistory> saved = table.getSearchBusHistoryList(true);
        assertEquals(3, saved.size());
        assertEquals("KNP>AGR Tue, 02 Jan 29", route(saved.get(0)));
        assertEquals("DEL>AGR Mon, 01 Jan 29", route(saved.get(1)));
        assertEquals("AGR>DEL Mon, 01 Jan 29", route(saved.get(2)));
        // Search order counts up as new routes are saved: the oldest route has 1 and the newest
        // (KNP>AGR) has 3, the reverse of the list's order.
        assertEquals(1, saved.get(2).getSearchOrder());
        assertEquals(3, saved.get(0).getSearchOrder());
    }

    @Test
    public void findsAndDeletesByIdAndDeletesAll() {
        // With an empty date the routes print with a trailing space, and index 0 is Kanpur because
        // the list comes newest first.
        MainActivityTest.saveSearches("", "Agra(AGR)>Delhi(DEL)", "Kanpur(KNP)>Agra(AGR)");
        List<SearchBusHistory> saved = table.getSearchBusHistoryList(true);
        String kanpurId = String.valueOf(saved.get(0).getId());
        assertEquals("KNP>AGR ", route(table.getSearchBusHistoryById(kanpurId, true)));
        // An id that matches no row gives null rather than throwing.
        assertNull(table.getSearchBusHistoryById("999", true));

        // Only the Kanpur row goes, so the Agra row is the one left in the count below.
        table.deleteHistoryById(kanpurId, true);
        assertNull(table.getSearchBusHistoryById(kanpurId, true));
        assertEquals(1, table.getSearchBusHistoryList(true).size());

        // Clearing the table leaves an empty list, not null.
        table.deleteAllHistory(true);
        assertTrue(table.getSearchBusHistoryList(true).isEmpty());
    }
}
