package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 语言选择页面holder
 */
public class LanguageViewHolder extends RecyclerView.ViewHolder {
    public TextView item_title;
    public ImageView item_image;
    public ImageView item_choose;
    public LanguageViewHolder(View itemView) {
        super(itemView);
        item_title = (TextView) itemView.findViewById(R.id.item_title);
        item_image = (ImageView) itemView.findViewById(R.id.item_image);
        item_choose = (ImageView) itemView.findViewById(R.id.item_choose);
    }
}
