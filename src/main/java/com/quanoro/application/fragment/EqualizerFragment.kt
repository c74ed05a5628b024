/*
 * Drives an Android Equalizer page. It builds a fresh Equalizer on the audio session passed in the
 * activity intent, binds up to five sliders and a preset spinner to it, and persists choices
 * through AppConfig. Slider positions are percentages of the device band-level range, converted to
 * millibels when applied and back when saved; the last spinner entry stands for the user's own
 * slider settings. The on/off switch stores its state but enables the effect only when the POWER
 * setting is also true. Each resume reapplies saved state through initGetAllSave, initEqUpdateUI
 * and initEqUpdateSliders in that order. When show_ads is false, a banner and a rewarded
 * interstitial are loaded, and a checked switch can be turned off and offered back through a
 * rewarded ad.
 */
package com.quanoro.application.fragment

import android.media.audiofx.Equalizer
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.quanoro.application.R
import com.quanoro.application.ads.AdDialogFragment
import com.quanoro.application.audio.AudioEffects
import com.quanoro.application.audio.AudioEffects.equalizerEffect
import com.quanoro.application.databinding.FragmentEqualizerBinding
import com.quanoro.application.preferences.AppConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView

import kotlin.math.min

private const val COUNTER_TIME = 0L
private const val OVER_REWARD = 1

class EqualizerFragment : Fragment() {

    private lateinit var adView: AdView
    private lateinit var binding: FragmentEqualizerBinding

    /**
     * Holds the loaded ad ready to show. It is null before a load succeeds, after the ad is
     * dismissed, and after a load or show fails.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    private var coinCount = 0
    /**
     * True from the start of a load until either load callback runs, so initAds does not start a
     * second load while one is pending.
     */
    private var isLoadingAds = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left on the countdown, rounded up; for example, 2450 ms left gives 2450 / 1000
     * + 1 = 3.
     */
    private var timeRemaining: Long = 0
    /**
     * Guards the banner's global layout listener so the ad size is computed and the ad requested
     * only on the first layout pass.
     */
    private var initialLayoutComplete = false

    /**
     * Set once the effect UI was applied without error. While it is false, the slider listener
     * ignores changes, and the enable and disable helpers fall back to initDisableEvery.
     */
    private var canEnable = false
    private var canPreset = false
    /**
     * Band count reported by the effect; only the first five bands get a slider and a label.
     */
    private var num_sliders = 0
    private var min_level = 0
    /**
     * Band level bounds in millibels from Equalizer.bandLevelRange; the 0 and 100 defaults hold
     * only until initApp reads the real range.
     */
    private var max_level = 100
    /**
     * Index into eqPreset. The last index means the user preset built from slider positions; any
     * lower index is a device preset.
     */
    private var spinnerPos = 0
    /**
     * Fixed at five slots, all filled from the binding in initApp, so the loops over 0..4 find a
     * slider even when the device reports fewer bands.
     */
    private val sliders = arrayOfNulls<Slider>(5)
    private val slider_labels = arrayOfNulls<MaterialTextView>(5)
    /**
     * Device preset names in index order, followed by one user-preset entry; the spinner adapter
     * shows this same list.
     */
    private var eqPreset: ArrayList<String>? = null

    /**
     * The save button writes slider percentages only while this is false.
     */
    private var dontcall: Boolean = false



