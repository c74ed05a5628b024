/*
 * Applies stored display preferences each time an activity built on this class starts. onStart
 * first points AppConfig.prefs at the default shared preferences, then reads the theme and
 * hardware-acceleration settings from it. It then picks a screen orientation from compactScreen's
 * size test and sets how the window fits around the system bars. The preference lookups depend on
 * that first assignment, so it must stay ahead of them.
 */
package com.quanoro.application

import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import androidx.window.layout.WindowMetricsCalculator
import com.quanoro.application.preferences.AppConfig
import kotlin.math.min

open class AppActivity : BaseActivity() {
    /**
     * @return true if the shorter side of the screen is below 600dp, otherwise false.
     */

    private fun compactScreen(): Boolean {
        // The maximum window metrics describe the largest window the display allows, so the result
        // does not shrink when the activity runs in split-screen.
        val displayLayout =
            WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this)
        val shorterDimensionPixels = min(
            displayLayout.bounds.width(),
            displayLayout.bounds.height()
        )
        // Pixels divided by density give dp; for example 1080 px at density 2.75 is about 393 dp,
        // which is below 600, so the screen counts as compact.
        return shorterDimensionPixels / resources.displayMetrics.density < 600
    }

    override fun onStart() {
        super.onStart()

        AppConfig.apply {
            prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        }

        // A missing key yields "system"; any other unknown value matches no branch and leaves the
        // night mode unchanged.
        when (AppConfig.prefs.getString("app_theme", "system")) {
            "system" -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )

            "battery" -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            )

            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        if (AppConfig.prefs.getBoolean("HW_ACCELERATE", false)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        // Compact screens are locked to portrait, while larger ones follow the user's rotation
        // setting across all four orientations.
        requestedOrientation =
            if (compactScreen()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }

        WindowCompat.setDecorFitsSystemWindows(window, true)
    }
}
