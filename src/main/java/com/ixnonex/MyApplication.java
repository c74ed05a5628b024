/*
 * Runs setup once when the application object is created: initializes ShareSDK and JPush with
 * debug mode on, then reads the device info and shows a short toast when its deviceId is empty or
 * null.
 */
package com.ixnonex;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.andoridtools.bean.DeviceInfo;
import com.andoridtools.utils.AppUtils;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init(){
        ShareSDK.initSDK(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        AppUtils.getInatll().getAppUtils(this);
        DeviceInfo deviceInfo = DeviceInfo.getInstance().getAppDeviceInfo(this);
        if (TextUtils.isEmpty(deviceInfo.deviceId)){
            Toast.makeText(this, "imei is null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection from the VM when the system reports low memory; the VM may
        // ignore it.
        System.gc();
    }


}
