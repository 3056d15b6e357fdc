/*
 * Plays an 808 terminal over a plain socket to 127.0.0.1. frame builds a header of id, body
 * length, SIM as 6-byte BCD and serial number, then _808Constant.encode wraps it for the wire.
 * send uses the instance's SIM and running sn. read splits incoming bytes into Frames with
 * _808PackDecoder and queues them. closedByServer tells a closed link from a silent one.
 */
package com.elromex.access.rpc;

import com.elromex.access.common._808._808Constant;
import com.elromex.access.common._808._808PackDecoder;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A terminal on a raw socket: 808 frames built and read with the framework's own codec.
 */
public class RawTerminal implements Closeable {

    public final Socket socket;
    private final long sim;
    private final _808PackDecoder decoder = new _808PackDecoder();
    /**
     * Frames decoded but not yet returned; one socket read can yield more than one.
     */
    private final LinkedList<Frame> frames = new LinkedList<>();
    /**
     * Serial number for the next send; starts at 0 and rises by one with each send.
     */
    public int sn;

    public RawTerminal(int port, long sim) throws IOException {
        this.socket = new Socket("127.0.0.1", port);
        // Reads block for at most 3 seconds unless a test changes the timeout.
        this.socket.setSoTimeout(3000);
        this.sim = sim;
    }

    public static class Frame {
        public int id;
        public int sn;
        public ByteBuf body;
    }

    public static byte[] frame(int id, long sim, int sn, byte[] body) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeShort(id);
        buf.writeShort(body.length);
        ProtoUtil.writeBcdLong(buf, sim, 6);
        buf.writeShort(sn);
        buf.writeBytes(body);
        ByteBuf frame = _808Constant.encode(buf);
        return ProtoUtil.readBytes(frame, frame.readableBytes());
    }

    public int send(int id, byte[] body) throws IOException {
        sendRaw(frame(id, sim, sn, body));
        // Returns the sn the frame was sent with and then advances it; the first call sends 0 and
        // returns 0.
        return sn++;
    }

    public void sendRaw(byte[] bytes) throws IOException {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    public Frame login() throws Exception {
        send(0x0102, "auth".getBytes());
        return read();
    }

    /** The next frame from the gateway; a SocketTimeoutException when none comes. */
    public Frame read() throws Exception {
        byte[] bytes = new byte[1024];
        while (frames.isEmpty()) {
            int n = socket.getInputStream().read(bytes);
            if (n < 0) {
                throw new IOException("closed");
            }
            List<Object> out = new ArrayList<>();
            // Only the n bytes just read are wrapped.
            decoder.decode(Unpooled.wrappedBuffer(bytes, 0, n), out);
            for (Object o : out) {
                ByteBuf buf = (ByteBuf) o;
                Frame frame = new Frame();
                frame.id = buf.readUnsignedShort();
                // Skips the body length (2 bytes) and the 6-byte BCD SIM to reach the serial
                // number.
                buf.skipBytes(8);
                frame.sn = buf.readUnsignedShort();
                // The body is whatever remains of the decoded buffer after those 12 header bytes.
                frame.body = buf;
                frames.add(frame);
            }
        }
        return frames.removeFirst();
    }

    /** True when the gateway closes the connection before the socket's timeout. */
    public boolean closedByServer() throws IOException {
        try {
            while (true) {
                // Bytes that still arrive are read and dropped; -1 means the gateway closed the
                // stream.
                if (socket.getInputStream().read() < 0) {
                    return true;
                }
            }
        } catch (java.net.SocketTimeoutException e) {
            return false;
        } catch (java.net.SocketException e) {
            return true;
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
