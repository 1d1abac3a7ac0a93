/*
 * Binds a list of ItemCompareSpecification2 entries to row_compare_2 rows, each showing a section
 * name, a key and a value. RecyclerView asks getItemCount for the row count, calls
 * onCreateViewHolder to inflate a row and cache its three TextViews in ItemRowHolder, then calls
 * onBindViewHolder to fill a holder for one position. The list is held by reference and only read
 * by position, so a caller that changes it must notify the adapter itself.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCompareSpecification2;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class CompareSpecificationAdapter2 extends RecyclerView.Adapter<CompareSpecificationAdapter2.ItemRowHolder> {

    /**
     * Held by reference and may be null. In that case getItemCount reports 0 rows, so
     * onBindViewHolder is never asked for a position.
     */
    private ArrayList<ItemCompareSpecification2> dataList;

    private Context mContext;

    public CompareSpecificationAdapter2(Context context, ArrayList<ItemCompareSpecification2> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_compare_2, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        // The position must lie in 0..size-1, as reported by getItemCount. Otherwise get throws
        // IndexOutOfBoundsException.
        final ItemCompareSpecification2 compareSpecification2 = dataList.get(position);

        // The text is set first, and the checks below read it back from each view, so they test
        // what the view now holds.
        holder.SectionName.setText(compareSpecification2.getSectionName());
        holder.Keyname.setText(compareSpecification2.getKeyname());
        holder.Valuename.setText(compareSpecification2.getValuename());

        // A field holding exactly "NO_KEYWORD" hides its TextView. This lets a row show only a
        // section heading, or only a key/value pair. The match is exact and case-sensitive. Other
        // fields are shown again, since a recycled row may have had them hidden.
        if (holder.SectionName.getText().equals("NO_KEYWORD")) {
            holder.SectionName.setVisibility(View.GONE);
        } else {
            holder.SectionName.setVisibility(View.VISIBLE);
        }

        if (holder.Keyname.getText().equals("NO_KEYWORD")) {
            holder.Keyname.setVisibility(View.GONE);
        } else {
            holder.Keyname.setVisibility(View.VISIBLE);
        }

        if (holder.Valuename.getText().equals("NO_KEYWORD")) {
            holder.Valuename.setVisibility(View.GONE);
        } else {
            holder.Valuename.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }


    class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView SectionName, Keyname, Valuename;
        LinearLayout lyt_parent;


        ItemRowHolder(View itemView) {
            super(itemView);

            // Each id must exist in row_compare_2. Otherwise findViewById returns null and
            // onBindViewHolder fails with NullPointerException.
            SectionName = itemView.findViewById(R.id.txtSection);
            Keyname = itemView.findViewById(R.id.txtkey);
            Valuename = itemView.findViewById(R.id.txtvalue);

            lyt_parent = itemView.findViewById(R.id.rootLayout);

        }

    }

}
