/*
 * Holds the views of a music style row built around a SwipeLayout: the swipe container plus the
 * item view, image, title, choice icon and delete text, each found once in the constructor.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.weidgt.SwipeLayout;
import com.ixnonex.R;

/**
 * 音乐风格页面holder
 */
public class MusicStyleViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public ImageView item_image;
    public TextView item_title;
    public ImageView item_choose;
    public RelativeLayout item_view;
    public TextView text_delete;
    public MusicStyleViewHolder(View itemView) {
        super(itemView);
        // This is the only field whose name and ID spelling differ (swipelayout), so renaming that
        // layout ID means changing this line.
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipelayout);
        item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        item_image = (ImageView) itemView.findViewById(R.id.item_image);
        item_title = (TextView) itemView.findViewById(R.id.item_title);
        item_choose = (ImageView) itemView.findViewById(R.id.item_choose);
        text_delete = (TextView) itemView.findViewById(R.id.text_delete);
    }
}
