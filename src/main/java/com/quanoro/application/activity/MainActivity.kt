/*
 * Runs the main screen: a power switch that starts or stops SoundService, a bottom navigation bar
 * whose pages swap fragments, a volume slider kept in step with STREAM_MUSIC, and toolbar links.
 * The stored POWER flag is the shared state: the switch listener saves it, initGetAllSave reads it
 * back to enable or dim the navigation, and the ad path and the network monitor can force it off.
 * When the stored show_ads flag is false, a working network is needed to switch on and a rewarded
 * interstitial is preloaded. In that mode each power-on from the floating button starts a
 * zero-length timer whose finish turns power off and offers the ad, and earning the reward
 * switches power back on. Back navigation always goes through the review flow before the activity
 * finishes.
 */
package com.quanoro.application.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.quanoro.application.AppActivity
import com.quanoro.application.AppManager
import com.quanoro.application.R
import com.quanoro.application.ads.AdDialogFragment
import com.quanoro.application.audio.AudioEffects
import com.quanoro.application.audio.AudioSessionReceiver
import com.quanoro.application.databinding.ActivityMainBinding
import com.quanoro.application.fragment.EffectsFragment
import com.quanoro.application.fragment.EqualizerFragment
import com.quanoro.application.fragment.OutputFragment
import com.quanoro.application.fragment.PowerOffFragment
import com.quanoro.application.fragment.SpatialFragment
import com.quanoro.application.network.NetworkMonitorUtil
import com.quanoro.application.preferences.AppConfig
import com.quanoro.application.service.SoundService
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.slider.Slider
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

private const val COUNTER_TIME = 0L
private const val OVER_REWARD = 1

class MainActivity : AppActivity() {
    private val context: Context = this
    /**
     * This is read while the object is constructed; the navigation listener uses it to place pages
     * in the fragment container.
     */
    private val fragmentManager: FragmentManager = getSupportFragmentManager()
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the last page chosen by the navigation listener; an unmatched item id leaves it
     * unchanged.
     */
    private var fragment: Fragment? = null
    /**
     * Created with the application context, and only active between register in onResume and
     * unregister in onPause.
     */
    private val networkMonitor = NetworkMonitorUtil(AppManager.applicationContext())
    private lateinit var packageMngr: PackageManager
    private lateinit var sessionReceiver: AudioSessionReceiver
    // Headphones on / off
    private lateinit var musicIntentReceiver: MusicIntentReceiver

    // Review and Admob
    private lateinit var reviewManager: ReviewManager
    /**
     * The preloaded ad, or null while none is ready and after it has been shown or has failed to
     * show.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * A running total raised by one on every timer finish and by each earned reward amount.
     */
    private var coinCount = 0
    /**
     * Whole seconds left on countDownTimer, rounded up by onTick.
     */
    private var timeRemaining: Long = 0 // Time remaining on the timer
    private var timer: CountDownTimer? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * True between starting a load and its callback, so a second network-available event does not
     * start another load.
     */
    private var isLoadingAds = false

    @SuppressLint("ClickableViewAccessibility") override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        initUnbindSystemEqualizer()

        // Google in App Review
        reviewManager = ReviewManagerFactory.create(context)

        // Package manager
        packageMngr = getPackageManager()

        // Headphones
        musicIntentReceiver = MusicIntentReceiver()
        val filter = IntentFilter("android.intent.action.HEADSET_PLUG")
        // Removed in onDestroy, so it stays registered for as long as the activity exists, not
        // only while it is visible.
        registerReceiver(musicIntentReceiver, filter)

