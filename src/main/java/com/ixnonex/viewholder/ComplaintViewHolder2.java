/*
 * Holds the nine views of a complaint row that shows a countdown. Each is looked up once in the
 * constructor so binding code can set them directly.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 我的投诉列表holder--倒计时
 */
public class ComplaintViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView complaint_item_head_image;
    public TextView complaint_time;
    public TextView complaint_item_title;
    public TextView complaint_item_name;
    public TextView complaint_content;
    /**
     * Day, hour, minute and second each get their own TextView. This holder only stores them, and
     * any countdown text is written by the code that binds the row.
     */
    public TextView complaint_item_day;
    public TextView complaint_item_hour;
    public TextView complaint_item_minutes;
    public TextView complaint_item_second;


    public ComplaintViewHolder2(View itemView) {
        super(itemView);
        complaint_item_head_image = (ImageView) itemView.findViewById(R.id.complaint_item_head_image);
        complaint_time = (TextView) itemView.findViewById(R.id.complaint_time);
        complaint_item_title = (TextView) itemView.findViewById(R.id.complaint_item_title);
        complaint_item_day = (TextView) itemView.findViewById(R.id.complaint_item_day);
        complaint_item_name = (TextView) itemView.findViewById(R.id.complaint_item_name);
        complaint_item_hour = (TextView) itemView.findViewById(R.id.complaint_item_hour);
        // The field name and the layout ID differ here: the view is found by
        // R.id.complaint_item_mintes, so renaming that ID in the layout means changing this line.
        complaint_item_minutes = (TextView) itemView.findViewById(R.id.complaint_item_mintes);
        complaint_item_second = (TextView) itemView.findViewById(R.id.complaint_item_second);
        complaint_content = (TextView) itemView.findViewById(R.id.complaint_content);
    }
}
