/*
 * Holds the views of a message row. It adds an order name, time, address and a Button to the time,
 * image and content views, all found once in the constructor.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 消息页布局与图片
 */
public class MessageDetailSecondViewHolder extends RecyclerView.ViewHolder {
    /**
     * These first three fields use the same IDs as MessageDetailFirstViewHolder and
     * MessageDetailThreeViewHolder, so the layouts have to keep those IDs for all three holders to
     * find them.
     */
    public TextView message_detail_item_time;
    public ImageView message_detail_item_image;
    public TextView message_detail_item_content;
    public TextView message_detail_item_order_name;
    public TextView message_detail_item_order_time;
    public TextView message_detail_item_order_address;
    /**
     * The cast at construction needs a Button, or a subclass of it, under this ID in the layout.
     */
    public Button message_detail_item_order_look;

    public MessageDetailSecondViewHolder(View itemView) {
        super(itemView);
        message_detail_item_time = (TextView) itemView.findViewById(R.id.message_detail_item_time);
        message_detail_item_image = (ImageView) itemView.findViewById(R.id.message_detail_item_image);
        message_detail_item_content = (TextView) itemView.findViewById(R.id.message_detail_item_content);
        message_detail_item_order_name = (TextView) itemView.findViewById(R.id.message_detail_item_order_name);
        message_detail_item_order_time = (TextView) itemView.findViewById(R.id.message_detail_item_order_time);
        message_detail_item_order_address = (TextView) itemView.findViewById(R.id.message_detail_item_order_address);
        message_detail_item_order_look = (Button) itemView.findViewById(R.id.message_detail_item_order_look);
    }
}
