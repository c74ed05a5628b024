/*
 * Holds seven views of a shorter complaint row, each looked up once in the constructor by the
 * layout ID of the same name.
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
public class ComplaintViewHolder3 extends RecyclerView.ViewHolder {
    public ImageView complaint_item_head_image;
    public TextView complaint_time;
    public TextView complaint_content;
    /**
     * These three image fields and complaint_photo_layou use the same IDs as in
     * ComplaintViewHolder1, so both row layouts can be filled by similar binding code.
     */
    public ImageView complaint_chose_left;
    public ImageView complaint_chose_middle;
    public ImageView complaint_chose_right;
    public LinearLayout complaint_photo_layou;

    public ComplaintViewHolder3(View itemView) {
        super(itemView);
        complaint_item_head_image = (ImageView) itemView.findViewById(R.id.complaint_item_head_image);
        complaint_time = (TextView) itemView.findViewById(R.id.complaint_time);
        complaint_content = (TextView) itemView.findViewById(R.id.complaint_content);
        complaint_chose_left = (ImageView) itemView.findViewById(R.id.complaint_chose_left);
        complaint_chose_middle = (ImageView) itemView.findViewById(R.id.complaint_chose_middle);
        complaint_chose_right = (ImageView) itemView.findViewById(R.id.complaint_chose_right);
        complaint_photo_layou = (LinearLayout) itemView.findViewById(R.id.complaint_photo_layou);
    }
}
