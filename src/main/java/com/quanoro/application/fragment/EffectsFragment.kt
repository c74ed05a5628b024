/*
 * Builds an audio-effects screen that creates bass boost, loudness enhancer, virtualizer and
 * preset reverb objects on the audio session id from the hosting activity's intent, and wires
 * switches and sliders to them. Each switch turns its effect on only when the stored "POWER" flag
 * is true, and enables or disables its slider, while the sliders set strength, target gain or
 * reverb preset. Save writes switch and slider states to AppConfig, onResume reads them back, and
 * reset returns the controls to AudioValues defaults. When the "show_ads" preference is false, a
 * banner is added and an interstitial is loaded, with interstitialAd and mAdIsLoading shared
 * between the loading and showing methods. onCreateView must run initApp before onResume, so that
 * restored values reach listeners that are already attached to the new effects.
 */
package com.quanoro.application.fragment

import android.content.pm.PackageManager
import android.media.audiofx.BassBoost
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.quanoro.application.R
import com.quanoro.application.audio.AudioEffects
import com.quanoro.application.audio.AudioValues
import com.quanoro.application.databinding.FragmentEffectsBinding
import com.quanoro.application.preferences.AppConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class EffectsFragment : Fragment() {

    /**
     * Set in onCreateView. Every listener and helper reads the views through it.
     */
    private lateinit var binding: FragmentEffectsBinding
    /**
     * Assigned only by initBanner, so the lifecycle methods check isInitialized before using it.
     */
    private lateinit var adView : AdView
    /**
     * Lets the global layout listener load the banner on the first layout pass only.
     */
    private var initialLayoutComplete = false
    /**
     * Holds a loaded interstitial until it is shown or fails to show. It is null while nothing is
     * ready.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Stays true while a load request is pending, so initStartApp does not start a second one.
     */
    private var mAdIsLoading: Boolean = false
    private lateinit var packageMngr: PackageManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentEffectsBinding.inflate(inflater, container, false)
        val root: CoordinatorLayout = binding.root

        initApp()

        return root
    }


    private fun initApp(){

        packageMngr = requireActivity().packageManager
        // Falls back to 0 when the intent has no "AUDIO_SESSION" extra.
        val audioSession = requireActivity().intent.getIntExtra("AUDIO_SESSION", 0)
        // Runs before the four assignments below, so it acts on whatever AudioEffects held from an
        // earlier view, not on the new objects.
        AudioEffects.releaseEffects()
        AudioEffects.bassEffect = BassBoost(0, audioSession)
        AudioEffects.trebleEffect = LoudnessEnhancer(audioSession)
        AudioEffects.virtualizationEffect = Virtualizer(0, audioSession)
        AudioEffects.presetReverb = PresetReverb(0, audioSession)

        /*
        *       Bass Listener
        * */
        binding.bass.setOnCheckedChangeListener { _, _ ->
            if(binding.bass.isChecked) {
                // Checking the switch does not turn the effect on by itself. The effect follows
                // the "POWER" flag, which defaults to false. The slider's enabled state follows
                // the switch no matter what "POWER" holds.
                AudioEffects.bassEffect.enabled = AppConfig.initGetBoolean("POWER", false)
            } else {
                AudioEffects.bassEffect.enabled = false
            }
            binding.bassSeek.isEnabled = binding.bass.isChecked
        }

        /*
        *       Treble Listener
        * */
        binding.treble.setOnCheckedChangeListener { _, _ ->
            if(binding.treble.isChecked) {
                AudioEffects.trebleEffect.enabled = AppConfig.initGetBoolean("POWER", false)
                // With "show_ads" false, every switch-on tries to show an interstitial or starts
                // loading one.
                if (!AppConfig.prefs.getBoolean("show_ads", false)) {
                    initLoadInterstitial()
                }
            } else {
                AudioEffects.trebleEffect.enabled = false
            }
            binding.trebleSeek.isEnabled = binding.treble.isChecked
        }

        /*
        *       Virtualizer Listener
        * */
        binding.virtualizer.setOnCheckedChangeListener { _, _ ->
            if(binding.virtualizer.isChecked) {
                AudioEffects.virtualizationEffect.enabled = AppConfig.initGetBoolean("POWER", false)
            } else {
                AudioEffects.virtualizationEffect.enabled = false
            }
            binding.virtualizerSeek.isEnabled = binding.virtualizer.isChecked
        }

        /*
        *       Reverb Listener
        * */
        binding.reverb.setOnCheckedChangeListener { _, _ ->
            if(binding.reverb.isChecked) {
                AudioEffects.presetReverb.enabled = AppConfig.initGetBoolean("POWER", false)
                if (!AppConfig.prefs.getBoolean("show_ads", false)) {
                        initLoadInterstitial()
                }
            } else {
                AudioEffects.presetReverb.enabled = false
            }
            binding.reverbSeek.isEnabled = binding.reverb.isChecked
        }

        /*
        *       Bass Seek Listener
        * */
        binding.bassSeek.valueTo = 1000.0F
        // Range 0 to 1000 in steps of 50. This matches the BassBoost strength scale, so the slider
        // value is used as it is.
        binding.bassSeek.stepSize = 50.0F
        binding.bassSeek.addOnChangeListener { _, _, _ ->
            val strength = binding.bassSeek.value.toInt()
            val properties: BassBoost.Settings = AudioEffects.bassEffect.properties
            // Builds a settings copy from the current settings' string form. Only the strength is
            // replaced before the copy is written back, for example slider 750 gives strength 750.
            val settings = BassBoost.Settings(properties.toString())
            settings.strength = (strength / 1).toShort()
            AudioEffects.bassEffect.properties = settings
        }

        /*
        *       Treble Seek Listener
        * */
        if (AppConfig.prefs.getBoolean("master_sound", false)) {
            binding.trebleSeek.valueTo = 5000.0F
        } else {
            binding.trebleSeek.valueTo = 1000.0F
        }
        binding.trebleSeek.stepSize = 50.0F
        binding.trebleSeek.addOnChangeListener { _, _, _ ->
            val target = binding.trebleSeek.value.toInt()
            AudioEffects.trebleEffect.setTargetGain(target)
        }

        /*
        *       Virtualizer Seek Listener
        * */
        binding.virtualizerSeek.valueTo = 1000.0F
        binding.virtualizerSeek.stepSize = 50.0F
        // Range 0 to 1000 in steps of 50, passed straight through as the virtualizer strength.
        binding.virtualizerSeek.addOnChangeListener { _, _, _ ->
            val strength = binding.virtualizerSeek.value.toInt()
            AudioEffects.virtualizationEffect.setStrength((strength / 1).toShort())
        }

        /*
        *       reverb seek Listener
        * */
        binding.reverbSeek.valueTo = 6.0F
        binding.reverbSeek.stepSize = 1.0F
        binding.reverbSeek.addOnChangeListener { _, _, _ ->
            val modevalue = binding.reverbSeek.value.toInt()
            // There is no else branch, so any other value leaves the preset and the label
            // unchanged.
            when (modevalue) {
                0 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_NONE
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_none)
                }
                1 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_SMALLROOM
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_smallroom)
                }
                2 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_MEDIUMROOM
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_mediumroom)
                }
                3 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_MEDIUMHALL
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_mediumhall)
                }
                4 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_LARGEROOM
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_largeroom)
                }
                5 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_LARGEHALL
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_largehall)
                }
                6 -> {
                    AudioEffects.presetReverb.preset = PresetReverb.PRESET_PLATE
                    binding.reverbModeTxt.text = getString(R.string.effect_reverb_plate)
                }
            }
        }

        /*
        *       Save effect button
        * */
        binding.saveBtn.setOnClickListener {
            // These keys must match the ones initGetAllSave reads back.
            AppConfig.initSaveBoolean("bass", binding.bass.isChecked)
            AppConfig.initSaveInt("slider_bass", binding.bassSeek.value.toInt())
            AppConfig.initSaveBoolean("treble", binding.treble.isChecked)
            AppConfig.initSaveInt("slider_treble", binding.trebleSeek.value.toInt())
            AppConfig.initSaveBoolean("virtualization", binding.virtualizer.isChecked)
            AppConfig.initSaveInt("slider_virtualization", binding.virtualizerSeek.value.toInt())
            AppConfig.initSaveBoolean("reverb", binding.reverb.isChecked)
            AppConfig.initSaveInt("slider_reverb", binding.reverbSeek.value.toInt())
            Toast.makeText(context, getString(R.string.effect_save_toast_txt), Toast.LENGTH_LONG).show()
        }

        /*
        *       Reset effect button
        * */
        binding.resetBtn.setOnClickListener {
            // Changing the controls fires their listeners, which turn the effects off and push the
            // default values. Nothing is saved, so the next onResume restores the stored values
            // again unless Save is pressed.
            binding.bass.isChecked = false
            binding.bassSeek.value = AudioValues.DEFAULT_BASS.toFloat()
            binding.treble.isChecked = false
            binding.trebleSeek.value = AudioValues.DEFAULT_TREBLE.toFloat()
            binding.virtualizer.isChecked = false
            binding.virtualizerSeek.value = AudioValues.DEFAULT_VIRTUALIZATION.toFloat()
            binding.reverb.isChecked = false
            binding.reverbSeek.value = AudioValues.DEFAULT_REVERB.toFloat()
            Toast.makeText(context, getString(R.string.effect_reset_toast_txt), Toast.LENGTH_LONG).show()
        }

        // Disabling blocks only touch input. initGetAllSave still sets isChecked from saved
        // values, which fires the listeners.
        if (!AppConfig.initGetBoolean("PLUS_VERSION", false)) {
            binding.bass.isEnabled = false
            binding.bass.text = getString(R.string.effect_bass_btn) + " " + getString(R.string.settings_require_plus_short)
            binding.virtualizer.isEnabled = false
            binding.virtualizer.text = getString(R.string.effect_virtualizer_btn) + " " + getString(R.string.settings_require_plus_short)
        } else {
            binding.bass.isEnabled = true
            binding.bass.text = getString(R.string.effect_bass_btn)
            binding.virtualizer.isEnabled = true
            binding.virtualizer.text = getString(R.string.effect_virtualizer_btn)
        }
        initAds()
    }

    private fun initAds() {
        // True hides the ad area. False builds the banner and preloads an interstitial, so the
        // first treble or reverb switch-on can show one.
        val showAds = AppConfig.prefs.getBoolean("show_ads", false)
        if(showAds){
            binding.adviewLayout.visibility = View.GONE
        } else {
            initBanner()
            initStartApp()
            binding.adviewLayout.visibility =View.VISIBLE
        }
    }

    /*
    *       Initialize Banner
    * */
    private fun initBanner() {
        // Each call creates a new AdView and adds it to the ad layout.
        adView = AdView(requireActivity())
        initialLayoutComplete = false
        binding.adviewLayout.addView(adView)
        // This listener fires on every layout pass and stays registered. The flag limits it to one
        // load. Waiting for layout gives getAdSize a measured container width.
        binding.adviewLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true
                adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
                adView.setAdSize(getAdSize())
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }
        }
    }

    /*
    *       Initialize Interstitial
    * */
    private fun initInterstitial(){
        // The callback is the only place that clears mAdIsLoading. Failure leaves interstitialAd
        // null, so a later initStartApp can try again.
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireActivity()
            ,"ca-app-pub-0000000000000000/1111111111"
            , adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    mAdIsLoading = false
                }
                override fun onAdLoaded(mInterstitialAd: InterstitialAd) {
                    interstitialAd = mInterstitialAd
                    mAdIsLoading = false
                }
            })
    }

    private fun initLoadInterstitial(){
        // When an ad is ready, it is shown. On dismissal it is cleared and the next one is loaded
        // directly. On a failure to show it is only cleared, and the next call reloads through
        // initStartApp. When no ad is ready, this call shows nothing and only starts a load.
        if (interstitialAd != null) {
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    initInterstitial()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {

                }
            }
            interstitialAd?.show(requireActivity())
        } else {
            initStartApp()
        }
    }

    private fun initStartApp() {
        // Skips the request if a load is pending or an unshown ad is held, so a ready ad is not
        // replaced.
        if (!mAdIsLoading && interstitialAd == null) {
            mAdIsLoading = true
            initInterstitial()
        }
    }

    /*
    *       Get Adaptive Ad Size
    * */
    private fun getAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Before the first layout the container width is 0, so the screen width is used instead.
        var adWidthPixels = binding.adviewLayout.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Pixels are turned into density-independent units for the adaptive size. For example,
        // 1080 px at density 2.75 gives 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth)
    }


    /*
    *       Initialize Get back your data saved
    * */
    private fun initGetAllSave() {
        // Each switch is set before its slider, so the effect's enabled state is applied first and
        // its parameter after. Both setters fire the listeners attached in initApp.
        binding.bass.isChecked = AppConfig.initGetBoolean("bass", false)
        binding.bassSeek.value = AppConfig.initGetInt("slider_bass", AudioValues.DEFAULT_BASS).toFloat()
        binding.treble.isChecked = AppConfig.initGetBoolean("treble", false)
        // A value saved with the master sound range is cut to the range in force.
        binding.trebleSeek.value = AppConfig.initGetInt("slider_treble", AudioValues.DEFAULT_TREBLE).toFloat().coerceAtMost(binding.trebleSeek.valueTo)
        binding.virtualizer.isChecked = AppConfig.initGetBoolean("virtualization", false)
        binding.virtualizerSeek.value = AppConfig.initGetInt("slider_virtualization", AudioValues.DEFAULT_VIRTUALIZATION).toFloat()
        binding.reverb.isChecked = AppConfig.initGetBoolean("reverb", false)
        binding.reverbSeek.value = AppConfig.initGetInt("slider_reverb", AudioValues.DEFAULT_REVERB).toFloat()
    }

    override fun onResume() {
        // Restores the saved values on every resume, which discards slider moves that were never
        // saved.
        initGetAllSave()
        if(::adView.isInitialized){
            // adView is only initialised when show_ads was false as the view was built. The setting
            // may have changed since, so the field itself is checked.
            adView.resume()
        }
        super.onResume()
    }

    override fun onPause() {
        if(::adView.isInitialized){
            // Pauses the banner while the fragment is not in the foreground. It resumes in
            // onResume.
            adView.pause()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        if (::adView.isInitialized) {
            // Releases the banner together with the view that holds it.
            adView.destroy()
        }
        super.onDestroyView()
    }

}
