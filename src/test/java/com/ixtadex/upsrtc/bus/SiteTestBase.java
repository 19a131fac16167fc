/*
 * Drives the app against a MockWebServer instead of the real booking site. The JUnit rule starts a
 * fresh server for each test, and the @Before method installs a fail-fast queue and points
 * bus.site at that server. Subclasses then either enqueue canned pages from saltPage, searchPage
 * and routePage in the order the app requests them, or swap in serveStops to answer by query.
 * waitUntil pumps the main looper so that results the app's background requests post back actually
 * get delivered.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;

/**
 * Serves the booking site's pages from the test, with bus.site pointing at it. A request with no
 * page queued gets a 404 at once.
 */
public abstract class SiteTestBase {
    /**
     * MockWebServer works as a JUnit rule, starting before each test and shutting down after it,
     * so every test gets a new port and an empty queue.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // Without fail-fast, a request with nothing queued would block waiting for a page, and the
        // test would stall until waitUntil gave up.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        // The property outlives the test in this JVM, but each test's @Before overwrites it with
        // that test's port.
        System.setProperty("bus.site", "http://127.0.0.1:" + server.getPort());
    }

    /** Runs the main looper until the condition holds, while the app's requests run in the background. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after at most 400 rounds of idling plus a 10 ms sleep, about four seconds of
        // waiting.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything the final request posted before the condition is checked
        // again; the assert fails the test if it still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Answers stop suggestions as the site does: those of the "Name(CODE)" lines whose name holds q. */
    void serveStops(final String... stops) {
        // Replaces the queue dispatcher, so any pages already enqueued are ignored and every
        // request, whatever its path, is answered from its q parameter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Lower-casing both sides with Locale.US makes the match case-insensitive: q "AG"
                // becomes "ag" and matches "Agra(AGR)" through "agra".
                String q = request.getRequestUrl().queryParameter("q").toLowerCase(Locale.US);
                StringBuilder body = new StringBuilder();
                for (String stop : stops) {
                    // Only the name before '(' is compared, so q "knp" does not match
                    // "Kanpur(KNP)"; matches are joined one per line, and no match gives an empty
                    // body.
                    if (stop.substring(0, stop.indexOf('(')).toLowerCase(Locale.US).contains(q)) body.append(stop).append('\n');
                }
                return new MockResponse().setBody(body.toString());
            }
        });
    }

    static String text(View parent, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The cookie string becomes the Set-Cookie header as given, so callers pass the whole
     * "NAME=value" form; the salt sits in the script's csrfPreventionSalt variable.
     */
    static MockResponse saltPage(String salt, String cookie) {
        return new MockResponse().addHeader("Set-Cookie", cookie)
                .setBody("<html><head><script>var lang = \"en\"; var csrfPreventionSalt = \"" + salt + "\";</script></head><body></body></html>");
    }

    /** A search result row: td2's link carries the bus in the arguments of a script call. */
    static String busRow(String serviceNo, String typeCode, String typeName, String routeNo, String routeName, String seats, String departs) {
        // Arguments are, in order: date, service number, type code, a fixed 05:30, LKO, AGR, route
        // number, seats and departure time; the seats also fill the last cell, and the route name
        // is the link text.
        return "<tr><td>20/12/2026</td><td>" + typeName + "</td><td><a href=\"javascript:showBusDetail('20/12/2026','"
                + serviceNo + "','" + typeCode + "','05:30','LKO','AGR','" + routeNo + "','" + seats + "','" + departs + "')\">"
                + routeName + "</a></td><td>" + seats + "</td></tr>";
    }

    static MockResponse searchPage(String... rows) {
        // Two header rows come before the bus rows, which are joined with no separator; with no
        // rows, the table holds headers only.
        return new MockResponse().setBody("<html><body><div id=\"divNewTable\"><table class=\"maintable\"><tbody>"
                + "<tr><th>Available buses</th></tr><tr><th>Date</th><th>Type</th><th>Route</th><th>Seats</th></tr>"
                + String.join("", rows) + "</tbody></table></div></body></html>");
    }

    static MockResponse routePage(String... rows) {
        // A single six-column header row comes before the stop rows.
        return new MockResponse().setBody("<html><body><table id=\"tblData\"><tbody>"
                + "<tr><th>Stop</th><th>KM</th><th>Code</th><th>No</th><th>Arrival</th><th>Departure</th></tr>"
                + String.join("", rows) + "</tbody></table></body></html>");
    }
}