        // Toolbar / Menu Items
        val activity = this
        // Each tap builds a new Builder with no title, the close button at the start and sharing
        // on. The help and apps items open their pages in a custom tab, the other items start
        // activities, and every id, known or not, reports the tap as handled.
        binding.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(false)
                builder.setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_START)
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
                when (item.getItemId()) {
                    R.id.action_help -> {
                        run {
                            val customTabs = builder.build()
                            customTabs.launchUrl(
                                activity,
                                "https://www.reddit.com/r/examplecommunity".toUri()
                            )
                        }
                        return true
                    }

                    R.id.action_settings -> {
                        startActivity(Intent(activity.context, SettingsActivity::class.java))
                        return true
                    }

                    R.id.action_apps -> {
                        run {
                            val customTabs = builder.build()
                            customTabs.launchUrl(
                                activity,
                                "https://play.google.com/store/apps/dev?id=0000000000000000000".toUri()
                            )
                        }
                        return true
                    }

                    R.id.action_upgrade -> {
                        startActivity(Intent(activity.context, PlusActivity::class.java))
                        return true
                    }

                    R.id.action_clean_speaker -> {
                        startActivity(Intent(activity.context, SpeakerCleanActivity::class.java))
                        return true
                    }

                    else -> return true
                }
            }
        })

        // Plus Card Button
        binding.plusCardBtn.setOnClickListener({ view ->
            startActivity(Intent(activity.context, PlusActivity::class.java))
        })
        binding.bottomBar.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.md_theme_inverseOnSurface
            )
        )
        binding.navView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.md_theme_inverseOnSurface
            )
        )
        // Picks a new fragment for the tapped item and replaces the container with it; returning
        // true marks the item selected. setSelectedItemId in initGetAllSave also ends up here.
        binding.navView.setOnItemSelectedListener({ item ->
            when (item.getItemId()) {
                R.id.action_spatial -> fragment = SpatialFragment()
                R.id.action_effects -> fragment = EffectsFragment()
                R.id.action_equalizer -> fragment = EqualizerFragment()
                R.id.action_output -> fragment = OutputFragment()
                R.id.action_off -> fragment = PowerOffFragment()
            }
            if (fragment != null) {
                run {
                    fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(binding.fragmentContainer.id, fragment as Fragment).commit()
                }
            }
            true
        })
        binding.fragmentContainer.setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Any scroll away from the top hides the bottom bar, and returning to scrollY 0
                // shows it again.
                if (scrollY > 0) activity.binding.bottomBar.performHide()
                else activity.binding.bottomBar.performShow()
            }
        })

        // Get Audio Manager
        val am = context.getSystemService(AUDIO_SERVICE) as AudioManager
        // Stored in the shared AudioEffects holder; the slider, buttons, key handler and headset
        // receiver all read the manager from there.
        AudioEffects.audioManager = am
        // The slider runs from 0 to the device's maximum for STREAM_MUSIC.
        binding.volumeSeek.setValueTo(AudioEffects.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat())
        binding.volumeSeek.setValue(AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
        // Also fires when code calls setValue, which then writes the same level back. The float is
        // cut by toInt, so 7.0 sets level 7, and flag 0 shows no system volume panel.
        binding.volumeSeek.addOnChangeListener(object : Slider.OnChangeListener {
            override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                val temp = activity.binding.volumeSeek.getValue().toInt()
                AudioEffects.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, 0)
            }
        })
        binding.volumeMax.setOnClickListener({ v ->
            AudioEffects.audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioEffects.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0
            )
            // Reads the level back instead of assuming the maximum, so the slider shows what the
            // system actually applied.
            activity.binding.volumeSeek.setValue(AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
        })
        binding.volumeMin.setOnClickListener({ v ->
            AudioEffects.audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                0,
                0
            )
            activity.binding.volumeSeek.setValue(AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
        })
        // With show_ads false, the floating button also starts the ad timer when its click leaves
        // power on; otherwise it only toggles the switch.
        if (!AppConfig.prefs.getBoolean("show_ads", false)) {
            binding.powerFab.setOnClickListener({ view ->
                activity.binding.power.performClick()
                if (activity.binding.power.isChecked()) {
                    // A duration of 0 seconds, so onFinish follows almost at once.
                    activity.createTimer(0)
                }
            })
        } else {
            binding.powerFab.setOnClickListener({ view -> activity.binding.power.performClick() })
        }
        binding.power.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(iswitch: CompoundButton?, isChecked: Boolean) {
                // The new state is saved before the service call so that initGetAllSave, which
                // runs last, reads the same value.
                AppConfig.initSaveBoolean("POWER", activity.binding.power.isChecked())
                if (isChecked) {
                    activity.binding.powerFab.setBackgroundColor(
                        activity.getColor(
                            R.color.md_theme_seedContainer
                        )
                    )
                    // The action string tells SoundService whether to start or stop its foreground
                    // work; startService is used in both cases.
                    val intent = Intent(activity.context, SoundService::class.java)
                    intent.setAction("com.quanoro.application.action.startforeground")
                    activity.startService(intent)
                } else {
                    activity.binding.powerFab.setBackgroundColor(
                        activity.getColor(
                            R.color.md_theme_surfaceVariant
                        )
                    )
                    val intent = Intent(activity.context, SoundService::class.java)
                    intent.setAction("com.quanoro.application.action.stopforeground")
                    activity.startService(intent)
                }
                // Refreshes the navigation from the saved POWER flag. setChecked with an unchanged
                // value does not call this listener again.
                activity.initGetAllSave()
            }
        })

        // Network on/off status
        this.networkMonitor.result = { isAvailable, _ ->
            activity.runOnUiThread {
                // All view changes here happen inside runOnUiThread, so they work whatever thread
                // the monitor reports from.
                if (isAvailable) {
                    if (!AppConfig.prefs.getBoolean("show_ads", false)) {
                        // MobileAds.initialize is called on every reconnect while show_ads is
                        // false, and its completion listener does nothing.
                        MobileAds.initialize(context, OnInitializationCompleteListener { })
                        // An ad is loaded only if none is held and no load is in flight, so
                        // repeated reconnects do not stack requests.
                        if (activity.rewardedInterstitialAd == null && !isLoadingAds) {
                            activity.initLoadRewardedInterstitialAd()
                        }
                    }
                    activity.binding.requireNetwork.setVisibility(View.GONE)
                    activity.binding.powerFab.setClickable(true)
                    activity.binding.powerFab.setFocusable(true)
                    activity.binding.powerFab.setAlpha(1.0f)
                } else if (!isAvailable) {
                    // When show_ads is true, losing the network only hides the warning, and power
                    // stays as it was.
                    if (AppConfig.prefs.getBoolean("show_ads", false)) {
                        activity.binding.requireNetwork.setVisibility(View.GONE)
                    } else {
                        activity.binding.requireNetwork.setVisibility(View.VISIBLE)
                        // Offline with show_ads false, the warning is shown and POWER is saved and
                        // switched off, which stops the service through the switch listener if it
                        // was on. The floating button is then dimmed and disabled.
                        AppConfig.initSaveBoolean("POWER", false)
                        activity.binding.power.setChecked(false)
                        activity.binding.powerFab.setClickable(false)
                        activity.binding.powerFab.setFocusable(false)
                        activity.binding.powerFab.setAlpha(0.5f)
                    }
                }
            }
        }

        // On Back Pressed Callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the back gesture goes to the platform dispatcher, and on older versions
            // to the AndroidX dispatcher. Both routes start the review flow, which finishes the
            // activity.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) { activity.googlePlayReviewPopup() }
        } else {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) { // default to enabled
                    override fun handleOnBackPressed() {
                        googlePlayReviewPopup()
                    }
                })
        }
    }

    /**
     * Does nothing while an ad is held; otherwise it marks a load as in progress and requests a
     * rewarded interstitial. A failed load clears the flag so the next network-available event
     * tries again.
     */
    private fun initLoadRewardedInterstitialAd() {
        if (rewardedInterstitialAd == null) {
            isLoadingAds = true

            val adRequest = AdRequest.Builder().build()

            RewardedInterstitialAd.load(
                this,
                "YOUR_AD_UNIT_ID",
                adRequest,
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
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
     * Any running timer is cancelled first so only one countdown exists. time is in seconds, and
     * ticks arrive every 50 ms.
     */
    private fun createTimer(time: Long) {
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer((time * 1000), 50) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the seconds left up: 2300 ms left gives 2 + 1 = 3.
                timeRemaining = ((millisUntilFinished / 1000) + 1)
            }

            // Each finish adds one coin. The ad offer is made only when an ad is already loaded,
            // using that ad's reward amount and type.
            override fun onFinish() {
                addCoins(1)
                if (rewardedInterstitialAd == null) return
                val rewardAmount = rewardedInterstitialAd!!.rewardItem.amount
                val rewardType = rewardedInterstitialAd!!.rewardItem.type
                introduceVideoAd(rewardAmount, rewardType)
            }
        }
        countDownTimer?.start()
    }

    /**
     * Power is turned off and saved before the dialog appears, so it stays off unless the user
     * watches the ad and earns the reward.
     */
    private fun introduceVideoAd(rewardAmount: Int, rewardType: String) {
        binding.power.setChecked(false)
        AppConfig.initSaveBoolean("POWER", false)

        val alertFragment = AdDialogFragment.newInstance(rewardAmount, rewardType)
        alertFragment.setAdDialogInteractionListener(object :
            AdDialogFragment.AdDialogInteractionListener {
            // onShowAd plays the ad, and onCancelAd keeps power off.
            override fun onShowAd() {
                showRewardedVideo()
            }

            override fun onCancelAd() {
                binding.power.setChecked(false)
                AppConfig.initSaveBoolean("POWER", false)
            }
        })

        alertFragment.show(supportFragmentManager, "AdDialogFragment")
    }

    private fun showRewardedVideo() {
        if (rewardedInterstitialAd == null) {
            return
        }

        // The callback is set before show so every outcome is handled.
        rewardedInterstitialAd!!.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                // After the ad closes, the used ad is dropped and the next one is requested at
                // once.
                override fun onAdDismissedFullScreenContent() {
                    rewardedInterstitialAd = null
                    initLoadRewardedInterstitialAd()
                }

                // A failed show drops the ad without reloading and leaves power off.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    rewardedInterstitialAd = null
                    binding.power.setChecked(false)
                    AppConfig.initSaveBoolean("POWER", false)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is showing the full screen content.
                }
            })
        // Earning the reward adds its amount to the coins and switches power on, which starts the
        // service through the switch listener.
        rewardedInterstitialAd?.show(
            this@MainActivity,
            OnUserEarnedRewardListener { rewardItem ->
                addCoins(rewardItem.amount)
                binding.power.setChecked(true)
                AppConfig.initSaveBoolean("POWER", true)
            })
    }

    /**
     * Broadcasts ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION for audio session 0 under this package
     * name. This tells effect control apps that this package no longer controls that session.
     */
    private fun initUnbindSystemEqualizer() {
        val intent = Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0)
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName())
        context.sendBroadcast(intent)
    }

    /**
     * Applies the saved POWER flag to the switch and navigation. Spatial and output items are
     * always hidden, and effects and equalizer are enabled only while power is on. The selected
     * page is equalizer when power is on and off when it is off, which also swaps the fragment.
     */
    private fun initGetAllSave() {
        binding.power.setChecked(AppConfig.initGetBoolean("POWER", false))
        val menu = binding.navView.getMenu()
        val spatial = menu.findItem(R.id.action_spatial)
        val output = menu.findItem(R.id.action_output)
        spatial.setVisible(false)
        output.setVisible(false)
        if (AppConfig.initGetBoolean("POWER", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.navView.setAlpha(1.0f)
            }
            binding.navView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_AUTO)
            binding.navView.getMenu().findItem(R.id.action_effects).setEnabled(true)
            binding.navView.getMenu().findItem(R.id.action_equalizer).setEnabled(true)
            binding.navView.setSelectedItemId(R.id.action_equalizer)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.navView.setAlpha(0.5f)
            }
            binding.navView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_UNLABELED)
            binding.navView.getMenu().findItem(R.id.action_effects).setEnabled(false)
            binding.navView.getMenu().findItem(R.id.action_equalizer).setEnabled(false)
            binding.navView.setSelectedItemId(R.id.action_off)
        }
    }

    /**
     * An inner class, so it can reach binding and the activity's startActivity.
     */
    private inner class MusicIntentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                // A state of 1 means plugged in; unplugging, and a missing extra read as -1, are
                // ignored.
                val state = intent.getIntExtra("state", -1)
                when (state) {
                    1 -> {                        // headset plugged
                        // With headphone_max_volume on, plugging in raises the music stream to its
                        // maximum and syncs the slider.
                        if (AppConfig.prefs.getBoolean("headphone_max_volume", false)) {
                            AudioEffects.audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioEffects.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                0
                            )
                            binding.volumeSeek.setValue(
                                AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
                            )
                        }
                        if (AppConfig.prefs.getBoolean("headphone_dnd", false)) {
                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Changing the interruption filter needs notification policy access.
                            // Without it the settings page is opened instead, and the filter stays
                            // unchanged until a later plug-in.
                            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                val intent =
                                    Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                                startActivity(intent)
                            } else {
                                // With access granted, only alarms may interrupt while headphones
                                // are plugged in.
                                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Volume keys move STREAM_MUSIC one step with the system panel and click sound, sync the
     * slider, and return true so the default key handling does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                AudioEffects.audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                binding.volumeSeek.setValue(AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
                return true
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                AudioEffects.audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                binding.volumeSeek.setValue(AudioEffects.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Runs before super.onResume: it shows the bottom bar, reapplies the saved power state, and
     * chooses the title, plus card and upgrade item from PLUS_VERSION.
     */
    override fun onResume() {
        // show bottom bar if it is hidden
        if (!binding.bottomBar.isShown) {
            binding.bottomBar.performShow()
        }

        initGetAllSave()
        val item = binding.toolbar.getMenu().findItem(R.id.action_upgrade)
        if (AppConfig.initGetBoolean("PLUS_VERSION", false)) {
            binding.toolbar.setTitle(getString(R.string.launcher_name_plus))
            binding.plusCardBtn.setVisibility(View.GONE)
            item.setVisible(false)
        } else {
            binding.toolbar.setTitle(getString(R.string.launcher_free_name))
            binding.plusCardBtn.setVisibility(View.VISIBLE)
            item.setVisible(true)
        }

        // Register AudioSessionReceiver, replacing the one from an earlier resume
        if (::sessionReceiver.isInitialized) {
            unregisterReceiver(sessionReceiver)
        }
        sessionReceiver = AudioSessionReceiver()
        val filter = IntentFilter(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        // Players in other apps send this broadcast, so the receiver is exported.
        ContextCompat.registerReceiver(this, sessionReceiver, filter, ContextCompat.RECEIVER_EXPORTED)

        // Paired with unregister in onPause, so network changes are only watched while the
        // activity is in the foreground.
        this.networkMonitor.register()
        super.onResume()
    }

    override fun onPause() {
        // show bottom bar (if it haven't been shown yet)
        if (!binding.bottomBar.isShown) {
            binding.bottomBar.performShow()
        }
        this.networkMonitor.unregister()
        super.onPause()
    }

    /**
     * Both receivers are removed here: musicIntentReceiver from onCreate, and the latest
     * sessionReceiver from onResume.
     */
    override fun onDestroy() {
        unregisterReceiver(sessionReceiver)
        unregisterReceiver(musicIntentReceiver)
        super.onDestroy()
    }


    /**
     * Asks the review library for a review flow and finishes the activity in every outcome: after
     * the flow completes when the request succeeds, and at once when it fails.
     */
    private fun googlePlayReviewPopup() {
        val activity: Activity = this
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener({ task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.getResult()
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener(object : OnCompleteListener<Void?> {
                    override fun onComplete(task: Task<Void?>) {
                        activity.finish()
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    }
                })
            } else {
                if (task.isComplete()) {
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
        })
    }
}
