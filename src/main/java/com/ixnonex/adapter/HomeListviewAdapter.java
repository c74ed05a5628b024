/*
 * Fills one row of a list of home-page users from a HomeBean list entry, and reuses the recycled
 * row view when the list supplies one. getView finds the row's child views and then sets the
 * avatar, name and city. It also sets a count button chosen by user_type, a sex icon, a dove
 * badge, up to six circular icons and up to five one-character language labels. Rows are recycled,
 * so the icon and label groups are hidden on every call before only as many slots are shown as
 * there are entries.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.HomeBean;

import java.util.ArrayList;

/**
 * Items live in ArrayAdapter's own list, so getItem(position) returns entries from the list given
 * to the constructor; only getView is customised.
 */
public class HomeListviewAdapter extends ArrayAdapter<HomeBean.DataBean.ListBean> {
    /**
     * Kept so each Glide load in getView has a Context.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * getView inflates R.layout.listview_item itself whatever resource id is passed here.
     */
    public HomeListviewAdapter(Context context, int listview_item, ArrayList<HomeBean.DataBean.ListBean> arrayList) {
        super(context, listview_item, arrayList);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int currentPos, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        // A new row is inflated only when there is no recycled view; attachToRoot is false because
        // the ListView adds the row to the parent itself.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_item, parent, false);
        }

        // Child views are looked up again on every call, since no holder is cached on the row.
        ImageView item_image = view.findViewById(R.id.item_image);
        TextView item_name = view.findViewById(R.id.item_name);
        ImageView item_sex = view.findViewById(R.id.item_sex);
        ImageView userinfo_dove = view.findViewById(R.id.userinfo_dove);
        Button item_btn_2 = view.findViewById(R.id.item_btn_age);
        Button item_btn_1 = view.findViewById(R.id.item_btn_scale);
        TextView item_address = view.findViewById(R.id.item_address);

        ImageView item_icon_1 = view.findViewById(R.id.item_icon_1);
        ImageView item_icon_2 = view.findViewById(R.id.item_icon_2);
        ImageView item_icon_3 = view.findViewById(R.id.item_icon_3);
        ImageView item_icon_4 = view.findViewById(R.id.item_icon_4);
        ImageView item_icon_5 = view.findViewById(R.id.item_icon_5);
        ImageView item_icon_6 = view.findViewById(R.id.item_icon_6);

        TextView userinfo_language_1 = view.findViewById(R.id.userinfo_language_1);
        TextView userinfo_language_2 = view.findViewById(R.id.userinfo_language_2);
        TextView userinfo_language_3 = view.findViewById(R.id.userinfo_language_3);
        TextView userinfo_language_4 = view.findViewById(R.id.userinfo_language_4);
        TextView userinfo_language_5 = view.findViewById(R.id.userinfo_language_5);

        HomeBean.DataBean.ListBean listBean = getItem(currentPos);
        // The avatar URL in head_img is loaded as a circular bitmap.
        GlideUtils.getInstance().LoadContextCircleBitmap(context, listBean.head_img, item_image);
        item_name.setText(listBean.nickname);
        // Exactly one of the two buttons is visible: user_type 1 shows the age button, and any
        // other value shows the scale button. Both read music_age and differ only in the suffix,
        // so music_age 5 gives "5" followed by that button's suffix.
        if (listBean.user_type == 1) {
            item_btn_1.setVisibility(View.GONE);
            item_btn_2.setVisibility(View.VISIBLE);
            item_btn_2.setText(listBean.music_age + "年");
        } else {
            item_btn_1.setVisibility(View.VISIBLE);
            item_btn_2.setVisibility(View.GONE);
            item_btn_1.setText(listBean.music_age + "人");
        }
        item_address.setText(listBean.city);
        String sex = listBean.sex;
        // A null or empty sex hides the icon. "1" selects the boy drawable and any other non-empty
        // value selects the girl drawable.
        if (TextUtils.isEmpty(sex)) {
            item_sex.setVisibility(View.GONE);
        } else {
            item_sex.setVisibility(View.VISIBLE);
            if (sex.equals("1")) {
                item_sex.setImageResource(R.drawable.item_sex_boy);
            } else {
                item_sex.setImageResource(R.drawable.item_sex_girl);
            }
        }
        // A null or empty dove hides the badge, as does "0". "1" shows item_icon and "2" shows
        // goldenpigeon_icon.
        if (!TextUtils.isEmpty(listBean.dove)) {
            if (listBean.dove.equals("0")) {
                userinfo_dove.setVisibility(View.GONE);
            } else if (listBean.dove.equals("1")) {
                userinfo_dove.setVisibility(View.VISIBLE);
                userinfo_dove.setImageResource(R.drawable.item_icon);
            } else if (listBean.dove.equals("2")) {
                userinfo_dove.setVisibility(View.VISIBLE);
                userinfo_dove.setImageResource(R.drawable.goldenpigeon_icon);
            }
        } else {
            userinfo_dove.setVisibility(View.GONE);
        }

