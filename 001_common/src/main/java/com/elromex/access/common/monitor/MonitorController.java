/*
 * Exposes monitoring through the application's own web server, and only when it runs as a web
 * application. Two GET mappings stream static HTML pages from the classpath. One lists every
 * connection held by MasterServerHandler as JSON. Three pass a connName, plus a commandKey for
 * authInfo, straight to MonitorServer. Each data result is wrapped by
 * MonitorResponse.genSuccessMap.
 */
package com.elromex.access.common.monitor;

import com.elromex.access.common.master.MasterServerHandler;

import java.io.IOException;
import java.io.InputStream;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@ConditionalOnWebApplication
@RestController
@RequestMapping("/monitor")
public class MonitorController {

  /**
   * Shared by all requests; DateTimeFormatter is immutable, so one instance can serve concurrent
   * calls and renders times to millisecond precision.
   */
  private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

  @Autowired
  private MasterServerHandler masterServerHandler;
  @Autowired
  private MonitorServer monitorServer;

  @GetMapping({"/", "/conn.html"})
  public void getConnHtml(HttpServletResponse response) throws IOException {
    response.setContentType("text/html; charset=UTF-8");
    // The page is copied byte for byte from the classpath resource, and try-with-resources closes
    // the stream once the copy finishes.
    try (InputStream inputStream = getClass().getResourceAsStream("/monitor/conn.html")) {
      IOUtils.copy(inputStream, response.getOutputStream());
    }
  }

  @GetMapping("/server.html")
  public void getServerHtml(HttpServletResponse response) throws IOException {
    response.setContentType("text/html; charset=UTF-8");
    try (InputStream inputStream = getClass().getResourceAsStream("/monitor/server.html")) {
      IOUtils.copy(inputStream, response.getOutputStream());
    }
  }

  @GetMapping("/connServer")
  public Object getConnAll() {
    // Converts each value of the connection map in iteration order, formatting its times with the
    // shared formatter.
    return MonitorResponse.genSuccessMap(masterServerHandler.getConnMap().values().stream()
        .map(connection -> connection.toJson(formatter)).collect(Collectors.toList()));
  }

  @GetMapping("/aspectInfo")
  public Object getAspectInfo(@RequestParam String connName) throws Exception {
    // Checked exceptions declared by MonitorServer.getAspectInfo propagate out of this method to
    // Spring's request error handling instead of being wrapped here.
    return MonitorResponse.genSuccessMap(monitorServer.getAspectInfo(connName));
  }

  @GetMapping("/connInfo")
  public Object getConnInfo(@RequestParam String connName) {
    return MonitorResponse.genSuccessMap(monitorServer.getConnInfo(connName));
  }

  @GetMapping("/authInfo")
  public Object getAuthInfo(@RequestParam String connName, @RequestParam String commandKey) {
    return MonitorResponse.genSuccessMap(monitorServer.getAuthInfo(connName, commandKey));
  }
}
