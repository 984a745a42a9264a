package com.dalvanex.app.core.util

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

/**
 * Muestra un Toast corto: `res` es `@StringRes` y `message` es el texto ya
 * resuelto.
 */
fun Context.shortToast(@StringRes res: Int) {
    // res must be a string resource id. Any other id fails when it is resolved.
    Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
}

/**
 * The text is shown as given, with no resource lookup.
 */
fun Context.shortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
