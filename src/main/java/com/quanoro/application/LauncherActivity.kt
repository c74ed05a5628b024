/*
 * Entry screen that can show an app-open ad and then sends the user to the setup, main or upgrade
 * screen. The ad is skipped when the application is not an AppOpenAdManager or when exactly one of
 * the two listed packages is installed. Otherwise routing waits for the ad's completion callback.
 * startMainActivity reads AppConfig.prefs from onCreate, before AppActivity.onStart runs, so it
 * relies on AppManager.onCreate having already loaded the preferences.
 */
package com.quanoro.application

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.quanoro.application.AppManager.PlusPackage
import com.quanoro.application.AppManager.PlusPackageUpgrade
import com.quanoro.application.activity.MainActivity
import com.quanoro.application.activity.SetupActivity
import com.quanoro.application.activity.UpgradePlusActivity
import com.quanoro.application.ads.AppOpenAdManager
import com.quanoro.application.ads.AppOpenAdManager.OnShowAdCompleteListener
import com.quanoro.application.packagemanager.PackageCheck
import com.quanoro.application.preferences.AppConfig
import java.util.Random

class LauncherActivity : AppActivity() {
    private lateinit var packageMngr: PackageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageMngr = packageManager
        val application = application
        // After this check, Kotlin smart-casts application, which allows the showAdIfAvailable
        // call below.
        if (application !is AppOpenAdManager) {
            startMainActivity()
            return
        }

        // != acts as exclusive or: if only the first package is installed the ad is skipped, while
        // with both installed or neither the ad path is taken.
        if (PackageCheck.isPackageInstalled(PlusPackage.pkgName, packageMngr) != PackageCheck.isPackageInstalled(PlusPackageUpgrade.pkgName, packageMngr)){
            startMainActivity()
        } else {
            // Show the app open ad.
            application.showAdIfAvailable(
                this@LauncherActivity,
                object : OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        startMainActivity()
                    }
                })
        }
    }

    /** Start the setup, main or upgrade screen. */
    private fun startMainActivity() {
        // Until this flag is set, setup always wins over the other screens.
        if (!AppConfig.prefs.getBoolean("setup_20230310", false)){
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
        } else {
            if (AppConfig.initGetBoolean("PLUS_VERSION", false)) {
                initAppHomeActivity()
            } else {
                // nextInt(2) returns only 0 or 1, each equally likely, so non-plus users reach the
                // main or upgrade screen about half the time each.
                when (Random().nextInt(2)){
                    0 -> {
                        initAppHomeActivity()
                    }
                    1 -> {
                        initAppPlusActivity()
                    }
                }
            }
        }
    }

    private fun initAppHomeActivity(){
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the launcher from the back stack, so pressing back does not return to
        // it.
        finish()
    }

    private fun initAppPlusActivity(){
        startActivity(Intent(this, UpgradePlusActivity::class.java))
        finish()
    }

}
