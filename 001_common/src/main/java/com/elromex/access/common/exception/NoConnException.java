/*
 * Checked exception with no message, cause or error code of its own.
 */
package com.elromex.access.common.exception;

public class NoConnException extends Exception {
}
