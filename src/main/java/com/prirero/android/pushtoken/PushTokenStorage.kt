package com.prirero.android.pushtoken

import android.content.Context
import com.prirero.android.PrireRoApplication
import com.prirero.android.models.PrireRoEvent

/**
 * Preferences of the push tokens, each under the event's unique key: the stored token ids, the
 * events marked for a retried creation (key -> eventId) and the pending deletions (key -> endpoint).
 */
class PushTokenStorage {

    private val context: Context = PrireRoApplication.getInstance()
    private val tokens = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE)
    private val retries = context.getSharedPreferences("push_token_retries", Context.MODE_PRIVATE)
    private val deletes = context.getSharedPreferences("push_token_deletes", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    val allRetryEventIds: Map<String, String>?
        get() = retries.all as Map<String, String>

    val allDeleteRetryEndPoints: Map<String, *>?
        get() = deletes.all

    fun getUniqueKey(prireRoEvent: PrireRoEvent) = "${prireRoEvent.nodeUrl}|${prireRoEvent.eventId}"

    fun has(prireRoEvent: PrireRoEvent) = tokens.contains(getUniqueKey(prireRoEvent))

    fun hasRetry(prireRoEvent: PrireRoEvent) = retries.contains(getUniqueKey(prireRoEvent))

    fun getRequestPushTokenInPreferences(prireRoEvent: PrireRoEvent): String? =
            tokens.getString(getUniqueKey(prireRoEvent), null)

    fun store(prireRoEvent: PrireRoEvent, pushToken: PushToken) =
            tokens.edit().putString(getUniqueKey(prireRoEvent), pushToken.id).commit()

    fun remove(uniqueKey: String) = tokens.edit().remove(uniqueKey).commit()

    fun markRetry(prireRoEvent: PrireRoEvent) =
            retries.edit().putString(getUniqueKey(prireRoEvent), prireRoEvent.eventId).commit()

    /**
     * Drops the retry mark of the key.
     */
    fun updateRetry(uniqueKey: String) = retries.edit().remove(uniqueKey).commit()

    fun markDelete(uniqueKey: String, deleteEndpoint: String) =
            deletes.edit().putString(uniqueKey, deleteEndpoint).commit()

    /**
     * Drops the pending deletion of the key.
     */
    fun updateDelete(uniqueKey: String) = deletes.edit().remove(uniqueKey).commit()
}
