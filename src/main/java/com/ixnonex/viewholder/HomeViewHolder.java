/*
 * Holds the views of one home list row: a picture, a name, a sex icon, two buttons, an address,
 * six icons and five language labels. Each is found once in the constructor and exposed as a
 * public field for the binder. The lookup order differs from the field order, which has no effect
 * because each lookup is independent.
 */
package com.ixnonex.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 首页摇一摇的holder
 */
public class HomeViewHolder extends RecyclerView.ViewHolder {
    public ImageView item_image;
    public TextView item_name;
    public ImageView item_sex;
    public Button item_btn_age;
    public Button item_btn_scale;
    public TextView item_address;
    public LinearLayout listiview_lin;
    /**
     * Six fixed icon slots with their container item_icon_lin. Because holders are reused, binding
     * has to reset every slot, not just the ones the current row uses.
     */
    public ImageView item_icon_1;
    public ImageView item_icon_2;
    public ImageView item_icon_3;
    public ImageView item_icon_4;
    public ImageView item_icon_5;
    public ImageView item_icon_6;
    public LinearLayout item_icon_lin;
    public ImageView userinfo_dove;
    /**
     * Five language labels inside rocker_language_layout; this fixed count means no more than five
     * entries can be shown through these fields.
     */
    public TextView userinfo_language_1;
    public TextView userinfo_language_2;
    public TextView userinfo_language_3;
    public TextView userinfo_language_4;
    public TextView userinfo_language_5;
    public LinearLayout rocker_language_layout;
    /**
     * Assigns all twenty-one fields. Each lookup needs only the row view, so the order of the
     * lines can change freely.
     */
    public HomeViewHolder(View itemView) {
        super(itemView);
        item_image = (ImageView) itemView.findViewById(R.id.item_image);
        userinfo_dove = (ImageView) itemView.findViewById(R.id.userinfo_dove);
        item_name = (TextView) itemView.findViewById(R.id.item_name);
        item_sex = (ImageView) itemView.findViewById(R.id.item_sex);
        item_btn_age = (Button) itemView.findViewById(R.id.item_btn_age);
        item_btn_scale = (Button) itemView.findViewById(R.id.item_btn_scale);
        item_address = (TextView) itemView.findViewById(R.id.item_address);
        item_icon_1 = (ImageView) itemView.findViewById(R.id.item_icon_1);
        item_icon_2 = (ImageView) itemView.findViewById(R.id.item_icon_2);
        item_icon_3 = (ImageView) itemView.findViewById(R.id.item_icon_3);
        item_icon_4 = (ImageView) itemView.findViewById(R.id.item_icon_4);
        item_icon_5 = (ImageView) itemView.findViewById(R.id.item_icon_5);
        item_icon_6 = (ImageView) itemView.findViewById(R.id.item_icon_6);
        item_icon_lin = (LinearLayout) itemView.findViewById(R.id.item_icon_lin);
        userinfo_language_1 = (TextView) itemView.findViewById(R.id.userinfo_language_1);
        userinfo_language_2 = (TextView) itemView.findViewById(R.id.userinfo_language_2);
        userinfo_language_3 = (TextView) itemView.findViewById(R.id.userinfo_language_3);
        userinfo_language_4 = (TextView) itemView.findViewById(R.id.userinfo_language_4);
        userinfo_language_5 = (TextView) itemView.findViewById(R.id.userinfo_language_5);
        rocker_language_layout = (LinearLayout) itemView.findViewById(R.id.rocker_language_layout);
        listiview_lin = (LinearLayout) itemView.findViewById(R.id.listiview_lin);
    }
}
