/*
 * The RecyclerView form of the saved-search list. Each holder finds its two views once. Every bind
 * then sets the "FROM - TO" text, tags the remove icon with the position and attaches a new click
 * listener. Confirming a delete removes the record from the database by the bound item's id,
 * removes the list entry at the tagged position and redraws all rows.
 */
package com.ixtadex.upsrtc.bus.providers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.database.SearchBusHistoryTableAdapter;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter class to set search bus search history adapter to Search Bus list
 */
public class SearchBusHistoryRecyclerAdapter extends RecyclerView.Adapter<SearchBusHistoryRecyclerAdapter.SearchBusHistoryHolder>{

    /**
     * The caller's list, which deletes here change in place.
     */
    private ArrayList<SearchBusHistory> historyList;
    private Context context;
    private int resourceId;
    public SearchBusHistoryRecyclerAdapter(Context context,int resourceId,ArrayList<SearchBusHistory> listSearchBusHistory) {
        this.context = context;
        this.resourceId = resourceId;
        this.historyList = listSearchBusHistory;
    }

    @Override
    public SearchBusHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resourceId, parent, false);
        SearchBusHistoryHolder holder = new SearchBusHistoryHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchBusHistoryHolder holder, final int position) {
        // A null list would give an "N/A" row, though getItemCount then reports zero, so binding
        // is not reached.
        final SearchBusHistory busHistory = historyList != null ? historyList.get(position) : null;
        String stationName = "N/A";
        if(busHistory != null && busHistory.getBusStopFrom() != null && busHistory.getBusStopTo() != null){
            stationName = busHistory.getBusStopFrom().getBusStopTitle().toUpperCase(Locale.US);
            stationName += " - ";
            stationName += busHistory.getBusStopTo().getBusStopTitle().toUpperCase(Locale.US);
        }
        holder.txvStationName.setText(stationName);

        holder.ivActionRemove.setTag(position);
        // A new listener on each bind replaces the old one, so the captured busHistory always
        // matches the item this holder now shows.
        holder.ivActionRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.txt_confirm_delete_search_bus_history)
                        .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Integer index = (Integer) v.getTag();
                                // The id comes from the captured item, while the list position
                                // comes from the icon's tag.
                                new SearchBusHistoryTableAdapter(context).deleteHistoryById(String.valueOf(busHistory.getId()),true);
                                historyList.remove(index.intValue());
                                // A full refresh rebinds every visible row, so positions, tags and
                                // captured items stay in step after the removal.
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(R.string.txt_cancel,null)
                        .show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return historyList != null ? historyList.size() : 0;
    }

    /**
     * Holds the two row views looked up at creation, so binds need not search the layout again.
     */
    public static class SearchBusHistoryHolder extends RecyclerView.ViewHolder{
        TextView txvStationName;
        ImageView ivActionRemove;
        SearchBusHistoryHolder(View itemView) {
            super(itemView);
            txvStationName = itemView.findViewById(R.id.station_name);
            ivActionRemove = itemView.findViewById(R.id.actionRemove);
        }
    }
}
