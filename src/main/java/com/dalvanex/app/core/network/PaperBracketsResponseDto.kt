/*
 * Serializable result with one required Int, placed; decoding without it fails.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PaperBracketsResponseDto(
    val placed: Int,
)