    /**
     * Computes the anchored adaptive banner size from the container width in dp, falling back to
     * the full screen width when the container is not yet measured; for example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private fun getAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = binding.adviewLayout.width.toFloat()
        if (adWidthPixels == 0F) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initApp, which reads every view from it.
        binding = FragmentEqualizerBinding.inflate(inflater, container, false)
        val view = binding.root

        initApp()





        return view
    }

  private fun initApp(){
      // Reads the session id from the intent extra that AudioSessionReceiver attaches; when the
      // extra is absent, 0 is used.
      val audioSession = requireActivity().intent.getIntExtra("AUDIO_SESSION", 0)

      // Frees the Equalizer left by an earlier view of this page before the field is reassigned.
      AudioEffects.releaseEqualizer()
      equalizerEffect = Equalizer(0, audioSession)

      sliders[0] = binding.mySeekBar0
      slider_labels[0] = binding.centerFreq0
      sliders[1] = binding.mySeekBar1
      slider_labels[1] = binding.centerFreq1
      sliders[2] = binding.mySeekBar2
      slider_labels[2] = binding.centerFreq2
      sliders[3] = binding.mySeekBar3
      slider_labels[3] = binding.centerFreq3
      sliders[4] = binding.mySeekBar4
      slider_labels[4] = binding.centerFreq4



      eqPreset = ArrayList()

      // The adapter wraps eqPreset itself, so the preset names added further down appear in the
      // spinner.
      val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, eqPreset!!)
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

      num_sliders = equalizerEffect.numberOfBands.toInt()
      val levelRange = equalizerEffect.bandLevelRange
      // For example, a range of -1500 to 1500 millibels sets min_level to -1500 and max_level to
      // 1500.
      min_level = levelRange[0].toInt()
      max_level = levelRange[1].toInt()

      for (i in 0 until min(num_sliders, 5)) {
          val centerFreq = equalizerEffect.getCenterFreq(i.toShort())


          // Maps the 0 to 100 slider value linearly onto the band range, then finds the band that
          // owns this slider by identity. With -1500 to 1500, a value of 75 gives -1500 + 3000 *
          // 75 / 100 = 750 millibels.
          sliders[i]!!.addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
              if (!canEnable) return@addOnChangeListener
              // Slider value is a percentage of the band level range
              val level =
                  (min_level + (max_level - min_level) * value / 100).toInt()
              for (j in 0 until num_sliders) {
                  if (sliders[j] === slider) {
                      equalizerEffect.setBandLevel(j.toShort(), level.toShort())
                      break
                  }
              }
          }
          // Touching any slider switches the spinner to the user entry, so a later save stores the
          // slider levels rather than a device preset index alone.
          sliders[i]!!.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
              override fun onStartTrackingTouch(slider: Slider) {
                  binding.spinner.setSelection(eqPreset!!.size - 1)
                  spinnerPos = eqPreset!!.size - 1
              }

              override fun onStopTrackingTouch(slider: Slider) {
              }
          })

          // Labels each slider with its band's center frequency.
          slider_labels[i]!!.text = initMilliHzToString(centerFreq)
      }

      // Device presets go in first and the user entry last, which makes size - 1 the user-preset
      // index used throughout the class.
      val numPresets = equalizerEffect.numberOfPresets
      for (i in 0 until numPresets) {
          eqPreset!!.add(equalizerEffect.getPresetName(i.toShort()))
      }
      eqPreset!!.add(getString(R.string.effect_eq_user_preset));

      // The adapter is attached only after the list is complete.
      binding.spinner.adapter = adapter

      // Runs before the first UI update so the user preset already has stored slider values when
      // onResume applies them.
      initEqInitialize()


      // A failure here leaves canEnable false and the spinner disabled, so slider moves are
      // ignored instead of being written to the effect.
      try {
          initEqUpdateUI()
          canEnable = true
      } catch (ex: Throwable) {
          initDisableEvery()
          ex.printStackTrace()
      }



      // Each selection records the index and reapplies the enable state and selection. It then
      // moves the sliders to the levels the effect now reports.
      binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
          override fun onItemSelected(
              adapterView: AdapterView<*>?,
              view: View?,
              i: Int,
              l: Long
          ) {

              spinnerPos = i


              try {
                  initEqUpdateUI()
                  initEqUpdateSliders()
                  canEnable = true
              } catch (ex: Throwable) {
                  initDisableEvery()
                  ex.printStackTrace()
              }

          }

          override fun onNothingSelected(adapterView: AdapterView<*>?) {
          }
      }



      // With show_ads false and the switch already checked, a zero-length countdown starts; when
      // it finishes, it offers a rewarded ad only if one has loaded by then.
      if (!AppConfig.prefs.getBoolean("show_ads", false)) {
          if (binding.actionEqualizer.isChecked) {
              createTimer(0)
          }
      }



      // Stores the switch state on every change. The effect runs only when POWER is also true;
      // otherwise the effect, spinner and sliders are disabled, and save and reset are dimmed to
      // half opacity and made unclickable.
      binding.actionEqualizer.setOnCheckedChangeListener { _, _ ->

          AppConfig.initSaveBoolean("equalizer", binding.actionEqualizer.isChecked)

          if (binding.actionEqualizer.isChecked && AppConfig.initGetBoolean("POWER", false)) {
              equalizerEffect.setEnabled(true)
              initEnableEqualizer()
              binding.saveBtn.setClickable(true)
              binding.saveBtn.setFocusable(true)
              binding.saveBtn.alpha = 1f
              binding.resetBtn.setClickable(true)
              binding.resetBtn.setFocusable(true)
              binding.resetBtn.alpha = 1f

          } else {
              equalizerEffect.setEnabled(false)
              initDisableEqualizer()
              binding.saveBtn.setClickable(false)
              binding.saveBtn.setFocusable(false)
              binding.saveBtn.alpha = 0.5f
              binding.resetBtn.setClickable(false)
              binding.resetBtn.setFocusable(false)
              binding.resetBtn.alpha = 0.5f
          }

      }





      // Saving stores the preset index and marks first-run setup done. It then reads everything
      // back through initGetAllSave, so the effect, switch and sliders reflect exactly what was
      // stored.
      binding.saveBtn.setOnClickListener { _ ->



          AppConfig.initSaveInt("spinnerpos", spinnerPos)

          AppConfig.initSaveBoolean("initial", true)



          // Only the user entry stores band levels, each as a percentage. With -1500 to 1500, a
          // level of 750 gives 750 * 100 / 3000 + 50 = 75, the inverse of the slider mapping.
          if(spinnerPos.equals(eqPreset!!.size - 1)) {

              if(!dontcall) {

                  AppConfig.initSaveInt(
                      "slider0", equalizerEffect.getBandLevel(0).times(100)
                          .div(max_level - min_level) + 50
                  )
                  AppConfig.initSaveInt(
                      "slider1", equalizerEffect.getBandLevel(1).times(100)
                          .div(max_level - min_level) + 50
                  )
                  AppConfig.initSaveInt(
                      "slider2", equalizerEffect.getBandLevel(2).times(100)
                          .div(max_level - min_level) + 50
                  )
                  AppConfig.initSaveInt(
                      "slider3", equalizerEffect.getBandLevel(3).times(100)
                          .div(max_level - min_level) + 50
                  )
                  AppConfig.initSaveInt(
                      "slider4", equalizerEffect.getBandLevel(4).times(100)
                          .div(max_level - min_level) + 50
                  )

              }

          }





          // Restore must come before the UI and slider refresh so they read the newly applied
          // levels.
          initGetAllSave()

          initEqUpdateUI()

          initEqUpdateSliders()

          Toast.makeText(
              context,
              getString(R.string.effect_save_toast_txt),
              Toast.LENGTH_LONG
          ).show()






      }



      // Reset selects the first device preset and unchecks the switch, whose listener then
      // disables the effect and dims the buttons. The preset index and slider percentages are not
      // written here.
      binding.resetBtn.setOnClickListener { _ ->

          binding.spinner.setSelection(0)

          binding.actionEqualizer.isChecked = false

          Toast.makeText(
              context,
              getString(R.string.effect_reset_toast_txt),
              Toast.LENGTH_LONG
          ).show()

      }



      // Save and reset start dimmed and unclickable; only the switch listener turns them back on.
      binding.saveBtn.setClickable(false)
      binding.saveBtn.setFocusable(false)
      binding.saveBtn.alpha = 0.5f
      binding.resetBtn.setClickable(false)
      binding.resetBtn.setFocusable(false)
      binding.resetBtn.alpha = 0.5f


      // initAds also makes the switch clickable, whatever the show_ads setting.
      initAds()
  }


    private fun initAds() {

        val show_ads = AppConfig.prefs.getBoolean("show_ads", false)
        if (show_ads) {
            binding.adviewLayout.visibility = View.GONE
        } else {
            initBanner()
            // Skips a new load when an ad is already held or a load is in flight.
            if (rewardedInterstitialAd == null && !isLoadingAds) {
                initLoadRewardedInterstitialAd()
            }
            binding.adviewLayout.visibility = View.VISIBLE
        }
        binding.actionEqualizer.isClickable = true
        binding.actionEqualizer.isFocusable = true
        binding.actionEqualizer.alpha = 1f

    }

    private fun initBanner() {

        // Each call adds a new AdView to the container and resets the layout flag.
        adView = AdView(requireActivity())
        initialLayoutComplete = false
        binding.adviewLayout.addView(adView)
        // The listener runs on every layout pass; the flag limits ad setup to the first pass, when
        // getAdSize can read the container width.
        binding.adviewLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true
                adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                adView.setAdSize(getAdSize())

                // Create an ad request.
                val adRequest = AdRequest.Builder().build()

                // Start loading the ad in the background.
                adView.loadAd(adRequest)
            }
        }

    }

    private fun initLoadRewardedInterstitialAd() {
        if (rewardedInterstitialAd == null) {
            isLoadingAds = true
            val adRequest = AdRequest.Builder().build()

            // Both callbacks clear isLoadingAds; only success keeps the ad for showRewardedVideo.
            RewardedInterstitialAd.load(requireActivity(), "ca-app-pub-YYYYYYYYYYYYYYYY/YYYYYYYYYY", adRequest, object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    isLoadingAds = false
                    rewardedInterstitialAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                    super.onAdLoaded(rewardedAd)
                    rewardedInterstitialAd = rewardedAd
                    isLoadingAds = false
                }
            })
        }
    }


    private fun addCoins(coins: Int) {
        coinCount += coins
    }

    /**
     * Cancels any running countdown first, so only one timer is active; the timer ticks every 50
     * ms and lasts seconds * 1000 ms.
     */
    private fun createTimer(seconds: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(seconds * 1000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                timeRemaining = (millisUntilFinished / 1000) + 1
            }

            // Finishing adds one coin, then offers the loaded ad with its reward amount and type;
            // with no ad loaded, it stops after the coin.
            override fun onFinish() {
                addCoins(1)
                if (rewardedInterstitialAd == null) return
                initIntroduceVideoAd(rewardedInterstitialAd!!.rewardItem.amount, rewardedInterstitialAd!!.rewardItem.type)
            }
        }.start()
    }

    /**
     * The switch is turned off and stored as off before the dialog shows. It stays off unless the
     * reward callback in showRewardedVideo turns it back on.
     */
    private fun initIntroduceVideoAd(rewardAmount: Int, rewardType: String) {
        binding.actionEqualizer.isChecked = false
        AppConfig.initSaveBoolean("equalizer", false)
        AdDialogFragment
            .newInstance(
                rewardAmount,
                rewardType
            ).apply {
                setAdDialogInteractionListener(object : AdDialogFragment.AdDialogInteractionListener {
                    override fun onShowAd() {
                        showRewardedVideo()
                    }

                    override fun onCancelAd() {
                        binding.actionEqualizer.isChecked = false
                        AppConfig.initSaveBoolean("equalizer", false)
                    }

                })
            }.show(requireActivity().supportFragmentManager, "AdDialogFragment")
    }

    /**
     * The callback is set before show. Dismissal then clears the ad and loads the next one, while
     * a failed show clears it and keeps the switch off.
     */
    private fun showRewardedVideo() {
        if (rewardedInterstitialAd == null) return
        rewardedInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                rewardedInterstitialAd = null
                initLoadRewardedInterstitialAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                rewardedInterstitialAd = null

                binding.actionEqualizer.isChecked = false
                AppConfig.initSaveBoolean("equalizer", false)
            }

            override fun onAdShowedFullScreenContent() {
            }
        }

        // Earning the reward adds its amount to coinCount and turns the switch back on, storing
        // true.
        rewardedInterstitialAd?.show(requireActivity()) { rewardItem ->
            addCoins(rewardItem.amount)

            binding.actionEqualizer.isChecked = true
            AppConfig.initSaveBoolean("equalizer", true)
        }
    }

    /**
     * Acts only while canEnable is true; otherwise it just disables the spinner and clears
     * canEnable.
     */
    private fun initEnableEqualizer() {
        if (canEnable) {
            binding.spinner.isEnabled = true
            equalizerEffect.setEnabled(true)
            for (i in 0..4) sliders[i]!!.isEnabled = true
        } else initDisableEvery()
    }

    /**
     * Mirrors initEnableEqualizer with the same canEnable guard.
     */
    private fun initDisableEqualizer() {
        if (canEnable) {
            binding.spinner.isEnabled = false
            equalizerEffect.setEnabled(false)
            for (i in 0..4) sliders[i]!!.isEnabled = false
        } else initDisableEvery()
    }




    /**
     * Center frequencies arrive in milliHertz and are truncated to whole units: 60000 gives 60Hz,
     * 3600000 gives 3kHz, and anything below 1000 gives an empty label.
     */
    private fun initMilliHzToString(milliHz: Int): String {
        return if (milliHz < 1000)
            ""
        else if (milliHz < 1000000)
            (milliHz / 1000).toString() + "Hz"
        else
            (milliHz / 1000000).toString() + "kHz"
    }

    /**
     * Spinner and sliders follow the switch, and the spinner is moved to spinnerPos. The effect is
     * enabled only when both the switch and POWER are on.
     */
    private fun initEqUpdateUI() {
        try {
            binding.spinner.isEnabled = binding.actionEqualizer.isChecked
            for (i in 0..4) sliders[i]!!.isEnabled = binding.actionEqualizer.isChecked
            binding.spinner.setSelection(spinnerPos)
            if (binding.actionEqualizer.isChecked && AppConfig.initGetBoolean("POWER", false))
                equalizerEffect.apply { setEnabled(binding.actionEqualizer.isChecked) }
            else
                equalizerEffect.apply { setEnabled(false) }
        } catch (e: Exception) {}
    }

    /**
     * Sets each slider from the effect's current band level, using the same percentage mapping
     * that save uses.
     */
    private fun initEqUpdateSliders() {
        for (i in 0 until min(num_sliders, 5)) {
            sliders[i]!!.value = (equalizerEffect.getBandLevel(i.toShort()).times(100)
                .div(max_level - min_level) + 50).toFloat()
        }
    }


    /**
     * Clearing canEnable makes the slider listener ignore changes until a later successful update
     * sets it again.
     */
    private fun initDisableEvery() {
        binding.spinner.isEnabled = false
        canEnable = false
    }

    private fun initDisablePreset() {
        canPreset = false
    }





    /**
     * Does its work only while the initial flag is unset. It then marks setup done and stores the
     * effect's current levels for bands 0 to 4 as slider percentages, which gives the user preset
     * a starting point.
     */
    private fun initEqInitialize() {
        if (!AppConfig.initGetBoolean("initial", false)) {

            AppConfig.initSaveBoolean("initial", true)

            AppConfig.initSaveInt("slider0", equalizerEffect.getBandLevel(0).times(100)
                .div(max_level - min_level) + 50)
            AppConfig.initSaveInt("slider1", equalizerEffect.getBandLevel(1).times(100)
                .div(max_level - min_level) + 50)
            AppConfig.initSaveInt("slider2", equalizerEffect.getBandLevel(2).times(100)
                .div(max_level - min_level) + 50)
            AppConfig.initSaveInt("slider3", equalizerEffect.getBandLevel(3).times(100)
                .div(max_level - min_level) + 50)
            AppConfig.initSaveInt("slider4", equalizerEffect.getBandLevel(4).times(100)
                .div(max_level - min_level) + 50)
        }
    }

    /**
     * Restores the switch and preset index. It then applies a device preset by index or, for the
     * user entry, rebuilds bands 0 to 4 from their stored percentages; a missing percentage reads
     * as 0, which maps to min_level.
     */
    private fun initGetAllSave() {

        binding.actionEqualizer.isChecked = AppConfig.initGetBoolean("equalizer", false)

        spinnerPos = AppConfig.initGetInt("spinnerpos", 0)

        if(spinnerPos != eqPreset!!.size - 1) {
            try {
                // A failure to apply the preset is caught and only clears canPreset.
                equalizerEffect.usePreset(spinnerPos.toShort())
            } catch (ex: Throwable) {
                initDisablePreset()
                ex.printStackTrace()
            }

        } else {

            equalizerEffect.setBandLevel(0, (min_level + (max_level - min_level) * AppConfig.initGetInt("slider0", 0) / 100).toShort())
            equalizerEffect.setBandLevel(1, (min_level + (max_level - min_level) * AppConfig.initGetInt("slider1", 0) / 100).toShort())
            equalizerEffect.setBandLevel(2, (min_level + (max_level - min_level) * AppConfig.initGetInt("slider2", 0) / 100).toShort())
            equalizerEffect.setBandLevel(3, (min_level + (max_level - min_level) * AppConfig.initGetInt("slider3", 0) / 100).toShort())
            equalizerEffect.setBandLevel(4, (min_level + (max_level - min_level) * AppConfig.initGetInt("slider4", 0) / 100).toShort())

        }



    }

    /**
     * Saved state is applied before the UI refresh, and the sliders are read back from the effect
     * last, so they show the levels the effect actually holds.
     */
    override fun onResume() {



        initGetAllSave()

        initEqUpdateUI()

        initEqUpdateSliders()




        // adView is created only when show_ads was false as the view was built. The setting may
        // have changed since, so the field itself is checked: touching it unset would throw.
        if (::adView.isInitialized) adView.resume()
        super.onResume()
    }


    override fun onPause() {
        // Same guard as in onResume.
        if (::adView.isInitialized) adView.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Same guard as in onResume, so the banner's resources are freed only if it was created.
        if (::adView.isInitialized) {
            adView.destroy()
        }
        super.onDestroyView()
    }

}
