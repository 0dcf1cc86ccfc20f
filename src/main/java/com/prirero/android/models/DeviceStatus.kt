/*
 * Reports this device's platform, model, identifier, app version, OS version and system locale to
 * the node server of the application's active event. updateDeviceStatusDocument starts the flow
 * and requestDeviceStatus does the work on a background IO coroutine: it builds the event's status
 * URL and auth headers, posts the parameter map, logs a warning if the post fails and closes the
 * result.
 */
package com.prirero.android.models

import androidx.annotation.VisibleForTesting

import com.prirero.android.PrireRoApplication
import com.prirero.android.api.RemoteUrlLoader
import com.prirero.android.api.PrireRoApi
import com.prirero.android.helpers.AppHelper
import com.prirero.android.helpers.DeviceHelper
import com.prirero.android.helpers.NetworkHelper
import com.prirero.android.utils.AndroidUDID

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

object DeviceStatus {

    /**
     * Appended to the node's event URL for the active event, so every event gets its own status
     * endpoint.
     */
    private const val DEVICES_STATUS_ENDPOINT = "/log/app/status"

    @VisibleForTesting
    fun getDeviceStatusEndpoint(prireRoEvent: PrireRoEvent) =
            PrireRoApi.getNodeApiEventUrl(prireRoEvent.nodeUrl, prireRoEvent.eventId) + DEVICES_STATUS_ENDPOINT

    @VisibleForTesting
    fun getDeviceStatusParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["platform"] = "android"
        params["device"] = DeviceHelper.getDeviceLongName()
        params["device_id"] = AndroidUDID.getUdid()
        params["app_version"] = AppHelper.getAppVersion()
        params["os_version"] = DeviceHelper.getOsVersion()
        params["system_locale"] = DeviceHelper.getSystemDefaultLocaleString()
        return params
    }

    @VisibleForTesting
    fun requestDeviceStatus(prireRoEvent: PrireRoEvent) {
        // GlobalScope is tied to no lifecycle, so the post keeps running after the caller returns,
        // and the caller gets neither the result nor any error.
        GlobalScope.launch(Dispatchers.IO) {
            val endpoint = getDeviceStatusEndpoint(prireRoEvent)
            val authHeaders = NetworkHelper.getServerAuthHeaders(prireRoEvent)
            val result = RemoteUrlLoader(endpoint, authHeaders).post(getDeviceStatusParams())
            if (!result.isSuccessful) {
                Timber.w("requestDeviceStatus failed")
            }
            // Reached whether or not the post succeeded, so the result is closed in both cases.
            result.close()
        }
    }

    fun updateDeviceStatusDocument(prireRoApplication: PrireRoApplication) {
        // With no active event, nothing is sent.
        prireRoApplication.activeEvent?.let {
            requestDeviceStatus(it)
        }
    }

}
