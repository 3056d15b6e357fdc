/*
 * Checked exception carrying a message, optionally with the underlying cause attached.
 */
package com.elromex.access.common.exception;

public class RemoteException extends Exception {

    public RemoteException(String errMsg) {
        super(errMsg);
    }

    public RemoteException(String errMsg, Throwable cause) {
        super(errMsg, cause);
    }
}
