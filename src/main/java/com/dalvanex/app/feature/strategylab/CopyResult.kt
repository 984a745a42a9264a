/*
 * Results of a copy-from-strategy request, built from the server reply or a thrown failure.
 */
package com.dalvanex.app.feature.strategylab

sealed interface CopyResult {
    data object Success : CopyResult
    data object NoOpenPosition : CopyResult
    data object InsufficientCash : CopyResult
    data class Error(val message: String?) : CopyResult
}
