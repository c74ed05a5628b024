/*
 * Shared numeric limits and defaults for the audio pages. DEFAULT_SAMPLE_RATE is a slider step (1
 * means 48000 Hz), and DEFAULT_BUFFER_SIZE is a byte count; the output page restores and resets to
 * both.
 */
package com.quanoro.application.audio

object AudioValues {
    const val VIRTUALIZATION_MAX_VALUE = 1000
    const val TREBLE_MAX_VALUE_PLUS = 5000
    const val TREBLE_MAX_VALUE = 1000
    const val BASS_MAX_VALUE = 1000
    const val REVERB_MAX_VALUE = 6

    const val AUDIO_SESSION = 0
    const val AUDIO_PRIORITY = 0
    const val MAX_SLIDERS = 5
    const val DEFAULT_VIRTUALIZATION = 400
    const val DEFAULT_REVERB = 0
    const val DEFAULT_BASS = 300
    const val DEFAULT_TREBLE = 700
    const val DEFAULT_SAMPLE_RATE = 1
    const val DEFAULT_BUFFER_SIZE = 2048
}
