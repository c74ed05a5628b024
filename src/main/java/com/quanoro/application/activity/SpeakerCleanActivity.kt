package com.quanoro.application.activity

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.quanoro.application.AppActivity
import com.quanoro.application.R
import com.quanoro.application.databinding.ActivitySpeakerCleanBinding
import com.google.android.material.appbar.MaterialToolbar

import java.io.IOException

class SpeakerCleanActivity : AppActivity() {
	
	private lateinit var binding: ActivitySpeakerCleanBinding
	
	private val context : Context = this@SpeakerCleanActivity
	private var clearPlayer: MediaPlayer? = null
	private val stopHandler = Handler()
	
	override fun onCreate(_savedInstanceState: Bundle?) {
		super.onCreate(_savedInstanceState)
		binding = ActivitySpeakerCleanBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
		setTitle(R.string.action_clean_speaker)
		 
		init()
	}
	
	 private fun init() {
		// The android.resource URI points at the raw resource by its numeric id, so setDataSource
		// can open it like any other URI.
		val path = "android.resource://" + packageName + "/" + R.raw.clear
		val uri = Uri.parse(path)
		clearPlayer = MediaPlayer()
		clearPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
		 
		binding.speakerCleanBtn.setOnCheckedChangeListener { _, isChecked ->
			stopHandler.removeCallbacksAndMessages(null)
			if (isChecked) {
				// reset() returns the player to the idle state. setDataSource may only be called
				// from idle, so without this a second toggle would fail.
				clearPlayer!!.reset()
				try {
					clearPlayer!!.setDataSource(context.applicationContext, uri)
					clearPlayer!!.prepare()
				} catch (e: IOException) {
					e.printStackTrace()
				}
				clearPlayer!!.start()
				clearPlayer!!.isLooping = true
				// Stop the cleaning sound automatically after a fixed time
				stopHandler.postDelayed({ 
					clearPlayer!!.stop()
					clearPlayer!!.isLooping = false
					binding.speakerCleanBtn.setChecked(false)
				}, 29500)
			} else {
				clearPlayer!!.stop()
			}
		}
	}
	
	public override fun onDestroy() {
		super.onDestroy()
		stopHandler.removeCallbacksAndMessages(null)
		clearPlayer!!.stop()
		clearPlayer!!.release()
	}
}
