package com.ixnonex.comm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ixnonex.bean.ImageNativeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks photos from the gallery or the camera, turns the result into a file path and shows it.
 */
public class UriImage {

    /** Opens the gallery; the caller reads intent.getData() in onActivityResult. */
    public static void callSystemGallery(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** Opens the camera; its thumbnail comes back in the result's "data" extra. */
    public static void callSystemCamera(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** The file path of a content or file Uri; a content Uri without one is copied to the cache. */
    public static String getImageAbsolutePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no DATA column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(activity.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Shows the picked file and keeps its path as the view's tag (the forms read it from there). */
    public static void getGalleryPhoto(Activity activity, ImageNativeBean bean) {
        bean.imageView.setTag(bean.path);
        Bitmap bitmap = BitmapFactory.decodeFile(bean.path);
        if (bitmap != null) {
            bean.imageView.setImageBitmap(bitmap);
        }
    }

    public static void getGalleryPhotoRound(Activity activity, ImageNativeBean bean, int radius) {
        bean.imageView.setTag(bean.path);
        Bitmap bitmap = BitmapFactory.decodeFile(bean.path);
        if (bitmap != null) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
            drawable.setCornerRadius(radius);
            bean.imageView.setImageDrawable(drawable);
        }
    }

    /** Stores the camera's thumbnail as a file, sets bean.path and the view's tag to it and shows it. */
    public static void getGalleryCamera(Activity activity, ImageNativeBean bean, Intent data) {
        if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        bean.path = file.getAbsolutePath();
        bean.imageView.setTag(bean.path);
        bean.imageView.setImageBitmap(bitmap);
    }
}
