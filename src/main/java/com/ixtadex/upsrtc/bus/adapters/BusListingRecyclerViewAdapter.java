/*
 * Feeds a RecyclerView with bus rows and banner ad rows from one list of BusDetail. The
 * constructor and updateData call pushAds, which inserts blank BusDetail entries into that list at
 * fixed gaps. getItemViewType picks the banner type for any entry whose route number is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either the bus text
 * fields or a new banner. Each bus row's view is tagged with its position, so a click looks that
 * entry up in the same list and hands it to the hosting BusListingActivity.
 */
package com.ixtadex.upsrtc.bus.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixtadex.upsrtc.bus.BusListingActivity;
import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.promotion.AdFragment;
import com.ixtadex.upsrtc.bus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusListingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder builds a banner holder
     * for every type other than ITEM_VIEW_TYPE.
     */
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 3;
    private Context context;
    /**
     * Shared with the caller and grown in place by pushAds; binding and clicks index into it after
     * the banner entries are added.
     */
    private List<BusDetail> busDetailList;

    public BusListingRecyclerViewAdapter(Context context, List<BusDetail> busDetailList) {
        this.context = context;
        this.busDetailList = busDetailList;
        // Banners are inserted before the first layout pass, so getItemCount already counts them.
        pushAds();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_VIEW_TYPE)
        {
            return new BusItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bus_detail_item, parent, false));
        }
        else
        {
            return new AdViewItemHolder(LayoutInflater.from(context).inflate(R.layout.row_ad_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BusItemViewHolder)
        {
            BusItemViewHolder busItemViewHolder = (BusItemViewHolder) holder;
            // Uses the adapter position rather than the position argument; either one indexes the
            // list that already holds the banner entries.
            final BusDetail busDetail = busDetailList.get(holder.getAdapterPosition());
            busItemViewHolder.routeName.setText(Utils.getTextWordsInCaps(busDetail.getRouteName()));

            // With no departure time, the boarding time string is shown as it is.
            if(busDetail.getDepartureTime() == null)
            {
                busItemViewHolder.departureTime.setText(busDetail.getBoardingTime());
            }
            else
            {
                // Keeps only the clock part, so a departure whose time is 14:30:00 in the dd/MM/yy
                // HH:mm:ss form is shown as 14:30; text that fails to parse falls back to the
                // boarding time.
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
                Date date;
                try {
                    date = inputDateFormat.parse(busDetail.getDepartureTime());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    busItemViewHolder.departureTime.setText(simpleDateFormat.format(date));
                } catch (ParseException e) {
                    busItemViewHolder.departureTime.setText(busDetail.getBoardingTime());
                }
            }

            // Null, empty, N/A and NA (in any case) hide the seat count; any other value must be
            // an integer string, or Integer.parseInt throws NumberFormatException.
            if (busDetail.getSeatAvailable() != null && !busDetail.getSeatAvailable().isEmpty()
                    && !busDetail.getSeatAvailable().equalsIgnoreCase("N/A") && !busDetail.getSeatAvailable().equalsIgnoreCase("NA")) {
                busItemViewHolder.seatAvailable.setVisibility(View.VISIBLE);
                busItemViewHolder.seatAvailable.setText(context.getString(R.string.total_seats, Integer.parseInt(busDetail.getSeatAvailable())));
            } else {
                busItemViewHolder.seatAvailable.setVisibility(View.GONE);
            }
            busItemViewHolder.busTypeName.setText(busDetail.getBusTypeName());
            // The click handler reads this tag back to find the entry, so it is set again on every
            // bind as holders are recycled.
            busItemViewHolder.itemView.setTag(holder.getAdapterPosition());
        }
        else if(holder instanceof AdViewItemHolder)
        {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            itemHolder.bindView();
            
        }
    }

    @Override
    public int getItemCount() {
        return this.busDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as a bus item.
        if(busDetailList.get(position) != null && busDetailList.get(position).getRouteNo() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    /**
     * Swaps in the new list reference, adds its banner slots and redraws every row. The list is
     * not copied.
     */
    public void updateData(List<BusDetail> busDetailList)
    {
        this.busDetailList = busDetailList;
        pushAds();
        this.notifyDataSetChanged();

    }

    /**
     * Picks the gap between banners from the list size (under 29 gives 4, 29 to 71 gives 8, 72 to
     * 149 gives 14, else 18) and inserts a blank BusDetail at each index that is a multiple of the
     * gap. For 10 entries the gap is 4 and sizeWithAds is 13: it inserts at 4 (size 11) and at 8
     * (size 12), then breaks at 12, giving two banners. A null or empty list is left alone, which
     * also keeps adInterval from being 0 in the division.
     */
    private void pushAds() {
        int adInterval=0;
        if (busDetailList != null && busDetailList.size() > 0)
        {
            if(busDetailList.size() < 29)
            {
                adInterval=4;
            }
            else if(busDetailList.size() < 72 && busDetailList.size()>=29)
            {
                adInterval = 8;
            }
            else if(busDetailList.size() < 150 && busDetailList.size()>=72)
            {
                adInterval = 14;
            }
            else
            {
                adInterval = 18;
            }
            int maxAdCount = (busDetailList.size()/adInterval) + 1;
            int sizeWithAds = busDetailList.size() + maxAdCount;

            // Each insert shifts later entries one place right, so the next multiple of the gap
            // again lands after gap minus one bus rows, four before the first banner and three
            // between later ones when the gap is 4.
            for(int position=1; position<sizeWithAds; position++) {
                if(busDetailList.size() > position) {
                    if(position % adInterval==0) {
                        busDetailList.add(position,new BusDetail());
                    }
                } else {
                    break;
                }
            }
        }
    }

    class BusItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView routeName, seatAvailable, departureTime, busTypeName;

        BusItemViewHolder(View itemView) {
            super(itemView);
            routeName = itemView.findViewById(R.id.routeName);
            seatAvailable = itemView.findViewById(R.id.seatAvailable);
            departureTime = itemView.findViewById(R.id.departureTime);
            busTypeName = itemView.findViewById(R.id.busTypeName);
            // The holder is its own click listener and finds the entry through the view's tag, not
            // through a stored field.
            itemView.setOnClickListener(this);
        }

        /**
         * The adapter's context must be a BusListingActivity, since it is cast to call
         * itemClickListener with the tapped entry.
         */
        @Override
        public void onClick(View v) {
            ((BusListingActivity) context).itemClickListener(busDetailList.get(Integer.parseInt(v.getTag().toString())));
        }
    }

    class AdViewItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout adLayout;
        private CardView layoutAdView;
        /**
         * The banner now attached to this holder's card, kept so a rebind can remove and destroy
         * it.
         */
        private AdView adView;

        AdViewItemHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }

        /**
         * Creates a new banner AdView on each bind and adds it to the card, in place of the one a
         * recycled holder had, which is destroyed. The ad, its layout and
         * the card are made visible only in onAdLoaded. On failure only the error code is logged,
         * and visibility is left as it was.
         */
        void bindView() {
            if (this.adView != null) {
                layoutAdView.removeView(this.adView);
                this.adView.destroy();
            }
            final AdView adView = new AdView(context);
            this.adView = adView;
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE); // Initially hidden, set to visible when ad loaded
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i(AdFragment.class.getSimpleName(), "onAdFailedToLoad errorCode: "+errorCode);
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.VISIBLE);
                    layoutAdView.setVisibility(View.VISIBLE);
                }
            });
            layoutAdView.addView(adView);
        }
    }

}
