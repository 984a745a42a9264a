/*
 * Wraps a list of paper order DTOs for kotlinx serialization.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/**
 * A missing orders field decodes as an empty list.
 */
@Serializable
data class PaperOrdersResponseDto(
    val orders: List<PaperOrderDto> = emptyList()
)
