/*
 * Feeds bus stop suggestions to a list view, with each stop title shown in upper case. Typing
 * drives nameFilter. performFiltering runs on the Filter's worker thread and waits on a
 * BusStopDataRequest for the query. publishResults then replaces the contents of the shared list
 * and tells the view to redraw or to invalidate. The context must be an Activity, because the
 * request is built from it.
 */
package com.ixtadex.upsrtc.bus.providers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.loaders.BusStopDataRequest;
import com.ixtadex.upsrtc.bus.utils.Urls;

import java.util.ArrayList;
import java.util.Locale;

public class BusStopAdapter extends ArrayAdapter<BusStop> {

    /**
     * Shared with the caller by reference; the filter clears and refills this same list object.
     */
    private ArrayList<BusStop> listBusStops;
    private LayoutInflater inflater;
    private Context context;

    public BusStopAdapter(Context context, int resourceId, ArrayList<BusStop> listBusStops) {
        super(context, resourceId);
        this.context = context;
        this.listBusStops = listBusStops;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listBusStops.size();
    }

    @Override
    public BusStop getItem(int position) {
        if (listBusStops.size() <= position) {
            return null;
        } else {
            return listBusStops.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BusStopHolder holder;
        // A recycled view is assumed to carry a BusStopHolder tag set by this adapter.
        if (view == null) {
            holder = new BusStopHolder();
            view = inflater.inflate(R.layout.row_bus_stop_item, parent, false);
            holder.txvBusStopName = view.findViewById(R.id.busStopName);
            view.setTag(holder);
        } else {
            holder = (BusStopHolder) view.getTag();
        }

        if(listBusStops != null && listBusStops.size() >position){
            BusStop busStop = listBusStops.get(position);
            if(busStop != null){
                // The colour is set on every bind, so a recycled row never keeps a colour set
                // elsewhere.
                holder.txvBusStopName.setTextColor(Color.BLACK);
                // Locale.US makes case mapping independent of the device locale, so "lucknow"
                // always becomes "LUCKNOW".
                holder.txvBusStopName.setText(busStop.getBusStopTitle().toUpperCase(Locale.US));
            }
        }

        return view;
    }

    /**
     * One Filter instance is shared by every query, and getFilter hands it out.
     */
    Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Fetches the bus stops for the query; publishResults puts them in the list
            FilterResults results = new FilterResults();
            // A null constraint skips the request and leaves the results empty, with a count of
            // zero.
            if (constraint != null) {
                ArrayList<BusStop> filterList = null;
                // A context that is not an Activity throws ClassCastException here.
                Activity parentActivity = (Activity)context;
                try {
                    // get() blocks this worker thread until the request yields its list of stops.
                    filterList = (ArrayList<BusStop>) new BusStopDataRequest(parentActivity, Urls.getBusStopsByQuery(constraint.toString())).execute().get();
                } catch (Exception e) {
                    // Any failure, including an interrupted wait, leaves filterList null, so the
                    // results report a count of zero.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                results.values = filterList;
                results.count = filterList != null ? filterList.size() : 0;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is changed only here, on the UI thread that the list view reads it from.
            if (constraint != null) {
                // The list is cleared first. A failed or empty query therefore leaves no
                // suggestions.
                listBusStops.clear();
                ArrayList<BusStop> filterList = (ArrayList<BusStop>) results.values;
                if(filterList != null && filterList.size() > 0) {
                    listBusStops.addAll(filterList);
                }
            }
            // A non-empty result triggers a redraw; an empty, failed or null-constraint result
            // invalidates the data set instead.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private static class BusStopHolder{
        TextView txvBusStopName;

    }
}
