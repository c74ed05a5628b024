/*
 * Holds the time, image and content views of a message detail row. Each is found once in the
 * constructor by the layout ID of the same name, and an ID missing from the layout leaves its
 * field null.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 消息详情页面 -- 系统消息布局
 */
public class MessageDetailFirstViewHolder extends RecyclerView.ViewHolder {

    public TextView message_detail_item_time;
    public ImageView message_detail_item_image;
    public TextView message_detail_item_content;
    public MessageDetailFirstViewHolder(View itemView) {
        super(itemView);
        message_detail_item_time = (TextView) itemView.findViewById(R.id.message_detail_item_time);
        message_detail_item_image = (ImageView) itemView.findViewById(R.id.message_detail_item_image);
        message_detail_item_content = (TextView) itemView.findViewById(R.id.message_detail_item_content);
    }
}
