/*
 * Shows a spatial audio switch and a label naming the device's immersive audio level. When the
 * stored SPATIAL_AUDIO flag is false, the switch and its image are greyed out and locked.
 * Otherwise, toggling the switch saves its state under the separate key spatial through AppConfig.
 * onCreateView builds and wires the view, and onResume then sets the switch from the saved spatial
 * value each time the fragment comes back.
 */
package com.quanoro.application.fragment

import android.media.Spatializer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quanoro.application.R
import com.quanoro.application.audio.AudioEffects
import com.quanoro.application.databinding.FragmentSpatialBinding
import com.quanoro.application.preferences.AppConfig

class SpatialFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSpatialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSpatialBinding.inflate(inflater, container, false)

        initApp()

        return binding.root
    }

    private fun initApp() {
        val spatialAudio = AppConfig.initGetBoolean("SPATIAL_AUDIO", false)
        if (spatialAudio) {
            binding.spatialImage.alpha = 1f
            binding.actionSpatial.setOnCheckedChangeListener { _, isChecked ->
                AppConfig.initSaveBoolean("spatial", binding.actionSpatial.isChecked)
                if (isChecked) {
                    AudioEffects.getSpatializer()?.isEnabled
                }
            }
        } else {
            binding.actionSpatial.isEnabled = false
            binding.actionSpatial.isChecked = false
            binding.actionSpatial.isClickable = false
            binding.actionSpatial.alpha = 0.5f
            binding.spatialImage.alpha = 0.5f
        }

        // A null spatializer makes the when subject null, so it falls to the else branch, as does
        // any level other than the two matched, and the label then reads as not supported.
        binding.spatialInfo.text = when (AudioEffects.getSpatializer()?.immersiveAudioLevel) {
            Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_MULTICHANNEL -> getString(R.string.effect_spatial_mode_multichannel)
            Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_OTHER -> getString(R.string.effect_spatial_mode_other)
            else -> getString(R.string.effect_spatial_mode_notsupport)
        }
    }

    private fun initGetAllSave() {
        binding.actionSpatial.isChecked = AppConfig.initGetBoolean("spatial", false)
    }

    override fun onResume() {
        initGetAllSave()
        super.onResume()
    }
}
