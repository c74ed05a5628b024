/*
 * Compile-time flags, one Boolean per named setup item, plus a version tag string; const values
 * are inlined into callers, so any change needs a rebuild.
 */
package com.quanoro.application.setup

object AppSetup {
    const val WARNING: Boolean = true
    const val TERMS_OF_USE: Boolean = true
    const val PRIVACY_POLICY: Boolean = true
    const val STORAGE: Boolean = false
    const val CAMERA: Boolean = false
    const val LOCATION: Boolean = false
    const val CALL: Boolean = false
    const val SMS: Boolean = false
    const val MICROPHONE: Boolean = true
    const val DRAW_OTHER_APPS: Boolean = false
    const val DND: Boolean = true
    const val EULA_VERSION: String = "setup_20230310"
}
