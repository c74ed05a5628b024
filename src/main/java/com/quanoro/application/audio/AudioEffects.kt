package com.quanoro.application.audio

import android.content.Context
import android.media.AudioManager
import android.media.Spatializer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import com.quanoro.application.AppManager

/**
 * The lateinit effect fields must be assigned before first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
object AudioEffects {
  lateinit var bassEffect: BassBoost
  lateinit var trebleEffect: LoudnessEnhancer
  lateinit var equalizerEffect: Equalizer
  lateinit var presetReverb: PresetReverb
  lateinit var virtualizationEffect: Virtualizer
  lateinit var audioManager: AudioManager

  /** Releases the effects an earlier effects page made, before new ones replace them. */
  fun releaseEffects() {
    if (::bassEffect.isInitialized) bassEffect.release()
    if (::trebleEffect.isInitialized) trebleEffect.release()
    if (::virtualizationEffect.isInitialized) virtualizationEffect.release()
    if (::presetReverb.isInitialized) presetReverb.release()
  }

  /** Releases the equalizer an earlier equalizer page made, before a new one replaces it. */
  fun releaseEqualizer() {
    if (::equalizerEffect.isInitialized) equalizerEffect.release()
  }
  /**
   * Nullable, so callers must handle the case where no spatializer was obtained.
   */
  fun getSpatializer(): Spatializer? =
    (AppManager.applicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).spatializer
}
