// Replacement server for the app's backend: a stand-in written for tests and local runs.
// The real backend cannot be had; this one answers every command the app sends, on one port.
package replacement;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The app's server on one port. Base address {@code http://127.0.0.1:<port>/}:
 * <ul>
 *   <li>{@code POST /} with {@code {"command","data"}} or {@code {"r1"}}: every command (Api).</li>
 *   <li>{@code ws://127.0.0.1:<port>/feed/collective}: collective transactions. The upgrade is
 *       handed to a Java-WebSocket {@link WebSocketServer} on an internal loopback port.</li>
 *   <li>{@code GET /img/qris/<payment id>.png}: the QR code of that QRIS payment's string.</li>
 *   <li>{@code GET /img/...}: a placeholder PNG for every other image path, a solid square in a
 *       colour taken from the path.</li>
 *   <li>{@code GET /admin/...}: test hooks (otp, authkey, tiket, payment, trx, user); see {@link #admin}.</li>
 * </ul>
 * Run: {@code java -cp <classes>:gson.jar:Java-WebSocket.jar:slf4j-api.jar replacement.ReplacementServer}
 * with {@code -Dserver.port=8023} (or env SERVER_PORT), {@code -Dalat.key=...} (or env ALAT_KEY) and
 * optionally {@code -Dserver.store=path/to/store.json} (or env SERVER_STORE).
 */
public final class ReplacementServer {
    private final ServerSocket front;
    private final Feed feed;
    private final Api api;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "replacement-http");
        t.setDaemon(true);
        return t;
    });
    private final Thread acceptor;
    private volatile boolean running = true;

    private ReplacementServer(int port, Path store) throws Exception {
        front = new ServerSocket();
        front.setReuseAddress(true);
        String host = System.getProperty("server.host", "127.0.0.1");
        front.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        api = new Api(Store.load(store, baseUrl()), new Crypto(), baseUrl());
        feed = new Feed();
        feed.setReuseAddr(true);
        feed.start();
        if (!feed.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
        acceptor = new Thread(this::acceptLoop, "replacement-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on {@code port} (0 = any free port) with the store.json found by {@link Store#locate()}. */
    public static ReplacementServer start(int port) {
        return start(port, Store.locate());
    }

    public static ReplacementServer start(int port, Path store) {
        try {
            return new ReplacementServer(port, store);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("replacement server failed to start: " + e, e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** {@code http://127.0.0.1:<port>/}, what the app's {@code Tools.getbase()} must return. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server RSA public key (hex X.509), sent to the app as loginOtp {@code authkey}. */
    public String publicKeyHex() {
        return api.crypto.publicKeyHex();
    }

    /** The last OTP issued by loginNomor for this phone number (there is no SMS/WhatsApp here). */
    public String otp(String nomor) {
        synchronized (api) {
            return api.lastOtp.get(Api.normalise(nomor));
        }
    }

    /** A reseller's current {@code getUser} data, or null. */
    public JsonObject user(String idreseller) {
        synchronized (api) {
            Store.Reseller r = api.st.reseller(idreseller);
            return r == null ? null : api.userJson(r);
        }
    }

    /** The client error reports (errorLog) received so far: title, deskripsi, user, time. */
    public java.util.List<JsonObject> errorLogs() {
        synchronized (api) {
            return new java.util.ArrayList<>(api.errorLogs);
        }
    }

    /** Marks a gateway payment paid or failed; true if a pending payment had that id. */
    public boolean settlePayment(int id, boolean paid) {
        synchronized (api) {
            return api.settlePayment(id, paid);
        }
    }

    /** Approves or cancels a manual deposit ticket; true if an open ticket had that id. */
    public boolean settleTiket(String id, boolean approve) {
        synchronized (api) {
            return api.settleTiket(id, approve);
        }
    }

    /** Ends an unfinished transaction with status 1 (and this SN, "" = generated) or 2 (refund). */
    public boolean settleTransaction(String id, boolean success, String sn) {
        synchronized (api) {
            return api.settleTransaction(id, success, sn);
        }
    }

    public void stop() {
        running = false;
        try { front.close(); } catch (IOException ignored) { }
        try { feed.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        pool.shutdownNow();
        api.timer.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String p = System.getProperty("server.port");
        if (p == null || p.isEmpty()) p = System.getenv("SERVER_PORT");
        int port = p == null || p.isEmpty() ? 8023 : Integer.parseInt(p.trim());
        ReplacementServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("replacement server on " + s.baseUrl() + " (websocket " + s.baseUrl().replace("http", "ws")
                + "feed/collective, K0 length " + Crypto.staticKey().length() + ")");
        s.acceptor.join();
    }

    // ================================================================ HTTP/1.1 front

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = front.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void serve(Socket sock) {
        try {
            sock.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (running) {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                if (!readHead(in, head)) break;
                String[] lines = head.toString(StandardCharsets.ISO_8859_1.name()).split("\r\n");
                String[] rl = lines[0].split(" ");
                if (rl.length < 3) break;
                Map<String, String> h = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) h.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
                }
                if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                    proxy(sock, in, head.toByteArray(), rl[1]);
                    return;
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, h);
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || rl[2].equals("HTTP/1.0");
                respond(out, route(rl[0], rl[1], h, body), close);
                if (close) break;
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            try { sock.close(); } catch (IOException ignored) { }
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Reply json(int status, String text) { return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)); }
    }

    private Reply route(String method, String target, Map<String, String> h, byte[] body) {
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        if (method.equals("POST")) return Reply.json(200, api.http(h, new String(body, StandardCharsets.UTF_8)));
        if (!method.equals("GET") && !method.equals("HEAD")) return Reply.json(405, "{\"success\":false,\"message\":\"method\"}");
        if (path.startsWith("/img/qris/")) {
            String qris = api.qris(path.substring(10).replace(".png", ""));
            if (qris == null) return Reply.json(404, "{\"success\":false,\"message\":\"not found\"}");
            try {
                BitMatrix m = new QRCodeWriter().encode(qris, BarcodeFormat.QR_CODE, 240, 240);
                int[] argb = new int[240 * 240];
                for (int i = 0; i < argb.length; i++) argb[i] = m.get(i % 240, i / 240) ? 0xFF000000 : 0xFFFFFFFF;
                return new Reply(200, "image/png", png(240, 240, argb));
            } catch (WriterException e) {
                return Reply.json(500, "{\"success\":false,\"message\":\"qr\"}");
            }
        }
        if (path.startsWith("/img/") || path.endsWith(".png")) {
            // One solid square on a clear ground, its hue taken from the path.
            int colour = java.awt.Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65536f, 0.7f, 0.8f);
            int[] argb = new int[64 * 64];
            for (int i = 0; i < argb.length; i++) {
                int x = i % 64, y = i / 64;
                argb[i] = x >= 8 && x < 56 && y >= 8 && y < 56 ? colour : 0;
            }
            return new Reply(200, "image/png", png(64, 64, argb));
        }
        if (path.startsWith("/admin/")) return Reply.json(200, admin(path.substring(7), query(target)).toString());
        if (path.equals("/")) return new Reply(200, "text/plain; charset=utf-8",
                "replacement server for the app's backend\n".getBytes(StandardCharsets.UTF_8));
        return Reply.json(404, "{\"success\":false,\"message\":\"not found\"}");
    }

    /** An RGBA PNG of these pixels. */
    private static byte[] png(int w, int h, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                raw.write(c >> 16); raw.write(c >> 8); raw.write(c); raw.write(c >>> 24);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 6, 0, 0, 0}).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * Test hooks for local runs: {@code /admin/otp?nomor=}, {@code /admin/authkey},
     * {@code /admin/tiket?id=&approve=1|0}, {@code /admin/payment?id=&paid=1|0},
     * {@code /admin/trx?id=&status=1|2&sn=}, {@code /admin/user?id=}.
     */
    private JsonObject admin(String what, Map<String, String> q) {
        Object v;
        switch (what) {
            case "otp": v = otp(q.getOrDefault("nomor", "")); break;
            case "authkey": v = publicKeyHex(); break;
            case "tiket": v = settleTiket(q.getOrDefault("id", ""), !"0".equals(q.get("approve"))); break;
            case "payment": v = settlePayment(Integer.parseInt(q.getOrDefault("id", "0")), !"0".equals(q.get("paid"))); break;
            case "trx": v = settleTransaction(q.getOrDefault("id", ""), !"2".equals(q.get("status")), q.getOrDefault("sn", "")); break;
            case "user": v = user(q.getOrDefault("id", "")); break;
            default: return Api.envelope(false, 404, "unknown admin hook " + what, new JsonObject());
        }
        return Api.envelope(v != null && !Boolean.FALSE.equals(v), 200, "", Api.obj("result", v));
    }

    private static Map<String, String> query(String target) {
        Map<String, String> q = new HashMap<>();
        int i = target.indexOf('?');
        if (i < 0) return q;
        for (String kv : target.substring(i + 1).split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void respond(OutputStream out, Reply r, boolean close) throws IOException {
        String head = "HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + r.type + "\r\nContent-Length: " + r.body.length + "\r\n"
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    /** Reads up to and including the blank line; false on EOF before a request. */
    private static boolean readHead(InputStream in, ByteArrayOutputStream head) throws IOException {
        int state = 0, b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.size() > 65536) throw new IOException("header too large");
            state = (b == '\r' && (state == 0 || state == 2)) ? state + 1 : (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return true;
        }
        if (head.size() > 0) throw new IOException("truncated request");
        return false;
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = line(in).split(";")[0].trim();
                int n = Integer.parseInt(size, 16);
                if (n == 0) {
                    while (!line(in).isEmpty()) { /* trailers */ }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                line(in);
            }
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') if (b != '\r') sb.append((char) b);
        return sb.toString();
    }

    // ================================================================ websocket feed/collective

    /** Forwards an upgrade request (and everything after it) to the internal WebSocketServer. */
    private void proxy(Socket client, InputStream in, byte[] head, String target) throws IOException {
        if (!target.split("\\?")[0].endsWith("feed/collective")) {
            respond(client.getOutputStream(), Reply.json(404, "{\"success\":false,\"message\":\"not found\"}"), true);
            return;
        }
        client.setSoTimeout(0);
        try (Socket up = new Socket(InetAddress.getLoopbackAddress(), feed.getPort())) {
            up.getOutputStream().write(head);
            up.getOutputStream().flush();
            Thread back = new Thread(() -> {
                pump(up, client);
                try { client.close(); } catch (IOException ignored) { }
            }, "replacement-ws-back");
            back.setDaemon(true);
            back.start();
            pumpStream(in, up.getOutputStream());
            try { back.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    private static void pump(Socket from, Socket to) {
        try { pumpStream(from.getInputStream(), to.getOutputStream()); } catch (IOException ignored) { }
    }

    private static void pumpStream(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = from.read(buf)) != -1) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        }
    }

    /** The collective feed: each text frame {r1, r2} gets its result frames, then the socket is closed. */
    private final class Feed extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Feed() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }

        @Override public void onMessage(WebSocket conn, String message) {
            api.collective(message, conn::send);
            conn.close(1000, "selesai");
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

        @Override public void onError(WebSocket conn, Exception ex) {
            if (conn == null) ex.printStackTrace();
        }

        @Override public void onStart() {
            started.countDown();
        }
    }
}
