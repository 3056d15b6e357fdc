/*
 * Checked exception for message-processing failures, pairing an ErrorCode with a readable message.
 */
package com.elromex.access.common.exception;

public class MsgProcessException extends Exception {
    public final ErrorCode code;

    public MsgProcessException(ErrorCode code, String errMsg) {
        super(errMsg);
        this.code = code;
    }
}
