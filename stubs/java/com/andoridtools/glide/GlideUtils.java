// Replacement of the app's private utility library com.andoridtools: image loads on Glide 4.
// A null or empty url leaves the view cleared; a destroyed activity loads nothing.
package com.andoridtools.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    /** Cropped to a circle. */
    public void LoadContextCircleBitmap(Context context, String url, ImageView imageView) {
        load(context, url, imageView, RequestOptions.circleCropTransform());
    }

    public void LoadContextCircleBitmap(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, RequestOptions.circleCropTransform());
    }

    /** Centre-cropped with corners rounded by radius pixels. */
    public void LoadContextRoundBitmap(Context context, String url, ImageView imageView, int radius) {
        load(context, url, imageView, round(radius));
    }

    public void LoadContextRoundBitmap(Context context, int resId, ImageView imageView, int radius) {
        load(context, resId, imageView, round(radius));
    }

    public void loadContextRoundFitCenter(Context context, String url, ImageView imageView) {
        load(context, url, imageView, RequestOptions.fitCenterTransform());
    }

    public void loadContextRoundCenterCrop(Context context, String url, ImageView imageView) {
        load(context, url, imageView, RequestOptions.centerCropTransform());
    }

    private static RequestOptions round(int radius) {
        return RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))));
    }

    private static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestManager glide = Glide.with(context);
        if (model == null || "".equals(model)) {
            glide.clear(imageView);
            return;
        }
        glide.load(model).apply(options).into(imageView);
    }
}
