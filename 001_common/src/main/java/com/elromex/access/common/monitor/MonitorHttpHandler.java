/*
 * Runs a standalone Netty HTTP server for monitoring, started once as a Spring Boot
 * CommandLineRunner and closed when the bean is destroyed. One handler instance is added to every
 * child pipeline after HTTP decoding and aggregation, so each request arrives here as a single
 * FullHttpRequest. A request under /monitor either loads a static .html, .js or .css resource from
 * the classpath or calls MonitorServer with a null connName. Every other URI gets a not-found
 * response. Responses are built as MonitorResponse objects and written back with send.
 */
package com.elromex.access.common.monitor;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.stream.ChunkedWriteHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.util.StreamUtils;

/**
 * Monitor http请求处理逻辑
 */

@ChannelHandler.Sharable
public class MonitorHttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> implements CommandLineRunner {

  private final static Logger log = LoggerFactory.getLogger(MonitorHttpHandler.class);

  private final EventLoopGroup eventLoopGroup;
  private final int monitorPort;
  private final MonitorServer monitorServer;

  /**
   * Written by run and cleared by stop, possibly from different threads; null means the server is
   * not started or is already stopped.
   */
  private volatile Channel serverChannel;

  @Override
  public void run(String... strings) {
    // The accept loop gets its own one-thread group, while child channels use the injected group,
    // which this class never shuts down.
    EventLoopGroup bossThreadPool = new NioEventLoopGroup(1);
    serverChannel = new ServerBootstrap().group(bossThreadPool, eventLoopGroup)
        .channel(NioServerSocketChannel.class)
        .childHandler(new ChannelInitializer<SocketChannel>() {
          @Override
          public void initChannel(SocketChannel ch) {
            ChannelPipeline pipeline = ch.pipeline();
            // Bodies larger than 65536 bytes after aggregation are not delivered as a
            // FullHttpRequest; this handler instance is reused across channels, which is why the
            // class is marked Sharable.
            pipeline.addLast(new HttpRequestDecoder()).addLast(new HttpObjectAggregator(65536))
                .addLast(new HttpResponseEncoder()).addLast(new ChunkedWriteHandler())
                .addLast(MonitorHttpHandler.this);
          }
        }).childOption(ChannelOption.SO_REUSEADDR, true)
        .childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT).bind(monitorPort)
        .addListener(future -> { if (!future.isSuccess()) bossThreadPool.shutdownGracefully(); })
        .syncUninterruptibly().channel();
    log.info("MonitorServer[{}]已启动", monitorPort);
    // Closing the server channel, for example from stop, also shuts down the boss group.
    serverChannel.closeFuture().addListener(future -> {
      bossThreadPool.shutdownGracefully();
      log.info("MonitorServer[{}]已经被关闭", monitorPort);
    });
  }

  @PreDestroy
  public void stop() {
    if (serverChannel != null) {
      serverChannel.close();
      serverChannel = null;
    }
  }

  @Override
  protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
    String uri = request.uri();
    if (!uri.startsWith("/monitor")) {
      MonitorResponse.genNotFoundResponse(uri).send(ctx);
      return;
    }
    // Removes every occurrence of /monitor, so /monitor and /monitor/ become empty and /
    // respectively, and both fall back to /server.html.
    uri = uri.replace("/monitor", "");
    if (Strings.isEmpty(uri) || uri.equals("/")) {
      uri = "/server.html";
    }
    MonitorResponse response = null;
    if (uri.endsWith(".html")) {
      response = getResponse(uri, "text/html; charset=UTF-8");
    } else if (uri.endsWith(".js")) {
      response = getResponse(uri, "application/x-javascript");
    } else if (uri.endsWith(".css")) {
      response = getResponse(uri, "text/css; charset=UTF-8");
    } else {
      // Matching is by prefix on the full URI including any query string, so /connInfo?x=1 still
      // reaches getConnInfo.
      if (uri.startsWith("/aspectInfo")) {
        response = MonitorResponse.genSuccessResponse(monitorServer.getAspectInfo(null));
      } else if (uri.startsWith("/connInfo")) {
        response = MonitorResponse.genSuccessResponse(monitorServer.getConnInfo(null));
      } else if (uri.startsWith("/authInfo")) {
        // Only the first value of commandKey is used; without that parameter a failure response is
        // sent instead.
        QueryStringDecoder decoder = new QueryStringDecoder(uri);
        for (Map.Entry<String, List<String>> entry : decoder.parameters().entrySet()) {
          if (entry.getKey().equals("commandKey")) {
            response = MonitorResponse.genSuccessResponse(monitorServer.getAuthInfo(null, entry.getValue().get(0)));
            break;
          }
        }
        if (response == null) {
          response = MonitorResponse.genFailResponse("缺少参数commandKey");
        }
      } else {
        response = MonitorResponse.genNotFoundResponse(uri);
      }
    }
    if (response != null) {
      response.send(ctx);
    }
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
    // Any exception raised in the pipeline, including one from channelRead0, is answered with a
    // plain-text 500 response.
    cause.printStackTrace();
    MonitorResponse response = new MonitorResponse(HttpResponseStatus.INTERNAL_SERVER_ERROR, "text/plain; charset=UTF-8", "服务发生异常");
    response.send(ctx);
  }

  /**
   * Resolves the path under /monitor on the classpath and reads it fully into memory; a missing
   * resource yields a not-found response for the stripped path.
   */
  private MonitorResponse getResponse(String path, String contentType) throws IOException {
    InputStream inputStream = getClass().getResourceAsStream("/monitor" + path);
    if (inputStream == null) {
      return MonitorResponse.genNotFoundResponse(path);
    } else {
      MonitorResponse monitorResponse = new MonitorResponse(HttpResponseStatus.OK, contentType, StreamUtils.copyToByteArray(inputStream));
      inputStream.close();
      return monitorResponse;
    }
  }

  public MonitorHttpHandler(EventLoopGroup eventLoopGroup, int monitorPort, MonitorServer monitorServer) {
    this.eventLoopGroup = eventLoopGroup;
    this.monitorPort = monitorPort;
    this.monitorServer = monitorServer;
  }

}
