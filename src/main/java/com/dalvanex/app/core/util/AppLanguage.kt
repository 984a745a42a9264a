/*
 * Pairs a language tag with a string-resource name and a flag emoji.
 */
package com.dalvanex.app.core.util

import androidx.annotation.StringRes

data class AppLanguage(val tag: String, @StringRes val nameResId: Int, val flag: String)
