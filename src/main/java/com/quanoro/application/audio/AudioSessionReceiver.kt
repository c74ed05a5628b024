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
        // The main screen is opened again with the player's session, so its effects attach to it.
        context?.startActivity(Intent(context, MainActivity::class.java).putExtra("AUDIO_SESSION", audioSession).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
