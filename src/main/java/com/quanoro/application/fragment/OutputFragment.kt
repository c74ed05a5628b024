/*
 * Lets the user pick mono output, 24-bit mode, a sample rate and a buffer size, and shows the
 * choice beside each slider. All four are persisted through AppConfig only when save is pressed.
 * The sample rate is stored as a slider step from 0 to 3 rather than in Hertz, while the buffer
 * size is stored as its byte value. onResume reloads the stored values into the controls, and view
 * setup also builds and at once releases an AudioTrack from the current fields.
 */
package com.quanoro.application.fragment

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.quanoro.application.R
import com.quanoro.application.audio.AudioValues
import com.quanoro.application.databinding.FragmentOutputBinding
import com.quanoro.application.preferences.AppConfig

class OutputFragment : Fragment() {
  private lateinit var binding: FragmentOutputBinding
  /**
   * Mirrors the mono switch; the AudioTrack built in initApp picks its channel mask from it.
   */
  private var MONO_MODE = false
  private var BIT_24_MODE = false
  /**
   * Output rate in Hertz, kept in step with the sample-rate slider by its listener.
   */
  private var SAMPLE_RATE = 48000
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    binding = FragmentOutputBinding.inflate(inflater, container, false)
    initApp()
    return binding.root
  }

  @Suppress("DEPRECATION", "BUILD_ERROR")
  private fun initApp() = binding.run {
    enableMono.setOnCheckedChangeListener { _, _ ->
      MONO_MODE = enableMono.isChecked
    }
    enable24bit.setOnCheckedChangeListener { _, _ ->
      BIT_24_MODE = enable24bit.isChecked
    }
    // Four steps, 0 to 3, each mapped to a fixed rate below; for example, the default step 1 gives
    // 48000 Hz.
    samplerateSeek.valueTo = 3f
    samplerateSeek.stepSize = 1f
    samplerateSeek.addOnChangeListener { _, _, _ ->
      when (samplerateSeek.value.toInt()) {
        0 -> {
          samplerateTxt.text = "44100 Hz"
          SAMPLE_RATE = 44100
        }

        1 -> {
          samplerateTxt.text = "48000 Hz"
          SAMPLE_RATE = 48000
        }

        2 -> {
          samplerateTxt.text = "96000 Hz"
          SAMPLE_RATE = 96000
        }

        3 -> {
          samplerateTxt.text = "192000 Hz"
          SAMPLE_RATE = 192000
        }
      }
    }
    // Steps of 1024 bytes up to 8192; the label shows the value as is, for example "2048 Byte".
    buffersizeSeek.valueTo = 8192f
    buffersizeSeek.stepSize = 1024f
    buffersizeSeek.addOnChangeListener { _, _, _ ->
      buffersizeTxt.text = "${buffersizeSeek.value.toInt()} Byte"
    }
    // Stores the slider step rather than the rate in Hertz, so reloading restores the same slider
    // position.
    saveBtn.setOnClickListener {
      AppConfig.initSaveBoolean(
        "enable_mono", enableMono.isChecked
      )
      AppConfig.initSaveBoolean(
        "enable_24bit", enable24bit.isChecked
      )
      AppConfig.initSaveInt(
        "slider_samplerate", samplerateSeek.value.toInt()
      )
      AppConfig.initSaveInt(
        "slider_buffersize", buffersizeSeek.value.toInt()
      )
      Toast.makeText(context, getString(R.string.effect_save_toast_txt), Toast.LENGTH_LONG).show()
    }
    // Reset only moves the controls to their defaults; nothing is stored until save is pressed.
    resetBtn.setOnClickListener {
      enableMono.isChecked = false
      enable24bit.isChecked = false
      samplerateSeek.value = AudioValues.DEFAULT_SAMPLE_RATE.toFloat()
      buffersizeSeek.value = AudioValues.DEFAULT_BUFFER_SIZE.toFloat()
      Toast.makeText(context, getString(R.string.effect_reset_toast_txt), Toast.LENGTH_LONG).show()
    }
    // Creates a throwaway track with the chosen output settings and releases it at once
    if (MONO_MODE) {
      // Takes the buffer size in bytes from the slider and the rate from SAMPLE_RATE as they stand
      // when the view is created.
      AudioTrack(
        AudioManager.STREAM_MUSIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        buffersizeSeek.value.toInt(),
        AudioTrack.MODE_STREAM
      ).release()
    } else {
      AudioTrack(
        AudioManager.STREAM_MUSIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_STEREO,
        AudioFormat.ENCODING_PCM_16BIT,
        buffersizeSeek.value.toInt(),
        AudioTrack.MODE_STREAM
      ).release()
    }
  }

  /**
   * Assigning a stored value that differs from the current one fires that control's listener, so
   * the fields and labels follow it.
   */
  private fun initGetAllSave() = binding.run {
    enableMono.isChecked = AppConfig.initGetBoolean("enable_mono", false)
    enable24bit.isChecked = AppConfig.initGetBoolean("enable_24bit", false)
    samplerateSeek.value = AppConfig.initGetInt("slider_samplerate", AudioValues.DEFAULT_SAMPLE_RATE).toFloat()
    buffersizeSeek.value = AppConfig.initGetInt("slider_buffersize", AudioValues.DEFAULT_BUFFER_SIZE).toFloat()
  }

  /**
   * Reloads on every resume, so the controls show the last saved values rather than unsaved edits.
   */
  override fun onResume() {
    initGetAllSave()
    super.onResume()
  }
}
