/*
 * Which form the registration wall opens with: registration or sign-in.
 */
package com.dalvanex.app.feature.regwall

enum class RegWallMode { REGISTRATION, SIGN_IN }
