/*
 * Shows the upgrade screen, whose button opens the store details page for the package named by
 * AppManager.PlusPackage.pkgName with an ACTION_VIEW intent.
 */
package com.quanoro.application.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quanoro.application.AppActivity
import com.quanoro.application.AppManager
import com.quanoro.application.R
import com.quanoro.application.databinding.ActivityPlusBinding
import com.google.android.material.appbar.MaterialToolbar

class PlusActivity : AppActivity() {

    private lateinit var binding: ActivityPlusBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.plus_version_upgrade)
        binding.upgrade.setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK makes the app that handles the store link open in its own
            // task rather than on top of this screen.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=".plus(AppManager.PlusPackage.pkgName))
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
