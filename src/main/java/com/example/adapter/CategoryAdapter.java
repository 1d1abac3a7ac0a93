/*
 * Binds a list of categories to rows that show each category's name and image, and turns a tap on
 * a row into opening SubCategoryActivity with the category id (as a string), its name and an
 * isCategory flag of true. The constructor preloads an interstitial ad when the network is up, and
 * Constant.INTERSTITIAL_CATEGORY_AD picks the provider. Taps share counters held in Constant
 * (AD_COUNT, AD_VIEWS, ADCLOSED) with the rest of the app. Only a tap that brings AD_COUNT to
 * INTERSTITIAL_CATEGORY_ADCLICK takes the ad path, and there the listener set just before showing
 * decides when navigation happens. Offline, a tap only shows a toast.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCategory;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.SubCategoryActivity;

import java.util.ArrayList;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    private ArrayList<ItemCategory> dataList;
    private Context mContext;
    /**
     * Holds the status last read from the logger on an ad-eligible tap; "ACTIVE" tries an ad and
     * "BLOCKED" navigates straight away.
     */
    String STATUS;
    Logger logger;
    /**
     * Created in the constructor and replaceable through setAdvertisement. Its listener field is
     * overwritten on every ad-eligible tap, so only the most recent tap's callbacks run.
     */
    Advertisement advertisement;

    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList) {
        this.dataList = dataList;
        mContext = context;
        // The logger is built from the app name and a fixed tag; its RETURNADSTATUS result later
        // gates whether an ad is shown at all.
        logger = new Logger(mContext, mContext.getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(mContext);

        // Preloading is skipped when offline. Load errors are printed and swallowed so the adapter
        // is still built. A provider value other than "admob" or "facebook", such as "off", loads
        // nothing here.
        if (JsonUtils.isNetworkAvailable(mContext)) {
            try {
                if (Constant.INTERSTITIAL_CATEGORY_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_CATEGORY_ADMOBID);

                } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_CATEGORY_FB_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps in another Advertisement instance; this method loads no ad itself, so whatever the new
     * instance has loaded is what a later tap shows.
     */
    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching (false), since RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cat, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder h, final int position) {

        final ItemCategory singleItem = dataList.get(position);
        h.text.setText(singleItem.getCategoryName());

        // Picasso loads the image asynchronously; the placeholder is shown in the ImageView while
        // it loads.
        Picasso.get()
                .load(singleItem.getCategoryImage())
                .placeholder(R.drawable.placeholder)
                .into(h.image);

        // The listener captures this bind's singleItem; when a row is recycled, rebinding replaces
        // it with a listener for the new item.
        h.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(mContext)) {
                    // Worked example: with INTERSTITIAL_CATEGORY_ADCLICK = 3, the first two taps
                    // raise AD_COUNT to 1 and 2 and navigate directly through the else branch. The
                    // third tap reaches 3, resets the count to 0 and takes the ad path.
                    Constant.AD_COUNT = Constant.AD_COUNT + 1;
                    if (Constant.AD_COUNT == Constant.INTERSTITIAL_CATEGORY_ADCLICK) {
                        Constant.AD_COUNT = 0;

                        STATUS = logger.RETURNADSTATUS();
                        if (STATUS.equals("ACTIVE")) {

                            // The listener is assigned before ShowInterstitialAD so that callbacks
                            // from this show reach it. On this path navigation waits for
                            // onAdClosed, onAdNotLoaded, onAdNotInitialized or onAdOff, and
                            // onAdLoaded and onAdOpened do nothing.
                            advertisement.advertismentListener = new AdvertisementListener() {

                                @Override
                                public void onAdLoaded(ADTYPE adtype) {

                                }

                                @Override
                                public void onAdOpened(ADTYPE adtype) {

                                }

                                // A click on the ad logs an activity tagged by provider and counts
                                // toward AD_VIEWS. Example: with TOTALADVIEWS = 5, the fifth and
                                // every later click report the status BLOCKED.
                                @Override
                                public void onAdClicked(ADTYPE adtype) {
                                    if (Constant.INTERSTITIAL_CATEGORY_AD.equals("admob")) {
                                        logger.LOGACTIVITY("http://ads-backend.example/car_listing/post_user_activity.php?", "CATEGORY_INTERSTITAL_ADMOB");
                                    } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("facebook")) {
                                        logger.LOGACTIVITY("http://ads-backend.example/car_listing/post_user_activity.php?", "CATEGORY_INTERSTITAL_FB");
                                    }
                                    Constant.AD_VIEWS++;
                                    if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS) {
                                        logger.LOGSTATUS("http://ads-backend.example/car_listing/update_user_status.php?", "BLOCKED");
                                    }
                                }

                                // Navigation happens only once the ad is dismissed. Example: with
                                // TOTALADCLOSE = 2, the second close sets SHOWDIALOG and resets
                                // ADCLOSED to 0, so the count starts again.
                                @Override
                                public void onAdClosed(ADTYPE adtype) {

                                    Constant.ADCLOSED++;
                                    if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {
                                        Constant.SHOWDIALOG = true;
                                        Constant.ADCLOSED = 0;
                                    }
                                    Intent sub = new Intent(mContext, SubCategoryActivity.class);
                                    sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                                    sub.putExtra("name", singleItem.getCategoryName());
                                    sub.putExtra("isCategory", true);
                                    mContext.startActivity(sub);
                                }

                                @Override
                                public void onAdFailed(ADTYPE adtype, String message) {

                                }

                                // When no ad is ready, the user goes straight to the subcategory
                                // screen.
                                @Override
                                public void onAdNotLoaded(ADTYPE adtype) {

                                    Intent sub = new Intent(mContext, SubCategoryActivity.class);
                                    sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                                    sub.putExtra("name", singleItem.getCategoryName());
                                    sub.putExtra("isCategory", true);
                                    mContext.startActivity(sub);

                                }

                                // Likewise, an ad that was never set up does not hold up
                                // navigation.
                                @Override
                                public void onAdNotInitialized(ADTYPE adtype) {

                                    Intent sub = new Intent(mContext, SubCategoryActivity.class);
                                    sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                                    sub.putExtra("name", singleItem.getCategoryName());
                                    sub.putExtra("isCategory", true);
                                    mContext.startActivity(sub);


                                }

                                @Override
                                public void onAdOff(ADTYPE adtype) {

                                    Intent sub = new Intent(mContext, SubCategoryActivity.class);
                                    sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                                    sub.putExtra("name", singleItem.getCategoryName());
                                    sub.putExtra("isCategory", true);
                                    mContext.startActivity(sub);

                                }
                            };


                            // The provider chosen here should match the one preloaded in the
                            // constructor. With "off", no ad is shown, this branch navigates
                            // itself, and the listener set above is never called.
                            if (Constant.INTERSTITIAL_CATEGORY_AD.equals("admob")) {
                                advertisement.ShowInterstitialAD(ADTYPE.ADMOB);

                            } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("facebook")) {
                                advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);

                            } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("off")) {
                                Intent sub = new Intent(mContext, SubCategoryActivity.class);
                                sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                                sub.putExtra("name", singleItem.getCategoryName());
                                sub.putExtra("isCategory", true);
                                mContext.startActivity(sub);
                            }
                        } else if (STATUS.equals("BLOCKED")) {

                            // A BLOCKED status skips the ad entirely and navigates.
                            Intent sub = new Intent(mContext, SubCategoryActivity.class);
                            sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                            sub.putExtra("name", singleItem.getCategoryName());
                            sub.putExtra("isCategory", true);
                            mContext.startActivity(sub);


                        }

                    } else {
                        // Taps that do not reach the threshold navigate at once.
                        Intent sub = new Intent(mContext, SubCategoryActivity.class);
                        sub.putExtra("Id", String.valueOf(singleItem.getCategoryId()));
                        sub.putExtra("name", singleItem.getCategoryName());
                        sub.putExtra("isCategory", true);
                        mContext.startActivity(sub);
                    }

                } else {
                    // An offline tap leaves AD_COUNT unchanged and does not navigate.
                    Toast.makeText(mContext, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Caches the row's views at creation so binding does not look them up again.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView text;
        LinearLayout lyt_parent;
        ImageView image;

        ItemRowHolder(View itemView) {
            super(itemView);
            // Each id must name a view inside row_cat for binding to find it.
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            lyt_parent = itemView.findViewById(R.id.root_layout);
        }
    }
}
