package com.prirero.android.models

import com.prirero.android.PrireRoApplication
import com.prirero.android.api.exceptions.DatabaseOperationException
import io.reactivex.Single

/**
 * The user's document ("me" in the app database); an empty one until it is stored.
 */
class MeDoc {
    var events: MutableMap<String, PrireRoEvent> = LinkedHashMap()
    var activationCode: String = ""

    companion object {
        const val ID = "me"

        @JvmStatic
        fun get(): Single<MeDoc> = Single.fromCallable {
            try {
                PrireRoApplication.getInstance().appDatabase.get(MeDoc::class.java, ID)
            } catch (e: DatabaseOperationException) {
                MeDoc()
            }
        }
    }
}
