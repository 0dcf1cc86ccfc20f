package com.prirero.android.models

import com.prirero.android.PrireRoApplication
import io.reactivex.Single

/**
 * The user's document ("me" in the app database).
 */
class MeDoc {
    var events: MutableMap<String, PrireRoEvent> = LinkedHashMap()
    var activationCode: String = ""

    companion object {
        const val ID = "me"

        @JvmStatic
        fun get(): Single<MeDoc> = Single.fromCallable {
            PrireRoApplication.getInstance().appDatabase.get(MeDoc::class.java, ID)
        }
    }
}
