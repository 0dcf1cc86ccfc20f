/*
 * Holds one shared PushTokenManagerInterface, which defaults to PushTokenManagerImpl, together
 * with the push path constants; tests can replace the instance through setTestInstance.
 */
package com.prirero.android.pushtoken

import androidx.annotation.VisibleForTesting

abstract class PushTokenManager {
    companion object {
        const val REGISTER_PATH = "/push/register"
        const val PUSH_PATH = "/push"

        /**
         * The INSTANCE getter reads this field on every access, so a replacement set later is seen
         * by all later callers.
         */
        private var internalInstance: PushTokenManagerInterface = PushTokenManagerImpl()

        @JvmStatic
        val INSTANCE: PushTokenManagerInterface
            @JvmName("getInstance")
            get() = internalInstance

        @JvmStatic
        @VisibleForTesting
        fun setTestInstance(value: PushTokenManagerInterface) {
            this.internalInstance = value
        }
    }
}
