/*
 * Immutable, serializable record of a server connection's key, agreement, port and monitor flag,
 * stamped with its construction time in epoch milliseconds; Lombok generates a getter for each
 * field.
 */
package com.elromex.access.common.message;

import com.elromex.access.common.codec.Agreement;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class ServerInfo implements Serializable {
  private final long connTime = System.currentTimeMillis();
  private final String connKey;
  private final Agreement agreement;
  private final int port;
  private final boolean enableMonitor;

  public ServerInfo(String connKey, Agreement agreement, int port,
      boolean enableMonitor) {
    this.connKey = connKey;
    this.agreement = agreement;
    this.port = port;
    this.enableMonitor = enableMonitor;
  }
}
