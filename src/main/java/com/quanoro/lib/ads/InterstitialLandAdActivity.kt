/*
 * Shows a full-screen web ad from the interstitial_land URL. The close button finishes the
 * activity, and taps on the card go to the WebView. AdViewClient keeps navigation to hosts
 * containing ads.example inside the WebView and opens any other URL with ACTION_VIEW. When a load
 * error happens while there is no connected network, the ad view is hidden and the activity ends.
 * The page is reloaded on each resume and loading is stopped on pause.
 */
package com.quanoro.lib.ads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.webkit.WebViewClientCompat
import com.quanoro.lib.ads.databinding.ActivityInterstitialBinding

class InterstitialLandAdActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInterstitialBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeInterstitial.setOnClickListener { finish() }
        binding.adViewCard.setOnClickListener {
            binding.adViewInterstitial.requestFocus()
            binding.adViewInterstitial.performClick()
        }
        binding.adViewInterstitial.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.adViewInterstitial.isVerticalScrollBarEnabled = false
        binding.adViewInterstitial.isHorizontalScrollBarEnabled = false
        binding.adViewInterstitial.webViewClient = AdViewClient()
        // The initial scale is a percentage passed to the WebView before loading.
        binding.adViewInterstitial.setInitialScale(1)
        binding.adViewInterstitial.loadUrl("https://ads.example/interstitial_land")
    }

    private inner class AdViewClient : WebViewClientCompat() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host
            // Hosts are compared with contains, so any host with "ads.example" in it, such as
            // "x.ads.example", stays in the WebView. A null host is sent to the external app.
            if (host != null && host.contains("ads.example")) return false
            try {
                // An ActivityNotFoundException is swallowed, so the link is simply dropped when no
                // app can open it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCod: Int, description: String, failingUrl: String) {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // With a connected network the error is left on screen and the ad view stays visible;
            // only an offline error closes the activity.
            if (networkInfo != null && networkInfo.isConnected) {
                binding.adview.visibility = View.VISIBLE
            } else {
                binding.adview.visibility = View.GONE
                finish()
            }
        }
    }

    override fun onResume() {
        // Reloading happens before super.onResume, and on every resume, including the first one
        // after onCreate.
        binding.adViewInterstitial.reload()
        super.onResume()
    }

    override fun onPause() {
        binding.adViewInterstitial.stopLoading()
        super.onPause()
    }
}
