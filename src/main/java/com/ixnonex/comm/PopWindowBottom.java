/*
 * Builds bottom pop-up menus for choosing an image source and a dialog for entering a video link,
 * and stores the result on an ImageNativeBean. Both menus inflate the same layout and keep the
 * open popup in the static popWinBottom field, so button handlers can dismiss it. That field is
 * cleared when the popup closes. The video dialog stays open on empty input by flipping the
 * dialog's private mShowing flag through reflection, and each other exit path restores the flag to
 * true.
 */
package com.ixnonex.comm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.andoridtools.utils.T;
import com.andoridtools.weidgt.PopWinBottom;
import com.ixnonex.R;
import com.ixnonex.bean.ImageNativeBean;

import java.lang.reflect.Field;

public class PopWindowBottom {
    /**
     * Only one popup is tracked: opening another menu overwrites the reference, and the dismiss
     * listener sets it back to null.
     */
    private static PopWinBottom popWinBottom=null;

    /**
     * In this photo source menu, the first button opens the gallery with callType_photo and the
     * second, relabelled 拍照, opens the camera with callType_camera.
     */
    public static void showPopFormBottomHead(final Context context, final int callType_photo, final int callType_camera, View view, final ImageNativeBean imageNativeBean) {
        View customview = LayoutInflater.from(context).inflate(R.layout.rockerinfo_popupwindow, null);
        Button rockerinfo_popwin_update_picture = (Button) customview.findViewById(R.id.rockerinfo_popwin_update_picture);
        rockerinfo_popwin_update_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the dismiss listener, which clears popWinBottom.
                popWinBottom.dismiss();
                UriImage.callSystemGallery(context, callType_photo);
            }
        });
        Button  rockerinfo_popwin_update_video= (Button) customview.findViewById(R.id.rockerinfo_popwin_update_video);
        rockerinfo_popwin_update_video.setText("拍照");
        rockerinfo_popwin_update_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWinBottom.dismiss();
                UriImage.callSystemCamera(context, callType_camera);
            }
        });
        // The popup is created after the buttons are wired, so the click handlers read the static
        // field at click time instead of capturing this instance.
        popWinBottom = new PopWinBottom(context,customview,view);
        popWinBottom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWinBottom = null;
            }
        });
    }

    /**
     * This is the same menu, but the second button opens the video-link dialog instead of the
     * camera and passes imageNativeBean on to it.
     */
    public static void showPopFormBottomPhoto(final Context context, final int callType, View view, final ImageNativeBean imageNativeBean) {
        View customview = LayoutInflater.from(context).inflate(R.layout.rockerinfo_popupwindow, null);
        Button rockerinfo_popwin_update_picture = (Button) customview.findViewById(R.id.rockerinfo_popwin_update_picture);
        rockerinfo_popwin_update_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWinBottom.dismiss();
                UriImage.callSystemGallery(context, callType);
            }
        });
        Button  rockerinfo_popwin_update_video= (Button) customview.findViewById(R.id.rockerinfo_popwin_update_video);
        rockerinfo_popwin_update_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWinBottom.dismiss();
                showEditVideo(context,imageNativeBean);
            }
        });
        popWinBottom = new PopWinBottom(context,customview,view);
        popWinBottom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWinBottom = null;
            }
        });
    }
    /**
     * Asks for a video link. On a non-empty entry it marks imageNativeBean as a video, stores the
     * link as its path and as the image view's tag, and shows the video placeholder.
     */
    private static void showEditVideo(final Context context, final ImageNativeBean imageNativeBean) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_edit_dialog, null);
        final EditText editText= (EditText) view.findViewById(R.id.popwindow_edit);
        editText.setHint("请输入视频链接");
        builder.setView(view);
        builder.setTitle("视频资料");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogDismissSetting(dialog);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The flag is restored before dismissing, otherwise a dialog left open by an empty
                // submit could not be closed by back or an outside touch.
                setDialogDismissSetting(dialog);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String edit_value=editText.getText().toString();
                // Android dismisses an AlertDialog after a button handler returns. On empty input
                // the flag is cleared so that this dismissal is skipped and the user can retry.
                if(TextUtils.isEmpty(edit_value)){
                    T.showShort(context,"视频地址不能为空");
                    setDialogUnDismissSetting(dialog);
                }else{
                    // Restores the flag in case an earlier empty submit cleared it, so this click
                    // closes the dialog.
                    setDialogDismissSetting(dialog);
                    imageNativeBean.type="video";
                    imageNativeBean.path=edit_value;
                    imageNativeBean.imageView.setImageResource(R.drawable.video_display);
                    imageNativeBean.imageView.setTag(edit_value);
                }
            }
        });
        builder.show();
    }
    public static void setDialogUnDismissSetting(DialogInterface dialog){
        try {
            // Looks up mShowing on the direct superclass of the dialog's runtime class. If that
            // class does not declare it, the exception is printed and the dialog's behaviour is
            // unchanged.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，表示对话框已关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void setDialogDismissSetting(DialogInterface dialog){
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框正在打开
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
