// Stand-in for the promoted-apps ad server (apps.example over http, appcenter.example over http and https), which
// can't be reached from here. It serves the files under the folder it is given, by their path, on this machine's
// ports 80 and 443, and answers 404 for anything else. The JVM settings in pom.xml (jdk.net.hosts.file = stubs/hosts,
// javax.net.ssl.keyStore/trustStore = the certificate that the build makes) point the two host names here.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class AdServer implements HttpHandler {

    private final File root;
    private final HttpServer http;
    private final HttpsServer https;

    public AdServer(File root) throws IOException, NoSuchAlgorithmException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext("/", this);
        https.createContext("/", this);
        http.start();
        https.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }
}
