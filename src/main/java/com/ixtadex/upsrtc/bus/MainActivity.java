/*
 * Runs the start screen of a bus search: the user picks an origin and destination stop from
 * autocomplete fields and a journey date from a calendar dialog, then searches one way or with the
 * stops swapped. Each search is saved to the history table, logged to Firebase Analytics and opens
 * BusListingActivity with both stops and a parsed Date. A stop field counts as valid only while
 * its tag holds a picked BusStop: a text watcher clears the tag on every edit, and each pick sets
 * the text first and the tag second. Saved searches are reloaded into a list on create and on
 * every resume, and a tap on one repeats that search. Back press shows a preloaded interstitial
 * when one is ready, and closing that ad ends the activity through an exit screen.
 */
package com.ixtadex.upsrtc.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtadex.upsrtc.bus.database.SearchBusHistoryTableAdapter;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;
import com.ixtadex.upsrtc.bus.promotion.AdFragment;
import com.ixtadex.upsrtc.bus.promotion.AdMobInterstitialAd;
import com.ixtadex.upsrtc.bus.promotion.InterstitialAdExitActivity;
import com.ixtadex.upsrtc.bus.providers.BusStopAdapter;
import com.ixtadex.upsrtc.bus.providers.SearchBusHistoryAdapter;
import com.ixtadex.upsrtc.bus.utils.Utils;
import com.ixtadex.upsrtc.bus.widget.CalendarPickerViewDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements CalendarPickerViewDialogFragment.ICalendarPicker {

    /**
     * Search List
     */
    private ArrayList<SearchBusHistory> historyList = new ArrayList<>();
    /**
     * Built once, on the first non-empty history load, and later pointed at each newly loaded list
     * rather than rebuilt.
     */
    private SearchBusHistoryAdapter historyAdapter = null;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds the date text written by selectedDate in the pattern "E, dd MMM yy"; both search
     * buttons parse that same text back with the same pattern.
     */
    private EditText journeyDate;
    /**
     * The tag on this field and on stopTo holds the picked BusStop, or null once the text has been
     * edited since the last pick.
     */
    private AutoCompleteTextView stopFrom;
    private AutoCompleteTextView stopTo;
    private TextView txvClearAll;
    private ListView lvSearchBusesHistory;
    private TextView txvRecentSearchHistory;

    /**
     * AdMob
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calligraphy has already wrapped the context in attachBaseContext, so the views inflated
        // by setContentView use its font handling.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // get support action bar

        if (getSupportActionBar() != null) {
            // The default title is hidden because the custom action_bar_title view in the toolbar
            // layout shows the app name instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        TextView txvTitle = findViewById(R.id.action_bar_title);
        txvTitle.setText(R.string.app_name);

        //Setup the Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Load banner Ad to the bottom of the screen
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.BANNER);

        // Loading starts here, so an ad may already be ready when the user presses back.
        loadInterstitialAd();

        journeyDate = findViewById(R.id.etJourneyDate);
        journeyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CalendarPickerViewDialogFragment calendarPickerViewDialogFragment = new CalendarPickerViewDialogFragment();
                // The dialog gets this activity, which implements ICalendarPicker, and
                // selectedDate receives the chosen date and writes it into journeyDate.
                calendarPickerViewDialogFragment.setFragment(MainActivity.this);
                calendarPickerViewDialogFragment.show(getSupportFragmentManager(), "Calendar_Fragment");
            }
        });

        Button btnSearchBuses = findViewById(R.id.btnSearchBuses);
        Button btnSearchReturnBuses = findViewById(R.id.btnSearchReturnBuses);

        lvSearchBusesHistory = findViewById(R.id.lvSearchBusesHistory);
        txvRecentSearchHistory = findViewById(R.id.txvRecentSearchHistory);
        txvClearAll = findViewById(R.id.txvClearAll);

        // Must run after the three history views are looked up, because it sets their visibility
        // and text.
        showSearchBusesHistoryList();

        lvSearchBusesHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the field at click time, which is the list from the latest reload, the
                // same one the adapter was last given.
                SearchBusHistory busHistory = historyList.get(position);
                if (busHistory == null)
                    return;

                Intent intent = new Intent(MainActivity.this, BusListingActivity.class);
                // The saved journey date is the text that was in journeyDate at search time, so it
                // parses with the same pattern the search buttons use.
                Date date = Utils.formatDateByPattern("E, dd MMM yy", busHistory.getJourneyDate());
                intent.putExtra("BUS_STOP_FROM", busHistory.getBusStopFrom());
                intent.putExtra("BUS_STOP_TO", busHistory.getBusStopTo());
                intent.putExtra("JOURNEY_DATE", date);
                startActivity(intent);
            }
        });

        txvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button has no listener, so choosing no only dismisses the dialog.
                new AlertDialog.Builder(MainActivity.this, R.style.Ixtadex_Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(R.string.txt_delete_all_history)
                        .setMessage(R.string.txt_confirm_delete_all_history)
                        .setPositiveButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new SearchBusHistoryTableAdapter(MainActivity.this).deleteAllHistory(true);
                                // Clearing the list the adapter holds and notifying it empties the
                                // visible rows without a reload; the views are then hidden until a
                                // later load finds history again.
                                historyList.clear();
                                historyAdapter.notifyDataSetChanged();

                                txvClearAll.setVisibility(View.GONE);
                                txvRecentSearchHistory.setVisibility(View.GONE);
                                lvSearchBusesHistory.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton(R.string.txt_no, null)
                        .show();
            }
        });

        // Both stop adapters share this one list instance, and both item-click listeners look up
        // the picked BusStop by position in it.
        final ArrayList<BusStop> busStopList = new ArrayList<>();
        BusStopAdapter stopFromAdapter =
                new BusStopAdapter(this, R.layout.row_bus_stop_item, busStopList);
        stopFromAdapter.notifyDataSetChanged();

        stopFrom = findViewById(R.id.etStopFrom);
        stopFrom.setAdapter(stopFromAdapter);

        stopFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is taken as an index into busStopList, so this lookup depends on
                // the adapter showing rows from that same list.
                BusStop busStop = busStopList.get(position);
                // setText fires the watcher from dropPickOnEdit, which clears the tag, so setTag
                // must come after it or the pick would be lost.
                stopFrom.setText(busStop.getBusStopTitle().toUpperCase(Locale.US));
                stopFrom.setTag(busStop);
            }
        });

        // Once this is attached, any typing after a pick sets the tag back to null, and searching
        // stays blocked until a stop is picked again.
        dropPickOnEdit(stopFrom);

        //Validate stop from whether valid entry is selected or not.
        stopFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus leaves the field and no stop is picked, typed text that matches no
                // pick is erased. The erase fires the watcher again, but the tag is already null.
                if (!hasFocus) {
                    //If not focus
                    if (stopFrom.getTag() == null) {
                        stopFrom.setText("");
                    }
                }
            }
        });


        BusStopAdapter stopToAdapter =
                new BusStopAdapter(this, R.layout.row_bus_stop_item, busStopList);
        stopToAdapter.notifyDataSetChanged();

        stopTo = findViewById(R.id.etStopTo);
        stopTo.setAdapter(stopToAdapter);
        stopTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BusStop busStop = busStopList.get(position);
                stopTo.setText(busStop.getBusStopTitle().toUpperCase(Locale.US));
                stopTo.setTag(busStop);
            }
        });

        dropPickOnEdit(stopTo);

        //Validate stop to whether valid entry is selected or not.
        stopTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    //If not focus
                    if (stopTo.getTag() == null) {
                        stopTo.setText("");
                    }
                }
            }
        });

        //Button Search Buses

        btnSearchBuses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Origin is checked first, so when both fields are invalid only the origin error
                // shows; a field needs both text and a picked tag to pass.
                if (stopFrom.getText().toString().isEmpty() || stopFrom.getTag() == null) {
                    stopFrom.setError(getString(R.string.stop_from_error));
                } else if (stopTo.getText().toString().isEmpty() || stopTo.getTag() == null) {
                    stopTo.setError(getString(R.string.stop_to_error));
                } else {
                    BusStop busStopFrom = (BusStop) stopFrom.getTag();
                    BusStop busStopTo = (BusStop) stopTo.getTag();

                    // The search is saved before the listing opens, so onResume finds the new
                    // entry when the user comes back.
                    SearchBusHistory busHistory = new SearchBusHistory();
                    busHistory.setBusStopFrom(busStopFrom);
                    busHistory.setBusStopTo(busStopTo);
                    busHistory.setJourneyDate(journeyDate.getText().toString());
                    new SearchBusHistoryTableAdapter(MainActivity.this)
                            .insertSearchBusHistory(busHistory, true);

                    Bundle bundle = new Bundle();
                    bundle.putString("source", busStopFrom.getBusStopTitle());
                    bundle.putString("destination", busStopTo.getBusStopTitle());
                    bundle.putString("start_date", journeyDate.getText().toString());
                    bundle.putString("content_type", "SEARCH_BUS");
                    // Logged as a "select_content" event whose content_type tells a one-way search
                    // apart from a return search.
                    firebaseAnalytics.logEvent("select_content", bundle);

                    Intent intent = new Intent(MainActivity.this, BusListingActivity.class);
                    Date date = Utils.formatDateByPattern("E, dd MMM yy", journeyDate.getText().toString());
                    intent.putExtra("BUS_STOP_FROM", busStopFrom);
                    intent.putExtra("BUS_STOP_TO", busStopTo);
                    intent.putExtra("JOURNEY_DATE", date);
                    startActivity(intent);
                }
            }
        });

        //Button Search Return Buses
        btnSearchReturnBuses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stopFrom.getText().toString().isEmpty() || stopFrom.getTag() == null) {
                    stopFrom.setError(getString(R.string.stop_from_error));
                } else if (stopTo.getText().toString().isEmpty() || stopTo.getTag() == null) {
                    stopTo.setError(getString(R.string.stop_to_error));
                } else {
                    BusStop busStopFrom = (BusStop) stopFrom.getTag();
                    BusStop busStopTo = (BusStop) stopTo.getTag();

                    SearchBusHistory busHistory = new SearchBusHistory();
                    // A return search stores and opens the trip with the stops swapped, so the
                    // origin field becomes the destination.
                    busHistory.setBusStopFrom(busStopTo);
                    busHistory.setBusStopTo(busStopFrom);
                    busHistory.setJourneyDate(journeyDate.getText().toString());
                    new SearchBusHistoryTableAdapter(MainActivity.this)
                            .insertSearchBusHistory(busHistory, true);

                    Bundle bundle = new Bundle();
                    // The analytics bundle keeps source and destination as they appear in the
                    // fields, unswapped, and only content_type marks the search as a return.
                    bundle.putString("source", busStopFrom.getBusStopTitle());
                    bundle.putString("destination", busStopTo.getBusStopTitle());
                    bundle.putString("start_date", journeyDate.getText().toString());
                    bundle.putString("content_type", "SEARCH_RETURN_BUS");
                    firebaseAnalytics.logEvent("select_content", bundle);

                    Intent intent = new Intent(MainActivity.this, BusListingActivity.class);
                    Date date = Utils.formatDateByPattern("E, dd MMM yy", journeyDate.getText().toString());
                    intent.putExtra("BUS_STOP_FROM", busStopTo);
                    intent.putExtra("BUS_STOP_TO", busStopFrom);
                    intent.putExtra("JOURNEY_DATE", date);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Any edit drops the field's picked stop; a pick sets its tag again after its text.
     */
    private static void dropPickOnEdit(final AutoCompleteTextView stopField) {
        stopField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Nulling the tag on every change, including calls to setText, is what keeps a
                // field from passing validation with text that was edited after a pick.
                stopField.setTag(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Called from onCreate and from every onResume, so on first start it runs twice in a row.
     */
    private void showSearchBusesHistoryList() {
        historyList = new SearchBusHistoryTableAdapter(this).getSearchBusHistoryList(true);

        // With an empty result it returns before touching the views or the adapter, so they keep
        // whatever visibility they already had.
        if (historyList.size() <= 0)
            return;

        txvClearAll.setVisibility(View.VISIBLE);
        txvRecentSearchHistory.setVisibility(View.VISIBLE);
        lvSearchBusesHistory.setVisibility(View.VISIBLE);
        // The header shows the entry count after the label, for example the label followed by "
        // (3)" when three searches are stored.
        txvRecentSearchHistory.setText(getString(R.string.txt_recent_search_history)
                + " (" + historyList.size() + ")");

        if (historyAdapter == null) {
            historyAdapter = new SearchBusHistoryAdapter
                    (this, R.layout.row_search_bus_history_item, historyList);
            lvSearchBusesHistory.setAdapter(historyAdapter);
        }

        // Needed on later calls, when the adapter already exists and historyList has just been
        // replaced by a new list object.
        historyAdapter.setListSearchBusHistory(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectedDate(Date date) {
        // A null date leaves the field unchanged; Locale.US keeps the day and month names in the
        // form the search buttons parse.
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yy", Locale.US);
            journeyDate.setText(simpleDateFormat.format(date));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through onBackPressed, so it can also trigger the
            // interstitial.
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including ones the superclass did not handle.
        return true;
    }

    /**
     * Each failed load starts a new load at once and replaces interstitialAd with the new instance.
     */
    private void loadInterstitialAd() {
        // The returned ad object is kept so onBackPressed can check whether it is loaded and show
        // it.
        interstitialAd = AdMobInterstitialAd.loadInterstitialAd(this, new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The retry runs at once with no delay or limit, so loads repeat for as long as
                // they keep failing.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad leaves through InterstitialAdExitActivity in a new task without
                // animation, and this activity then finishes, which replaces the normal back
                // navigation.
                Intent intent = new Intent(MainActivity.this, InterstitialAdExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                MainActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when it has finished loading; otherwise back behaves as usual.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes searches saved from either button or from a history tap show up
        // when the user returns to this screen.
        showSearchBusesHistoryList();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any view is inflated, is what lets Calligraphy
        // apply fonts to the layout's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
