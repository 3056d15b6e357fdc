/*
 * Checked exception thrown on codec failures, carrying an ErrorCode beside the message.
 */
package com.elromex.access.common.exception;

public class CodecException extends Exception {

    public final ErrorCode code;

    public CodecException(ErrorCode code, String errMsg) {
        super(errMsg);
        this.code = code;
    }

}
