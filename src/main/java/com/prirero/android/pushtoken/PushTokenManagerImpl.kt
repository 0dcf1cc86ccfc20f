/*
 * Registers and unregisters this device's push token with an event's server, and keeps stored
 * token ids and failed attempts so they can be retried. Creation posts device details to the
 * event's register endpoint. On success it parses and stores the returned token and clears the
 * retry mark; on failure it marks the event for retry. Deletion clears any creation retry, then
 * sends a DELETE to the token's endpoint. Success removes the stored token, and failure stores the
 * endpoint for a later retry. Requests run in coroutines on the IO dispatcher, so the public
 * methods return before storage changes.
 */
package com.prirero.android.pushtoken

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.prirero.android.PrireRoApplication
import com.prirero.android.api.RemoteUrlLoader
import com.prirero.android.api.PrireRoApi
import com.prirero.android.helpers.AppHelper
import com.prirero.android.helpers.DeviceHelper
import com.prirero.android.helpers.NetworkHelper
import com.prirero.android.models.MeDoc
import com.prirero.android.models.PrireRoEvent
import com.prirero.android.utils.AndroidUDID
import com.prirero.android.utils.ObjectMapperFactory

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Response

import timber.log.Timber

/**
 * Used to handle push token in a given event
 */
internal class PushTokenManagerImpl : PushTokenManagerInterface {

    val prireRoApplication: PrireRoApplication = PrireRoApplication.getInstance()
    val storage: PushTokenStorage = PushTokenStorage()

    /**
     * Both parts only start asynchronous work and return at once.
     */
    override fun retryFailedPushToken() {
        retryFailedPushTokenCreations()
        retryFailedPushTokenDeletions()
    }

    override fun createPushToken() {
        prireRoApplication.activeEvent?.let {
            // Skips events that already have a stored token or a pending retry, so repeated calls
            // don't post again. Retried events are left to retryFailedPushToken.
            if (shouldRequestPushToken(it)) {
                requestPushTokenCreation(it)
            }
        }
    }

    /**
     * Delete the push token of the given event
     */
    override fun deletePushToken(prireRoEvent: PrireRoEvent) {
        // This key is shared by the creation retry entry and the deletion bookkeeping for the
        // event.
        val pushTokenStorageUniqueKey = storage.getUniqueKey(prireRoEvent)
        storage.updateRetry(pushTokenStorageUniqueKey) // Remove possible retry attempt
        // Nothing is sent when no token id is stored for this event.
        storage.getRequestPushTokenInPreferences(prireRoEvent)?.let {
            requestPushTokenDeletion(pushTokenStorageUniqueKey,
                    getPushTokenDeletionEndpoint(prireRoEvent, it))
        }
    }

    /**
     * Retries the push token creation for installed events marked for retry.
     */
    @VisibleForTesting
    fun retryFailedPushTokenCreations() {
        // Values are event ids. With no stored retries the map is empty, so the filter drops every
        // event and nothing is re-requested.
        val eventUniqueKeys = storage.allRetryEventIds ?: hashMapOf()

        MeDoc.get()
                .observeOn(Schedulers.io())
                .doOnError { Timber.e(it) }
                .flatMapObservable { meDoc -> Observable.fromIterable(meDoc.events.values) }
                .observeOn(Schedulers.computation())
                .filter { eventUniqueKeys.containsValue(it.eventId) }
                .map { requestPushTokenCreation(it) }
                // doOnError has logged the error; consuming it here keeps it from crashing the app.
                .subscribe({}, {})
    }

    @VisibleForTesting
    fun retryFailedPushTokenDeletions() {
        // Each entry pairs a unique key with the delete endpoint recorded when a deletion failed.
        // A null result skips the loop.
        storage.allDeleteRetryEndPoints?.map {
            requestPushTokenDeletion(it.key, it.value.toString())
        }
    }

    @VisibleForTesting
    fun shouldRequestPushToken(activeEvent: PrireRoEvent): Boolean {
        // For example, an event with a stored token gives false, and an event with neither a token
        // nor a retry gives true.
        return !storage.has(activeEvent) && !storage.hasRetry(activeEvent)
    }

    @VisibleForTesting
    fun requestPushTokenCreation(prireRoEvent: PrireRoEvent) {
        GlobalScope.launch(Dispatchers.IO) {
            val pushRegisterEndpoint = getPushRegisterEndpoint(prireRoEvent)
            val serverAuthHeaders = NetworkHelper.getServerAuthHeaders(prireRoEvent)
            // getPushRegisterParams rebuilds the payload, including the current FCM token, on
            // every request.
            val response = RemoteUrlLoader(pushRegisterEndpoint, serverAuthHeaders).post(getPushRegisterParams())

            // parsePushTokenResponse reads the body here on the IO coroutine, as its WorkerThread
            // annotation requires.
            if (response.isSuccessful) {
                val pushToken = parsePushTokenResponse(response)
                val pushTokenStorageUniqueId = storage.getUniqueKey(prireRoEvent)
                storage.store(prireRoEvent, pushToken)
                storage.updateRetry(pushTokenStorageUniqueId)
            } else {
                // The mark is what retryFailedPushTokenCreations later matches on.
                storage.markRetry(prireRoEvent)
                response.close()
            }
        }
    }

    @VisibleForTesting
    fun requestPushTokenDeletion(pushTokenStorageUniqueKey: String, deleteTokenEndpoint: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val response = RemoteUrlLoader(deleteTokenEndpoint).delete()

            // Success drops both the delete retry entry and the stored token. Failure records the
            // exact URL so a retry can replay it.
            if (response.isSuccessful) {
                storage.updateDelete(pushTokenStorageUniqueKey)
                storage.remove(pushTokenStorageUniqueKey)
            } else {
                storage.markDelete(pushTokenStorageUniqueKey, deleteTokenEndpoint)
            }
            response.close()
        }
    }

    @VisibleForTesting
    fun getPushRegisterEndpoint(prireRoEvent: PrireRoEvent): String{
        // The result is the event API URL for the node and event id, followed by REGISTER_PATH.
        return PrireRoApi.getNodeApiEventUrl(prireRoEvent.nodeUrl,
                prireRoEvent.eventId) + PushTokenManager.REGISTER_PATH
    }

    @VisibleForTesting
    fun getPushRegisterParams(): HashMap<String, String> {
        return hashMapOf<String, String>()
                .apply {
                    // platform, device_type and udid are fixed, while the token and device details
                    // are read fresh on each call.
                    put("platform", "android")
                    put("app_version", AppHelper.getAppVersion())
                    put("token", prireRoApplication.fcmRegistrationToken)
                    put("device_name", DeviceHelper.getDeviceLongName())
                    put("device_id", AndroidUDID.getUdid())
                    put("device_type", "POD")
                    put("udid", "N/A")
                }
    }

    @VisibleForTesting
    fun getPushTokenDeletionEndpoint(prireRoEvent: PrireRoEvent, pushTokenId: String): String {
        // The result is the event API URL, then PUSH_PATH, a slash and the token id.
        return PrireRoApi.getNodeApiEventUrl(prireRoEvent.nodeUrl,
                prireRoEvent.eventId) + PushTokenManager.PUSH_PATH + "/" + pushTokenId
    }

    @VisibleForTesting
    @WorkerThread
    fun parsePushTokenResponse(response: Response): PushToken {
        val mapper = ObjectMapperFactory.getObjectMapper()

        // Deserializes the whole body into a PushToken with the shared object mapper.
        return mapper.readValue(response.body?.bytes(), PushToken::class.java)
    }
}
