package com.quanoro.application.activity

/**
 * These are file-private, so they are visible only inside MainActivity.kt.
 */
private const val COUNTER_TIME = 0L
private const val OVER_REWARD = 1
