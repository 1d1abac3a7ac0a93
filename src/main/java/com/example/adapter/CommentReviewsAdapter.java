/*
 * Lists reviews as reviewer name, comment text and a star rating that cannot be edited. The rating
 * arrives as text and is parsed on each bind.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCommentReviews;
import com.brinoro.carpricesinpakistan.R;

import java.util.ArrayList;

public class CommentReviewsAdapter extends RecyclerView.Adapter<CommentReviewsAdapter.ViewHolder> {

    /**
     * This list must be non-null, because getItemCount reads its size directly.
     */
    private ArrayList<ItemCommentReviews> data;
    private Context context;

    public CommentReviewsAdapter(Context context, ArrayList<ItemCommentReviews> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView review_name, review_comment;
        RatingBar review_rating;

        public ViewHolder(View view) {
            super(view);
            // The ids must exist in row_comment_review.
            review_name = view.findViewById(R.id.review_name);
            review_comment = view.findViewById(R.id.review_comment);
            review_rating = view.findViewById(R.id.review_rating);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_comment_review, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final ItemCommentReviews itemCommentReviews = data.get(position);

        viewHolder.review_name.setText(itemCommentReviews.getName());
        viewHolder.review_comment.setText(itemCommentReviews.getComment());

        // The null check lets a row layout leave out the rating bar without a crash.
        if (viewHolder.review_rating != null) {
            // Float.parseFloat throws on text that is not a number. For example, "3.5" shows three
            // and a half stars.
            viewHolder.review_rating.setRating(Float.parseFloat(itemCommentReviews.getRating()));
            // Disabled so the bar only displays the score and ignores touches.
            viewHolder.review_rating.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return data.size();
    }

}
