/*
 * Holds the time, content and image views of a single-layout message row. They use the same three
 * IDs as MessageDetailFirstViewHolder; only the lookup order differs, and that order has no
 * effect.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 消息只含一个布局
 */
public class MessageDetailThreeViewHolder extends RecyclerView.ViewHolder {
    public TextView message_detail_item_time;
    public TextView message_detail_item_content;
    public ImageView message_detail_item_image;
    public MessageDetailThreeViewHolder(View itemView) {
        super(itemView);
        message_detail_item_time = (TextView) itemView.findViewById(R.id.message_detail_item_time);
        message_detail_item_content = (TextView) itemView.findViewById(R.id.message_detail_item_content);
        message_detail_item_image = (ImageView) itemView.findViewById(R.id.message_detail_item_image);
    }
}
