/*
 * Serializable pair of a remote host and port; the empty constructor leaves both fields null.
 */
package com.elromex.access.common.message;

import java.io.Serializable;

/**
 *
 * 连接占用信息
 */
public class ConnOccupation implements Serializable {
  public String remoteHost;
  public Integer remotePort;

  public ConnOccupation(String remoteHost, Integer remotePort) {
    this.remoteHost = remoteHost;
    this.remotePort = remotePort;
  }

  public ConnOccupation() {}
}