        // Icon URLs come from the *_arr lists when user_type is 1 and from the *_show lists
        // otherwise. Instruments go first and music styles after them, and null lists are skipped.
        ArrayList<String> images = new ArrayList<>();
        if (listBean.user_type == 1) {
            if (listBean.instrument_arr != null) {
                images.addAll(listBean.instrument_arr);
            }
            if (listBean.music_style_arr != null) {
                images.addAll(listBean.music_style_arr);
            }
        } else {
            if (listBean.instrument_show != null) {
                images.addAll(listBean.instrument_show);
            }
            if (listBean.music_style_show != null) {
                images.addAll(listBean.music_style_show);
            }
        }
        // All six icons are hidden first, so a recycled row does not keep icons from the entry it
        // showed before.
        item_icon_1.setVisibility(View.GONE);
        item_icon_2.setVisibility(View.GONE);
        item_icon_3.setVisibility(View.GONE);
        item_icon_4.setVisibility(View.GONE);
        item_icon_5.setVisibility(View.GONE);
        item_icon_6.setVisibility(View.GONE);
        // Index i fills icon slot i+1, and indices past 5 match no case and are dropped. With 4
        // instruments and 3 styles, the 7 URLs fill all six slots and the last style is not shown.
        for (int i = 0; i < images.size(); i++) {
            String imageUrl = images.get(i);
            switch (i) {
                case 0:
                    item_icon_1.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_1);
                    break;
                case 1:
                    item_icon_2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_2);
                    break;
                case 2:
                    item_icon_3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_3);
                    break;
                case 3:
                    item_icon_4.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_4);
                    break;
                case 4:
                    item_icon_5.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_5);
                    break;
                case 5:
                    item_icon_6.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context, imageUrl, item_icon_6);
                    break;
            }
        }

        // The language labels follow the same pattern as the icons, with five slots. Entries past
        // the fifth are dropped.
        userinfo_language_1.setVisibility(View.GONE);
        userinfo_language_2.setVisibility(View.GONE);
        userinfo_language_3.setVisibility(View.GONE);
        userinfo_language_4.setVisibility(View.GONE);
        userinfo_language_5.setVisibility(View.GONE);
        if (listBean.language_show != null) {
            int size = listBean.language_show.size();
            for (int i = 0; i < size; i++) {
                HomeBean.DataBean.Language_show language_show = listBean.language_show.get(i);
                switch (i) {
                    case 0:
                        userinfo_language_1.setVisibility(View.VISIBLE);
                        // Only the first character of each language name is shown.
                        userinfo_language_1.setText(language_show.name.substring(0, 1));
                        break;
                    case 1:
                        userinfo_language_2.setVisibility(View.VISIBLE);
                        userinfo_language_2.setText(language_show.name.substring(0, 1));
                        break;
                    case 2:
                        userinfo_language_3.setVisibility(View.VISIBLE);
                        userinfo_language_3.setText(language_show.name.substring(0, 1));
                        break;
                    case 3:
                        userinfo_language_4.setVisibility(View.VISIBLE);
                        userinfo_language_4.setText(language_show.name.substring(0, 1));
                        break;
                    case 4:
                        userinfo_language_5.setVisibility(View.VISIBLE);
                        userinfo_language_5.setText(language_show.name.substring(0, 1));
                        break;
                }
            }
        }
        return view;
    }
}
