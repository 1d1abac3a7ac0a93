/*
 * Shows each color as its name beside a swatch. The swatch TextView's background is a
 * GradientDrawable built on each bind, filled with the item's color code, with rounded corners and
 * a one-pixel black outline. A null list shows no rows.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemColor;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ItemRowHolder> {

    private ArrayList<ItemColor> dataList;
    private Context mContext;

    public ColorsAdapter(Context context, ArrayList<ItemColor> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_colors_view, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {

        final ItemColor singleItem = dataList.get(position);

        holder.color_name.setText(singleItem.getColorName());

        // A new drawable is made on every bind so that rows never share one mutable background.
        GradientDrawable shape = new GradientDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, so an invalid code fails the bind. For example,
        // "#FF0000" fills the swatch red.
        shape.setColor(Color.parseColor(singleItem.getColorCode()));
        // The corner radius is 100 px; on a smaller swatch the rounding turns it into a circle or
        // pill.
        shape.setCornerRadius(100);
        shape.setStroke(1, Color.BLACK);
        holder.color_code.setBackground(shape);

    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView color_name, color_code;

        ItemRowHolder(View itemView) {
            super(itemView);
            color_name = itemView.findViewById(R.id.color_name);
            color_code = itemView.findViewById(R.id.color_code);
        }
    }
}
