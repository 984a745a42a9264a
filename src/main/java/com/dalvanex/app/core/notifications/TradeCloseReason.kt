/*
 * Gives why a paper trade closed; NotificationHelper picks the notification title by it.
 */
package com.dalvanex.app.core.notifications

enum class TradeCloseReason { STOP_LOSS, TAKE_PROFIT, MANUAL }
