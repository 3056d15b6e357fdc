/*
 * Builds HTTP/1.1 responses for the monitor endpoint and writes them to a Netty channel. The
 * static factories wrap data in a JSON envelope of success, code, and then data or message, kept
 * in insertion order by LinkedHashMap. They can also produce a plain not-found page. The
 * constructor sets content type and length from the encoded bytes and holds the body as a
 * ChunkedStream. send then writes the headers before the body and closes the connection once the
 * flush completes.
 */
package com.elromex.access.common.monitor;

import com.alibaba.fastjson.JSON;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.stream.ChunkedStream;
import io.netty.util.CharsetUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.springframework.web.util.HtmlUtils;

/**
 * monitor返回数据
 */
public class MonitorResponse extends DefaultHttpResponse {
  private static final String KEY_SUCCESS = "success";
  private static final String KEY_CODE = "code";
  private static final String KEY_DATA = "data";
  private static final String KEY_MESSAGE = "message";

  public static HashMap<String, Object> genSuccessMap(Object data) {
    HashMap<String, Object> responseMap = new LinkedHashMap<>();
    responseMap.put(KEY_SUCCESS, true);
    responseMap.put(KEY_CODE, 200);
    responseMap.put(KEY_DATA, data);
    return responseMap;
  }

  public static MonitorResponse genSuccessResponse(Object data) {
    return genOkResponse(genSuccessMap(data));
  }

  public static MonitorResponse genFailResponse(String message) {
    HashMap<String, Object> responseMap = new LinkedHashMap<>();
    responseMap.put(KEY_SUCCESS, false);
    // Failure is signalled only inside the JSON (success false, code 0); the HTTP status is still
    // OK, so clients must read the envelope rather than the status line.
    responseMap.put(KEY_CODE, 0);
    responseMap.put(KEY_MESSAGE, message);
    return genOkResponse(responseMap);
  }

  private static MonitorResponse genOkResponse(HashMap<String, Object> map) {
    return new MonitorResponse(HttpResponseStatus.OK, "application/json; charset=UTF-8", JSON.toJSONString(map));
  }

  public static MonitorResponse genNotFoundResponse(String uri) {
    // The URI is HTML-escaped before being echoed into the page, and this response also uses
    // status OK.
    return new MonitorResponse(HttpResponseStatus.OK, "text/html; charset=UTF-8", HtmlUtils.htmlEscape(uri) + " not found");
  }

  private final ChunkedStream chunkedStream;

  public MonitorResponse(HttpResponseStatus status, String contentType, byte[] bytes) {
    super(HttpVersion.HTTP_1_1, status);
    headers().set(HttpHeaderNames.CONTENT_TYPE, contentType);
    // Content length is the byte count after UTF-8 encoding, not the character count; for example,
    // the string "é" gives a length of 2.
    headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
    chunkedStream = new ChunkedStream(new ByteArrayInputStream(bytes));
  }

  public MonitorResponse(HttpResponseStatus status, String contentType, String content) {
    this(status, contentType, content.getBytes(CharsetUtil.UTF_8));
  }

  public void send(ChannelHandlerContext ctx) {
    ctx.write(this);
    // The header goes out first, then the body stream is flushed; the CLOSE listener shuts the
    // channel once that write completes, so each connection carries one response.
    ctx.writeAndFlush(chunkedStream).addListener(ChannelFutureListener.CLOSE);
  }
}
