/*
 * Binds car product rows (title, engine, transmission, fuel type, price, rating and brand) into a
 * RecyclerView and turns each row tap into a trip to ReviewDetailsActivity, sometimes routed
 * through an interstitial ad. The constructor preloads the interstitial for the network named in
 * Constant.INTERSTITIAL_DETAIL_AD, and the click handler later shows that same Advertisement
 * instance. Taps, ad clicks and ad closes are counted in static fields of Constant, so the counts
 * carry across adapter instances and screens. The Logger supplies the ad status read on each
 * ad-eligible tap and receives click and status reports.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemProducts;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.ReviewDetailsActivity;
import com.brinoro.carpricesinpakistan.SubCategoryActivity;

import java.util.ArrayList;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;

/**
 * Rows are inflated from row_product_view; the item list is held by reference, not copied, so
 * edits to it show once the adapter is notified.
 */
public class SubCategoryDetailAdapter extends RecyclerView.Adapter<SubCategoryDetailAdapter.ItemRowHolder> {

    private ArrayList<ItemProducts> dataList;
    private Context mContext;
    Logger logger;
    Advertisement advertisement;
    String STATUS;

    public SubCategoryDetailAdapter(Context context, ArrayList<ItemProducts> dataList) {
        this.dataList = dataList;
        this.mContext = context;

        // Created once per adapter; the click handler reads the ad status from it and the ad
        // callbacks report activity through it.
        logger = new Logger(mContext, mContext.getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(mContext);
        // The interstitial is preloaded only when a network is available, and the network comes
        // from the config string: "admob" or "facebook" load an ad, and any other value loads
        // nothing.
        if (JsonUtils.isNetworkAvailable(mContext)) {
            try {
                if (Constant.INTERSTITIAL_DETAIL_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_DETAIL_ADMOBID);

                } else if (Constant.INTERSTITIAL_DETAIL_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_DETAIL_FB_ID);
                }


            } catch (Exception ex) {
                // Load failures are printed and swallowed, so the adapter is still built and rows
                // still bind without an ad.
                ex.printStackTrace();
            }
        }

    }

    /**
     * Swaps the instance used by later taps; the replacement is not loaded here, so any ad it
     * should show must already be loaded.
     */
    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_view, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemProducts singleItem = dataList.get(position);
        holder.product_name.setText(singleItem.getProductTitle());
        holder.product_engine.setText(singleItem.getProductEngine());
        holder.product_transmission.setText(singleItem.getProductTransmission());
        holder.product_fueltype.setText(singleItem.getProductFuelType());
        // Plain string concatenation, so the price is shown exactly as stored after the currency
        // prefix.
        holder.product_price.setText(Constant.CURRENCY + singleItem.getProductPrice());
        // The brand comes from a static field on SubCategoryActivity, so every row shows the same
        // brand, whatever is set there at bind time.
        holder.category_name.setText("Brand Name: " + SubCategoryActivity.Name);
        // Float.parseFloat throws NumberFormatException if the stored rating is not numeric text,
        // and NullPointerException if it is null.
        holder.ratingView.setRating(Float.parseFloat(singleItem.getUserRating()));
        holder.ratingView.setEnabled(false);


        // Set on every bind so a recycled row opens the item now bound to it, captured as
        // singleItem.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (JsonUtils.isNetworkAvailable(mContext)) {


                    // Only online taps count toward the ad interval; for example, with
                    // INTERSTITIAL_DETAIL_ADCLICK at 3, taps one and two open details directly,
                    // tap three takes the ad path and the counter goes back to 0.
                    Constant.AD_COUNT++;
                    if (Constant.AD_COUNT == Constant.INTERSTITIAL_DETAIL_ADCLICK) {
                        Constant.AD_COUNT = 0;

                        STATUS = logger.RETURNADSTATUS();
                        // The status is read fresh on each ad-eligible tap; "ACTIVE" tries an ad,
                        // "BLOCKED" opens details directly, and any other value leaves the tap
                        // doing nothing.
                        if (STATUS.equals("ACTIVE")) {

                            // The listener is assigned before the show call so the callbacks for
                            // this ad reach it; each such tap replaces the previous listener with
                            // one bound to the tapped item.
                            advertisement.advertismentListener = new AdvertisementListener() {
                                @Override
                                public void onAdLoaded(ADTYPE adsType) {

                                }

                                @Override
                                public void onAdFailed(ADTYPE adsType, String error) {

                                }

                                @Override
                                public void onAdOpened(ADTYPE adsType) {

                                }

                                @Override
                                public void onAdClicked(ADTYPE adsType) {

                                    // The logged activity label follows the configured network,
                                    // and ad clicks are also counted in AD_VIEWS across the whole
                                    // app.
                                    if (Constant.INTERSTITIAL_DETAIL_AD.equals("admob")) {
                                        logger.LOGACTIVITY("http://tracker.example/car_listing/post_user_activity.php?", "DETAIL_INTERSTITAL_ADMOB");
                                    } else if (Constant.INTERSTITIAL_DETAIL_AD.equals("facebook")) {
                                        logger.LOGACTIVITY("http://tracker.example/car_listing/post_user_activity.php?", "DETAIL_INTERSTITAL_FB");
                                    }
                                    Constant.AD_VIEWS++;
                                    // Once the click count reaches TOTALADVIEWS, every further
                                    // click sends the "BLOCKED" status again, since AD_VIEWS is
                                    // never reset here.
                                    if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS) {
                                        logger.LOGSTATUS("http://tracker.example/car_listing/update_user_status.php?", "BLOCKED");
                                    }
                                }

                                @Override
                                public void onAdClosed(ADTYPE adsType) {

                                    Constant.ADCLOSED++;
                                    // For example, with TOTALADCLOSE at 2, the second close sets
                                    // SHOWDIALOG and restarts the count, and the fourth does so
                                    // again.
                                    if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {

                                        Constant.SHOWDIALOG = true;
                                        Constant.ADCLOSED = 0;
                                    }

                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getProductid());
                                    mContext.startActivity(intent);

                                }

                                @Override
                                public void onAdOff(ADTYPE adsType) {
                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getProductid());
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onAdNotLoaded(ADTYPE adsType) {

                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getProductid());
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onAdNotInitialized(ADTYPE adsType) {
                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getProductid());
                                    mContext.startActivity(intent);
                                }
                            };


                            // With "admob" or "facebook" the details screen opens only through the
                            // callbacks above; with "off" it opens at once.
                            if (Constant.INTERSTITIAL_DETAIL_AD.equals("admob")) {
                                advertisement.ShowInterstitialAD(ADTYPE.ADMOB);
                            } else if (Constant.INTERSTITIAL_DETAIL_AD.equals("facebook")) {
                                advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);
                            } else if (Constant.INTERSTITIAL_DETAIL_AD.equals("off")) {

                                Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                intent.putExtra("Id", singleItem.getProductid());
                                mContext.startActivity(intent);

                            }
                        } else if (STATUS.equals("BLOCKED")) {
                            Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                            intent.putExtra("Id", singleItem.getProductid());
                            mContext.startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                        intent.putExtra("Id", singleItem.getProductid());
                        mContext.startActivity(intent);

                    }


                } else {
                    // Offline taps neither advance the ad counter nor navigate.
                    Toast.makeText(mContext, "Check internet connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each row's views once at inflation so binding only sets values; the tap target is
     * the view with id rootLayout.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView category_name, product_name, product_engine, product_transmission, product_fueltype, product_price;
        RatingView ratingView;
        LinearLayout lyt_parent;

        ItemRowHolder(View itemView) {
            super(itemView);

            product_name = itemView.findViewById(R.id.product_name);
            product_engine = itemView.findViewById(R.id.product_engine);
            product_transmission = itemView.findViewById(R.id.product_transmission);
            product_fueltype = itemView.findViewById(R.id.product_fueltype);
            product_price = itemView.findViewById(R.id.product_price);
            ratingView = itemView.findViewById(R.id.ratingView);
            category_name = itemView.findViewById(R.id.category_name);
            lyt_parent = itemView.findViewById(R.id.rootLayout);

        }
    }
}
