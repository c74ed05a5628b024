/*
 * Runs once per process as the application object and records device capabilities in preferences
 * before any screen reads them. It applies dynamic colors where supported and loads
 * AppConfig.prefs. It then saves PLUS_VERSION from whether either listed package is installed and
 * SPATIAL_AUDIO from the spatializer's availability. When PLUS_VERSION is false, it switches
 * several feature preferences off. The companion keeps the instance set during construction so
 * code without a Context can still reach the application context.
 */
package com.quanoro.application

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.quanoro.application.ads.AppOpenAdManager
import com.quanoro.application.audio.AudioEffects
import com.quanoro.application.packagemanager.PackageCheck
import com.quanoro.application.preferences.AppConfig
import com.google.android.material.color.DynamicColors

class AppManager : AppOpenAdManager() {
    /**
     * Held in var fields, so other code can change the package names that the installed-package
     * checks use.
     */
    object PlusPackage {
        var pkgName = "com.ixnonex.plus"
    }

    object PlusPackageUpgrade {
        var pkgName = "com.ixnonex.plus2"
    }

    init {
        // Set during construction, before onCreate, so applicationContext() works as soon as the
        // application object exists.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            DynamicColors.applyToActivitiesIfAvailable(this)
        }

        AppConfig.apply {
            prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        }

        val packageManager = applicationContext.packageManager

        // The non-short-circuit or runs both package checks; finding either package is enough to
        // set the flag to true.
        if(PackageCheck.isPackageInstalled(PlusPackage.pkgName, packageManager) or PackageCheck.isPackageInstalled(PlusPackageUpgrade.pkgName, packageManager)) {
            AppConfig.initSaveBoolean("PLUS_VERSION", true)
        } else {
            AppConfig.initSaveBoolean("PLUS_VERSION", false)
        }

        // The spatializer check only runs on API 32 and above, so on older devices SPATIAL_AUDIO
        // keeps whatever value was already stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2){
            val spatializer = AudioEffects.getSpatializer()
            if (spatializer == null || !spatializer.isAvailable) {
                AppConfig.initSaveBoolean("SPATIAL_AUDIO", false)
            } else {
                AppConfig.initSaveBoolean("SPATIAL_AUDIO", true)
            }
        }

        // This reads back the value saved just above, so the reset only runs when neither package
        // is installed.
        if (!AppConfig.initGetBoolean("PLUS_VERSION", false)){
            AppConfig.prefs.edit().putBoolean("show_ads", false).apply()
            AppConfig.initSaveBoolean("bass", false)
            AppConfig.initSaveBoolean("virtualization", false)
            AppConfig.prefs.edit().putBoolean("master_sound", false).apply()
        }
    }

    companion object {
        private var instance: AppManager? = null

        fun applicationContext(): Context {
            // If this is called before the application object is constructed, instance is null and
            // the !! throws.
            return instance!!.applicationContext
        }
    }
}
