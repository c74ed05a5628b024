/*
 * Makes an ImageView visible and loads into it either a video placeholder or the given image, with
 * rounded corners of radius 8. The choice depends on whether the type argument passes
 * CheckUtils.isWebUrl.
 */
package com.ixnonex.comm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.utils.CheckUtils;
import com.ixnonex.R;

public class UtilsImage {
  public static void setPhoto(Context context ,ImageView imageView,String type, String value){
      imageView.setVisibility(View.VISIBLE);
      imageView.setTag(null);
      if(CheckUtils.isWebUrl(type)){
          GlideUtils.getInstance().LoadContextRoundBitmap(context, R.drawable.video_display,imageView, 8);
      }else{
          GlideUtils.getInstance().LoadContextRoundBitmap(context, value,imageView, 8);
      }
  }
}
