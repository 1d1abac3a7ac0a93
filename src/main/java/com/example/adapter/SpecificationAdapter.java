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

/**
 * Shows section, key and value rows. Any field whose text is exactly "NO_KEYWORD" is hidden rather
 * than displayed.
 */
public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.ItemRowHolder> {

    private ArrayList<ItemSpecification> dataList;
    private Context mContext;


    public SpecificationAdapter(Context context, ArrayList<ItemSpecification> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_box, parent, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemSpecification singleItem = dataList.get(position);

        final ItemRowHolder holder1 = holder;
        // The checks below read the text back from the views, so these setText calls must run
        // first.
        holder1.SectionName.setText(singleItem.getSectionName());
        holder1.Keyname.setText(singleItem.getKeyname());
        holder1.Valuename.setText(singleItem.getValuename());

        // Recycled holders may have been hidden before, so visibility is set both ways
        if (holder1.SectionName.getText().equals("NO_KEYWORD"))
            holder1.SectionName.setVisibility(View.GONE);
        else
            holder1.SectionName.setVisibility(View.VISIBLE);
        if (holder1.Keyname.getText().equals("NO_KEYWORD"))
            holder1.Keyname.setVisibility(View.GONE);
        else
            holder1.Keyname.setVisibility(View.VISIBLE);
        if (holder1.Valuename.getText().equals("NO_KEYWORD"))
            holder1.Valuename.setVisibility(View.GONE);
        else
            holder1.Valuename.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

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
