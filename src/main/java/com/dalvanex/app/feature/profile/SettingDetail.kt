/*
 * Declares one enum with five constants and no other members.
 */
package com.dalvanex.app.feature.profile

/**
 * Ordinals follow declaration order: NONE is 0, NOTIFICATIONS is 4.
 */
enum class SettingDetail { NONE, PRIVACY, HELP, ABOUT, NOTIFICATIONS }
