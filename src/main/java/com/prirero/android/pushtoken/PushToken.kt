package com.prirero.android.pushtoken

/**
 * A push token registered with an event's server, as its register call answers it.
 */
class PushToken {
    var id: String = ""
}
