/*
 * Shows a full-screen web ad. onCreate inflates the layout, makes the close button finish the
 * activity, and loads a fixed ad URL into the WebView through AdViewClient. The client keeps pages
 * on ads.example hosts inside the WebView and sends any other link to an external app. If a page
 * fails to load while the network is down, the activity closes. onResume reloads the page and
 * onPause stops loading.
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

class InterstitialAdActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInterstitialBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeInterstitial.setOnClickListener { finish() }
        // Taps on the card are passed on to the WebView, which gets focus first.
        binding.adViewCard.setOnClickListener {
            binding.adViewInterstitial.requestFocus()
            binding.adViewInterstitial.performClick()
        }
        binding.adViewInterstitial.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.adViewInterstitial.isVerticalScrollBarEnabled = false
        binding.adViewInterstitial.isHorizontalScrollBarEnabled = false
        binding.adViewInterstitial.webViewClient = AdViewClient()
        binding.adViewInterstitial.setInitialScale(1)
        binding.adViewInterstitial.loadUrl("https://ads.example/interstitial")
    }

    private inner class AdViewClient : WebViewClientCompat() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host
            // A substring match: "cdn.ads.example" stays in the WebView, and so does
            // "ads.example.other.net". A URL with no host, such as "mailto:x", goes out through
            // the intent.
            if (host != null && host.contains("ads.example")) return false
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; it is dropped.
            }
            // Returning true stops the WebView from loading the URL itself, even when no app took
            // the intent.
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCod: Int, description: String, failingUrl: String) {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no network, which leads to the
            // hide-and-finish branch.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                binding.adview.visibility = View.VISIBLE
            } else {
                binding.adview.visibility = View.GONE
                finish()
            }
        }
    }

    override fun onResume() {
        // This also runs on the first resume after onCreate, so the URL just requested there is
        // loaded again.
        binding.adViewInterstitial.reload()
        super.onResume()
    }

    override fun onPause() {
        binding.adViewInterstitial.stopLoading()
        super.onPause()
    }
}
