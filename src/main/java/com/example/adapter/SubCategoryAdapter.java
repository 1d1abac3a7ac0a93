/*
 * Backs a RecyclerView list of subcategory rows (name, price, average rating, image) mixed with
 * native ad rows, and supplies a Filter that narrows the list by name or price. Tapping an item
 * row opens SubCategoryDetailActivity directly, except on every Nth tap, where an interstitial is
 * shown first and the detail screen opens from the ad callbacks. Ad clicks are logged through
 * Logger and counted in the static Constant counters, which native and interstitial ads share;
 * once the count reaches TOTALADVIEWS a BLOCKED status is posted. setAdvertisement must be called
 * before any native row is created or any Nth tap happens, because both paths use the
 * advertisement field.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemSubCategory;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.SubCategoryActivity;
import com.brinoro.carpricesinpakistan.SubCategoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;
import tvg.com.technoandy.NativeListener;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> implements Filterable {


    /**
     * The list on screen is the caller's own ArrayList, not a copy, so publishResults clearing and
     * refilling it also changes the caller's list.
     */
    private List<ItemSubCategory> exampleList;
    /**
     * Snapshot taken once in the constructor; every search runs against it, so a cleared or
     * filtered exampleList can always be restored.
     */
    private List<ItemSubCategory> exampleListFull;
    private Context mContext;

    /**
     * Built in the constructor; posts activity and status and returns the current ad status
     * string.
     */
    Logger logger;
    /**
     * Holds the last status read; both onCreateViewHolder and the click handler overwrite it
     * before every use.
     */
    String STATUS;
    Advertisement advertisement;

    /**
     * Stores the ad helper and installs its native click listener, replacing any listener set
     * earlier on that object.
     */
    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
        advertisement.nativeListener = new NativeListener() {
            @Override
            public void onNativeClicked() {

                // The label depends on the configured native network; with any other value nothing
                // is logged, but the click still counts below.
                if (Constant.NATIVE_LISTING_AD.equals("admob")) {
                    logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "NATIVE_LISTING_ADMOB");
                } else if (Constant.NATIVE_LISTING_AD.equals("facebook")) {
                    logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "NATIVE_LISTING_FB");
                }
                // AD_VIEWS is static and also incremented by interstitial clicks. With
                // TOTALADVIEWS 3, two native clicks and one interstitial click give 3, and BLOCKED
                // is posted.
                Constant.AD_VIEWS++;
                if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS) {
                    // Because the test is >=, BLOCKED is posted again on every click past the
                    // limit, not only the first.
                    logger.LOGSTATUS("http://app.example/car_listing/update_user_status.php?", "BLOCKED");

                }
            }
        };
    }

    /**
     * mContext must be an Activity, because it is cast to Activity when showing native ads.
     */
    public SubCategoryAdapter(Context mContext, ArrayList<ItemSubCategory> exampleList) {
        this.mContext = mContext;
        this.exampleList = exampleList;
        // The copy keeps the full set intact while exampleList is cleared and refilled by
        // filtering.
        exampleListFull = new ArrayList<>(exampleList);

        logger = new Logger(mContext, mContext.getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
    }

    // 1 = native ad row, 0 = regular item row
    @Override
    public int getItemViewType(int position) {
        if (exampleList.get(position).isNative()) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The native ad is loaded when the holder is created, not when it is bound. A recycled
        // native holder keeps its ad, and onBindViewHolder leaves type 1 rows untouched.
        if(viewType==1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_native_admob, parent, false);
            LinearLayout linearLayout= view.findViewById(R.id.admob_native_container);

            // Status is read fresh for each native row; any value other than ACTIVE leaves the
            // inflated container empty.
            STATUS=logger.RETURNADSTATUS();
            if (STATUS.equals("ACTIVE")) {
                if (Constant.NATIVE_LISTING_AD.equals("admob")) {

                            // Only the admob setting loads a native ad here; the facebook and off
                            // branches leave the container as inflated. The cast is why the
                            // constructor requires an Activity.
                            advertisement.ShowNativeAd((Activity)mContext, ADTYPE.ADMOB,Constant.NATIVE_LISTING_ADMOB_ID,linearLayout
                                        ,R.id.ad_media,0,R.layout.row_native_admob,0,R.id.ad_headline
                                        ,0,0,R.id.ad_advertiser,0,R.id.admob_native_container
                                        ,R.id.ad_price,R.id.ad_stars,R.id.ad_store,null);

                } else if (Constant.NATIVE_LISTING_AD.equals("facebook")) {


                } else if (Constant.NATIVE_LISTING_AD.equals("off")) {


                }
            }


            return new SubCategoryAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_subcategory, parent, false);
            return new SubCategoryAdapter.ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final SubCategoryAdapter.ViewHolder holder, final int position) {

        // Native rows get no text, image or click listener.
        if (holder.getItemViewType() == 0) {
        final ItemSubCategory singleitem = exampleList.get(position);
        holder.subname.setText(singleitem.getSubCategoryName());
        // Currency and price are joined with no separator: CURRENCY "$" and price "1200" display
        // as "$1200".
        holder.subprice.setText(Constant.CURRENCY + singleitem.getSubCategoryPrice());
        // A static field read at bind time, so every row shows the same brand name.
        holder.category_name.setText("Brand Name: "+ SubCategoryActivity.Name);

            // Without an average the row shows no stars, so a recycled holder drops the previous
            // item's. Float.parseFloat throws NumberFormatException on non-numeric text.
            if (singleitem.getSubcatAVG() != null){

                holder.ratingView.setRating(Float.parseFloat(singleitem.getSubcatAVG()));
                // Only this branch disables the view; a holder recycled into the else branch gets
                // rating 0 but stays disabled.
                holder.ratingView.setEnabled(false);
            } else {
                holder.ratingView.setRating(0);
            }
            // Picasso loads asynchronously and shows the placeholder until the image arrives.
            Picasso.get().load(singleitem.getSubCategoryImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.subimage);


        // A new listener is set on every bind, capturing that bind's item, so a recycled row opens
        // the item it currently shows.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline the tap only shows a toast and does not advance AD_COUNT.
                    if (JsonUtils.isNetworkAvailable(mContext)) {



                            // AD_COUNT is static, so taps on any list using this counter add to
                            // the same cycle. With INTERSTITIAL_LISTING_ADCLICK 3, taps 1 and 2
                            // open the detail screen directly and tap 3 goes to the ad path.
                            Constant.AD_COUNT++;
                        // Show an interstitial only every INTERSTITIAL_LISTING_ADCLICK clicks
                        if (Constant.AD_COUNT == Constant.INTERSTITIAL_LISTING_ADCLICK) {
                            // Reset before the ad is shown, so the next cycle starts at zero
                            // whatever the ad outcome.
                            Constant.AD_COUNT = 0;


                            // Status is read again here; with ACTIVE an ad is attempted, with
                            // BLOCKED the detail screen opens directly.
                            STATUS = logger.RETURNADSTATUS();
                            if (STATUS.equals("ACTIVE")) {

                                // The listener is replaced on each Nth tap so its callbacks
                                // capture this tap's item. The detail screen opens only from
                                // onAdClosed, onAdOff, onAdNotInitialized and onAdNotLoaded; the
                                // other three callbacks do nothing.
                                advertisement.advertismentListener = new AdvertisementListener() {
                                    @Override
                                    public void onAdLoaded(ADTYPE adtype) {

                                    }

                                    @Override
                                    public void onAdFailed(ADTYPE adtype, String error) {

                                    }

                                    @Override
                                    public void onAdOpened(ADTYPE adtype) {

                                    }

                                    @Override
                                    public void onAdClicked(ADTYPE adtype) {
                                        // Same counting as the native listener: both add to
                                        // AD_VIEWS against the one TOTALADVIEWS limit.
                                        if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {
                                            logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "LISTING_INTERSTITAL_ADMOB");
                                        } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {
                                            logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "LISTING_INTERSTITAL_FB");
                                        }
                                        Constant.AD_VIEWS++;
                                        if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS) {
                                            logger.LOGSTATUS("http://app.example/car_listing/update_user_status.php?", "BLOCKED");
                                        }
                                    }

                                    @Override
                                    public void onAdClosed(ADTYPE adtype) {
                                        // Closes are counted separately. With TOTALADCLOSE 2, the
                                        // second close sets SHOWDIALOG and resets the count to 0.
                                        Constant.ADCLOSED++;
                                        if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {
                                            Constant.SHOWDIALOG = true;
                                            Constant.ADCLOSED = 0;
                                        }
                                        // Every branch that opens the detail screen builds the
                                        // same five extras (Id as a string, name, price,
                                        // rating_view average which may be null, image URL), so a
                                        // key change must be made in each copy.
                                        Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                        intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                        intent.putExtra("name", singleitem.getSubCategoryName());
                                        intent.putExtra("price", singleitem.getSubCategoryPrice());
                                        intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                        intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                        mContext.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdOff(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                        intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                        intent.putExtra("name", singleitem.getSubCategoryName());
                                        intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                        intent.putExtra("price", singleitem.getSubCategoryPrice());
                                        intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                        mContext.startActivity(intent);

                                    }

                                    @Override
                                    public void onAdNotInitialized(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                        intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                        intent.putExtra("name", singleitem.getSubCategoryName());
                                        intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                        intent.putExtra("price", singleitem.getSubCategoryPrice());
                                        intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                        mContext.startActivity(intent);

                                    }

                                    @Override
                                    public void onAdNotLoaded(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                        intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                        intent.putExtra("name", singleitem.getSubCategoryName());
                                        intent.putExtra("price", singleitem.getSubCategoryPrice());
                                        intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                        intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                        mContext.startActivity(intent);

                                    }
                                };

                                // With admob or facebook, navigation waits for the ad callbacks
                                // above. With off, the detail screen opens at once and the
                                // listener just set is left unused.
                                if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {
                                    advertisement.ShowInterstitialAD(ADTYPE.ADMOB);
                                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {
                                    advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);
                                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("off")) {

                                    Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                    intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                    intent.putExtra("name", singleitem.getSubCategoryName());
                                    intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                    intent.putExtra("price", singleitem.getSubCategoryPrice());
                                    intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                    mContext.startActivity(intent);


                                }
                            } else if (STATUS.equals("BLOCKED")) {
                                Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                                intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                                intent.putExtra("name", singleitem.getSubCategoryName());
                                intent.putExtra("price", singleitem.getSubCategoryPrice());
                                intent.putExtra("rating_view", singleitem.getSubcatAVG());
                                intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                                mContext.startActivity(intent);
                            }
                        } else {
                            // Taps that are not the Nth skip the ad status check entirely.
                            Intent intent = new Intent(mContext, SubCategoryDetailActivity.class);
                            intent.putExtra("Id", String.valueOf(singleitem.getSubCategoryId()));
                            intent.putExtra("name", singleitem.getSubCategoryName());
                            intent.putExtra("price", singleitem.getSubCategoryPrice());
                            intent.putExtra("rating_view", singleitem.getSubcatAVG());
                            intent.putExtra("image", singleitem.getSubCategoryImageUrl());

                            mContext.startActivity(intent);
                        }
                    }else {
                        Toast.makeText(mContext, "Check internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

}


    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    /**
     * performFiltering runs on a background thread and publishResults on the UI thread, as
     * Android's Filter does. Matching is a case-insensitive substring test on the name, then on
     * the price.
     */
    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ItemSubCategory> filteredList = new ArrayList<>();

            // An empty or null query restores every item from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Lowercasing happens before trimming. A query of only spaces becomes "", which
                // every name contains, so all items match.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ItemSubCategory item : exampleListFull) {
                    if (item.getSubCategoryName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    } else if (item.getSubCategoryPrice().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }

                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The contents are replaced in place, not the reference, so the caller's list also
            // changes; notifyDataSetChanged then rebinds every row.
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


    /**
     * Holds the views onBindViewHolder fills for item rows; native rows use the same class, and
     * their fields are never read, because binding skips type 1.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subname, subprice,category_name;
        ImageView subimage;
        LinearLayout lyt_parent;
        RatingView ratingView;


        public ViewHolder(View itemView) {
            super(itemView);
            subimage = itemView.findViewById(R.id.subimage);
            subname = itemView.findViewById(R.id.subname);
            subprice = itemView.findViewById(R.id.subprice);
            category_name = itemView.findViewById(R.id.category_name);
            lyt_parent = itemView.findViewById(R.id.rootLayout);
            ratingView = itemView.findViewById(R.id.ratingView);


        }
    }
}
