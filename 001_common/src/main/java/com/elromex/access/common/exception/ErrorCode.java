/*
 * Error categories carried by CodecException and MsgProcessException, so that failures can be told
 * apart.
 */
package com.elromex.access.common.exception;

public enum ErrorCode{
    NOT_FIND_AGREEMENT,
    CRC_CHECK_FAILURE,
    LEN_CHECK_FAILURE,
    SPLIT_INDEX_ERROR,
    FORMAT_TIME_ERROR,
    NO_HANDLER,
    NO_AUTH,
    RETURN_NULL,
    DECRYPT_ERROR,
    OTHER_ERROR,
}
