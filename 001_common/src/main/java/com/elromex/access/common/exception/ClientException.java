/*
 * Checked exception built from either an error message or a wrapped cause.
 */
package com.elromex.access.common.exception;

public class ClientException extends Exception {

    public ClientException(String errMsg) {
        super(errMsg);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
