/*
 * Binds search results into RecyclerView rows. Each row shows an avatar, nickname, city, sex icon
 * and pigeon badge, and a count chip whose suffix depends on user_type. It also shows up to six
 * circular instrument and style icons, up to five language initials and, only when type is "user",
 * an order count with a star rating. Rows are recycled, so onBind rebuilds every part of the row
 * from the bean rather than trusting what the reused view held.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andoridtools.adapter.BaseRecyclerAdapter;
import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.SearchResultBean;
import com.ixnonex.viewholder.SearchResultViewHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultBean.DataBean> {

    /**
     * Context used both to build the inflater and as the Glide load context for every avatar and
     * icon.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Compared with "user" on every bind to decide whether the order count and rating appear, so
     * it must not be null.
     */
    public String type;

    /**
     * The inflater is created once here and reused by onCreate for every row.
     */
    public SearchResultAdapter(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every viewType gets the same searchresult_item layout; attachToRoot is false because
        // RecyclerView attaches the row itself, while parent still supplies the layout params.
        View mView = mLayoutInflater.inflate(R.layout.searchresult_item, parent, false);
        SearchResultViewHolder mViewHolder = new SearchResultViewHolder(mView);

        return mViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, final SearchResultBean.DataBean listBean) {
        SearchResultViewHolder holder = (SearchResultViewHolder) viewHolder;
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, listBean.head_img, holder.item_image);
        holder.item_name.setText(listBean.nickname);
        // user_type 1 shows item_btn_2 with music_age plus "年"; any other value shows item_btn_1
        // with music_age plus "人". The other chip is hidden so a recycled row never shows both,
        // e.g. music_age 5 with user_type 1 gives "5年".
        if (listBean.user_type == 1) {
            holder.item_btn_1.setVisibility(View.GONE);
            holder.item_btn_2.setVisibility(View.VISIBLE);
            holder.item_btn_2.setText(listBean.music_age + "年");
        } else {
            holder.item_btn_1.setVisibility(View.VISIBLE);
            holder.item_btn_2.setVisibility(View.GONE);
            holder.item_btn_1.setText(listBean.music_age + "人");
        }

        holder.item_address.setText(listBean.city);


        String sex = listBean.sex;
        // An empty or null sex hides the icon; "1" picks the boy drawable and any other non-empty
        // value the girl drawable.
        if (TextUtils.isEmpty(sex)) {
            holder.item_sex.setVisibility(View.GONE);
        } else {
            holder.item_sex.setVisibility(View.VISIBLE);
            if (sex.equals("1")) {
                holder.item_sex.setImageResource(R.drawable.item_sex_boy);
            } else {
                holder.item_sex.setImageResource(R.drawable.item_sex_girl);
            }
        }

        // dove "0", empty or null hides the badge, "1" shows item_icon and "2" shows
        // goldenpigeon_icon; other values change nothing here.
        if (!TextUtils.isEmpty(listBean.dove)) {
            if (listBean.dove.equals("0")) {
                holder.userinfo_dove.setVisibility(View.GONE);
            } else if (listBean.dove.equals("1")) {
                holder.userinfo_dove.setVisibility(View.VISIBLE);
                holder.userinfo_dove.setImageResource(R.drawable.item_icon);
            } else if (listBean.dove.equals("2")) {
                holder.userinfo_dove.setVisibility(View.VISIBLE);
                holder.userinfo_dove.setImageResource(R.drawable.goldenpigeon_icon);
            }

        } else {
            holder.userinfo_dove.setVisibility(View.GONE);
        }


        //展示图片
        ArrayList<String> images = new ArrayList<>();
        // user_type 1 reads the _arr lists, other users the _show lists, and null lists are
        // skipped. Instruments go before styles, so 4 instruments and 3 styles fill the slots with
        // the 4 instruments and the first 2 styles.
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

        holder.item_icon_1.setVisibility(View.GONE);
        holder.item_icon_2.setVisibility(View.GONE);
        holder.item_icon_3.setVisibility(View.GONE);
        holder.item_icon_4.setVisibility(View.GONE);
        holder.item_icon_5.setVisibility(View.GONE);
        holder.item_icon_6.setVisibility(View.GONE);
        for (int i = 0; i < images.size(); i++) {
            String imageUrl = images.get(i);
            switch (i) {
                // All six icons are hidden above and each index shows only its own slot, so a
                // reused row keeps no extra icons when the new list is shorter. Only the first six
                // images are shown; the rest are dropped.
                case 0:
                    holder.item_icon_1.setVisibility(View.VISIBLE);

                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_1);


                    break;

                case 1:
                    holder.item_icon_2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_2);


                    break;

                case 2:
                    holder.item_icon_3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_3);
                    break;
                case 3:
                    holder.item_icon_4.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_4);
                    break;
                case 4:
                    holder.item_icon_5.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_5);
                    break;
                case 5:
                    holder.item_icon_6.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, imageUrl, holder.item_icon_6);
                    break;

            }
        }

        //展示副标题
        if (type.equals("user")) {
            // Only the "user" type shows the order count and stars; for any other type all three
            // views are hidden so recycled rows lose them.
            holder.item_oder.setText(listBean.deal_count + "单");
            if (listBean.user_type == 1) {
                // Ratings are percentages scaled to five stars: "80" gives 80 / 100 * 5 = 4.0.
                // Empty or null gives 0, and a non-numeric string makes Float.valueOf throw
                // NumberFormatException. user_type 1 reads sell_good, others read good.
                holder.item_ratingbar.setRating(TextUtils.isEmpty(listBean.sell_good) ? 0 : Float.valueOf(listBean.sell_good) / 100 * 5);
            } else {
                holder.item_ratingbar.setRating(TextUtils.isEmpty(listBean.good) ? 0 : Float.valueOf(listBean.good) / 100 * 5);
            }
            holder.item_oder.setVisibility(View.VISIBLE);
            holder.item_ratingbar.setVisibility(View.VISIBLE);
            holder.item_order_layou.setVisibility(View.VISIBLE);
        } else {
            holder.item_oder.setVisibility(View.GONE);
            holder.item_ratingbar.setVisibility(View.GONE);
            holder.item_order_layou.setVisibility(View.GONE);
        }


        //showLanguage
        holder.item_language_1.setVisibility(View.GONE);
        holder.item_language_2.setVisibility(View.GONE);
        holder.item_language_3.setVisibility(View.GONE);
        holder.item_language_4.setVisibility(View.GONE);
        holder.item_language_5.setVisibility(View.GONE);
        // With all five slots hidden first, a null list shows none. Otherwise the first five
        // languages show the first character of their name and later ones are ignored. Each name
        // needs at least one character, since substring(0, 1) throws on an empty string.
        if (listBean.language_show != null) {
            int size = listBean.language_show.size();
            for (int i = 0; i < size; i++) {
                SearchResultBean.Language_show language_show = listBean.language_show.get(i);
                switch (i) {
                    case 0:
                        holder.item_language_1.setVisibility(View.VISIBLE);
                        holder.item_language_1.setText(language_show.name.substring(0, 1));
                        break;

                    case 1:
                        holder.item_language_2.setVisibility(View.VISIBLE);
                        holder.item_language_2.setText(language_show.name.substring(0, 1));
                        break;

                    case 2:
                        holder.item_language_3.setVisibility(View.VISIBLE);
                        holder.item_language_3.setText(language_show.name.substring(0, 1));
                        break;

                    case 3:
                        holder.item_language_4.setVisibility(View.VISIBLE);
                        holder.item_language_4.setText(language_show.name.substring(0, 1));
                        break;

                    case 4:
                        holder.item_language_5.setVisibility(View.VISIBLE);
                        holder.item_language_5.setText(language_show.name.substring(0, 1));
                        break;
                }
            }
        }


    }


}
