/*
 * Exposes activation steps to the UI as LiveData of DataResource results. One of the two load
 * methods must run first, because it fills the shared activationInfo that the public-app checks
 * read. Each Rx chain is turned into LiveData, and any error in it becomes a DataResource.Error
 * instead of a failure.
 */
package com.prirero.android.activation

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.liveData
import com.prirero.android.helpers.ActivationHelper
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.MeDoc
import com.prirero.android.models.resource.DataResource
import com.prirero.android.publicapp.PublicAppManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import java.util.Locale

class ActivationDataModel(private val publicAppManager: PublicAppManager) {

    /**
     * Set only by the load methods; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activationInfo: ActivationInfo

    /**
     * Evaluated on first access and then cached, so a later reload does not change the answer;
     * true only outside universal app mode with a public app and a non-null URL.
     */
    val canActivateWithPublicApp: Lazy<Boolean> = lazy {
        !activationInfo.universalAppMode && activationInfo.let { it.publicApp && it.publicAppUrl != null }
    }

    // Emits true if any of the user's events has the given activation code
    private fun checkEvent(activationCode: String): Single<Boolean> =
            MeDoc.get().flatMapObservable { Observable.fromIterable(it.events.entries) }
                .map { it.value }
                .any { it.activationCode == activationCode }

    // Succeeds only when the user has no activation code yet
    private fun checkPublicAppCode(): Single<MeDoc> = MeDoc.get().filter { it.activationCode.isEmpty() }.toSingle()

    private fun getPublicActivationCode(publicAppUrl: String): Single<String> =
            publicAppManager.getPublicActivationCode(publicAppUrl)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * The code is upper-cased with the English locale before matching, so "abc1" matches a stored
     * "ABC1"; Success carries false when no event matches.
     */
    fun activatePublicAppViaCode(activationCode: String): LiveData<out DataResource<Boolean>> = LiveDataReactiveStreams.fromPublisher(
            checkEvent(activationCode.toUpperCase(Locale.ENGLISH))
                .toFlowable()
                .map<DataResource<Boolean>> { DataResource.Success(it) }
                .onErrorReturn { DataResource.Error(Exception(it)) })

    /**
     * If the user already has an activation code, checkPublicAppCode fails and the result is an
     * Error without fetching the public code.
     */
    fun activateViaPublicApp(): LiveData<out DataResource<String>> = LiveDataReactiveStreams.fromPublisher(
            checkPublicAppCode()
                .flatMap { getPublicActivationCode(activationInfo.publicAppUrl) }
                .toFlowable()
                .map<DataResource<String>> { DataResource.Success(it) }
                .onErrorReturn { DataResource.Error(Exception(it)) })

    fun loadActivationInfoOffline(): LiveData<out DataResource<ActivationInfo>> = liveData(Dispatchers.IO) {
        activationInfo = ActivationHelper.getLoginConfigurationFallbackWithCachedi18n()

        emit(DataResource.Success(activationInfo))
    }

    fun loadActivationInfoOnline(): LiveData<out DataResource<ActivationInfo>> = liveData(Dispatchers.IO) {
        activationInfo = ActivationHelper.loadActivationInfoWithCachedi18n()

        emit(DataResource.Success(activationInfo))
    }
}
