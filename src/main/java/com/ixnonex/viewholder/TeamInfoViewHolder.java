/*
 * Holds two images and a name for one team cell. Each is found once in the constructor by the
 * layout ID of the same name, for the binder to fill.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 阵容信息页面holder
 */
public class TeamInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Two ImageViews under different IDs; how item_team_image_head sits relative to
     * item_team_image is set by the layout, not by this class.
     */
    public ImageView item_team_image;
    public ImageView item_team_image_head;
    public TextView item_team_name;

    public TeamInfoViewHolder(View itemView) {
        super(itemView);
        item_team_image = (ImageView) itemView.findViewById(R.id.item_team_image);
        item_team_image_head = (ImageView) itemView.findViewById(R.id.item_team_image_head);
        item_team_name = (TextView) itemView.findViewById(R.id.item_team_name);
    }
}
