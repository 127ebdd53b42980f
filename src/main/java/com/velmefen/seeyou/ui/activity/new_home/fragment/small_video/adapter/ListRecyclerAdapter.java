/*
 * RecyclerView adapter that creates one row per list entry from layout_small_video_comment_item.
 * onBindViewHolder sets nothing, so each row shows the layout as inflated.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;

import java.util.List;

public class ListRecyclerAdapter extends RecyclerView.Adapter<ListRecyclerAdapter.CommentViewHolder> {
    private List<String> items;

    public ListRecyclerAdapter(List<String> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout params resolve against the
        // RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_video_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder{
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
