/*
 * Settings server stand-in: the app's own settings server can't be had here. This one answers
 * every GET on this machine's loopback over HTTPS with the settings file, as the file stands at
 * that moment. Its certificate is made with the JDK's keytool when it first starts, and this JVM
 * trusts it through javax.net.ssl.trustStore.
 */
package device;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SettingsServer {

    private static final char[] PASSWORD = "settings".toCharArray();
    private static File keyStore;

    private final HttpsServer server;

    public SettingsServer(int port, Path settingsFile) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(settingsFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** The address the app fetches its settings from. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/settings.json";
    }

    public void stop() {
        server.stop(0);
    }

    private static synchronized File keyStore() throws Exception {
        if (keyStore == null) {
            File file = new File(Files.createTempDirectory("settings-server").toFile(), "server.p12");
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "settings", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make the server's certificate");
            }
            file.deleteOnExit();
            file.getParentFile().deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            keyStore = file;
        }
        return keyStore;
    }
}
