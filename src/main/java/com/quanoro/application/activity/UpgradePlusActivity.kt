package com.quanoro.application.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.quanoro.application.AppActivity
import com.quanoro.application.AppManager
import com.quanoro.application.databinding.ActivityUpgradePlusBinding

class UpgradePlusActivity : AppActivity() {
	
	private lateinit var binding: ActivityUpgradePlusBinding
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityUpgradePlusBinding.inflate(layoutInflater)
		setContentView(binding.root)
		
		binding.upgrade.setOnClickListener {
			// The store link is built from this package name, so it always follows
			// AppManager.PlusPackage.
			val soundwaveSubApp: String = AppManager.PlusPackage.pkgName
			val intent: Intent = Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=$soundwaveSubApp")
			)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			startActivity(intent)
		}
		
		binding.close.setOnClickListener {
			// Close opens MainActivity explicitly and finishes this screen, so Back does not
			// reopen the upgrade page.
			startActivity(Intent(this, MainActivity::class.java))
			finish()
		}
	}
}
