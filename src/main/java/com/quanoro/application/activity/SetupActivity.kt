package com.quanoro.application.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent

import com.quanoro.application.AppActivity
import com.quanoro.application.LauncherActivity
import com.quanoro.application.R
import com.quanoro.application.databinding.ActivitySetupWizardBinding
import com.quanoro.application.permission.Permissions
import com.quanoro.application.preferences.AppConfig
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SetupActivity : AppActivity() {
	
	private lateinit var binding: ActivitySetupWizardBinding
	
	private val context: Context = this@SetupActivity
	
	private lateinit var mNotificationManager: NotificationManager
	
	private lateinit var packageMngr : PackageManager
	
	private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
	
	override fun onCreate(_savedInstanceState: Bundle?) {
		super.onCreate(_savedInstanceState)
		binding = ActivitySetupWizardBinding.inflate(layoutInflater)
		setContentView(binding.root)
		
		// Next stays disabled until the EULA checkbox is ticked. Only the polling started in
		// onResume turns it on.
		binding.next.isEnabled = false
		
		packageMngr = packageManager
		
		setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
		setTitle(R.string.setup_title)
		mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		
		// POST_NOTIFICATIONS is a runtime permission only from API 33. Older releases grant
		// notifications without asking, so the button is hidden there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			// The launcher has to be registered in onCreate, before the activity starts. The
			// result callback is empty, so the grant outcome is not tracked here.
			requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {} 
			binding.notification.visibility = View.VISIBLE
			binding.notification.setOnClickListener {
				requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
			}
		} else {
			binding.notification.visibility = View.GONE
		}
		
		binding.privacyPolicy.visibility = View.VISIBLE
		binding.privacyPolicy.setOnClickListener {
			val builder = CustomTabsIntent.Builder()
			builder.setShowTitle(true)
			builder.setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_END)
			builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
			val customTabsIntent = builder.build()
			customTabsIntent.launchUrl(this, Uri.parse("https://eula.company.example/privacy-policy"))
		}
		
		binding.termsOfUse.visibility = View.VISIBLE
		binding.termsOfUse.setOnClickListener {
			val builder = CustomTabsIntent.Builder()
			builder.setShowTitle(true)
			builder.setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_END)
			builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
			val customTabsIntent = builder.build()
			customTabsIntent.launchUrl(this, Uri.parse("https://eula.company.example/terms-of-use"))
		}
		
		binding.warning.visibility = View.VISIBLE
		binding.warning.setOnClickListener {
			MaterialAlertDialogBuilder(context)
			.setTitle(R.string.risk_title)
			.setMessage(R.string.risk_info_txt)
			.setCancelable(true)
			.setPositiveButton(android.R.string.ok) { dialog, _ ->
				dialog.dismiss()
			}
			.show()
		}
		
		binding.draw.visibility = View.GONE
		binding.draw.setOnClickListener { 
			// Opens the overlay settings screen only while the grant is missing. Once it is
			// granted, a tap does nothing.
			if (!Settings.canDrawOverlays(context)) {
				val intent = Intent(
					Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:com.ixnonex")
				)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				startActivityForResult(intent, 0)
			}
		}
		
		binding.dnd.visibility = View.VISIBLE
		binding.dnd.setOnClickListener { 
			// Do Not Disturb access is granted in system settings, not by a runtime request. Once
			// access is held, a tap does nothing.
			if (!mNotificationManager.isNotificationPolicyAccessGranted) {
				startActivity(
					Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				)
			}
		}
		
		binding.call.visibility = View.GONE
		binding.call.setOnClickListener { 
			// Request codes 1000 to 1005 are unique per permission, so a result handler can tell
			// the requests apart.
			Permissions.REQUEST_CALL_PHONE(this@SetupActivity, 1000)
		}
		
		binding.sms.visibility = View.GONE
		binding.sms.setOnClickListener { 
			Permissions.REQUEST_SEND_SMS(this@SetupActivity, 1001)
		}
		
		binding.camera.visibility = View.GONE
		binding.camera.setOnClickListener { 
			Permissions.REQUEST_CAMERA(this@SetupActivity, 1002)
		}
		
		binding.storage.visibility = View.GONE
		binding.storage.setOnClickListener { 
			Permissions.REQUEST_STORAGE(this@SetupActivity, 1003)
		}
		
		binding.microphone.visibility = View.VISIBLE
		binding.microphone.setOnClickListener {
			Permissions.REQUEST_RECORD_AUDIO(this@SetupActivity, 1004)
		}
		
		binding.location.visibility = View.GONE
		binding.location.setOnClickListener {
			Permissions.REQUEST_FINE_LOCATION(this@SetupActivity, 1005)
		}
		
		binding.next.setOnClickListener {
			// Both flags are written before leaving. With apply(), the in-memory preferences
			// change at once even though the disk write is asynchronous.
			AppConfig.prefs.edit().putBoolean("setup_completed", true).apply()
			AppConfig.prefs.edit().putBoolean("setup_20230310", true).apply()
			startActivity(
				Intent(context, LauncherActivity::class.java)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
					Intent.FLAG_ACTIVITY_NEW_TASK or 
					Intent.FLAG_ACTIVITY_CLEAR_TOP)
			)
			// This clears this activity and any below it in the same task, so Back cannot return
			// to setup.
			finishAffinity()
		}
	}
	
	override fun onResume() {
    	val handler = Handler()
		
		// Keep the next button in sync with the EULA checkbox
		handler.postDelayed(object : Runnable {
			public override fun run() {
				// The checkbox is re-read every 250 ms, so unticking it disables Next again within
				// about a quarter second.
				binding.next.isEnabled = binding.checkEula.isChecked
				handler.postDelayed(this, 250)
    		}
		}, 250)
		
		// After setup has completed, every permission row and the risk warning are hidden. The
		// EULA checkbox and the two policy links stay.
		if (AppConfig.prefs.getBoolean("setup_completed",false)) {
			binding.warning.visibility = View.GONE
			binding.notification.visibility = View.GONE
			binding.draw.visibility = View.GONE
			binding.dnd.visibility = View.GONE
			binding.call.visibility = View.GONE
			binding.sms.visibility = View.GONE
			binding.camera.visibility = View.GONE
			binding.storage.visibility = View.GONE
			binding.location.visibility = View.GONE
			binding.microphone.visibility = View.GONE
		}
		
		super.onResume()
	}
}
