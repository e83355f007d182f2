package com.telnelia.whitelabelblank.utils

object CodeUtils {
    fun isFourDigitCode(code: String): Boolean =
            code.length == 4 && code.all { it.isDigit() }

    // Returns the first run of four consecutive digits, or an empty string.
    fun extractFourDigits(text: String): String {
        // A non-digit resets the run: "12a3456" gives "3456", and "123456" gives "1234".
        var code = ""
        for (c in text) {
            if (!c.isDigit()) {
                code = ""
                continue
            }
            code += c
            if (code.length == 4) {
                return code
            }
        }
        // Reached only when no run of four digits exists, including empty input.
        return ""
    }
}
