/*
 * Fills the about screen: it sets the toolbar and title, writes a fixed version label, and wires
 * buttons that open outside pages or the open-source licenses list. One CustomTabsIntent.Builder
 * is set up once in onCreate and shared by every link button. Each click builds a fresh intent
 * from it, so every page opens in a custom tab with its title shown, the close button at the start
 * and sharing turned off.
 */
package com.quanoro.application.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.quanoro.application.AppActivity
import com.quanoro.application.R
import com.quanoro.application.databinding.ActivityAboutBinding
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.MaterialToolbar

class AboutActivity : AppActivity() {

    private val context: Context = this
    private lateinit var binding: ActivityAboutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.settings_about)
        binding.textVersionName.text = "Wild Moon 139.42"
        // The builder is configured before any listener runs, and the click handlers only call
        // build(), so a change here applies to all five link buttons.
        val customTabs: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        customTabs.setShowTitle(true)
        customTabs.setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_START)
        customTabs.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        binding.twitter.setOnClickListener {
            val intent = customTabs.build()
            intent.launchUrl(this@AboutActivity, Uri.parse("https://www.twitter.com/@sampledev"))
        }
        binding.reddit.setOnClickListener {
            val intent = customTabs.build()
            intent.launchUrl(
                this@AboutActivity,
                Uri.parse("https://www.reddit.com/r/sampledev")
            )
        }
        binding.facebook.setOnClickListener {
            val intent = customTabs.build()
            intent.launchUrl(
                this@AboutActivity,
                Uri.parse("https://www.facebook.com/sampledev")
            )
        }
        binding.instagram.setOnClickListener {
            val intent = customTabs.build()
            intent.launchUrl(
                this@AboutActivity,
                Uri.parse("https://www.instagram.com/sampledev")
            )
        }
        binding.youtube.setOnClickListener {
            val intent = customTabs.build()
            intent.launchUrl(
                this@AboutActivity,
                Uri.parse(
                    "https://www.youtube.com/@sampledev"
                )
            )
        }
        // Opens the licenses list from the OSS licenses library, titled with the app's own
        // licenses string.
        binding.license.setOnClickListener {
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            // The title is set after startActivity because the licenses screen is only created
            // after this click handler returns, so it still picks the title up.
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.settings_licenses))
        }
    }
}
