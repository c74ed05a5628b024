/*
 * Holds the one ImageView of the add cell, found by R.id.teamuserinfo_item_add, so the list can
 * give that cell its own layout apart from TeamInfoViewHolder.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnonex.R;

/**
 * 阵容信息页面+号
 */
public class TeamInfoAddViewHolder extends RecyclerView.ViewHolder {
    public ImageView teamuserinfo_item_add;

    public TeamInfoAddViewHolder(View itemView) {
        super(itemView);
        teamuserinfo_item_add = (ImageView) itemView.findViewById(R.id.teamuserinfo_item_add);
    }
}
