/*
 * Tests the search screen under Robolectric with native graphics: stop fields filled from the mock
 * web server, the calendar dialog, both search buttons and their checks, stored recent searches
 * and their deletion, back-press ads, and the clear icon of fields. The static helpers start the
 * activity from the launcher intent and pick stops and today's date as a user would. They also
 * read and write the history table directly, and AdaptersTest reuses saveSearches, savedSearches
 * and confirm. Expected date text is built from the current clock, so the tests need no fixed day.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtadex.upsrtc.bus.database.SearchBusHistoryTableAdapter;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;
import com.ixtadex.upsrtc.bus.promotion.InterstitialAdExitActivity;
import com.squareup.timessquare.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends SiteTestBase {

    /**
     * The intent comes from the package manager, so the test fails if the manifest's launcher
     * entry stops pointing at MainActivity.
     */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    /**
     * Starts the search screen as the manifest's launcher entry does, its window shown and in
     * focus as on a device (the dropdown of a stop field opens only then; Robolectric marks windows
     * shown with real graphics).
     */
    static MainActivity launch() {
        return start().get();
    }

    static ActivityController<MainActivity> start() {
        // Returning the controller, not the activity, lets a test drive later lifecycle steps, as
        // the recent-search test does from pause through resume.
        return Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().windowFocusChanged(true);
    }

    /** Types part of a stop's name, waits for the served dropdown and picks its first stop. */
    static void pick(AutoCompleteTextView field, String typed) throws InterruptedException {
        // An AutoCompleteTextView shows its dropdown only while it has focus, so focus is
        // requested before the text is set.
        field.requestFocus();
        field.setText(typed);
        // Suggestions come from the server asynchronously, so this polls until the popup is open.
        waitUntil(field::isPopupShowing);
        tapSuggestion(field, 0);
        // The picked name is looked up again in the background: let that finish first.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
    }

    /** Taps a row of a stop field's open dropdown. */
    static void tapSuggestion(AutoCompleteTextView field, int row) throws InterruptedException {
        // The popup is read from AutoCompleteTextView's private mPopup field, which no public
        // method exposes.
        ListView dropdown = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        // Dropdown rows are laid out after the popup opens, so wait until the wanted row exists.
        waitUntil(() -> dropdown.getChildCount() > row);
        // performItemClick runs the field's item-click path, as a real tap on that row would.
        dropdown.performItemClick(dropdown.getChildAt(row), row, row);
    }

    /** Clicks the journey date, which opens the calendar dialog, and taps today in it. */
    static void pickToday(MainActivity activity) {
        activity.findViewById(R.id.etJourneyDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar is a DialogFragment added under the tag Calendar_Fragment; tapping a day
        // also removes it, as the date test checks.
        DialogFragment calendar = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Calendar_Fragment");
        todayCell(calendar.getView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the calendar's view tree for the cell flagged as today; returns null
     * when no cell is.
     */
    private static View todayCell(View view) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isToday()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = todayCell(((ViewGroup) view).getChildAt(i));
            if (cell != null) return cell;
        }
        return null;
    }

    static String daysAhead(int days, String pattern) {
        // Adds whole days of 86400000 ms to now and formats in Locale.US, so the expected text
        // uses English names whatever locale qualifier a test sets. The long literal keeps days *
        // ms from overflowing an int: 25 days is 2,160,000,000 ms, above Integer.MAX_VALUE.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static String today(String pattern) {
        return daysAhead(0, pattern);
    }

    /** Saves searches as the search buttons do, each "Title(CODE)>Title(CODE)", for the given journey date text. */
    static void saveSearches(String journeyDate, String... routes) {
        for (String route : routes) {
            // Splitting on runs of parentheses and '>' turns Lucknow(LKO)>Agra(AGR) into Lucknow,
            // LKO, Agra, AGR; String.split drops the trailing empty piece left by the final ')'.
            String[] stops = route.split("[()>]+");
            SearchBusHistory history = new SearchBusHistory();
            history.setBusStopFrom(new BusStop(0, stops[0], stops[1], true));
            history.setBusStopTo(new BusStop(1, stops[2], stops[3], true));
            history.setJourneyDate(journeyDate);
            // Each route is inserted in its own call in argument order, and the tests expect the
            // last one to be listed first.
            new SearchBusHistoryTableAdapter(RuntimeEnvironment.getApplication()).insertSearchBusHistory(history, true);
        }
    }

    static List<SearchBusHistory> savedSearches() {
        return new SearchBusHistoryTableAdapter(RuntimeEnvironment.getApplication()).getSearchBusHistoryList(true);
    }

    private static String rowText(ListView list, int row) {
        return text(list.getChildAt(row), R.id.station_name);
    }

    /** Presses the positive button of the confirm dialog that is showing. */
    static void confirm() {
        // Only the most recently created alert dialog is pressed, so the dialog to confirm must be
        // the last one opened; idling then lets the deletion reach the views.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensTheSearchScreen() {
        MainActivity activity = launch();

        assertEquals("Bus Search", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.etStopFrom)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.etStopTo)).getText().toString());
        Button search = activity.findViewById(R.id.btnSearchBuses);
        Button searchReturn = activity.findViewById(R.id.btnSearchReturnBuses);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.VISIBLE, searchReturn.getVisibility());
        assertEquals("Search Buses", search.getText().toString());
        assertEquals("Search Return Buses", searchReturn.getText().toString());
    }

    @Test
    public void typingAStopFillsTheDropdownAndPickingOneTagsTheField() throws Exception {
        // One stop per line in Title(CODE) form; the two lines make a two-row dropdown.
        server.enqueue(new MockResponse().setBody("Lucknow(LKO)\nLakhimpur(LKP)\n"));
        AutoCompleteTextView from = launch().findViewById(R.id.etStopFrom);
        from.requestFocus();
        from.setText("lu");
        waitUntil(from::isPopupShowing);

        // The typed text goes into q as typed, in lower case, and at most ten matches are asked
        // for.
        assertEquals("/common/ajax/AjaxAction.do?method=ajaxBusStopDetail&q=lu&limit=10", server.takeRequest().getPath());
        assertEquals(2, from.getAdapter().getCount());
        tapSuggestion(from, 1);

        // The field shows the picked title in capitals, while its tag holds the BusStop with the
        // title as served and its code; the search buttons rely on that tag.
        assertEquals("LAKHIMPUR", from.getText().toString());
        BusStop picked = (BusStop) from.getTag();
        assertEquals("Lakhimpur", picked.getBusStopTitle());
        assertEquals("LKP", picked.getBusStopCode());
    }

    @Test
    public void aClickOnTheJourneyDateOpensTheCalendarAndATappedDayFillsIt() {
        MainActivity activity = launch();
        pickToday(activity);

        // The field shows the tapped day as E, dd MMM yy, and the dialog is gone afterwards.
        assertEquals(today("E, dd MMM yy"), ((TextView) activity.findViewById(R.id.etJourneyDate)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Calendar_Fragment"));
    }

    @Test
    public void bothSearchButtonsAskForAPickedFromStopThenAPickedToStop() throws Exception {
        serveStops("Lucknow(LKO)");
        MainActivity activity = launch();
        AutoCompleteTextView from = activity.findViewById(R.id.etStopFrom);
        AutoCompleteTextView to = activity.findViewById(R.id.etStopTo);
        for (int button : new int[]{R.id.btnSearchBuses, R.id.btnSearchReturnBuses}) {
            activity.findViewById(button).performClick();
            // With neither stop picked, each button flags only the from field, never the to field.
            assertEquals("Pick the stop you leave from", from.getError().toString());
            assertNull(to.getError());
        }

        pick(from, "luck");
        // The error is cleared by hand so the next checks prove the buttons no longer set it on
        // the from field.
        from.setError(null);
        for (int button : new int[]{R.id.btnSearchBuses, R.id.btnSearchReturnBuses}) {
            activity.findViewById(button).performClick();
            assertEquals("Pick the stop you go to", to.getError().toString());
            assertNull(from.getError());
        }
        // Typing over a picked stop makes the field count as unpicked again, so the button flags
        // the from field once more.
        from.setText("Kanpur");
        activity.findViewById(R.id.btnSearchBuses).performClick();
        assertEquals("Pick the stop you leave from", from.getError().toString());
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        // Even after every looper is idled, no listing starts and no search is saved.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(savedSearches().isEmpty());
    }

    /** Picks Lucknow to Agra and today, presses the button, and checks what the listing and the history get. */
    private void search(int button, String listedFrom, String listedTo, String contentType) throws Exception {
        serveStops("Lucknow(LKO)", "Agra(AGR)");
        MainActivity activity = launch();
        pick(activity.findViewById(R.id.etStopFrom), "luck");
        pick(activity.findViewById(R.id.etStopTo), "agr");
        pickToday(activity);
        // Clearing the log makes the first FirebaseAnalytics entry the one this click writes.
        ShadowLog.clear();
        activity.findViewById(button).performClick();

        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(listedFrom, ((BusStop) listing.getSerializableExtra("BUS_STOP_FROM")).getBusStopCode());
        assertEquals(listedTo, ((BusStop) listing.getSerializableExtra("BUS_STOP_TO")).getBusStopCode());
        // JOURNEY_DATE is sent as a Date and compared only to the day, in dd/MM/yyyy.
        assertEquals(today("dd/MM/yyyy"), new SimpleDateFormat("dd/MM/yyyy", Locale.US).format((Date) listing.getSerializableExtra("JOURNEY_DATE")));

        List<SearchBusHistory> saved = savedSearches();
        assertEquals(1, saved.size());
        assertEquals(listedFrom, saved.get(0).getBusStopFrom().getBusStopCode());
        assertEquals(listedTo, saved.get(0).getBusStopTo().getBusStopCode());
        // History stores the journey date as display text in E, dd MMM yy, not as a Date.
        assertEquals(today("E, dd MMM yy"), saved.get(0).getJourneyDate());

        // The event is read back from its log line: it must start with select_content and carry
        // source, destination and a content_type that names the pressed button.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("select_content "));
        assertTrue(event, event.contains("source=Lucknow") && event.contains("destination=Agra") && event.contains("content_type=" + contentType));
    }

    @Test
    public void searchBusesSavesLogsAndOpensTheListing() throws Exception {
        search(R.id.btnSearchBuses, "LKO", "AGR", "SEARCH_BUS");
    }

    @Test
    public void searchReturnBusesSwapsTheStops() throws Exception {
        // The return button sends the picked stops in reverse and saves the search that way too.
        search(R.id.btnSearchReturnBuses, "AGR", "LKO", "SEARCH_RETURN_BUS");
    }

    @Test
    @Config(qualifiers = "hi")
    public void inHindiTheListingStillGetsThePickedDay() throws Exception {
        search(R.id.btnSearchBuses, "LKO", "AGR", "SEARCH_BUS");
    }

    @Test
    public void backWithALoadedAdShowsItAndClosingItOpensTheExitScreen() throws Exception {
        MainActivity activity = launch();
        // With an ad already loaded, back keeps the activity alive; idling runs the ad's closing,
        // which starts the exit screen and finishes this one.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        // The exit screen is built from this intent to check its app-name text.
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAdExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        InterstitialAdExitActivity exitScreen = Robolectric.buildActivity(InterstitialAdExitActivity.class, exit).setup().get();
        assertEquals("Bus Search", ((TextView) exitScreen.findViewById(R.id.txvAppName)).getText().toString());
        assertFalse(exitScreen.isFinishing());
        // The exit screen finishes by itself only after some time passes, so this polls instead of
        // asserting at once.
        waitUntil(exitScreen::isFinishing);
    }

    @Test
    public void backBeforeAnAdHasLoadedLeaves() {
        // Built without setup(), so no ad has loaded when back is pressed; the screen then
        // finishes at once and starts no exit screen, and the listing below behaves the same way.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launchIntent()).create().start().resume();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        ActivityController<BusListingActivity> listing = Robolectric.buildActivity(BusListingActivity.class).create().start().resume();
        listing.get().onBackPressed();
        assertTrue(listing.get().isFinishing());
    }

    @Test
    public void recentSearchesShowEachRouteOnceAndReopenItsListing() throws Exception {
        // Both saved searches carry a date five days ahead; searching Lucknow to Agra again, with
        // no date picked, must neither add a second row for that route nor change its saved date.
        saveSearches(daysAhead(5, "E, dd MMM yy"), "Lucknow(LKO)>Agra(AGR)", "Kanpur(KNP)>Delhi(DEL)");
        serveStops("Lucknow(LKO)", "Agra(AGR)");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        pick(activity.findViewById(R.id.etStopFrom), "luck");
        pick(activity.findViewById(R.id.etStopTo), "agr");
        activity.findViewById(R.id.btnSearchBuses).performClick();
        shadowOf(activity).getNextStartedActivity();
        // Going through stop, restart and resume makes the screen reload its history list before
        // the rows are read.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The header counts stored routes, so the repeated search is not counted twice.
        assertEquals("Recent searches (2)", ((TextView) activity.findViewById(R.id.txvRecentSearchHistory)).getText().toString());
        ListView history = activity.findViewById(R.id.lvSearchBusesHistory);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("KANPUR - DELHI", rowText(history, 0));
        assertEquals("LUCKNOW - AGRA", rowText(history, 1));

        // Tapping a history row opens the listing with that row's stops and its saved journey
        // date, here five days ahead.
        history.performItemClick(history.getChildAt(1), 1, 1);
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("LKO", ((BusStop) listing.getSerializableExtra("BUS_STOP_FROM")).getBusStopCode());
        assertEquals("AGR", ((BusStop) listing.getSerializableExtra("BUS_STOP_TO")).getBusStopCode());
        assertEquals(daysAhead(5, "dd/MM/yyyy"), new SimpleDateFormat("dd/MM/yyyy", Locale.US).format((Date) listing.getSerializableExtra("JOURNEY_DATE")));
    }

    @Test
    public void theRemoveIconDeletesThatRecentSearchOnceConfirmed() {
        saveSearches("", "Lucknow(LKO)>Agra(AGR)", "Kanpur(KNP)>Delhi(DEL)", "Agra(AGR)>Mathura(MTJ)", "Delhi(DEL)>Aligarh(ALG)");
        MainActivity activity = launch();
        ListView history = activity.findViewById(R.id.lvSearchBusesHistory);
        // Scrolling repeatedly to the end makes the oldest, first-saved route the last child laid
        // out.
        for (int i = 0; i < 20; i++) {
            history.scrollListBy(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only children that are laid out can be read, hence the scrolling above.
        View oldest = history.getChildAt(history.getChildCount() - 1);
        assertEquals("LUCKNOW - AGRA", text(oldest, R.id.station_name));
        oldest.findViewById(R.id.actionRemove).performClick();
        assertEquals("Delete this recent search?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();

        assertEquals(3, history.getAdapter().getCount());
        StringBuilder left = new StringBuilder();
        for (SearchBusHistory saved : savedSearches()) left.append(saved.getBusStopFrom().getBusStopCode()).append(' ');
        // The remaining from codes, newest first, after the oldest search is deleted.
        assertEquals("DEL AGR KNP ", left.toString());
    }

    @Test
    public void clearAllEmptiesTheHistoryOnceConfirmed() {
        saveSearches("", "Lucknow(LKO)>Agra(AGR)");
        MainActivity activity = launch();
        activity.findViewById(R.id.txvClearAll).performClick();
        assertEquals("Delete all recent searches?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();

        assertTrue(savedSearches().isEmpty());
        // Once the history is empty, the list, its header and the clear-all link are all hidden.
        for (int id : new int[]{R.id.lvSearchBusesHistory, R.id.txvRecentSearchHistory, R.id.txvClearAll}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void clearableFieldsShowTheClearIconOnlyWithTextAndATapOnItEmptiesThem() {
        MainActivity activity = launch();
        for (int id : new int[]{R.id.etStopFrom, R.id.etJourneyDate}) {
            TextView field = activity.findViewById(id);
            assertNull(field.getCompoundDrawables()[2]);
            field.setText("Agra");
            assertTrue(field.getCompoundDrawables()[2] != null);

            // Index 2 of getCompoundDrawables is the right-hand drawable, so the touch lands just
            // inside the right padding, where the clear icon is drawn.
            float iconEnd = field.getWidth() - field.getPaddingRight() - 2;
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, iconEnd, 10, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iconEnd, 10, 0));
            assertEquals("", field.getText().toString());
            assertNull(field.getCompoundDrawables()[2]);
        }
        // The date field also keeps a left drawable at index 0, which clearing its text leaves in
        // place.
        assertTrue(((TextView) activity.findViewById(R.id.etJourneyDate)).getCompoundDrawables()[0] != null);
    }
}
