package com.prirero.android.models

import com.prirero.android.PrireRoApplication
import java.io.File
import java.io.IOException

/**
 * The active event's app scripts, kept in its event database under "appscripts".
 */
object AppScripts {

    @Throws(IOException::class)
    fun getJsSourceCode(jsPath: String): String {
        val event = PrireRoApplication.getInstance().activeEvent ?: throw IOException("No active event")
        return File(event.getEventDatabase().folder, "appscripts/$jsPath").readText()
    }
}
