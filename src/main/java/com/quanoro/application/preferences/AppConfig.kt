/*
 * Saves and reads typed key-value settings in one of two SharedPreferences stores that share a
 * file name. The plain store is opened once when the object first loads; the encrypted store is
 * built again on every call. Each save and get first reads the boolean SECURE from the app's
 * default preferences and uses the encrypted store when it is true. Because the encrypted store
 * encrypts key names and values, flipping SECURE changes which entries a read can see. A value
 * saved under one setting reads back as the caller's default under the other.
 */
package com.quanoro.application.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quanoro.application.AppManager

object AppConfig {
    private const val FILE_NAME = "com.ixnonex"
    private const val SECURE_MODE = Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS
    /**
     * Initialised when AppConfig is first touched, so AppManager.applicationContext() must already
     * return a context by then.
     */
    private var sharedPreferences: SharedPreferences = AppManager.applicationContext()
        .getSharedPreferences(FILE_NAME, SECURE_MODE)
    /**
     * Reassigned to the default preferences at the start of every public call; it holds only the
     * store that carries the SECURE switch, never the settings themselves.
     */
    lateinit var prefs: SharedPreferences

    /**
     * Builds a MasterKey under the default alias with AES256_GCM, then opens the encrypted store.
     * Keys use AES256_SIV, which maps equal names to equal stored keys so lookups work; values use
     * AES256_GCM.
     */
    private fun getEncryptedSharedPreferences(): SharedPreferences {
        val masterKey =
            MasterKey.Builder(AppManager.applicationContext(), MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(
                        MasterKey.KeyScheme.AES256_GCM
                    ).build()

        return EncryptedSharedPreferences.create(
            AppManager.applicationContext(),
            FILE_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Saves go through apply(), which updates the in-memory map at once and writes to disk in the
     * background, so a read right after sees the new value.
     */
    fun initSaveString(key: String, value: String) {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            getEncryptedSharedPreferences().edit().putString(key, value).apply()
        } else {
            sharedPreferences.edit().putString(key, value).apply()
        }
    }

    fun initSaveBoolean(key: String, value: Boolean) {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            getEncryptedSharedPreferences().edit().putBoolean(key, value).apply()
        } else {
            sharedPreferences.edit().putBoolean(key, value).apply()
        }
    }

    fun initSaveInt(key: String, value: Int) {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            getEncryptedSharedPreferences().edit().putInt(key, value).apply()
        } else {
            sharedPreferences.edit().putInt(key, value).apply()
        }
    }

    fun initSaveFloat(key: String, value: Float) {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            getEncryptedSharedPreferences().edit().putFloat(key, value).apply()
        } else {
            sharedPreferences.edit().putFloat(key, value).apply()
        }
    }

    fun initSaveLong(key: String, value: Long) {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            getEncryptedSharedPreferences().edit().putLong(key, value).apply()
        } else {
            sharedPreferences.edit().putLong(key, value).apply()
        }
    }

    /**
     * The value argument is the default returned when the key is absent; toString() turns the
     * nullable String? result into a String.
     */
    fun initGetString(key: String, value: String): String {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            return getEncryptedSharedPreferences().getString(key, value).toString()
        } else {
            return sharedPreferences.getString(key, value).toString()
        }
    }

    /**
     * Example: initGetBoolean("spatial", false) with SECURE off and nothing stored returns false
     * from the plain store.
     */
    fun initGetBoolean(key: String, value: Boolean): Boolean {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            return getEncryptedSharedPreferences().getBoolean(key, value)
        } else {
            return sharedPreferences.getBoolean(key, value)
        }
    }

    fun initGetInt(key: String, value: Int): Int {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            return getEncryptedSharedPreferences().getInt(key, value)
        } else {
            return sharedPreferences.getInt(key, value)
        }
    }

    fun initGetFloat(key: String, value: Float): Float {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            return getEncryptedSharedPreferences().getFloat(key, value)
        } else {
            return sharedPreferences.getFloat(key, value)
        }
    }

    fun initGetLong(key: String, value: Long): Long {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppManager.applicationContext())
        if (prefs.getBoolean("SECURE", false)) {
            return getEncryptedSharedPreferences().getLong(key, value)
        } else {
            return sharedPreferences.getLong(key, value)
        }
    }
}
