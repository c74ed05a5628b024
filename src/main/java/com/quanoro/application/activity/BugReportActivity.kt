/*
 * Lets the user write a problem report and hands it to an email app together with app and device
 * details. onCreate chooses the orientation from compactScreen before the window is set up. A
 * TextWatcher then keeps a character counter current and enables the send button only once the
 * message reaches 100 characters. The send click collects the Play services version and build
 * fields, appends them to the message and passes everything to composeEmail, which launches only
 * if some app can handle it.
 */
package com.quanoro.application.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.window.layout.WindowMetricsCalculator
import com.quanoro.application.R
import com.quanoro.application.databinding.ActivityReportBinding
import com.google.android.material.appbar.MaterialToolbar

class BugReportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReportBinding
    private val context: Context = this

    // A smallest side below 600dp counts as a phone-sized screen.
    private fun compactScreen(): Boolean {
        // Measures the largest window the app could get on this display in pixels and divides by
        // density to get dp. For example, 1080 x 2340 px at density 2.75 gives about 393 x 851 dp;
        // the smaller side, 393, is below 600, so the screen counts as compact.
        val metrics = WindowMetricsCalculator.getOrCreate()
            .computeMaximumWindowMetrics(this)
        val widthDp = metrics.bounds.width() / resources.displayMetrics.density
        val heightDp = metrics.bounds.height() / resources.displayMetrics.density
        return Math.min(widthDp, heightDp) < 600f
    }

    private fun composeEmail(addresses: Array<String>, subject: String, message: String) {
        // ACTION_SENDTO with a bare mailto: URI is matched only by apps that handle mailto links,
        // so only email clients are offered; the recipients, subject and body travel as extras.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)

        // When no app resolves the intent, the method returns without doing anything, so
        // startActivity is never called with an unhandled intent.
        if (intent.resolveActivity(packageManager) != null)
            startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the activity is created in the chosen orientation:
        // portrait only on compact screens, and any user-allowed rotation otherwise.
        requestedOrientation =
            if (compactScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.crash_report_title)
        // Shows the counter label, then the current length against the fixed target, for example
        // the label followed by 42/100.
        binding.counter.text =
            getString(R.string.crash_report_counter) + " " + binding.msgBox.length() + "/100"

        binding.msgBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                binding.counter.text =
                    getString(R.string.crash_report_counter) + " " + binding.msgBox.length() + "/100"

                // At 100 or more characters the button is fully opaque and accepts clicks and
                // focus; below that it is half transparent and inert.
                if (binding.msgBox.length() >= 100) {
                    binding.sendReport.alpha = 1f
                    binding.sendReport.isClickable = true
                    binding.sendReport.isFocusable = true
                } else {
                    binding.sendReport.alpha = .5f
                    binding.sendReport.isClickable = false
                    binding.sendReport.isFocusable = false
                }
            }
        })

        binding.sendReport.setOnClickListener {
            // If the Play services package is missing, the lookup throws NameNotFoundException,
            // pInfo becomes null, and the version line in the body reads null.
            val pInfo = try { packageManager.getPackageInfo("com.google.android.gms", 0) } catch (e: PackageManager.NameNotFoundException) { null }
            val version = pInfo?.versionName
            composeEmail(
                arrayOf("support@sampledev.example"),
                getString(R.string.app_name) + " Crash Report",
                binding.msgBox.text.toString() + "\n\n\n" + "\n*Application Info" +
                        "\nApplication Name: " + getString(R.string.app_name) +
                        "\nApplication Version: Wild Moon 139.42 (2305300)" +
                        "\nApplication ID: com.ixnonex" + "\n" + "\n*Device Info" +
                        "\nDevice Manufacturer: " + Build.BRAND + "\nDevice Model: " + Build.MODEL +
                        "\nAndroid Version: " + Build.VERSION.RELEASE + "\nSDK Version: " + Build.VERSION.SDK_INT +
                        "\nSecurity Patch Version: " + Build.VERSION.SECURITY_PATCH + "\nFingerprint: " + Build.FINGERPRINT +
                        "\nGoogle Play Services Version: " + version + "\n\n" +
                        "Please do not remove the auto-filled information here.\n\n"
            )
        }
        // The send button starts dimmed and inert while the message is short (set after the click
        // listener, which makes it clickable); the watcher checks it again after every edit.
        if (binding.msgBox.length() <= 100) {
            binding.sendReport.alpha = .5f
            binding.sendReport.isClickable = false
            binding.sendReport.isFocusable = false
        }
    }

}
