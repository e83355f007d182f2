/*
 * Wraps a version string. Each capability check reparses it into three integer parts and compares
 * them with a fixed threshold. As a data class, only version takes part in equality, hashing and
 * copying. The parsed parts are not included.
 */
package com.telnelia.whitelabelblank.model

import android.util.Log
import androidx.annotation.Keep

@Keep
data class VersionData(val version: String? = null) {
    /**
     * If a later part fails to parse, earlier parts keep their new values, e.g. "1.x.3" sets only
     * major to 1 and minor stays 0.
     */
    private var majorVersion = 0
    private var minorVersion = 0
    private var pathVersion = 0

    // Parses "major.minor.path"; logs a warning whenever parsing does not succeed
    private fun parse() {
        try {
            try {
                if (version != null && version.isNotBlank()) {
                    val split = version.split(".")
                    if (split.size >= 3) {
                        majorVersion = split[0].toInt()
                        minorVersion = split[1].toInt()
                        pathVersion = split[2].toInt()
                        // A successful parse returns here and skips the warning at the end.
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (t: Throwable) {
            Log.w("VersionData", "wrong: $version")
            throw t
        }
        Log.w("VersionData", "wrong: $version")
    }

    fun isAllowPointOnMap(): Boolean {

        parse()

        if (majorVersion > 1) {
            return true
        }

        // E.g. "1.52.0" and "2.0.0" give true, while "1.51.9" and "1.52", which has only two
        // parts, give false.
        return majorVersion == 1 && minorVersion >= 52
    }

    fun isPhoneHashSupport(): Boolean {
        parse()

        if (majorVersion > 1) {
            return true
        }

        // E.g. "1.48.0" gives true and "1.47.9" gives false.
        return majorVersion == 1 && minorVersion >= 48
    }
}
