/*
 * Fills a RecyclerView with one card per review item, showing title, price text, view count,
 * average rating and a thumbnail, and opens ReviewDetailsActivity with the item's "Id" when a card
 * is tapped while online. The constructor preloads an interstitial ad for the network named by
 * Constant.INTERSTITIAL_LISTING_AD. The click handler counts taps in the static Constant.AD_COUNT,
 * so only some taps try to show that ad first. On those taps a listener set on the advertisement
 * decides when the details screen opens and updates shared counters in Constant that drive a
 * dialog flag and a status report.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.ReviewDetailsActivity;

import java.util.ArrayList;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ItemRowHolder> {

    /**
     * Held as given; getItemCount treats null as an empty list, while onBindViewHolder expects a
     * non-null list for any position it is asked to bind.
     */
    private ArrayList<ItemReview> dataList;
    private Context mContext;
    /**
     * Last status read from the logger on an ad-eligible tap; it is overwritten on each such tap
     * and compared with "ACTIVE" and "BLOCKED".
     */
    String STATUS;
    Logger logger;
    Advertisement advertisement;

    /**
     * The context is also handed to Logger and Advertisement, and the click handler later uses it
     * to start activities and show toasts.
     */
    public ReviewAdapter(Context context, ArrayList<ItemReview> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        // Built with the app name resource and a fixed tag; the click callbacks use its
        // RETURNADSTATUS, LOGACTIVITY and LOGSTATUS.
        logger = new Logger(context,context.getString(R.string.app_name),"PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(context);

        // The interstitial is preloaded only while online. Any exception during loading is printed
        // and swallowed, so the adapter is still built.
        if (JsonUtils.isNetworkAvailable(mContext)) {
            try {
                // Only "admob" and "facebook" are matched; any other value, such as "off",
                // preloads nothing.
                if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIALLISTINGADMOBID);
                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIALLISTINGFBID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Later taps set their listener and call ShowInterstitialAD on the replacement, while the
     * constructor's preload was made on the earlier instance.
     */
    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_lists, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // Final so the click listener and ad callbacks can capture it; each bind installs a fresh
        // listener tied to the item now at this position.
        final ItemReview singleItem = dataList.get(position);

        holder.subname.setText(singleItem.getProductTitle());
        // CURRENCY is prepended with no separator.
        holder.textPrice.setText(Constant.CURRENCY + singleItem.getProductPrice());
        holder.txt_view.setText(singleItem.getTotalViews());

        // Without a value the row shows no stars; a value must parse as a float, or parseFloat
        // throws NumberFormatException.
        if (singleItem.getAvgRate() != null) {

            holder.ratingView.setRating(Float.parseFloat(singleItem.getAvgRate()));
            holder.ratingView.setEnabled(false);

        } else {
            holder.ratingView.setRating(0);
        }

        // Picasso loads the thumbnail asynchronously and shows the placeholder until it arrives; a
        // recycled row's new request replaces the earlier one for that ImageView.
        Picasso.get()
                .load(singleItem.getProductThumbnailB())
                .placeholder(R.drawable.placeholder)
                .into(holder.image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline taps only show a toast and do not advance the counter, so they never
                // count toward the next ad.
                if (JsonUtils.isNetworkAvailable(mContext)) {

                    // Static counter shared by every reader of Constant, so taps anywhere else
                    // that also advance it move this list closer to its next ad as well.
                    Constant.AD_COUNT = Constant.AD_COUNT + 1;

                    // Every INTERSTITIAL_LISTING_ADCLICK-th click tries to show an interstitial first
                    if (Constant.AD_COUNT == Constant.INTERSTITIAL_LISTING_ADCLICK) {

                        // Reset before the ad attempt: with INTERSTITIAL_LISTING_ADCLICK = 3, taps
                        // one and two open details directly, tap three sets the count back to 0
                        // and takes the ad path, and tap four starts the next round at 1.
                        Constant.AD_COUNT = 0;

                        // Fetched fresh on each ad-eligible tap.
                        STATUS = logger.RETURNADSTATUS();

                        if (STATUS.equals("ACTIVE")) {

                            // Set before the show call so callbacks from this show reach this
                            // item; each ad-eligible tap replaces the listener on the shared
                            // advertisement. In this path the details screen opens only from
                            // onAdNotLoaded, onAdNotInitialized, onAdClosed or onAdOff.
                            advertisement.advertismentListener = new AdvertisementListener() {
                                @Override
                                public void onAdLoaded(ADTYPE adtype) {

                                }

                                @Override
                                public void onAdNotLoaded(ADTYPE adtype) {
                                    {

                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);

                                    }
                                }

                                @Override
                                public void onAdNotInitialized(ADTYPE adtype) {
                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getId());
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onAdFailed(ADTYPE adtype, String s) {

                                }

                                @Override
                                public void onAdClosed(ADTYPE adtype) {
                                    // Counts closed ads across taps: with TOTALADCLOSE = 2, the
                                    // second close sets SHOWDIALOG and resets the count to 0, and
                                    // navigation to details follows either way.
                                    Constant.ADCLOSED = Constant.ADCLOSED + 1;

                                    if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {
                                        Constant.SHOWDIALOG = true;
                                        Constant.ADCLOSED = 0;
                                    }

                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getId());
                                    mContext.startActivity(intent);

                                }

                                @Override
                                public void onAdOpened(ADTYPE adtype) {

                                }

                                @Override
                                public void onAdClicked(ADTYPE adtype) {

                                    // The click is logged with a tag naming the ad network in use.
                                    if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {

                                        logger.LOGACTIVITY("http://listing.example/car_listing/post_user_activity.php?", "LISTING_INTERSTITAL_ADMOB");

                                    } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {


                                        logger.LOGACTIVITY("http://listing.example/car_listing/post_user_activity.php?", "LISTING_INTERSTITAL_FB");

                                    }

                                    // AD_VIEWS counts ad clicks and is not reset here, so once it
                                    // reaches TOTALADVIEWS every further ad click sends the
                                    // "BLOCKED" status again.
                                    Constant.AD_VIEWS = Constant.AD_VIEWS + 1;

                                    if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS)
                                        logger.LOGSTATUS("http://listing.example/car_listing/update_user_status.php?", "BLOCKED");

                                }

                                @Override
                                public void onAdOff(ADTYPE adtype) {


                                    {

                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);

                                    }

                                }
                            };

                            // Chosen from the same setting as the preload; with "off" no ad is
                            // shown and details open at once.
                            if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {


                                advertisement.ShowInterstitialAD(ADTYPE.ADMOB);


                            } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {

                                advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);

                            } else if (Constant.INTERSTITIAL_LISTING_AD.equals("off")) {

                                Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                intent.putExtra("Id", singleItem.getId());
                                mContext.startActivity(intent);

                            }

                        } else if (STATUS.equals("BLOCKED")) {

                            // A "BLOCKED" status still reaches the details screen, only without an
                            // interstitial.
                            Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                            intent.putExtra("Id", singleItem.getId());
                            mContext.startActivity(intent);
                        }

                    } else {

                        // Taps between ad rounds open details straight away.
                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                        intent.putExtra("Id", singleItem.getId());
                        mContext.startActivity(intent);

                    }

                } else {
                    Toast.makeText(mContext, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up child views once per inflated row so binding does no searches; each ID must exist
     * in row_item_lists, or findViewById leaves that field null.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView subname;
        TextView textPrice;
        TextView txt_view;
        com.github.ornolfr.ratingview.RatingView ratingView;
        CardView cardView;

        ItemRowHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.subimage);
            this.subname = itemView.findViewById(R.id.subname);
            this.textPrice = itemView.findViewById(R.id.subprice);
            this.txt_view = itemView.findViewById(R.id.txt_view);

            this.cardView = itemView.findViewById(R.id.card_view);
            this.ratingView = itemView.findViewById(R.id.ratingView);
        }
    }
}
