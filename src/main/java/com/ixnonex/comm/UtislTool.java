/*
 * Shows a bottom popup with four share targets. Each click resolves a ShareSDK platform, starts a
 * OnekeyShare for it, then dismisses the popup. For type "banner", the caller's title and url are
 * shared. Otherwise a fixed title and a fixed share address are used. Each platform gets its own
 * description text, and the share also carries a local image path.
 */
package com.ixnonex.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.andoridtools.utils.ClassFileHelper;
import com.andoridtools.weidgt.PopWinBottom;
import com.ixnonex.R;

public class UtislTool {

    //显示弹出底部分享
    public static void showPopFormBottom(final Context context, View parentView) {
        // Passing null for type, title and url always takes the non-banner branch in showShare.
        showPopFormBottom(context, parentView, null, null, null);
    }

    //显示弹出底部分享
    public static void showPopFormBottom(final Context context, View parentView, final String type, final String title, final String url) {
        View dianzanView = LayoutInflater.from(context).inflate(R.layout.share_main, null);
        LinearLayout share_wechat_firend_layout = (LinearLayout) dianzanView.findViewById(R.id.share_wechat_firend_layout);
        LinearLayout share_wechat_layout = (LinearLayout) dianzanView.findViewById(R.id.share_wechat_layout);//微信
        LinearLayout share_qq_layout = (LinearLayout) dianzanView.findViewById(R.id.share_qq_layout);
        LinearLayout share_sina_layout = (LinearLayout) dianzanView.findViewById(R.id.share_sina_layout);
        // The popup is the only owner of the inflated share view. Each listener dismisses it right
        // after starting the share.
        final PopWinBottom popWinBottom = new PopWinBottom(context, dianzanView, parentView);

        share_wechat_firend_layout.setOnClickListener(new View.OnClickListener() {//微信收藏
            @Override
            public void onClick(View view) {
                sharePlatForm(context, WechatFavorite.NAME, type, title, url);
                popWinBottom.dismiss();
            }
        });
        share_wechat_layout.setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View view) {
                sharePlatForm(context, Wechat.NAME, type, title, url);
                popWinBottom.dismiss();
            }
        });

        share_qq_layout.setOnClickListener(new View.OnClickListener() {//QQ好友
            @Override
            public void onClick(View view) {
                sharePlatForm(context, QQ.NAME, type, title, url);
                popWinBottom.dismiss();
            }
        });

        share_sina_layout.setOnClickListener(new View.OnClickListener() {//微博
            @Override
            public void onClick(View view) {
                sharePlatForm(context, SinaWeibo.NAME, type, title, url);
                popWinBottom.dismiss();
            }
        });
    }

    /**
     * Looks up the platform through ShareSDK and passes on its name, which showShare compares
     * against each platform's NAME constant.
     */
    private static void sharePlatForm(final Context context, String platFormName, String type, String title, String url) {
        Platform plat = ShareSDK.getPlatform(platFormName);
        showShare(context, plat.getName(), type, title, url);
    }

    private static void showShare(final Context context, String platName, String type, String title, String url) {
        final OnekeyShare oks = new OnekeyShare();
        if (platName != null) {
            oks.setPlatform(platName);
        }
        oks.disableSSOWhenAuthorize();
        String curUrl;
        // The caller's url and title are used only when type is exactly "banner". A null or empty
        // type falls to the default branch.
        if (!TextUtils.isEmpty(type) && type.equals("banner") ) {//是banner的话
            curUrl = url;
            if (platName.equals(WechatFavorite.NAME)) {      //微信收藏
                oks.setTitle(title);
                oks.setText("来音浪，找乐手来助兴，找乐手玩音乐");
            } else if (platName.equals(Wechat.NAME)) {      //微信好友
                oks.setTitle(title);
                oks.setText("找乐队来助兴，\n找乐手玩音乐");
            } else if (platName.equals(QQ.NAME)) {      //QQ好友
                oks.setTitle(title);
                oks.setText("找乐队来助兴，\n找乐手玩音乐");
            } else if (platName.equals(SinaWeibo.NAME)) {      //新浪微博
                oks.setTitle(title);
                oks.setText("来音浪，找乐手来助兴，找乐手玩音乐");
            }
        } else {
            curUrl = "https://www.music-share.example/share/";
            //标题
            if (platName.equals(WechatFavorite.NAME)) {      //微信收藏
                oks.setTitle("来音浪，体验面对面的乐趣");
                oks.setText("来音浪，找乐手来助兴，找乐手玩音乐");
            } else if (platName.equals(Wechat.NAME)) {      //微信好友
                oks.setTitle("来音浪，体验面对面的乐趣");
                oks.setText("找乐队来助兴，\n找乐手玩音乐");
            } else if (platName.equals(QQ.NAME)) {      //QQ好友
                oks.setTitle("来音浪，体验面对面的乐趣");
                oks.setText("找乐队来助兴，\n找乐手玩音乐");
            } else if (platName.equals(SinaWeibo.NAME)) {      //新浪微博
                oks.setTitle("来音浪，体验面对面的乐趣");
                oks.setText("来音浪，找乐手来助兴，找乐手玩音乐");
            }
        }


        // One address serves as the title link, the image URL and the shared link.
        oks.setTitleUrl(curUrl);
        oks.setImageUrl(curUrl);
        // The image file path is built from ClassFileHelper's SDPATH plus a fixed relative path.
        String imagePath = new ClassFileHelper(context).SDPATH + "soundwave/soundwave.png";
        oks.setImagePath(imagePath);//确保SDcard下面存在此张图片


        oks.setUrl(curUrl);
        oks.show(context);
    }

}
