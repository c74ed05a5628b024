/*
 * Shared base for activities that adds a splash screen, window and action-bar setup, shake
 * detection and memory-trim callbacks. onStart loads preferences, sets the window flag and up
 * indicator, and registers the accelerometer listener with a gravity baseline. onResume registers
 * the listener again and sets the Firebase collection switches from send_data, and onPause
 * unregisters it. The listener opens BugReportActivity when a smoothed change in acceleration
 * passes a threshold. onTrimMemory passes the RUNNING_* memory levels to each entry in
 * memInfoList.
 */
package com.quanoro.application

import android.content.ComponentCallbacks2
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.preference.PreferenceManager
import com.quanoro.application.activity.BugReportActivity
import com.quanoro.application.preferences.AppConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import java.util.Objects
import kotlin.math.sqrt

open class BaseActivity : AppCompatActivity(), ComponentCallbacks2 {

    private var splashScreen: SplashScreen? = null
    private lateinit var sensorManager: SensorManager
    /**
     * This is a decaying sum of changes in acceleration magnitude. The other two fields hold the
     * latest and previous magnitudes it is computed from.
     */
    private var acceleration = 0.0f
    private var currentAcceleration = 0.0f
    private var lastAcceleration = 0.0f

    private val memInfoList: MutableList<MemoryInfo> = mutableListOf()

    /**
     * Implementers free what they can when onTrimMemory reports low memory.
     */
    interface MemoryInfo {
        fun releaseMemory()
    }

    // Opens the bug report screen when the device is shaken hard.
    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // Do nothing
        }

        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            lastAcceleration = currentAcceleration
            // This is the magnitude of the acceleration vector, gravity included, so a device at
            // rest reads about 9.81.
            currentAcceleration = sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta: Float = currentAcceleration - lastAcceleration
            // Each step keeps 90% of the previous value and adds the new change. At rest the value
            // decays from 10 to 9, then 8.1, and so on, while a jump in magnitude from 9.81 to 50
            // adds about 40.2 and crosses 36 at once.
            acceleration = acceleration * 0.9f + delta
            if (acceleration > 36) {
                // The value resets to zero so that one shake opens only one report instead of
                // firing on every following reading.
                acceleration = 0f
                startActivity(
                    Intent(
                        AppManager.applicationContext(),
                        BugReportActivity::class.java
                    )
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installSplashScreen to run before super.onCreate.
        splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        AppConfig.apply {
            prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        }

        if (AppConfig.prefs.getBoolean("HW_ACCELERATE", false)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        val actionBar = supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_navigate_home)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The manager is assigned here, and onStart always runs before onResume and onPause, so
        // the lateinit field is set before they use it.
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        Objects.requireNonNull(sensorManager).registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )

        // Both magnitudes start at gravity so the first reading at rest gives a change near zero,
        // not a jump of 9.81 from 0.
        acceleration = 10f
        currentAcceleration = SensorManager.GRAVITY_EARTH
        lastAcceleration = SensorManager.GRAVITY_EARTH
    }

    override fun onTrimMemory(level: Int) {
        when (level) {
            // Only these three levels release memory; every other level goes straight to super.
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                try {
                    // The list is walked by index from last to first, and the inner catch lets
                    // later entries still run when one entry throws.
                    for (i in memInfoList.size - 1 downTo 0) {
                        try {
                            memInfoList[i].releaseMemory()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onTrimMemory(level)
    }

    override fun onResume() {
        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )

        if (AppConfig.prefs.getBoolean("send_data", true)) {
            FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(false)
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = false
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = false
        } else {
            FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(true)
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
        }

        super.onResume()
    }

    override fun onPause() {
        // The listener is removed while the activity is paused, so shakes are ignored until
        // onResume registers it again.
        sensorManager.unregisterListener(sensorListener)
        super.onPause()
    }
}
