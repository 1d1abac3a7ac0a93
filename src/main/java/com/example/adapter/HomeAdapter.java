/*
 * Shows ItemReview products as tiles with a thumbnail, title, price and star rating. A tile whose
 * id is "0" instead opens LatestActivity. The constructor preloads an interstitial ad. Each online
 * tap on a product tile adds to Constant.AD_COUNT, and when that count reaches
 * INTERSTITIAL_MAIN_ADCLICK the tap reads the user status from Logger. On "ACTIVE" the ad is
 * shown, and ReviewDetailsActivity is opened from the ad listener's callbacks. The counters are
 * static fields in Constant, so they persist across adapter instances. An offline tap opens
 * nothing and shows a toast.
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

import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.LatestActivity;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.ReviewDetailsActivity;

import java.util.ArrayList;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ItemRowHolder> {
    /**
     * Holds the status last read from RETURNADSTATUS on a counted tap. Only "ACTIVE" and "BLOCKED"
     * lead anywhere; any other value ends the tap with no activity started.
     */
    String STATUS;
    private ArrayList<ItemReview> dataList;
    private Context mContext;
    /**
     * Created in the constructor and replaceable through setMainAdvertisement. onClick sets its
     * listener just before each show, so the ad's callbacks open the item from the latest counted
     * tap.
     */
    Advertisement advertisement;
    Logger logger;

    /**
     * The interstitial is preloaded only when online. Load errors are printed and swallowed so the
     * adapter still builds. A provider other than "admob" or "facebook" preloads nothing.
     */
    public HomeAdapter(Context context, ArrayList<ItemReview> dataList) {
        this.dataList = dataList;
        this.mContext = context;

        // Built with the app name and a fixed tag. It supplies the status read on counted taps and
        // is handed the click and status logs.
        logger = new Logger(context, context.getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(context);

        if (JsonUtils.isNetworkAvailable(context)) {
            try {
                if (Constant.INTERSTITIAL_MAIN_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_MAIN_ADMOBID);

                } else if (Constant.INTERSTITIAL_MAIN_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_MAIN_FB_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps in the instance used for later shows. The constructor's preload applies only to the
     * instance it created, so a replacement needs its own interstitial load.
     */
    public void setMainAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        final ItemReview singleItem = dataList.get(position);

        // Id "0" marks the "more" tile. It shows a fixed icon and skips Picasso, and it hides the
        // rating, price and title. A null id fails this test and is bound as a product.
        if ("0".equals(singleItem.getId()))
        {
            holder.image.setImageResource(R.drawable.more_ic);
            holder.ratingView.setVisibility(View.GONE);
            holder.text_price.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        }
        else
            {
            // Picasso loads the thumbnail asynchronously and shows the placeholder until it
            // arrives.
            Picasso.get()
                    .load(singleItem.getProductThumbnailB())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);

            holder.text.setText(singleItem.getProductTitle());
            // The price is the currency prefix joined to the raw price. For example, a CURRENCY of
            // "$" and a price of "250000" give "$250000". A null price would show as "null".
            holder.text_price.setText(Constant.CURRENCY + singleItem.getProductPrice());
            // A recycled "more" tile had these hidden.
            holder.ratingView.setVisibility(View.VISIBLE);
            holder.text_price.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);


            // A null average shows no stars. A non-numeric string makes parseFloat throw
            // NumberFormatException.
            if (singleItem.getAvgRate() != null) {
                holder.ratingView.setRating(Float.parseFloat(singleItem.getAvgRate()));
                holder.ratingView.setEnabled(false);
            } else {
                holder.ratingView.setRating(0);
            }
        }


        // A new listener is attached on every bind, replacing the one from the view's previous
        // item. This way the captured singleItem always matches the shown position.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if ("0".equals(singleItem.getId()))
                {
                    Intent intent = new Intent(mContext, LatestActivity.class);
                    mContext.startActivity(intent);

                }else
                    {
                    // Connectivity is checked at tap time. With no network, a product tap stops at
                    // the toast and AD_COUNT does not move.
                    if (JsonUtils.isNetworkAvailable(mContext)) {

                        // Worked example: with INTERSTITIAL_MAIN_ADCLICK set to 3, taps one and
                        // two go straight to the details screen. The third tap resets AD_COUNT to
                        // 0 and tries the ad, and the fourth starts the cycle again.
                        Constant.AD_COUNT= Constant.AD_COUNT + 1;

                        if (Constant.AD_COUNT == Constant.INTERSTITIAL_MAIN_ADCLICK) {

                            Constant.AD_COUNT = 0;

                            // The status is fetched only on the tap that reaches the threshold,
                            // not on every tap.
                            STATUS=logger.RETURNADSTATUS();

                            if(STATUS.equals("ACTIVE")) {

                                // The listener is set before ShowInterstitialAD so that whichever
                                // callback fires uses this tap's item. onAdClosed, onAdNotLoaded,
                                // onAdOff and onAdNotInitialized each open ReviewDetailsActivity.
                                // onAdOpened, onAdLoaded and onAdFailed do nothing.
                                advertisement.advertismentListener = new AdvertisementListener() {
                                    @Override
                                    public void onAdOpened(ADTYPE adtype) {

                                    }

                                    @Override
                                    public void onAdClicked(ADTYPE adtype) {
                                        // An ad click is logged with a tag naming the provider and
                                        // counted in AD_VIEWS. The click itself opens nothing; the
                                        // details screen opens only when onAdClosed runs.
                                        if (Constant.INTERSTITIAL_MAIN_AD.equals("admob")) {

                                            logger.LOGACTIVITY("http://adtracker.example/car_listing/post_user_activity.php?","HOMESCREEN_INTERSTITAL_ADMOB");

                                        } else if (Constant.INTERSTITIAL_MAIN_AD.equals("facebook")) {

                                            logger.LOGACTIVITY("http://adtracker.example/car_listing/post_user_activity.php?","HOMESCREENINTERSTITAL_FB");

                                        }

                                        Constant.AD_VIEWS = Constant.AD_VIEWS + 1;

                                        // Example: with TOTALADVIEWS set to 5, the fifth click and
                                        // every later one post "BLOCKED" again, because this class
                                        // never resets AD_VIEWS.
                                        if (Constant.AD_VIEWS>=Constant.TOTALADVIEWS) {

                                            logger.LOGSTATUS("http://adtracker.example/car_listing/update_user_status.php?","BLOCKED");
                                        }

                                    }

                                    @Override
                                    public void onAdClosed(ADTYPE adtype) {


                                        // Example: with TOTALADCLOSE set to 2, the second close
                                        // raises SHOWDIALOG and ADCLOSED goes back to 0. This
                                        // class only ever raises the flag, never clears it.
                                        Constant.ADCLOSED = Constant.ADCLOSED + 1;

                                        if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {
                                            Constant.SHOWDIALOG=true;
                                            Constant.ADCLOSED=0;
                                        }

                                        // Navigation waits for this callback, so the details
                                        // screen opens after the ad is dismissed.
                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdNotLoaded(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);

                                    }

                                    @Override
                                    public void onAdLoaded(ADTYPE adtype) {
                                    }

                                    @Override
                                    public void onAdOff(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);

                                    }

                                    @Override
                                    public void onAdNotInitialized(ADTYPE adtype) {

                                        Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                        intent.putExtra("Id", singleItem.getId());
                                        mContext.startActivity(intent);


                                    }

                                    @Override
                                    public void onAdFailed(ADTYPE adtype, String error) {

                                    }


                                };

                                // A provider of "off" skips the ad and navigates directly. Any
                                // other value calls no show method and starts no activity here.
                                if (Constant.INTERSTITIAL_MAIN_AD.equals("admob")) {

                                    advertisement.ShowInterstitialAD(ADTYPE.ADMOB);

                                } else if (Constant.INTERSTITIAL_MAIN_AD.equals("facebook")) {

                                    advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);

                                } else if (Constant.INTERSTITIAL_MAIN_AD.equals("off")) {

                                    Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                    intent.putExtra("Id", singleItem.getId());
                                    mContext.startActivity(intent);


                                    }

                                }else if(STATUS.equals("BLOCKED"))
                            {

                                // A blocked user skips the ad but still reaches the details
                                // screen.
                                Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                intent.putExtra("Id", singleItem.getId());
                                mContext.startActivity(intent);
                            }


                            } else {

                                // Taps between thresholds open the details screen directly.
                                Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                                intent.putExtra("Id", singleItem.getId());
                                mContext.startActivity(intent);
                            }

                    } else {
                        Toast.makeText(mContext, "Check internet connection", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }


    class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView text;
        TextView text_price;
        ImageView image;
        LinearLayout lyt_parent;
        RatingView ratingView;

        ItemRowHolder(View itemView) {
            super(itemView);

            // These ids must exist in row_item_home, which RelatedAdapter inflates too. Otherwise
            // binding fails with NullPointerException.
            image = itemView.findViewById(R.id.image);
            text =itemView.findViewById(R.id.text);
            text_price =itemView.findViewById(R.id.text_price);
            lyt_parent =itemView.findViewById(R.id.rootLayout);
            ratingView=itemView.findViewById(R.id.ratingView);
        }

    }

}
