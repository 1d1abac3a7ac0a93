/*
 * Renders specification-comparison rows, each with a section header, a key and a value. Any of the
 * three whose text is the exact marker "NO_KEYWORD" is hidden, so one row type can serve as either
 * a header row or a key-value row. A null list shows no rows.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCompareSpecification1;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class CompareSpecificationAdapter1 extends RecyclerView.Adapter<CompareSpecificationAdapter1.ItemRowHolder> {

    private ArrayList<ItemCompareSpecification1> dataList;
    private Context mContext;

    public CompareSpecificationAdapter1(Context context, ArrayList<ItemCompareSpecification1> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // row_compare_1 must contain the ids txtSection, txtkey, txtvalue and rootLayout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_compare_1, viewGroup, false);
        return new ItemRowHolder(v);

    }


    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {


        final ItemCompareSpecification1 singleItem = dataList.get(position);

        // All three texts are set before the checks below, which read the text back from the
        // views.
        holder.SectionName.setText(singleItem.getSectionName());
        holder.Keyname.setText(singleItem.getKeyname());
        holder.Valuename.setText(singleItem.getValuename());


        // "NO_KEYWORD" marks an empty field; that view is set GONE so it takes no space. Other
        // fields are set VISIBLE, since a recycled row may have had them hidden.
        if (holder.SectionName.getText().equals("NO_KEYWORD")) {
            holder.SectionName.setVisibility(View.GONE);
        } else {
            holder.SectionName.setVisibility(View.VISIBLE);
        }
        // Worked example: the item ("Engine", "NO_KEYWORD", "NO_KEYWORD") shows only the header
        // "Engine", while ("NO_KEYWORD", "Doors", "4") shows only the key and value.
        if (holder.Keyname.getText().equals("NO_KEYWORD")) {
            holder.Keyname.setVisibility(View.GONE);
        } else {
            holder.Keyname.setVisibility(View.VISIBLE);
        }
        // The check is case-sensitive, so "no_keyword" would be shown as ordinary text.
        if (holder.Valuename.getText().equals("NO_KEYWORD")) {
            holder.Valuename.setVisibility(View.GONE);
        } else {
            holder.Valuename.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Caches the row's views when it is created; visibility is reset on every bind, never here.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {


        TextView SectionName;
        TextView Keyname;
        TextView Valuename;
        LinearLayout lyt_parent;

        ItemRowHolder(View itemView) {
            super(itemView);

            SectionName = itemView.findViewById(R.id.txtSection);
            Keyname = itemView.findViewById(R.id.txtkey);
            Valuename = itemView.findViewById(R.id.txtvalue);
            lyt_parent = itemView.findViewById(R.id.rootLayout);


        }
    }
}
