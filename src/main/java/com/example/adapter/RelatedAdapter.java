/*
 * Shows related ItemReview products in the same row_item_home tiles as HomeAdapter, with title,
 * price, star rating and thumbnail. Tapping a tile opens ReviewDetailsActivity for that product.
 * There is no "more" tile, ad step or network check, so every entry is bound as a product.
 * RecyclerView creates rows through onCreateViewHolder and fills them in onBindViewHolder.
 * getItemCount sizes the list and gives 0 for a null list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemReview;
import com.example.util.Constant;
import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.ReviewDetailsActivity;

import java.util.ArrayList;

public class RelatedAdapter  extends RecyclerView.Adapter<RelatedAdapter.ItemRowHolder> {

    private ArrayList<ItemReview> dataList;
    private Context mContext;

    public RelatedAdapter(Context context, ArrayList<ItemReview> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }



    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        // The position must lie in 0..size-1, or get throws IndexOutOfBoundsException.
        final ItemReview singleItem = dataList.get(position);


        holder.text.setText(singleItem.getProductTitle());
        // Example: a CURRENCY of "$" and a price of "250000" give "$250000". A null price would
        // show as "null".
        holder.text_price.setText(Constant.CURRENCY + singleItem.getProductPrice());


        // A null average shows no stars. A non-numeric value makes parseFloat throw
        // NumberFormatException.
        if(singleItem.getAvgRate() != null ) {
            holder.ratingView.setRating(Float.parseFloat(singleItem.getAvgRate()));
            holder.ratingView.setEnabled(false);
        } else {
            holder.ratingView.setRating(0);
        }


        // The placeholder shows until Picasso's asynchronous load finishes. A rebind starts a new
        // load into the same ImageView, and Picasso replaces the older request for it.
        Picasso.get()
                .load(singleItem.getProductThumbnailB())
                .placeholder(R.drawable.placeholder)
                .into(holder.image);


        // The listener is replaced on each bind, so the captured item always matches the shown
        // position. The "Id" extra key is the same one HomeAdapter passes to
        // ReviewDetailsActivity.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReviewDetailsActivity.class);
                intent.putExtra("Id", singleItem.getId());
                mContext.startActivity(intent);

            }
        });


    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }


    class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView text,text_price;
        ImageView image;
        LinearLayout lyt_parent;
        RatingView ratingView;

        ItemRowHolder(View itemView) {
            super(itemView);

            // These ids must exist in row_item_home. Otherwise findViewById returns null and
            // onBindViewHolder throws NullPointerException.
            image = itemView.findViewById(R.id.image);
            text =itemView.findViewById(R.id.text);
            text_price =itemView.findViewById(R.id.text_price);
            lyt_parent =itemView.findViewById(R.id.rootLayout);
            ratingView=itemView.findViewById(R.id.ratingView);
        }

    }

}
