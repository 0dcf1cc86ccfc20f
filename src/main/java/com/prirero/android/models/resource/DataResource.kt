/*
 * Either Success with its data or Error with the exception that occurred.
 */
package com.prirero.android.models.resource

sealed class DataResource<out T> {
    data class Success<out T>(val data: T) : DataResource<T>()
    data class Error(val exception: Exception) : DataResource<Nothing>()
}
