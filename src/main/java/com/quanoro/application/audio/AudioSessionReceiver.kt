package com.quanoro.application.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect

import com.quanoro.application.activity.MainActivity

class AudioSessionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // -1 stands for "no session" when the broadcast carries no EXTRA_AUDIO_SESSION.
        val audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1)
        Intent(context, MainActivity::class.java).putExtra("AUDIO_SESSION", audioSession)
    }
}
