package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/** copied is false with a reason such as "no_open_position" or "insufficient_cash". */
@Serializable
data class CopyFromStrategyResponseDto(
    val copied: Boolean,
    val reason: String? = null,
)
