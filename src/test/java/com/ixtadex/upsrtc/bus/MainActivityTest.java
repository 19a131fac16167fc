package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.ixtadex.upsrtc.bus.datamodels.BusStop;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SiteTestBase {

    /**
     * Starts the search screen as the manifest's launcher entry does, its window shown and in
     * focus as on a device (the dropdown of a stop field opens only then).
     */
    static MainActivity launch() {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true).get();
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
        server.enqueue(new MockResponse().setBody("Lucknow(LKO)\nLakhimpur(LKP)\n"));
        AutoCompleteTextView from = launch().findViewById(R.id.etStopFrom);
        from.requestFocus();
        from.setText("lu");
        waitUntil(from::isPopupShowing);

        assertEquals("/common/ajax/AjaxAction.do?method=ajaxBusStopDetail&q=lu&limit=10", server.takeRequest().getPath());
        assertEquals(2, from.getAdapter().getCount());
        from.setListSelection(1);
        from.performCompletion();

        assertEquals("LAKHIMPUR", from.getText().toString());
        BusStop picked = (BusStop) from.getTag();
        assertEquals("Lakhimpur", picked.getBusStopTitle());
        assertEquals("LKP", picked.getBusStopCode());
    }
}
