/*
 * Stand-in for the servers the app names (home feed, feedback, update check): one small HTTP
 * proxy on 127.0.0.1, run in a JVM of its own. The app reaches it through the JVM's proxy settings
 * (http.proxyHost, https.proxyHost), so the addresses in the code stay as they are. A GET answers
 * the file www/<host>/<path> shipped beside this class; a POST is printed and recorded, with its
 * scheme, in the file named by standin.posts, and answered "1". HTTPS comes as CONNECT and is
 * answered with a certificate made by keytool into standin.keystore, which the app's run trusts.
 */
package standin;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private final ServerSocket serverSocket;
    private final File root;
    private SSLContext sslContext;

    public StandInServer(int port, File root) throws IOException {
        this.root = root;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "standin-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            if (request.length < 2) {
                return;
            }
            Map<String, String> headers = headers(in);
            if (request[0].equals("CONNECT")) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(s, in, true);
                tls.setUseClientMode(false);
                InputStream tlsIn = new BufferedInputStream(tls.getInputStream());
                String[] inner = readLine(tlsIn).split(" ");
                answer(inner[0], "https://", request[1].split(":")[0], URI.create(inner[1]), headers(tlsIn), tlsIn, tls.getOutputStream());
                tls.close();
            } else {
                URI uri = URI.create(request[1]);
                String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").split(":")[0];
                answer(request[0], "http://", host, uri, headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("standin: " + e);
        }
    }

    private void answer(String method, String scheme, String host, URI uri, Map<String, String> headers, InputStream in,
                        OutputStream out) throws IOException {
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        // Every method other than POST, HEAD included, gets the file with its body, while HTTP
        // answers HEAD with the headers alone.
        if (method.equals("POST")) {
            // Only a content-length body is read, so a chunked POST body, which HTTP/1.1 servers
            // must accept, is left unread and recorded as empty.
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            String record = scheme + host + path + "?" + new String(body, StandardCharsets.UTF_8);
            String log = System.getProperty("standin.posts");
            if (log != null) {
                Files.write(Paths.get(log), (record + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("standin: POST " + record);
            respond(out, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(new File(root, host), path.endsWith("/") ? path + "index.html" : path);
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".mp4") ? "video/mp4" : "text/plain";
        respond(out, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Header names go in lower case, as HTTP/2 servers send them. */
    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\ncontent-type: " + type
                + "\r\ncontent-length: " + body.length + "\r\nconnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /** Reads the headers up to the blank line, with their names in lower case. */
    private static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private synchronized SSLContext ssl() throws Exception {
        if (sslContext == null) {
            File keystore = keystore();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), null, null);
        }
        return sslContext;
    }

    /** Makes the certificate for the HTTPS hosts once, with the JDK's keytool. */
    private static File keystore() throws IOException, InterruptedException {
        File keystore = new File(System.getProperty("standin.keystore", "target/standin.p12"));
        if (!keystore.isFile()) {
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=update.example",
                    "-ext", "SAN=dns:update.example,dns:assets.example,dns:www.feedback-server.example", "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", new String(PASSWORD))
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return keystore;
    }

    /** java standin.StandInServer [port]: serves until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        keystore();
        StandInServer server = new StandInServer(port, new File(System.getProperty("standin.root", "stubs/standin/www")));
        System.out.println("standin: serving on 127.0.0.1:" + port);
        server.acceptLoop();
    }
}
