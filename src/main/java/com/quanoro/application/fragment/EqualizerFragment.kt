package com.quanoro.application.fragment

/**
 * Private top-level constants are visible only inside this file.
 */
private const val COUNTER_TIME = 0L
private const val OVER_REWARD = 1
