/*
 * Shared constants for the sound service: the sleep length its worker thread blocks for, the
 * intent actions that start and stop foreground mode, and the notification ID.
 */
package com.quanoro.application.service

@Suppress("DEPRECATION")
class Constants {
    companion object {
        /**
         * Passed to Thread.sleep in milliseconds by SoundService's handler.
         */
        const val SERVICE_SLEEP = 999999999999L
    }
    interface ServiceAction {
        companion object {
            const val MAIN_ACTION = "com.quanoro.application.service"
            const val STARTFOREGROUND_ACTION = "com.quanoro.application.action.startforeground"
            const val STOPFOREGROUND_ACTION = "com.quanoro.application.action.stopforeground"
        }
    }
    interface ServiceID {
        companion object {
            const val SOUND_FOREGROUND_SERVICE: Int = 100
        }
    }
}
