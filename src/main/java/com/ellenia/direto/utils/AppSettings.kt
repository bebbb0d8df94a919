/*
 * Process-wide singleton from instance() whose mutable primary colour styles the header buttons.
 */
package com.ellenia.direto.utils

import android.graphics.Color

/**
 * The app's settings: its brand colours.
 */
class AppSettings private constructor() {
    var primaryColor: Int = Color.parseColor("#C62828")

    companion object {
        private val instance = AppSettings()

        fun instance(): AppSettings = instance
    }
}
