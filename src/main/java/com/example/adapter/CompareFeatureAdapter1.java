/*
 * Shows feature-comparison rows as key and value text, and a value of "YES" or "NO" gets a tick or
 * cross background. It matches CompareFeatureAdapter2 except for its item type and its layout,
 * row_feature_compare_1. A null list shows no rows.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCompareFeature1;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class CompareFeatureAdapter1 extends RecyclerView.Adapter<CompareFeatureAdapter1.ItemRowHolder> {

    private ArrayList<ItemCompareFeature1> dataList;
    private Context mContext;

    public CompareFeatureAdapter1(Context context, ArrayList<ItemCompareFeature1> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout must contain views with ids txtfeaturekey and txtfeaturevalue, which the
        // holder looks up.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feature_compare_1, viewGroup, false);
        return new ItemRowHolder(v);

    }


    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {


        // position comes from RecyclerView and stays within getItemCount, so get does not go out
        // of range.
        final ItemCompareFeature1 singleItem = dataList.get(position);

        holder.FeatureKeyname.setText(singleItem.getFeatureKeyname());
        holder.FeatureValuename.setText(singleItem.getFeatureValuename());

        // Only the exact, case-sensitive values "NO" and "YES" set a cross or tick background; any
        // other value shows none, so a recycled row's mark is cleared first.
        holder.FeatureValuename.setBackgroundResource(0);
        if (holder.FeatureValuename.getText().equals("NO")) {
            holder.FeatureValuename.setBackgroundResource(R.drawable.cancel);

        }
        // The two checks are independent, and since one text cannot equal both words, at most one
        // background is set. For example, "Yes" matches neither check and keeps the cleared
        // background.
        if (holder.FeatureValuename.getText().equals("YES")) {

            holder.FeatureValuename.setBackgroundResource(R.drawable.checked);

        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    class ItemRowHolder extends RecyclerView.ViewHolder {


        /**
         * Shows the feature's name.
         */
        TextView FeatureKeyname;
        /**
         * Shows the value, and its background carries the tick or cross.
         */
        TextView FeatureValuename;


        ItemRowHolder(View itemView) {
            super(itemView);

            FeatureKeyname = itemView.findViewById(R.id.txtfeaturekey);
            FeatureValuename = itemView.findViewById(R.id.txtfeaturevalue);


        }
    }
}
