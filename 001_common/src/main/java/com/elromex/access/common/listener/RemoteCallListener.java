/*
 * Performs a call described by MethodInvokeMeta and returns its result; any Throwable may
 * propagate.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.message.MethodInvokeMeta;

public interface RemoteCallListener {

    Object remoteInvoke(MethodInvokeMeta methodInvokeMeta) throws Throwable;
}
