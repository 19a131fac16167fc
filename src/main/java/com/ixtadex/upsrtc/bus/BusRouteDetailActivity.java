/*
 * Shows the stop-by-stop route of one bus chosen on the listing screen. onCreate reads the bus and
 * both stops from the intent and fills the header fields from the bus. When all three are present
 * it builds a URL from the bus and stop fields and fetches the route list. The response callback
 * either reveals the header and row containers and inflates one row per stop through
 * createRouteRowLayout, or shows the empty layout. It extends AppCompatActivity directly, so it
 * gets neither BaseActivity's interstitial nor its Calligraphy wrapping.
 */
package com.ixtadex.upsrtc.bus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.datamodels.Route;
import com.ixtadex.upsrtc.bus.loaders.BusRouteDetailDataRequest;
import com.ixtadex.upsrtc.bus.promotion.AdFragment;
import com.ixtadex.upsrtc.bus.utils.Urls;
import com.ixtadex.upsrtc.bus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusRouteDetailActivity extends AppCompatActivity {
    private View lytEmpty;
    private TextView txvRouteName, txvBusTypeName, txvAvlSeat, txvJourneyDate;
    private BusDetail busDetail;
    /**
     * Starts empty and is replaced by the list from the route response.
     */
    private ArrayList<Route> routeList = new ArrayList<>();
    private LinearLayout llytRouteRowContainer, llytRouteHeaderContainer;
    private BusStop busStopFrom, busStopTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_details);

        busStopFrom = (BusStop) getIntent().getSerializableExtra("BUS_STOP_FROM");
        busStopTo   = (BusStop) getIntent().getSerializableExtra("BUS_STOP_TO");
        busDetail   = (BusDetail) getIntent().getSerializableExtra("BUS_DETAIL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView txvTitle = findViewById(R.id.action_bar_title);
        TextView txvSubTitle = findViewById(R.id.action_bar_subtitle);

        txvTitle.setText(getString(R.string.route_details));
        // The subtitle is hidden because this screen shows only the fixed route-details title.
        txvSubTitle.setVisibility(View.GONE);

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.BANNER);

        txvRouteName = findViewById(R.id.routeName);
        txvBusTypeName = findViewById(R.id.bus_type_name_text);
        txvAvlSeat = findViewById(R.id.seat_avl_text);
        txvJourneyDate = findViewById(R.id.journey_date_text);

        lytEmpty = findViewById(R.id.emptyLayout);
        llytRouteHeaderContainer = findViewById(R.id.routeHeaderContainer);
        llytRouteRowContainer  = findViewById(R.id.routeRowContainer);

        // The route name is shown in capitalised words through Utils; type, seats and boarding
        // time are shown as received.
        txvRouteName.setText(Utils.getTextWordsInCaps(busDetail.getRouteName()));
        txvBusTypeName.setText(busDetail.getBusTypeName());
        txvAvlSeat.setText(busDetail.getSeatAvailable());
        txvJourneyDate.setText(busDetail.getBoardingTime());

        // The route request needs all three extras; otherwise both containers are hidden and the
        // empty layout shows.
        if (busDetail != null && busStopFrom != null && busStopTo != null ) {
            loadRouteDetailListByBus();
        } else {
            llytRouteHeaderContainer.setVisibility(View.GONE);
            llytRouteRowContainer.setVisibility(View.GONE);
            lytEmpty.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void createRouteRowLayout() {
        for (Route routeItem: routeList) {
            // Inflating with attachToRoot false applies the container's layout params without
            // adding the row; the row is added at the end of the loop body.
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_route_item, llytRouteRowContainer, false);
            TextView busStopName = rowLayout.findViewById(R.id.routeName);
            // Locale.US keeps upper-casing the same on every device locale.
            busStopName.setText(routeItem.getBusStopName().toUpperCase(Locale.US));

            TextView busArrivalTime = rowLayout.findViewById(R.id.busArrivalTime);
            // A "-" arrival marks the first stop, shown as "Starts".
            if (routeItem.getArrivalTime() != null && routeItem.getArrivalTime().contentEquals("-")) {
                busArrivalTime.setText("Starts");
            } else {
                // Parses the full date-time and keeps only hours and minutes, so a value whose
                // time is 14:30:00 displays as 14:30.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                try {
                    Date dateFrmDDMMYYYY = simpleDateFormat.parse(routeItem.getArrivalTime());
                    simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    busArrivalTime.setText(simpleDateFormat.format(dateFrmDDMMYYYY));
                } catch (Exception pEx) {
                    busArrivalTime.setText("N/A");
                }
            }

            TextView busDepartureTime = rowLayout.findViewById(R.id.busDepartureTime);
            // A "-" departure marks the last stop, shown as "Ends".
            if (routeItem.getDepartureTime() != null && routeItem.getDepartureTime().contentEquals("-")) {
                busDepartureTime.setText("Ends");
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                try {
                    Date dateFrmDDMMYYYY = simpleDateFormat.parse(routeItem.getDepartureTime());
                    simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    busDepartureTime.setText(simpleDateFormat.format(dateFrmDDMMYYYY));
                } catch (Exception pEx) {
                    busDepartureTime.setText("N/A");
                }
            }

            TextView busDistance = rowLayout.findViewById(R.id.totalDistanceKM);
            busDistance.setText(routeItem.getDistance());

            llytRouteRowContainer.addView(rowLayout);
        }
    }

    private void loadRouteDetailListByBus() {
        // Stop labels are built as Title(Code), and spaces in the bus type and route name become
        // %20 so they can sit inside the URL.
        String urlString = Urls.getRouteDetailList(
                busDetail.getBusServiceNo(),
                busDetail.getBusTypeCode(),
                busDetail.getBoardingTime(),
                busDetail.getRouteNo(),
                busDetail.getBusTypeName().replaceAll(" ", "%20"),
                busStopFrom.getBusStopTitle().concat("(").concat(busStopFrom.getBusStopCode()).concat(")"),
                busStopTo.getBusStopTitle().concat("(").concat(busStopTo.getBusStopCode()).concat(")"),
                busDetail.getDeptTime(),
                busDetail.getRouteName().replaceAll(" ", "%20"));
        // Prints the final URL to standard output.
        System.out.println("Url: " + urlString);

        try {
            new BusRouteDetailDataRequest(this, urlString) {
                @Override
                public void receiveData(Object object) {
                    // A non-empty list reveals the route containers and builds the rows; a null or
                    // empty list shows only the empty layout.
                    routeList = (ArrayList<Route>) object;
                    if (routeList != null && routeList.size() > 0) {
                        llytRouteHeaderContainer.setVisibility(View.VISIBLE);
                        llytRouteRowContainer.setVisibility(View.VISIBLE);
                        lytEmpty.setVisibility(View.GONE);
                        createRouteRowLayout();
                    } else {
                        llytRouteHeaderContainer.setVisibility(View.GONE);
                        llytRouteRowContainer.setVisibility(View.GONE);
                        lytEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Response to the action bar's Up/Home button
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }

    /**
     * onStart and onStop only delegate to the superclass and add no lifecycle work.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
