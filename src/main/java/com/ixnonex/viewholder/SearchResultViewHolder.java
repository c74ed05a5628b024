/*
 * Holds the views of one search result row, found once in the constructor from the row view.
 * Several fields share declaration lines. Some pairs of fields are looked up by the same ID and so
 * point to one view.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnonex.R;

/**
 *  搜索结果页面
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder{

    /**
     * item_btn_2 is found by R.id.item_btn_age and item_btn_1 by R.id.item_btn_scale, the same IDs
     * as item_btn_age and item_btn_scale. Each pair is therefore one Button, and text set through
     * either field replaces text set through the other.
     */
    public Button item_btn_1,item_btn_2;
    /**
     * item_oder and item_order both come from R.id.item_order and hold the same TextView.
     */
    public TextView item_name,item_address,item_oder,item_order;
    public Button item_btn_age;
    public Button item_btn_scale;
    public LinearLayout item_icon_lin,item_language_layout,item_order_layou;
    public ImageView item_image,item_sex,item_icon_1,item_icon_2,item_icon_3, userinfo_dove;
    public ImageView item_icon_4,  item_icon_5,item_icon_6;
    /**
     * Nothing here sets the RatingBar's range or step, so those come from the layout.
     */
    public RatingBar item_ratingbar;
    /**
     * Five fixed language labels under item_language_layout, found by item_language_ IDs where
     * HomeViewHolder uses userinfo_language_ IDs.
     */
    public TextView item_language_1;
    public TextView item_language_2;
    public TextView item_language_3;
    public TextView item_language_4;
    public TextView item_language_5;

    /**
     * Assigns every one of the twenty-six fields. Because three pairs share IDs, they refer to
     * twenty-three distinct views.
     */
    public SearchResultViewHolder(View itemView) {
        super(itemView);
        item_image = (ImageView) itemView.findViewById(R.id.item_image);
        item_name = (TextView) itemView.findViewById(R.id.item_name);
        item_sex = (ImageView) itemView.findViewById(R.id.item_sex);
        userinfo_dove = (ImageView) itemView.findViewById(R.id.userinfo_dove);
        item_btn_2 = (Button) itemView.findViewById(R.id.item_btn_age);
        item_btn_1 = (Button) itemView.findViewById(R.id.item_btn_scale);
        item_address = (TextView) itemView.findViewById(R.id.item_address);
        item_icon_1 = (ImageView) itemView.findViewById(R.id.item_icon_1);
        item_icon_2 = (ImageView) itemView.findViewById(R.id.item_icon_2);
        item_icon_3 = (ImageView) itemView.findViewById(R.id.item_icon_3);
        item_icon_4 = (ImageView) itemView.findViewById(R.id.item_icon_4);
        item_icon_5 = (ImageView) itemView.findViewById(R.id.item_icon_5);
        item_icon_6 = (ImageView) itemView.findViewById(R.id.item_icon_6);
        item_icon_lin = (LinearLayout) itemView.findViewById(R.id.item_icon_lin);
        item_oder = (TextView) itemView.findViewById(R.id.item_order);
        item_ratingbar = (RatingBar) itemView.findViewById(R.id.item_ratingbar);
        item_btn_age = (Button) itemView.findViewById(R.id.item_btn_age);
        item_btn_scale = (Button) itemView.findViewById(R.id.item_btn_scale);
        item_language_1 = (TextView) itemView.findViewById(R.id.item_language_1);
        item_language_2 = (TextView) itemView.findViewById(R.id.item_language_2);
        item_language_3 = (TextView) itemView.findViewById(R.id.item_language_3);
        item_language_4 = (TextView) itemView.findViewById(R.id.item_language_4);
        item_language_5 = (TextView) itemView.findViewById(R.id.item_language_5);
        item_language_layout = (LinearLayout) itemView.findViewById(R.id.item_language_layout);
        item_order = (TextView) itemView.findViewById(R.id.item_order);
        item_order_layou = (LinearLayout) itemView.findViewById(R.id.item_order_layou);
    }
}
