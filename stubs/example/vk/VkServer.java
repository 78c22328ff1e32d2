/*
 * Stand-in for VK's servers, which cannot be reached here: the API at https://api.vk.com/method/<name>
 * (the fixed address the VK SDK posts to), answered by VkApi from the data file, and the photo host
 * of the data file (a small generated PNG for each photo address). It is an HTTPS server on a free
 * loopback port with the certificate the build makes for those host names (build/android-prep.sh:
 * target/vk-tls; its key store lies next to the trust store that javax.net.ssl.trustStore names).
 * Connections reach it through a CONNECT proxy that start() sets as https.proxyHost/https.proxyPort,
 * the way a phone's proxy setting routes them; the proxy sends every CONNECT to this server.
 * Another stand-in may serve a host of its own here (serve(); the certificate names it too).
 */
package example.vk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VkServer {

    private static final String API_HOST = "api.vk.com";

    private final VkApi mApi = new VkApi();
    private final Map<String, HttpHandler> mHosts = new ConcurrentHashMap<>();
    private final ExecutorService mThreads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "vk-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private HttpsServer mHttps;
    private ServerSocket mProxy;

    private VkServer() {
    }

    /** Starts the server and its proxy, and sets https.proxyHost/https.proxyPort to the proxy. */
    public static VkServer start() {
        VkServer server = new VkServer();
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server.mHttps = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            server.mHttps.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.mHttps.createContext("/", server::handle);
            server.mHttps.setExecutor(server.mThreads);
            server.mHttps.start();

            server.mProxy = new ServerSocket(0, 50, loopback);
            server.mThreads.execute(server::acceptProxyConnections);
        } catch (Exception e) {
            server.stop();
            throw new IllegalStateException("the VK stand-in did not start", e);
        }
        System.setProperty("https.proxyHost", server.mProxy.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(server.mProxy.getLocalPort()));
        return server;
    }

    /** Answers the requests for that host (one that the certificate names) with that handler. */
    public void serve(String host, HttpHandler handler) {
        mHosts.put(host, handler);
    }

    /** The signed-in account of the data file. */
    public int accountId() {
        return VkData.accountId();
    }

    /** Stops the server and the proxy and clears the proxy setting. */
    public void stop() {
        if (mProxy != null && String.valueOf(mProxy.getLocalPort()).equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        if (mHttps != null) mHttps.stop(0);
        try {
            if (mProxy != null) mProxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        mThreads.shutdownNow();
    }

    private static SSLContext sslContext() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set (the build's target/vk-tls/vk-trust.p12)");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(new File(trustStore).getParentFile(), "vk.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        if (mHosts.containsKey(host)) {
            mHosts.get(host).handle(exchange);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (host.equals(API_HOST) && path.startsWith("/method/")) {
            Map<String, String> params = new LinkedHashMap<>();
            form(exchange.getRequestURI().getRawQuery(), params);
            form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            body = mApi.answer(path.substring("/method/".length()), params).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (host.equals(VkData.photoHost()) && path.endsWith(".png")) {
            body = photo(path);
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A square picture of the size the address ends with: a head and shoulders on a colour of the address. */
    private static byte[] photo(String path) throws IOException {
        Matcher size = Pattern.compile("_(\\d+)\\.png$").matcher(path);
        int side = size.find() ? Math.max(16, Math.min(400, Integer.parseInt(size.group(1)))) : 200;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
        g.fillRect(0, 0, side, side);
        g.setColor(new Color(255, 255, 255, 200));
        g.fillOval(side * 3 / 10, side / 5, side * 2 / 5, side * 2 / 5);
        g.fillOval(side / 6, side * 13 / 20, side * 2 / 3, side * 3 / 5);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void acceptProxyConnections() {
        while (!mProxy.isClosed()) {
            try {
                Socket client = mProxy.accept();
                mThreads.execute(() -> tunnel(client));
            } catch (IOException | RejectedExecutionException e) {
                // stopped
                return;
            }
        }
    }

    /** Answers one CONNECT and joins the client to the HTTPS server, whatever host it named. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket(mHttps.getAddress().getAddress(), mHttps.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0 || head.length() > 8192) return;
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            mThreads.execute(() -> pipe(server, c));
            pipe(c, server);
        } catch (IOException | RejectedExecutionException e) {
            // the client or the server closed the connection, or the server stopped
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) >= 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
