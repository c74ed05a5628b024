/*
 * Shows the energy preference screen and restarts the app whenever HW_ACCELERATE or SMART_SLEEP
 * changes. Both change listeners call restartApp and then return true so the new value is stored.
 * restartApp starts LauncherActivity in a fresh task and finishes every activity of the current
 * task.
 */
package com.quanoro.application.activity

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.quanoro.application.AppActivity
import com.quanoro.application.LauncherActivity
import com.quanoro.application.R
import com.google.android.material.appbar.MaterialToolbar

class EnergySaveActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_energy_save)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.settings_energy_btn)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_settings, SettingsFragment()).commit()
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.activity_energy_preferences, rootKey)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val hardware: Preference? = findPreference("HW_ACCELERATE")
            val sleep: Preference? = findPreference("SMART_SLEEP")


            hardware?.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference?, _: Any? ->
                    restartApp()
                    true
                }

            sleep?.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference?, _: Any? ->
                    restartApp()
                    true
                }

        }

        private fun restartApp() {
            // NEW_TASK with CLEAR_TOP lets the launcher start from a fragment's context at the top
            // of its task. NO_HISTORY keeps that launcher entry out of the back stack once the
            // user leaves it.
            val intent = Intent(requireContext(), LauncherActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            startActivity(intent)
            // finishAffinity closes this activity and every one below it with the same affinity,
            // so only the newly launched launcher remains.
            requireActivity().finishAffinity()
        }

    }
}
