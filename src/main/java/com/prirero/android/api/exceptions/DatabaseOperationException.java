/*
 * Checked exception for a failed document read or write, carrying the message and its cause.
 */
package com.prirero.android.api.exceptions;

public class DatabaseOperationException extends Exception {

    public DatabaseOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
