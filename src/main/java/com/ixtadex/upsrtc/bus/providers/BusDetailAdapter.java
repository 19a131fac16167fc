/*
 * Shows a list of bus trips, one row each, with the route name, a short departure time, the bus
 * type and a seat count. The adapter calls the base constructor without items, so ArrayAdapter's
 * own storage stays empty and getCount, getItem and getView all read the list passed in. That list
 * is held by reference, so whoever changes it must call notifyDataSetChanged for the rows to
 * refresh. Each row's views are looked up once into a BusDetailHolder kept in the row's tag, and
 * onBindView fills them for each trip.
 */
package com.ixtadex.upsrtc.bus.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusDetailAdapter extends ArrayAdapter<BusDetail> {

    /**
     * The caller's list, not a copy; a null list gives a count of zero.
     */
    private ArrayList<BusDetail> listBusDetails;
    private LayoutInflater inflater;

    public BusDetailAdapter(Context context, int resourceId, ArrayList<BusDetail> listBusDetails) {
        super(context, resourceId);
        this.listBusDetails = listBusDetails;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listBusDetails != null ? listBusDetails.size() : 0;
    }

    @Override
    public BusDetail getItem(int position) {
        // A position at or past the end gives null instead of an exception.
        if (listBusDetails.size() <= position) {
            return null;
        } else {
            return listBusDetails.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        BusDetailHolder holder;
        // A recycled view whose tag is not a BusDetailHolder is inflated afresh, so the cast below
        // cannot fail.
        if (view==null || !(view.getTag() instanceof BusDetailHolder)) {
            view = inflater.inflate(R.layout.row_bus_detail_item, parent, false);
            holder = new BusDetailHolder(view);
            view.setTag(holder);
        } else {
            holder = (BusDetailHolder) view.getTag();
        }

        // When the position is past the end of the list, the recycled row keeps whatever text it
        // showed before.
        if(listBusDetails != null && listBusDetails.size() >position){
            holder.onBindView(listBusDetails.get(position));
        }
        return view;
    }

    private static class BusDetailHolder{
        TextView txvRouteName;
        TextView txvDepartureTime;
        TextView txvBusTypeName;
        TextView txvSeatAvailable;

        BusDetailHolder(View itemView){
            txvRouteName = itemView.findViewById(R.id.routeName);
            txvDepartureTime = itemView.findViewById(R.id.departureTime);
            txvBusTypeName = itemView.findViewById(R.id.busTypeName);
            txvSeatAvailable = itemView.findViewById(R.id.seatAvailable);
        }

        void onBindView(BusDetail busDetail){
            if(busDetail == null) return;

            txvRouteName.setText(Utils.getTextWordsInCaps(busDetail.getRouteName()));

            // With no departure time, the boarding time string is shown as it stands.
            if(busDetail.getDepartureTime() == null){
                txvDepartureTime.setText(busDetail.getBoardingTime());
            } else {
                // Locale.US keeps the digits ASCII on any device; for example "25/12/18 14:05:00"
                // is parsed and shown as "14:05".
                SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
                try {
                    Date departureTimeDate = dataFormat.parse(busDetail.getDepartureTime());
                    SimpleDateFormat readableFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    txvDepartureTime.setText(readableFormat.format(departureTimeDate));
                } catch (ParseException e) {
                    // A departure time that cannot be parsed falls back to the boarding time.
                    txvDepartureTime.setText(busDetail.getBoardingTime());
                }
            }


            // getSeatAvailable must not be null; an empty value or "N/A" in any case shows "Seats:
            // N/A", while "12" shows "12 Seats".
            if(busDetail.getSeatAvailable().isEmpty() || busDetail.getSeatAvailable().equalsIgnoreCase("N/A")){
                txvSeatAvailable.setText("Seats: N/A");
            } else {
                txvSeatAvailable.setText(busDetail.getSeatAvailable() + " Seats");
            }

            txvBusTypeName.setText(busDetail.getBusTypeName());
        }
    }
}
