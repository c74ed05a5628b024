/*
 * Builds a general settings screen. The activity inflates its layout, hands the toolbar to p,
 * attaches an AppBarOffsetListener to the app bar and places a GeneralPreferencesFragment in the
 * fragment_settings container. It then registers a back handler chosen by device type and API
 * level. The fragment looks up preferences by key, passes each a boolean that depends on TV mode,
 * SDK level or manufacturer, and attaches listeners that share one class told apart by integer
 * codes. F re-checks the plus flags on each call, rewrites the theme summary and, for non-plus
 * users, stores "light" as the theme.
 */
package com.quanoro.application.activity

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.p_2
import androidx.activity.v_2
import androidx.fragment.app.a_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import base.AppBaseActivity
import callbacks.AppBarOffsetListener
import callbacks.BackPressCallback
import callbacks.PreferenceClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.ixnonex.R
import l1.t_2
import listeners.PreferenceChangeListener
import prefs.AppPreferences

class GeneralSettingsActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_screen_lite)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        p(toolbar)
        setTitle(R.string.settings_general)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.a(
            AppBarOffsetListener(
                this@GeneralSettingsActivity,
                appBarLayout,
                toolbar,
                3,
            )
        )
        val transaction = a_2(L.p())
        transaction.g(
            R.id.fragment_settings,
            GeneralPreferencesFragment(),
        )
        transaction.d(false)
        // The TV check is tried first, so a television running API 33 or later still gets the
        // BackPressCallback with code 0 rather than the dispatcher path.
        if ((getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            this.k().a(
                this@GeneralSettingsActivity,
                BackPressCallback(this@GeneralSettingsActivity, 0)
            )
        } else if (SDK_INT >= TIRAMISU) {
            // onBackInvokedDispatcher only exists from API 33 (TIRAMISU), which is why this call
            // sits behind the SDK_INT guard; older phones fall through to BackPressCallback with
            // code 1.
            p_2.v(
                this.onBackInvokedDispatcher,
                v_2(
                    7,
                    this@GeneralSettingsActivity
                )
            )
        } else {
            this.k().a(
                this@GeneralSettingsActivity,
                BackPressCallback(this@GeneralSettingsActivity, 1)
            )
        }
    }

    class GeneralPreferencesFragment : t_2() {
        override fun z(savedInstanceState: Bundle?) {
            super.z(savedInstanceState)

            // App Theme
            val appTheme: ListPreference? =
                V("app_theme") as ListPreference?
            appTheme?.x(true)
            // The theme entry gets its PreferenceClickListener (code 0) through x, while the other
            // click listeners below are set through y.
            appTheme?.x = PreferenceClickListener(this, 0)
            // App Language
            val _appLanguageTemp: Preference? = V("app_language_t")
            val appLanguage: ListPreference? = V("app_language") as ListPreference?
            // App Notification
            val appNotification: Preference? =
                V("notifications")
            val appUpdate: Preference? = V("other_settings")
            val rCBackgroundPermission: Preference? =
                V("xiaomi_background_perm")
            // Shake To Report
            val shakeToReport: SwitchPreferenceCompat? =
                V("shake_report") as SwitchPreferenceCompat?
            val uiModeManager = N()
                .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // The fragment repeats the activity's TV test, reading UiModeManager through the
            // context returned by N().
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                // On TV use the in-app language list
                _appLanguageTemp?.x(false)
                appLanguage?.x(true)
                // Hide Shake to Report on TV
                shakeToReport?.x(false)
            } else {
                // Off TV, the two language entries get opposite flags by API level: on API 33+
                // app_language_t gets true and app_language false, and below 33 the values are
                // swapped.
                if (SDK_INT >= TIRAMISU) {
                    _appLanguageTemp?.x(true)
                    appLanguage?.x(false)
                } else {
                    _appLanguageTemp?.x(false)
                    appLanguage?.x(true)
                }
                shakeToReport?.x(true)
            }
            // App Language Button Settings
            _appLanguageTemp?.y = PreferenceClickListener(this, 1)
            // App Language listener
            appLanguage?.x = PreferenceChangeListener(1)
            // Notifications
            if (SDK_INT >= O) {
                // The notifications entry gets true only from API 26 (O) upward.
                appNotification?.x(true)
            } else {
                appNotification?.x(false)
            }
            // Codes 2 to 5 share the one PreferenceClickListener class; each preference is told
            // apart only by the integer it passes.
            appNotification?.y = PreferenceClickListener(this, 2)
            appUpdate?.y = PreferenceClickListener(this, 3)
            // The comparison is exact and case-sensitive, so a MANUFACTURER of "xiaomi" or
            // "XIAOMI" passes false.
            rCBackgroundPermission?.x(Build.MANUFACTURER.equals("Xiaomi"))
            rCBackgroundPermission?.y = PreferenceClickListener(this, 4)
            shakeToReport?.y = PreferenceClickListener(this, 5)
        }

        override fun W(s: String?) {
            X(s, R.xml.activity_general_preferences)
        }

        /**
         * The plus branch needs PLUS_VERSION true and NON_PLUS_VERSION false. With both keys
         * unset, the defaults false and true send control to the else branch.
         */
        override fun F() {
            val appTheme: ListPreference? =
                V("app_theme") as ListPreference?
            if (AppPreferences.getBoolean("PLUS_VERSION", false) && !AppPreferences.getBoolean("NON_PLUS_VERSION", true)) {
                // Theme
                appTheme?.u(true)
                appTheme?.let {
                    val summary = o(R.string.settings_darktheme)
                    // Only refresh the summary when it changed
                    if (!TextUtils.equals(summary, it.A)) {
                        it.A = summary
                        it.h()
                    }
                }
            } else {
                appTheme?.u(false)
                appTheme?.let {
                    // For example, if settings_darktheme were "Dark theme" and
                    // settings_require_plus_short were "(Plus)", the summary would read "Dark
                    // theme (Plus)".
                    val summary = o(R.string.settings_darktheme) + " " + o(R.string.settings_require_plus_short)
                    // Only refresh the summary when it changed
                    if (!TextUtils.equals(summary, it.A)) {
                        it.A = summary
                        it.h()
                    }
                }
                // The value is written on every non-plus call to F. apply() stores it in memory at
                // once and writes it to disk in the background.
                AppPreferences.getPreferences().edit().putString("app_theme", "light").apply()
            }
            // super.F() runs last, after the summary and stored theme have been updated.
            super.F()
        }
    }
}
