package com.prirero.android.eventlist.handler

import com.prirero.android.models.PrireRoEvent

/**
 * Handles the user's actions on the event list.
 */
class EventListHandler(private val eventListHandlerListener: EventListHandlerListener?) {

    interface EventListHandlerListener {
        fun onEventPurged(prireRoEvent: PrireRoEvent)
    }

    /**
     * Removes the event from the device, then tells the listener and deletes its push token.
     */
    fun purgeEvent(prireRoEvent: PrireRoEvent) {
        PurgeEventTask(eventListHandlerListener, prireRoEvent).execute(prireRoEvent)
    }
}
