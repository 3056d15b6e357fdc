/*
 * Declares a lookup that maps a command key to a connection name, throwing NoConnException on
 * failure.
 */
package com.elromex.access.common.util;

import com.elromex.access.common.exception.NoConnException;

public interface ConnFind {

    String getConnName(String commandKey) throws NoConnException;
}
