/*
 * Terminal stand-in: a plain JT/T 808 vehicle terminal for trying the gateway by hand.
 * It is not a real device. It logs in with 0x0102, sends a heartbeat 0x0002 every few
 * seconds, prints every frame it receives and answers the gateway's commands
 * (0x0001 with result 0, or the typed reply with made-up values).
 *
 * Run: java stubs/Terminal.java [host] [port] [sim] [heartbeatSeconds]
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public class Terminal {

    private static final Charset GBK = Charset.forName("GBK");

    private final OutputStream out;
    private final long sim;
    private int sn;

    Terminal(OutputStream out, long sim) {
        this.out = out;
        this.sim = sim;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 3600;
        long sim = args.length > 2 ? Long.parseLong(args[2]) : 13800000001L;
        int beat = args.length > 3 ? Integer.parseInt(args[3]) : 5;

        try (Socket socket = new Socket(host, port)) {
            Terminal terminal = new Terminal(socket.getOutputStream(), sim);
            // Under JT/T 808 a terminal sends the authentication code it received at registration
            // in 0x0102. This stub always sends the fixed text "stub", so only the SIM in the
            // header carries meaning.
            terminal.send(0x0102, "stub".getBytes(GBK));
            Thread heartbeat = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(beat * 1000L);
                        terminal.send(0x0002, new byte[0]);
                    }
                } catch (Exception e) {
                    System.out.println("heartbeat stopped: " + e.getMessage());
                }
            });
            heartbeat.setDaemon(true);
            heartbeat.start();
            terminal.read(socket.getInputStream());
        }
        System.out.println("connection closed");
    }

    synchronized void send(int id, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(frame);
        data.writeShort(id);
        data.writeShort(body.length);
        String digits = String.format("%012d", sim);
        for (int i = 0; i < 12; i += 2) {
            data.writeByte(Integer.parseInt(digits.substring(i, i + 2), 16));
        }
        data.writeShort(sn++);
        data.write(body);
        byte[] raw = frame.toByteArray();

        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        byte check = 0;
        escaped.write(0x7e);
        for (byte b : raw) {
            check ^= b;
            escape(escaped, b);
        }
        escape(escaped, check);
        escaped.write(0x7e);
        out.write(escaped.toByteArray());
        out.flush();
        System.out.printf("send id=0x%04x sn=%d body=%s%n", id, sn - 1, hex(body, 0, body.length));
    }

    private static void escape(ByteArrayOutputStream out, byte b) {
        if (b == 0x7e || b == 0x7d) {
            out.write(0x7d);
            out.write(b == 0x7e ? 0x02 : 0x01);
        } else {
            out.write(b);
        }
    }

    void read(InputStream in) throws IOException {
        ByteArrayOutputStream frame = null;
        boolean escaped = false;
        int b;
        while ((b = in.read()) >= 0) {
            if (b == 0x7e) {
                if (frame != null && frame.size() > 0) {
                    handle(frame.toByteArray());
                    frame = null;
                } else {
                    frame = new ByteArrayOutputStream();
                }
            } else if (frame != null) {
                if (b == 0x7d) {
                    escaped = true;
                    continue;
                }
                if (escaped) {
                    b = b == 0x01 ? 0x7d : 0x7e;
                    escaped = false;
                }
                frame.write(b);
            }
        }
    }

    private void handle(byte[] f) throws IOException {
        byte check = 0;
        for (byte b : f) {
            check ^= b;
        }
        int id = word(f, 0);
        int prop = word(f, 2);
        int head = (prop & (1 << 14)) != 0 ? 17 : 12;
        int downSn = word(f, head - 2);
        if ((prop & (1 << 13)) != 0) {
            System.out.printf("recv id=0x%04x sn=%d part %d of %d%n", id, downSn, word(f, head + 2), word(f, head));
            head += 4;
        }
        int end = f.length - 1;
        System.out.printf("recv id=0x%04x sn=%d body=%s%s%n", id, downSn, hex(f, head, end),
                check == 0 ? "" : " (bad check)");
        answer(id, downSn, f, head);
    }

    /** Answers a command: the typed reply where the gateway waits for one, else 0x0001 with result 0. */
    private void answer(int id, int downSn, byte[] f, int head) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream reply = new DataOutputStream(body);
        reply.writeShort(downSn);
        int replyId;
        switch (id) {
            // A real terminal reports the actual outcome in the 0x0001 result byte. This stub
            // always answers 0, meaning success, whatever the command contained.
            case 0x8300: case 0xF002: case 0xF005: case 0xE003: case 0xF008: case 0xE005: case 0xE006: case 0xE007:
                replyId = 0x0001;
                reply.writeShort(id);
                reply.writeByte(0);
                break;
            case 0xF004: case 0xF006: case 0xF007: case 0xF009:
                replyId = id + 0x100;               // UpF104, UpF106, UpF107, UpF109: commandResult
                reply.writeByte(1);
                break;
            case 0xE001:
                replyId = 0xE101;                   // result, ADCUStatus
                reply.writeByte(1);
                reply.writeByte(1);
                break;
            case 0xE002:
                replyId = 0xE102;                   // taskNo, controlType, result, ADCUStatus
                reply.write(f, head + 17, 5);
                reply.writeByte(1);
                reply.writeByte(1);
                break;
            case 0xE004:
                replyId = 0xE104;                   // result
                reply.writeByte(1);
                break;
            case 0x9101:
                replyId = 0x9102;                   // result, playUrl, rtcUrl
                reply.writeInt(1);
                string(reply, "rtmp://127.0.0.1/live/" + sim);
                string(reply, "webrtc://127.0.0.1/live/" + sim);
                break;
            case 0x9106:
                replyId = 0x9107;                   // rc
                reply.writeInt(0);
                break;
            default:
                return;
        }
        send(replyId, body.toByteArray());
    }

    private static void string(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(GBK);
        out.writeByte(bytes.length);
        out.write(bytes);
    }

    private static int word(byte[] f, int i) {
        return (f[i] & 0xff) << 8 | (f[i + 1] & 0xff);
    }

    private static String hex(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
