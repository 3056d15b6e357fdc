package com.elromex.access.common;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A device on a raw socket; its packs are cut with the agreement's own pack decoder.
 */
public class RawClient implements Closeable {

    public final Socket socket;
    private final PackDecoder decoder;
    private final LinkedList<ByteBuf> packs = new LinkedList<>();

    public RawClient(int port, PackDecoder decoder) throws IOException {
        this.socket = new Socket("127.0.0.1", port);
        // A read waits at most 4 seconds and then throws SocketTimeoutException. Tests use this to
        // detect that nothing was sent.
        this.socket.setSoTimeout(4000);
        this.decoder = decoder;
    }

    public void send(ByteBuf frame) throws IOException {
        socket.getOutputStream().write(ProtoUtil.readBytes(frame, frame.readableBytes()));
        socket.getOutputStream().flush();
    }

    /** The next pack, without head, escapes and check. */
    public ByteBuf read() throws Exception {
        byte[] bytes = new byte[4096];
        // One socket read may hold several packs. Reads continue until the decoder emits at least
        // one, and extra packs are queued for later calls.
        while (packs.isEmpty()) {
            int n = socket.getInputStream().read(bytes);
            // End of stream becomes an IOException, so a test can tell that the server closed the
            // connection.
            if (n < 0) {
                throw new IOException("closed");
            }
            List<Object> out = new ArrayList<>();
            decoder.decode(Unpooled.wrappedBuffer(bytes, 0, n), out);
            out.forEach(o -> packs.add((ByteBuf) o));
        }
        return packs.removeFirst();
    }

    /** A channel that stands for the device's side of the connection, for its own TcpConnection. */
    public static EmbeddedChannel deviceChannel() {
        // EmbeddedChannel has no InetSocketAddress of its own, so a fixed loopback address stands
        // in for it.
        return new EmbeddedChannel() {
            @Override
            public SocketAddress remoteAddress() {
                return new InetSocketAddress("127.0.0.1", 1);
            }
        };
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
