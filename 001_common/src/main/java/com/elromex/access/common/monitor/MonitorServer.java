/*
 * Declares the monitoring queries that both the REST controller and the Netty handler delegate to,
 * keyed by a connection name and, for authorization data, a command key.
 */
package com.elromex.access.common.monitor;

import com.elromex.access.common.annotation.RemoteConnParam;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface MonitorServer {
  Map<String, Long> getAspectInfo(@RemoteConnParam String connName) throws Exception;
  List<Object> getConnInfo(@RemoteConnParam String connName);
  Serializable getAuthInfo(@RemoteConnParam String connName, String commandKey);
}
