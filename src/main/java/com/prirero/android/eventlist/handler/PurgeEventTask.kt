/*
 * After the base removal task succeeds, notifies the optional listener that this event was purged
 * and then deletes the event's push token through the shared PushTokenManager.
 */
package com.prirero.android.eventlist.handler

import com.prirero.android.models.PrireRoEvent
import com.prirero.android.pushtoken.PushTokenManager
import com.prirero.android.tasks.RemoveEventTask

class PurgeEventTask internal constructor(private val eventListHandlerListener: EventListHandler.EventListHandlerListener?, private val prireRoEvent: PrireRoEvent) : RemoveEventTask.RemoveEventAndResetUiTask() {
    override fun onSuccess(removingActiveEvent: Boolean?) {
        super.onSuccess(removingActiveEvent)
        eventListHandlerListener?.onEventPurged(prireRoEvent)
        PushTokenManager.INSTANCE.deletePushToken(prireRoEvent)
    }
}
