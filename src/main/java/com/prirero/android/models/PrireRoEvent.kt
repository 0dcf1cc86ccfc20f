package com.prirero.android.models

import com.prirero.android.PrireRoApplication
import com.prirero.android.api.PrireRoDatabase
import java.io.File

class PrireRoEvent {
    var eventId: String = ""
    var nodeUrl: String = ""
    var activationCode: String = ""

    /**
     * The event's documents (navs by _id) and its app scripts.
     */
    fun getEventDatabase() = PrireRoDatabase(File(PrireRoApplication.getInstance().filesDir, "events/$eventId"))
}
