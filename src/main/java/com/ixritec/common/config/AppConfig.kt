/*
 * Whether this build is a debug build, taken from BuildConfig.DEBUG.
 */
package com.ixritec.common.config

import com.ixritec.common.BuildConfig

object AppConfig {
    val isDebug: Boolean = BuildConfig.DEBUG
}
