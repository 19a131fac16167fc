/*
 * Lists saved bus searches as "FROM - TO" rows, each with a remove icon. The icon's tag holds the
 * row's current position. When deletion is confirmed, the listener uses that position to delete
 * the record from the database through SearchBusHistoryTableAdapter. It then removes the item from
 * the in-memory list and refreshes the view. As in the other adapters, the base ArrayAdapter holds
 * no items, and every count and lookup goes to listSearchBusHistory.
 */
package com.ixtadex.upsrtc.bus.providers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.database.SearchBusHistoryTableAdapter;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;

import java.util.List;
import java.util.Locale;

/**
 * Adapter class for search bus history data
 */
public class SearchBusHistoryAdapter extends ArrayAdapter<SearchBusHistory> {

    private Context context;
    private List<SearchBusHistory> listSearchBusHistory;
    private LayoutInflater inflater;
    /**
     * The row layout must contain station_name and actionRemove views.
     */
    private int resourceId;

    public SearchBusHistoryAdapter(Context context, int resourceId, List<SearchBusHistory> listSearchBusHistory) {
        super(context, resourceId);
        this.context = context;
        this.listSearchBusHistory = listSearchBusHistory;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listSearchBusHistory.size();
    }

    @Override
    public SearchBusHistory getItem(int position) {
        if(listSearchBusHistory.size() <= position) {
            return null;
        }
        return listSearchBusHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        SearchBusHistoryHolder holder;

        // The delete listener is attached only here, when a row is first inflated. The position tag
        // is set on every bind below, since a recycled row shows another position.
        if (convertView == null) {
            holder = new SearchBusHistoryHolder();
            view = inflater.inflate(resourceId, parent, false);

            holder.txvStationName = view.findViewById(R.id.station_name);
            ImageView imageView = view.findViewById(R.id.actionRemove);
            holder.ivActionRemove = imageView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog opens with the app's alert theme, and cancelling it changes
                    // nothing.
                    new AlertDialog.Builder(context,R.style.Ixtadex_Theme_AppCompat_Light_Dialog_Alert)
                            .setMessage(R.string.txt_confirm_delete_search_bus_history)
                            .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index is read when the user confirms, so it is the row's
                                    // position at its latest bind.
                                    Integer index = (Integer) v.getTag();
                                    // If the list has shrunk past the tagged index, a
                                    // technical-error toast is shown and nothing is deleted.
                                    if(index >= listSearchBusHistory.size()){
                                        Toast.makeText(context,context.getString(R.string.technical_error),Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    SearchBusHistory busHistory = listSearchBusHistory.get(index);
                                    // The database record is deleted by the item's id before the
                                    // in-memory list is changed.
                                    new SearchBusHistoryTableAdapter(context).deleteHistoryById(String.valueOf(busHistory.getId()),true);
                                    // intValue() selects List.remove(int), which removes by
                                    // position; passing the Integer would call remove(Object) and
                                    // look for an equal element instead.
                                    listSearchBusHistory.remove(index.intValue());
                                    // The refresh rebinds the visible rows, which resets each
                                    // icon's position tag after the shift.
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(R.string.txt_cancel,null)
                            .show();
                }
            });
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchBusHistoryHolder) view.getTag();
        }
        holder.ivActionRemove.setTag(position);

        // With a null list or a stale position, the row returns with its previous text.
        if(listSearchBusHistory == null || listSearchBusHistory.size() <= position){
            return view;
        }

        SearchBusHistory busHistory = listSearchBusHistory.get(position);
        // A row shows "N/A" unless both ends are present; for example, "Agra" and "Kanpur" give
        // "AGRA - KANPUR".
        String stationName = "N/A";
        if(busHistory != null && busHistory.getBusStopFrom() != null && busHistory.getBusStopTo() != null){
            stationName = busHistory.getBusStopFrom().getBusStopTitle().toUpperCase(Locale.US);
            stationName += " - ";
            stationName += busHistory.getBusStopTo().getBusStopTitle().toUpperCase(Locale.US);
        }
        holder.txvStationName.setText(stationName);

        return view;
    }

    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setListSearchBusHistory(List<SearchBusHistory> listSearchBusHistory) {
        this.listSearchBusHistory = listSearchBusHistory;
    }

    private static class SearchBusHistoryHolder{
        TextView txvStationName;
        ImageView ivActionRemove;
    }
}
