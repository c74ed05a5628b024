/*
 * Builds the app's settings screen: the activity sets up the toolbar, shows a card that opens
 * PlusActivity only when the package named by AppManager.PlusPackage is absent, and hosts
 * SettingsFragment. The fragment loads activity_preferences and wires its entries to system
 * settings screens, to an app restart after theme or data-sharing changes, and to a reset that
 * wipes the data directories and ends the process. checkPlusState enables or locks two entries
 * based on the PLUS_VERSION flag. It runs when the fragment is created and on every resume.
 */
package com.quanoro.application.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.quanoro.application.AppActivity
import com.quanoro.application.AppManager
import com.quanoro.application.LauncherActivity
import com.quanoro.application.R
import com.quanoro.application.packagemanager.PackageCheck
import com.quanoro.application.preferences.AppConfig
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.system.exitProcess

class SettingsActivity : AppActivity() { 
    /**
     * Nullable because it is only found in onCreate; if the layout lacks the view, the safe calls
     * below do nothing.
     */
    private var plusCardBtn: MaterialCardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_screen)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        setTitle(R.string.action_menu_settings_btn)
        plusCardBtn = findViewById<MaterialCardView>(R.id.plus_card_btn)
        // The card is hidden when PackageCheck reports the package installed, and shown otherwise.
        if (PackageCheck.isPackageInstalled(AppManager.PlusPackage.pkgName, packageManager)) {
            plusCardBtn?.visibility = View.GONE
        } else {
            plusCardBtn?.visibility = View.VISIBLE
        }
        plusCardBtn?.setOnClickListener { startActivity(Intent(this, PlusActivity::class.java)) }
        // replace leaves exactly one fragment in the container, even when the activity is
        // recreated and a restored fragment is already there.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_settings, SettingsFragment()).commit()
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.activity_preferences, rootKey)
        }

        /**
         * super.onCreate has already run onCreatePreferences, so the keys below can be found; a
         * missing key yields null and its safe calls are skipped.
         */
        public override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val energy = findPreference<Preference?>("energy_save")
            val appTheme = findPreference<ListPreference?>("app_theme")
            val notifications = findPreference<Preference?>("notifications")
            val otherSettings = findPreference<Preference?>("other_settings")
            val xiaomiBackgroundPermission = findPreference<Preference?>("xiaomi_background_perm")
            val sendData = findPreference<Preference?>("send_data")
            val restoreSettings = findPreference<Preference?>("restore_settings")
            energy?.setOnPreferenceClickListener { _: Preference? ->
                startActivity(Intent(context, EnergySaveActivity::class.java))
                true
            }
            // Returning true lets the new theme value be persisted; restartApp relaunches
            // LauncherActivity and finishes this task.
            appTheme?.setOnPreferenceChangeListener { _: Preference?, _: Any? -> 
                restartApp()
                true
            }
            // The per-app notification settings action exists from API 26, so the entry is hidden
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifications?.isVisible = true
                notifications?.setOnPreferenceClickListener { _: Preference? -> 
                    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName))
                    true
                }
            } else {
                notifications?.isVisible = false
            }
            otherSettings?.setOnPreferenceClickListener { _: Preference? ->
                val otherSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds a package:<own package> Uri, which the details action uses to open this
                // app's system info page.
                val uri = Uri.fromParts("package", context?.packageName, null)
                otherSettingsIntent.setData(uri)
                startActivity(otherSettingsIntent)
                true
            }
            // The comparison is case-sensitive, so only that exact manufacturer string shows the
            // entry; a hidden entry cannot be clicked even with a listener set.
            xiaomiBackgroundPermission?.isVisible = Build.MANUFACTURER.equals("Xiaomi")
            xiaomiBackgroundPermission?.setOnPreferenceClickListener { _: Preference? ->
                startActivity(Intent("miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity").putExtra("extra_pkgname", requireContext().packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            }
            sendData?.setOnPreferenceChangeListener { _: Preference?, _: Any? ->
                if (AppConfig.prefs.getBoolean("send_data", true)) {
                    MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(getString(R.string.settings_send_data))
                    .setMessage(getString(R.string.settings_send_data_dialog))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { d: DialogInterface, _: Int ->
                        d.dismiss()
                        restartApp()
                    }.show()
                } else {
                    restartApp()
                }
                true
            }
            // Wipes the app's data directories and terminates the process
            restoreSettings?.setOnPreferenceClickListener { _: Preference? ->
                if (Build.VERSION.SDK_INT >= 24) {
                    // dataDir needs API 24. A plain delete only succeeds on an empty directory,
                    // while deleteRecursively removes contents bottom-up.
                    requireContext().dataDir.delete()
                    requireContext().dataDir.deleteOnExit()
                    requireContext().dataDir.deleteRecursively()
                }
                requireContext().noBackupFilesDir.delete()
                requireContext().noBackupFilesDir.deleteOnExit()
                requireContext().noBackupFilesDir.deleteRecursively()
                // Finishing every activity in the task before exitProcess(0) leaves nothing of
                // this task to resume; the lambda never returns because exitProcess does not.
                requireActivity().finishAffinity()
                exitProcess(0)
            }
            checkPlusState()
        }

        private fun restartApp() {
            // NO_HISTORY keeps the launcher off the back stack once it leaves, and finishAffinity
            // closes the settings task behind it.
            startActivity(Intent(requireContext(), LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            requireActivity().finishAffinity()
        }
    
        /**
         * Example: with PLUS_VERSION false, both entries are disabled, their summaries become
         * "<summary> <requires plus text>", and both stored booleans are forced to false.
         */
        private fun checkPlusState() {
            val showAds = findPreference<Preference?>("show_ads")
            val masterSound = findPreference<Preference?>("master_sound")
            if (AppConfig.initGetBoolean("PLUS_VERSION", false)) {
                showAds?.isEnabled = true
                showAds?.summary = getString(R.string.settings_showads_sum)
                masterSound?.isEnabled = true
                masterSound?.summary = getString(R.string.settings_mastersound_sum)
            } else {
                showAds?.isEnabled = false
                showAds?.summary = (getString(R.string.settings_showads_sum)) +" "+ (getString(R.string.settings_require_plus))
                // apply writes asynchronously, so a value set earlier cannot stay on without
                // PLUS_VERSION.
                AppConfig.prefs.edit().putBoolean("show_ads", false).apply()
                masterSound?.isEnabled = false
                masterSound?.summary = (getString(R.string.settings_mastersound_sum)) + " " + (getString(R.string.settings_require_plus))
                AppConfig.prefs.edit().putBoolean("master_sound", false).apply()
            }
        }

        /**
         * Re-checks before super.onResume, so a PLUS_VERSION change made while the screen was in
         * the background is shown.
         */
        override fun onResume() {
            checkPlusState()
            super.onResume()
        }
        
    }
}
