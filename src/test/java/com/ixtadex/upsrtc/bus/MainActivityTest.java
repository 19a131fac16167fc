package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheSearchScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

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
}
