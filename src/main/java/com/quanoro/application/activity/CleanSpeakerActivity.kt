/*
 * Hosts a preference screen whose speaker_clean switch plays a bundled cleaning tone through the
 * music stream. The activity hides the upgrade card, shows the settings fragment, and then puts
 * CleanSpeakerFragment into the window content. The fragment owns one MediaPlayer and one
 * main-thread Handler. The switch's change listener starts or stops playback and schedules the
 * automatic stop, and onDestroy cancels that stop and releases the player.
 */
package com.quanoro.application.activity

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.quanoro.application.AppActivity
import com.quanoro.application.AppManager
import com.quanoro.application.R
import com.quanoro.application.preferences.AppConfig
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import java.io.IOException

class CleanSpeakerActivity : AppActivity() {

    private var plusCardBtn: MaterialCardView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_screen)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.action_clean_speaker)
        plusCardBtn = findViewById(R.id.plus_card_btn)
        plusCardBtn?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_settings, SettingsActivity.SettingsFragment()).commit()
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, CleanSpeakerFragment()).commit()
    }

    class CleanSpeakerFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.activity_speaker_clean, rootKey)
        }
        
        private var clearPlayer: MediaPlayer? = null
        private val stopHandler = Handler(Looper.getMainLooper())
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // findPreference works here because super.onCreate has already called
            // onCreatePreferences and inflated the screen.
            val speakerClean: Preference? = findPreference("speaker_clean")
            // This is an android.resource URI for the raw tone in this package, which MediaPlayer
            // can open as a data source.
            val audioClean: Uri =
                Uri.parse("android.resource://" + requireActivity().packageName + "/" + R.raw.speaker_clean)
            clearPlayer = MediaPlayer()
            clearPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

            // Plays the cleaning tone on a loop and stops it on its own after about 30 seconds.
            speakerClean?.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference?, _: Any? ->
                    if (AppConfig.prefs.getBoolean("speaker_clean", false)) {
                        clearPlayer!!.stop()
                    } else {
                        // reset returns the player to its idle state, which setDataSource needs
                        // after an earlier stop or playback.
                        clearPlayer!!.reset()
                        try {
                            clearPlayer!!.setDataSource(AppManager.applicationContext(), audioClean)
                            clearPlayer!!.prepare()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        clearPlayer!!.start()
                        clearPlayer!!.isLooping = true
                        // Any pending stop is cleared first so only one timer is alive; switching
                        // on again within 29.5 s restarts the full period.
                        stopHandler.removeCallbacksAndMessages(null)
                        stopHandler.postDelayed({
                            clearPlayer!!.stop()
                            clearPlayer!!.isLooping = false
                            // Turning the switch off after the 29.5 s timer keeps the shown and the
                            // stored switch in line with the stopped tone.
                            (speakerClean as? TwoStatePreference)?.isChecked = false
                        }, 29500)
                    }
                    // Returning true lets the preference store the new value.
                    true
                }
        }

        override fun onDestroy() {
            // The pending stop is removed before the release so it cannot run against a released
            // or null player.
            stopHandler.removeCallbacksAndMessages(null)
            clearPlayer?.release()
            clearPlayer = null
            // The cancelled timer no longer turns the switch off, so it is turned off here.
            findPreference<TwoStatePreference>("speaker_clean")?.isChecked = false
            super.onDestroy()
        }
    }
}
