/*
 * Answers monitor queries using two injected Spring beans: counters read from ServerAspect, and
 * connection listings and per-connection entities from ServerConnHandler. Connection rows are
 * rendered through TcpConnection.toJson with timestamps formatted as yyyy-MM-dd HH:mm:ss.SSS.
 */
package com.elromex.access.common.monitor;

import com.alibaba.fastjson.JSONArray;
import com.elromex.access.common.server.ServerAspect;
import com.elromex.access.common.server.ServerConnHandler;
import com.elromex.access.common.tcp.TcpConnection;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;

public class MonitorServerImpl implements MonitorServer {
  private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

  @Autowired
  private ServerAspect serverAspect;
  @Autowired
  private ServerConnHandler serverConnHandler;

  @Override
  public Map<String, Long> getAspectInfo(String connName) throws Exception {
    Map<String, Long> map = new HashMap<>();
    // Reflection picks up every AtomicLong field declared on ServerAspect itself, private ones
    // included, keyed by field name; fields of other types and inherited fields are not included,
    // so a new counter shows up here without further changes.
    Field[] declaredFields = ServerAspect.class.getDeclaredFields();
    // 读取ServerAspect中所有AtomicLong计数器的当前值
    for (Field field : declaredFields) {
      if (field.getType() == AtomicLong.class) {
        field.setAccessible(true);
        AtomicLong atomicLong = (AtomicLong) field.get(serverAspect);
        map.put(field.getName(), atomicLong.get());
      }
    }
    return map;
  }

  @Override
  public List<Object> getConnInfo(String connName) {
    JSONArray jsonArray = new JSONArray();
    // Unauthenticated connections are listed first, then authenticated ones in the map's iteration
    // order.
    for (TcpConnection connection : serverConnHandler.getUnAuthConnections()) {
      jsonArray.add(connection.toJson(formatter));
    }
    for (Map.Entry<String, TcpConnection> entry : serverConnHandler.getAuthConnections().entrySet()) {
      TcpConnection connection = entry.getValue();
      jsonArray.add(connection.toJson(formatter));
    }
    return jsonArray;
  }

  @Override
  public Serializable getAuthInfo(String connName, String commandKey) {
    // commandKey is looked up in the authenticated-connections map only; an unknown key, or one
    // held by an unauthenticated connection, yields null.
    TcpConnection connection = serverConnHandler.getAuthConnections().get(commandKey);
    return connection == null ? null : connection.getEntity();
  }

}
