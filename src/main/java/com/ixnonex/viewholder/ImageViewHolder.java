/*
 * Supplies the page views for a ConvenientBanner of WelcomBean.DataBean items. createView builds a
 * full-width ImageView and keeps it in a field. UpdateUI later loads the item's image into that
 * same view and wires its click to HomeActivity. createView must run first on the same instance,
 * or imageView is still null when UpdateUI uses it.
 */
package com.ixnonex.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.utils.ScreenUtils;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ixnonex.bean.WelcomBean;
import com.ixnonex.pages.HomeActivity;

/**
 * 轮播图
 */
public class ImageViewHolder implements Holder<WelcomBean.DataBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 9/16 of the screen width, and multiplying before dividing makes integer
        // division lose less. For example, a 1080-pixel width gives 9720 / 16 = 607.
        layoutParams.height = ScreenUtils.getScreenWidth(context)*9/16;
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final WelcomBean.DataBean data) {

        GlideUtils.getInstance().loadContextRoundCenterCrop(context,data.img_url,imageView);

        // The cast requires the context to be a HomeActivity; any other context throws
        // ClassCastException when the image is tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)context).toNextPage(data);
            }
        });
    }
}
