/*
 * Stand-in server for the back ends this app talks to and that can't be had here: the game CDN, the YX,
 * Gr, ZT and Dorratia sign-in and billing services. It listens on 127.0.0.1 (https on 443, http on 80);
 * the JVM reaches it under the code's own host names through -Djdk.net.hosts.file=stubs/hosts. Each
 * back end keeps what it is sent in memory and answers from it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServer {

    /** One back end: answers the requests sent to the host names it is registered under. */
    public interface Backend {
        void handle(Request request) throws IOException;
    }

    private static StubServer running;

    private final Map<String, Backend> backends = new HashMap<>();
    private final HttpsServer https;
    private final HttpServer http;

    private StubServer() throws Exception {
        // The host mapping the JVM was given names the address to listen on and the names to serve.
        String address = "127.0.0.1";
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("stub");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                address = parts[0];
                certificate.addSubjectAlternativeName(parts[1]);
            }
        }
        HeldCertificate held = certificate.build();
        trust(held);
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(held).build();

        InetAddress loopback = InetAddress.getByName(address);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        register(new CdnBackend(), "cdn.game-host.example");
        register(new YxBackend(), "app.sdk.example", "tj.sdk.example", "app.backup-domain.example", "tj.backup-domain.example");
        register(new ZtBackend(), "zt.sdk.example");
        register(new GrBackend(), "gr.sdk.example");
        register(new DorratiaBackend(), "isp.sdkhost.example", "isp-dev.sdkhost.example");
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** Makes this JVM's TLS clients trust the stand-in's certificate (before the first TLS call). */
    private static void trust(HeldCertificate held) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub", held.certificate());
        File file = File.createTempFile("stub-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Starts the server once per JVM (class loader) and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    private void register(Backend backend, String... hosts) {
        for (String host : hosts) {
            backends.put(host, backend);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Backend backend = backends.get(request.host);
            if (backend == null) {
                request.respond(404, "no back end for " + request.host);
            } else {
                backend.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }
}
