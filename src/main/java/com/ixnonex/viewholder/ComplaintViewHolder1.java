/*
 * Holds the views of one complaint list row so an adapter can bind data without searching the row
 * again. The constructor runs findViewById once per field on the row view passed in, and whatever
 * binds the row then reads and writes the public fields. It fills fourteen fields, each with the
 * view whose layout ID matches its name.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 我的投诉列表holder
 */
public class ComplaintViewHolder1 extends RecyclerView.ViewHolder {
    public ImageView complaint_item_head_image;
    public TextView complaint_time;
    public LinearLayout complaint_order_layout;
    public TextView complaint_item_name;
    public TextView complaint_item_address;
    public TextView complaint_item_date;
    public TextView complaint_title;
    public TextView complaint_item_reason;
    public TextView complaint_item_ordreid;
    public TextView complaint_item_content;
    /**
     * Three separate image slots; a reused holder keeps whatever an earlier row put in them, so
     * binding a row with fewer images has to clear or hide the unused slots itself.
     */
    public ImageView complaint_chose_left;
    public ImageView complaint_chose_middle;
    public ImageView complaint_chose_right;
    public LinearLayout complaint_photo_layou;

    /**
     * Each cast assumes the view under that ID has the declared type, and a mismatch throws
     * ClassCastException here. An ID that is absent from the inflated layout leaves its field
     * null.
     */
    public ComplaintViewHolder1(View itemView) {
        super(itemView);
        complaint_item_head_image = (ImageView) itemView.findViewById(R.id.complaint_item_head_image);
        complaint_time = (TextView) itemView.findViewById(R.id.complaint_time);
        complaint_order_layout = (LinearLayout) itemView.findViewById(R.id.complaint_order_layout);
        complaint_title = (TextView) itemView.findViewById(R.id.complaint_title);
        complaint_item_name = (TextView) itemView.findViewById(R.id.complaint_item_name);
        complaint_item_address = (TextView) itemView.findViewById(R.id.complaint_item_address);
        complaint_item_date = (TextView) itemView.findViewById(R.id.complaint_item_date);
        complaint_item_reason = (TextView) itemView.findViewById(R.id.complaint_item_reason);
        complaint_item_ordreid = (TextView) itemView.findViewById(R.id.complaint_item_ordreid);
        complaint_item_content = (TextView) itemView.findViewById(R.id.complaint_item_content);
        complaint_chose_left = (ImageView) itemView.findViewById(R.id.complaint_chose_left);
        complaint_chose_middle = (ImageView) itemView.findViewById(R.id.complaint_chose_middle);
        complaint_chose_right = (ImageView) itemView.findViewById(R.id.complaint_chose_right);
        complaint_photo_layou = (LinearLayout) itemView.findViewById(R.id.complaint_photo_layou);
    }
}
