/*
 * Wraps runtime permission requests and checks for an Activity. Each REQUEST_ function asks for
 * one permission, or for storage a set chosen by API level, and passes the caller's code through,
 * so the answer arrives later in that activity's onRequestPermissionsResult with the same code.
 * Each CHECK_ function reads the current grant state at once and returns true only for
 * PERMISSION_GRANTED. Every function dereferences act with !!, so a null activity throws
 * NullPointerException.
 */
package com.quanoro.application.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permissions {
    /**
     * On API 33 and above the request names READ_MEDIA_IMAGES and READ_MEDIA_VIDEO together; below
     * 33 it names WRITE_EXTERNAL_STORAGE alone. The code only tags the request, and the result
     * handler tells requests apart by it.
     */
    fun REQUEST_STORAGE(act: Activity?, code: Int) {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(
                act!!,
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                ),
                code,
            )
        } else {
            ActivityCompat.requestPermissions(
                act!!,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                code,
            )
        }
    }

    /**
     * The single-permission requests from here down share one form: one permission in the array,
     * with act and code passed straight to ActivityCompat.
     */
    fun REQUEST_CALL_PHONE(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.CALL_PHONE),
            code,
        )
    }

    fun REQUEST_SEND_SMS(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.SEND_SMS),
            code,
        )
    }

    fun REQUEST_CAMERA(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.CAMERA),
            code,
        )
    }

    fun REQUEST_FINE_LOCATION(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            code,
        )
    }

    fun REQUEST_READ_SMS(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.READ_SMS),
            code,
        )
    }

    fun REQUEST_READ_CONTACTS(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.READ_CONTACTS),
            code,
        )
    }

    fun REQUEST_READ_CALENDAR(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.READ_CALENDAR),
            code,
        )
    }

    fun REQUEST_RECORD_AUDIO(act: Activity?, code: Int) {
        ActivityCompat.requestPermissions(
            act!!,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            code,
        )
    }

    /**
     * On API 33 and above only READ_MEDIA_IMAGES is tested, so images granted with video denied
     * still gives true; below 33 only WRITE_EXTERNAL_STORAGE decides. Example: on API 34 with
     * images granted, the first branch returns true; any other case reaches the final false.
     */
    fun CHECK_STORAGE(act: Activity?): Boolean {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(act!!, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        } else {
            if (ContextCompat.checkSelfPermission(act!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        return false
    }

    /**
     * The single-permission checks from here on compare checkSelfPermission with
     * PERMISSION_GRANTED, so PERMISSION_DENIED gives false; none of them prompts the user.
     */
    fun CHECK_CALL_PHONE(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_SEND_SMS(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.SEND_SMS
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_CAMERA(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_FINE_LOCATION(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_READ_SMS(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.READ_SMS
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_READ_CONTACTS(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

    fun CHECK_READ_CALENDAR(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Reports the grant that REQUEST_RECORD_AUDIO asks for. Right after that request returns, this
     * can still be false, because the user's answer arrives asynchronously.
     */
    fun CHECK_RECORD_AUDIO(act: Activity?): Boolean =
        ContextCompat.checkSelfPermission(
            act!!,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
}
