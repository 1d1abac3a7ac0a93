/*
 * Shows YouTube video entries as rows with a title and a thumbnail loaded by Picasso, and opens
 * YouTubeActivity with the row's video id when the row is tapped. The list is bound by position as
 * given, and the thumbnail address is derived from the same id that is passed to the player
 * screen.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemVideoLinks;
import com.squareup.picasso.Picasso;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.YouTubeActivity;

import java.util.ArrayList;

public class VideoReviewsAdapter extends RecyclerView.Adapter<VideoReviewsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ItemVideoLinks> data;


    public VideoReviewsAdapter(Context context, ArrayList<ItemVideoLinks> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemVideoLinks singleItem = data.get(position);
        holder.txt_video_title.setText(singleItem.getVideo_title());


        // The thumbnail address is built only from the stored YouTube id, so no separate image URL
        // is needed per item.
        String thumb_link = "https://img.youtube.com/vi/" + singleItem.getYoutube_id() + "/mqdefault.jpg";

        Picasso.get()
                .load(thumb_link)
                .into(holder.img_video_thumb);


        // Re-set on each bind so a recycled row launches the video of the item now shown in it.
        holder.lyt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent (context, YouTubeActivity.class);
                i.putExtra("video_id", singleItem.getYoutube_id());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView shows an empty list instead of
        // failing.
        return (null != data ? data.size() : 0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lyt_video;
        ImageView img_play;
        ImageView img_video_thumb;
        TextView txt_video_title;

        public ViewHolder(View itemView) {
            super(itemView);
            lyt_video = itemView.findViewById(R.id.lyt_video);
            img_play = itemView.findViewById(R.id.img_play);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
            txt_video_title = itemView.findViewById(R.id.txt_video_title);
        }
    }
}
