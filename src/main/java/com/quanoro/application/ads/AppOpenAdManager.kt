package com.quanoro.application.ads

import android.app.Activity
import com.ixnonex.MyApplication

/**
 * The application base of both halves: MyApplication's start-up (SDKs, AppUtils, DeviceInfo) runs
 * first, then AppManager's. No app-open ad is ever loaded (the Mobile Ads stand-in fills none), so
 * the listener is told at once that the ad is done.
 */
open class AppOpenAdManager : MyApplication() {

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        onShowAdCompleteListener.onShowAdComplete()
    }
}
