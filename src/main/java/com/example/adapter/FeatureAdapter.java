/*
 * Shows ItemFeature key/value pairs in row_feature_box rows and marks yes/no values with an icon
 * background. onCreateViewHolder inflates a row and caches its key and value TextViews in
 * ItemRowHolder, and onBindViewHolder fills one per position. getItemCount gives the row count,
 * which is 0 when the list is null.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemFeature;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class FeatureAdapter  extends RecyclerView.Adapter<FeatureAdapter.ItemRowHolder> {

    private ArrayList<ItemFeature> dataList;

    private Context mContext;

    public FeatureAdapter(Context context, ArrayList<ItemFeature> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feature_box, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        // The position must lie in 0..size-1, or get throws IndexOutOfBoundsException.
        final   ItemFeature feature = dataList.get(position);

        holder.FeatureKeyname.setText(feature.getFeatureKeyname());
        holder.FeatureValuename.setText(feature.getFeatureValuename());

        // Only the exact texts "NO" and "YES" pick the cancel or checked background. Any other
        // value shows none, so a recycled row's mark is cleared first.
        holder.FeatureValuename.setBackgroundResource(0);
        // For example, a value of "Yes" or "no" matches neither check and keeps the background
        // cleared above.
        if (holder.FeatureValuename.getText().equals("NO")){
            holder.FeatureValuename.setBackgroundResource(R.drawable.cancel);
        }

        // Both checks test the same text, so at most one drawable ends up set.
        if (holder.FeatureValuename.getText().equals("YES")) {
            holder.FeatureValuename.setBackgroundResource(R.drawable.checked);
        }

    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView FeatureKeyname,FeatureValuename;

        ItemRowHolder(View itemView) {
            super(itemView);

            // Both ids must exist in row_feature_box, or the bind step fails with
            // NullPointerException.
            FeatureKeyname  = itemView.findViewById(R.id.txtfeaturekey);
            FeatureValuename  = itemView.findViewById(R.id.txtfeaturevalue);
        }
    }
}
