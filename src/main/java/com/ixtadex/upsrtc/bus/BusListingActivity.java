/*
 * Shows the buses that run between two stops on a journey date, taken from the launching intent.
 * onCreate sets up the toolbar titles, the banner ad and the interstitial ad. When both stops are
 * present it requests a CSRF salt and cookie, and that callback feeds loadScheduledBusList.
 * loadScheduledBusList posts a search form and either fills the RecyclerView or shows the empty
 * layout. A tapped bus is logged to Firebase Analytics and opened in BusRouteDetailActivity, while
 * back shows a loaded interstitial first and leaves BaseActivity's ad-closed handler to finish the
 * screen.
 */
package com.ixtadex.upsrtc.bus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtadex.upsrtc.bus.adapters.BusListingRecyclerViewAdapter;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.loaders.BusDetailDataRequest;
import com.ixtadex.upsrtc.bus.loaders.CSRFSaltRequest;
import com.ixtadex.upsrtc.bus.promotion.AdFragment;
import com.ixtadex.upsrtc.bus.utils.Urls;
import com.ixtadex.upsrtc.bus.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;

public class BusListingActivity extends BaseActivity {
    private BusStop busStopFrom;
    private BusStop busStopTo;
    private Date journeyDate;
    private View lytEmpty;
    private BusListingRecyclerViewAdapter adapter;
    private ArrayList<BusDetail> busDetailList;
    private RecyclerView recyclerViewList;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_listing);

        // These keys must match the ones the caller used; a missing extra yields null, and a null
        // stop means no search is run.
        busStopFrom = (BusStop) getIntent().getSerializableExtra("BUS_STOP_FROM");
        busStopTo   = (BusStop) getIntent().getSerializableExtra("BUS_STOP_TO");
        journeyDate = (Date) getIntent().getSerializableExtra("JOURNEY_DATE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView txvTitle = findViewById(R.id.action_bar_title);
        TextView txvSubTitle = findViewById(R.id.action_bar_subtitle);

        // The title stays "Buses" unless both stops exist; for stops Lucknow and Kanpur it reads
        // Lucknow-Kanpur.
        String title = "Buses";
        if (busStopFrom != null && busStopTo != null)
            title = busStopFrom.getBusStopTitle().concat("-").concat(busStopTo.getBusStopTitle());

        txvTitle.setText(title);
        if (journeyDate != null) {
            // The subtitle is set only when a date was passed, with the date formatted as
            // dd/MM/yyyy into the string resource.
            String subTitle = getString(R.string.format_bus_listing_activity_title, Utils.formatDateByPatternAsString("dd/MM/yyyy", journeyDate));
            txvSubTitle.setText(subTitle);
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.BANNER);
        // Loading starts here so the ad may be ready by the time the user presses back.
        loadInterstitialAd();

        lytEmpty = findViewById(R.id.emptyLayout);
        recyclerViewList  = findViewById(R.id.recyclerViewList);

        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));

        // Without both stops there is nothing to search, so the empty layout shows and no request
        // runs.
        if (busStopFrom != null && busStopTo != null) {
            fetchCSRFSalt();
        } else {
            recyclerViewList.setVisibility(View.GONE);
            lytEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs a SELECT_CONTENT event with source, destination and the item's toString, then opens the
     * route screen with the same extra keys this activity reads. It dereferences both stops, so it
     * relies on them being set.
     */
    public void itemClickListener(BusDetail item) {
        // Log to Firebase analytics
        Bundle params = new Bundle();
        params.putString("source", busStopFrom.getBusStopTitle());
        params.putString("destination", busStopTo.getBusStopTitle());
        params.putString("content", item.toString());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SHOW_ROUTE");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Intent intent = new Intent(BusListingActivity.this, BusRouteDetailActivity.class);
        intent.putExtra("BUS_DETAIL", item);
        intent.putExtra("BUS_STOP_FROM", busStopFrom);
        intent.putExtra("BUS_STOP_TO", busStopTo);
        startActivity(intent);
    }

    /**
     * First step of the two-request chain: the salt reply is what allows loadScheduledBusList to
     * run. If building or executing the request throws, the exception is only logged to
     * Crashlytics and the views stay as they are.
     */
    private void fetchCSRFSalt() {
        try {
            new CSRFSaltRequest(this, Urls.getCsrfSaltUrl()) {
                @Override
                public void receiveData(Object object) {
                    String saltWithCookie = (String) object;
                    // A null or empty reply means there is no salt, so the search is skipped and
                    // the empty layout shows.
                    if (saltWithCookie != null && !saltWithCookie.isEmpty()) {
                        loadScheduledBusList(saltWithCookie);
                    } else {
                        recyclerViewList.setVisibility(View.GONE);
                        lytEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * salt carries the CSRF salt and the cookie joined by a comma. For example, "abc, xyz" splits
     * into salt "abc" and cookie "xyz" once trimmed.
     */
    private void loadScheduledBusList(String salt) {
        String urlString = Urls.getBusDetailList();
        String[] saltWithCookieArr = salt.split(",");

        // addEncoded takes each value as already encoded. Stops are sent as Title(Code),
        // "currentdate" is today and "journeyDate" is the chosen date, both formatted dd/MM/yyyy.
        FormBody parameters = new FormBody.Builder()
                .addEncoded("csrfPreventionSalt",saltWithCookieArr[0].trim()) // Remove whitespace
                .addEncoded("method", "busSearch1")
                .addEncoded("thisPage", "TRUE")
                .addEncoded("currentdate", Utils.formatDateByPatternAsString("dd/MM/yyyy", new Date()))
                .addEncoded("bus_service_no", "")
                .addEncoded("bus_type_cd", "")
                .addEncoded("deptTm", "")
                .addEncoded("route_nm", "")
                .addEncoded("adult_fare", "0.0")
                .addEncoded("child_fare", "0.0")
                .addEncoded("flag_flat_rt", "")
                .addEncoded("bus_type_nm", "")
                .addEncoded("from_bus_stopn_name", "")
                .addEncoded("to_bus_stopn_name", "")
                .addEncoded("bus_dept_dt", "")
                .addEncoded("route_no", "")
                .addEncoded("brd_TM", "")
                .addEncoded("searchCaptcha", "")
                .addEncoded("fromstop", busStopFrom.getBusStopTitle() + "(" +  busStopFrom.getBusStopCode() + ")")
                .addEncoded("tostop", busStopTo.getBusStopTitle()+ "(" + busStopTo.getBusStopCode() + ")")
                .addEncoded("journeyDate", Utils.formatDateByPatternAsString("dd/MM/yyyy", journeyDate))
                .addEncoded("deptTm", "00:00")
                .addEncoded("busservicetype", "ALL")
                .build();
        // The second part of the split is passed to the POST request as its cookie, alongside the
        // URL, form body and method.
        String cookie = saltWithCookieArr[1].trim();
        try {
            new BusDetailDataRequest(this) {
                @Override
                public void receiveData(Object object) {
                    // A non-empty list gets a new adapter on each response, which replaces any
                    // earlier one; a null or empty list shows the empty layout.
                    busDetailList = (ArrayList<BusDetail>) object;
                    if (busDetailList != null && busDetailList.size() > 0) {
                        recyclerViewList.setVisibility(View.VISIBLE);
                        lytEmpty.setVisibility(View.GONE);

                        adapter = new BusListingRecyclerViewAdapter(BusListingActivity.this, busDetailList);
                        recyclerViewList.setAdapter(adapter);
                    } else {
                        recyclerViewList.setVisibility(View.GONE);
                        lytEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }.execute(urlString, parameters, "POST", cookie);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up/Home goes through onBackPressed so it gets the same interstitial handling as the back
        // key.
        if (id == android.R.id.home) { // Response to the action bar's Up/Home button
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Check the AdMob Full Screen Ad
        InterstitialAd interstitialAd = getInterstitialAd();
        // When the ad is shown, the activity is not finished here; BaseActivity's onAdClosed does
        // it once the user closes the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
