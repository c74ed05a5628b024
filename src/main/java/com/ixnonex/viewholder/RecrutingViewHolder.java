/*
 * Holds the views of one row of the recruiting list. It has a name, two groups of three icons, sex
 * and description texts, two more ImageViews, and two RelativeLayouts each paired with an
 * ImageView, all found once in the constructor. It also keeps a TextWatcher slot that binding code
 * sets and removes on recruting_sex.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 我的招募holder
 */
public class RecrutingViewHolder extends RecyclerView.ViewHolder {
    public TextView recruting_name;
    /**
     * item_icon_1 to 3 and item_style_icon_1 to 3 are fixed slots, so a row can show at most three
     * of each through these fields.
     */
    public ImageView item_icon_1;
    public ImageView item_icon_2;
    public ImageView item_icon_3;
    public ImageView item_style_icon_1;
    public ImageView item_style_icon_2;
    public ImageView item_style_icon_3;
    /**
     * TextView keeps every watcher added to it. If a reused holder added one on each bind without
     * removing the old one, the watchers would stack, and each would fire on every text change.
     */
    public TextView recruting_sex;
    /** The watcher last added to recruting_sex, removed before the row view is bound again. */
    public TextWatcher recruting_sex_watcher;
    public TextView recruting_desc_text;
    public ImageView recuting_delete;
    public ImageView recuting_display;
    public RelativeLayout recruting_instrument;
    public RelativeLayout recruting_style;
    public ImageView recruting_instrument_go;
    public ImageView recruting_style_go;
    /**
     * Does not assign recruting_sex_watcher, so it is null until the binder stores one; code that
     * removes it has to handle that first bind.
     */
    public RecrutingViewHolder(View itemView) {
        super(itemView);
        recruting_name = (TextView) itemView.findViewById(R.id.recruting_name);
        item_icon_1 = (ImageView) itemView.findViewById(R.id.item_icon_1);
        item_icon_2 = (ImageView) itemView.findViewById(R.id.item_icon_2);
        item_icon_3 = (ImageView) itemView.findViewById(R.id.item_icon_3);
        item_style_icon_1 = (ImageView) itemView.findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) itemView.findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) itemView.findViewById(R.id.item_style_icon_3);
        recruting_sex = (TextView) itemView.findViewById(R.id.recruting_sex);
        recruting_desc_text = (TextView) itemView.findViewById(R.id.recruting_desc_text);
        recuting_delete = (ImageView) itemView.findViewById(R.id.recuting_delete);
        recuting_display = (ImageView) itemView.findViewById(R.id.recuting_display);
        recruting_instrument_go = (ImageView) itemView.findViewById(R.id.recruting_instrument_go);
        recruting_style_go = (ImageView) itemView.findViewById(R.id.recruting_style_go);
        recruting_instrument = (RelativeLayout) itemView.findViewById(R.id.recruting_instrument);
        recruting_style = (RelativeLayout) itemView.findViewById(R.id.recruting_style);
    }
}
