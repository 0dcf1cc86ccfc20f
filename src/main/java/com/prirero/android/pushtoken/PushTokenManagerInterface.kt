/*
 * Declares the create, delete and retry operations for push tokens.
 */
package com.prirero.android.pushtoken

import com.prirero.android.models.PrireRoEvent

interface PushTokenManagerInterface {
    fun createPushToken()
    fun deletePushToken(prireRoEvent: PrireRoEvent)
    fun retryFailedPushToken()
}
