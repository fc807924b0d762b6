/*
 * Stand-in for the app's servers (the *.example hosts that ServerUrls and the SDKs name), which can't be
 * had: a small local HTTP server on this machine that answers the endpoints the app calls from its own
 * data under stubs/standin/data. The app reaches it through its own proxy setting (ProxyAddress, the
 * system property reader.server.proxy): plain http requests come in absolute form, https ones through
 * CONNECT, ended here with a certificate made at start for the *.example names, which the JVM is told to
 * trust. Started by the tests and the start command, never by the app.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ReaderServer {

    /** The property that com.qq.reader.core.http.ProxyAddress reads. */
    public static final String PROXY_PROPERTY = "reader.server.proxy";
    private static final String PASSWORD = "standin";
    private static final String[] NAMES = {"*.example", "*.test.example", "*.test3.example", "*.usercenter.example",
            "*.stat.vendor.example", "*.vendor-test.example", "*.foreign.vendor-intl.example", "*.ixlefen.example", "localhost"};

    /** One request as the app sent it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers,
                byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A form field of a url-encoded body, or a query parameter. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            return parseQuery(bodyText()).get(name);
        }
    }

    /** An endpoint with logic of its own; the others answer from the data files. */
    public interface Endpoint {
        Response handle(Request request) throws IOException;
    }

    public static class Response {
        final int code;
        final String type;
        final byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The classes of endpoints with logic of their own (one a part of the app), each with a static
     * register(ReaderServer); a class not in this build is skipped.
     */
    private static final String[] ENDPOINT_CLASSES = {
            "standin.BookstoreEndpoints",
            "standin.BookshelfEndpoints",
            "standin.AudiobookEndpoints",
            // after the audio books': it answers the list requests of listDispatch that are not theirs
            "standin.BookstoreNativeEndpoints",
            "standin.BookhandleEndpoints",
            "standin.PluginsEndpoints",
            "standin.WebEndpoints",
            "standin.DiscoveryEndpoints",
            "standin.SystemEndpoints",
            "standin.SettingsEndpoints",
            "standin.AccountEndpoints",
            "standin.ReaderEndpoints",
    };

    private static ReaderServer instance;

    private final File dataDir;
    private final ServerSocket serverSocket;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Endpoint> endpoints = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server once for this JVM and points the app at it. */
    public static synchronized ReaderServer start() {
        if (instance == null) {
            try {
                instance = new ReaderServer(new File("stubs/standin/data"), new File("target/standin"));
                for (String name : ENDPOINT_CLASSES) {
                    try {
                        Class.forName(name).getMethod("register", ReaderServer.class).invoke(null, instance);
                    } catch (ClassNotFoundException e) {
                        // that part's endpoints are not in this build
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private ReaderServer(File dataDir, File workDir) throws Exception {
        this.dataDir = dataDir;
        // one certificate per set of names: a name added later gets a new one
        File keyStore = new File(workDir, "standin-" + Integer.toHexString(java.util.Arrays.hashCode(NAMES)) + ".p12");
        if (!keyStore.exists()) {
            makeKeyStore(keyStore);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty(PROXY_PROPERTY, "127.0.0.1:" + serverSocket.getLocalPort());
        pool.execute(this::acceptLoop);
    }

    /** A self-signed certificate for the app's host names, made with the JDK's keytool. */
    private static void makeKeyStore(File keyStore) throws IOException, InterruptedException {
        keyStore.getParentFile().mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String name : NAMES) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(name);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize",
                "2048", "-validity", "3650", "-dname", "CN=standin", "-ext", san.toString(), "-keystore",
                keyStore.getAbsolutePath(), "-storetype", "PKCS12", "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0 || !keyStore.exists()) {
            throw new IOException("keytool failed");
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Serves path (no host, no query: "/v8/foo") with logic of its own. */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint registered for a path, or null: a part that answers some requests of a path hands it the others. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            Map<String, String> headers = readHeaders(in);
            if (line == null) {
                return;
            }
            if (line.startsWith("CONNECT ")) {
                String host = line.split(" ")[1].split(":")[0];
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                try (SSLSocket t = ssl) {
                    InputStream tin = t.getInputStream();
                    String inner = readLine(tin);
                    if (inner != null) {
                        answer(inner, readHeaders(tin), tin, t.getOutputStream(), "https://" + host);
                    }
                }
            } else {
                answer(line, headers, in, s.getOutputStream(), null);
            }
        } catch (IOException e) {
            // the app gave up on the call
        }
    }

    private void answer(String line, Map<String, String> headers, InputStream in, OutputStream out, String origin)
            throws IOException {
        String[] parts = line.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        if (origin != null) {
            target = origin + target;
        }
        // absolute form: scheme://host/path?query
        String rest = target.substring(target.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
        int q = pathAndQuery.indexOf('?');
        String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        Map<String, String> query = parseQuery(q < 0 ? "" : pathAndQuery.substring(q + 1));
        byte[] body = readBody(in, headers);
        Request request = new Request(method, host, path, query, headers, body);
        requests.add(request);

        Response response;
        try {
            Endpoint endpoint = endpoints.get(path);
            response = endpoint != null ? endpoint.handle(request) : fromData(path);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        String head = "HTTP/1.1 " + response.code + (response.code == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + response.type + "\r\nContent-Length: " + response.body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    /** data/<path>.json (or any file at data/<path>) answers path, whatever the host. */
    private Response fromData(String path) throws IOException {
        String clean = path.replace("..", "");
        File file = new File(dataDir, clean + ".json");
        if (!file.isFile()) {
            file = new File(dataDir, clean);
        }
        if (!file.isFile()) {
            return new Response(404, "text/plain", ("no such endpoint " + path).getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(file.toPath()));
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        String length = headers.get("content-length");
        if (length != null) {
            return in.readNBytes(Integer.parseInt(length));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                out.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        }
        return out.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return b == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
