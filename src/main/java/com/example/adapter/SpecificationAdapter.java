/*
 * Shows specification entries as rows of section, key and value text, one row_review_box per item,
 * hiding any of the three fields whose text is the marker "NO_KEYWORD". Rows only display data and
 * have no click handling.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemSpecification;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.ItemRowHolder> {

    private ArrayList<ItemSpecification> dataList;
    private Context mContext;


    /**
     * The list is stored as given; a null list yields zero rows.
     */
    public SpecificationAdapter(Context context, ArrayList<ItemSpecification> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_box, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // Texts are set first and then each view's displayed text is tested for the marker, so a
        // field holding "NO_KEYWORD" is filled and then hidden; an item whose key and value are
        // both "NO_KEYWORD" shows only its section name, acting as a header.
        final ItemSpecification singleItem = dataList.get(position);

        holder.SectionName.setText(singleItem.getSectionName());
        holder.Keyname.setText(singleItem.getKeyname());
        holder.Valuename.setText(singleItem.getValuename());

        // Recycled holders may have been hidden before, so visibility is set both ways
        if (holder.SectionName.getText().equals("NO_KEYWORD"))
            holder.SectionName.setVisibility(View.GONE);
        else
            holder.SectionName.setVisibility(View.VISIBLE);
        if (holder.Keyname.getText().equals("NO_KEYWORD"))
            holder.Keyname.setVisibility(View.GONE);
        else
            holder.Keyname.setVisibility(View.VISIBLE);
        if (holder.Valuename.getText().equals("NO_KEYWORD"))
            holder.Valuename.setVisibility(View.GONE);
        else
            holder.Valuename.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up the three text views and the root layout once per inflated row so binding reuses
     * them.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView SectionName;
        TextView Keyname;
        TextView Valuename;
        LinearLayout lyt_parent;

        ItemRowHolder(View itemView) {
            super(itemView);
            this.SectionName = itemView.findViewById(R.id.txtSection);
            this.Keyname = itemView.findViewById(R.id.txtkey);
            this.Valuename = itemView.findViewById(R.id.txtvalue);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
        }

    }
}
