/*
 * Reports whether a package is installed by looking it up in PackageManager, treating
 * NameNotFoundException as not installed.
 */
package com.quanoro.application.packagemanager

import android.content.pm.PackageManager

object PackageCheck {
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
