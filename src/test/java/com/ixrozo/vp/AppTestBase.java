/*
 * Before each test, opens a listening socket on a free local port, writes a settings JSON with two
 * servers to a temp file, serves that file locally and puts its address in the settings.url system
 * property. After each test, stops the device, the server and the socket and deletes the file.
 * Helpers build server entries and settings text, start the app with a language stored, and read
 * views of the top activity.
 */
package com.ixrozo.vp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrozo.vp.activities.MainActivity;
import com.ixrozo.vp.utilities.app.AppConfig;

import device.Device;
import device.SettingsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the app the way the start does: through the device stand-in, with the settings served over
 * HTTPS, a first server whose port is closed and a second one that listens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Context app = RuntimeEnvironment.getApplication();
    protected final Device device = new Device();
    protected ServerSocket vpnServer;
    protected SettingsServer settingsServer;
    protected Path settings;

    @Before
    public void startServers() throws Exception {
        // Port 0 lets the system choose a free port; localhost matches the remote line written
        // into France's config.
        vpnServer = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        settings = Files.createTempFile("settings", ".json");
        // Germany gets a port that was bound and released, so nothing listens there and its
        // attempt fails; France, listed second, can connect.
        writeSettings("native-unit", server("Germany", remote(closedPort()), ""),
                server("France", remote(vpnServer.getLocalPort()), ""));
        settingsServer = new SettingsServer(0, settings);
        // Set before any test boots the app so the fetch reaches this server; a test that starts a
        // new server must set it again.
        System.setProperty("settings.url", settingsServer.url());
    }

    @After
    public void stopAll() throws Exception {
        device.shutdown();
        settingsServer.stop();
        vpnServer.close();
        Files.delete(settings);
    }

    /**
     * Binds a free port and closes the socket on return, so the number is free but nothing listens
     * on it.
     */
    protected static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            return socket.getLocalPort();
        }
    }

    protected static String remote(int port) {
        // The \\n stays a JSON escape in the file and decodes to a newline: port 5000 gives the
        // lines "client" and "remote localhost 5000".
        return "client\\nremote localhost " + port + "\\n";
    }

    /**
     * more is appended right after the config value, so it must begin with a comma, or be empty to
     * add nothing; values are not escaped, so they must not contain quotes.
     */
    protected static String server(String country, String config, String more) {
        return "{\"country\":\"" + country + "\",\"ip\":\"localhost\",\"ping\":99,\"flag\":\"\",\"config\":\"" + config + "\"" + more + "}";
    }

    /**
     * Overwrites the file that the running settings server serves, so a call after setup changes
     * what the next fetch returns.
     */
    protected void writeSettings(String nativeId, String... servers) throws IOException {
        Files.writeString(settings, "{\"servers\":[" + String.join(",", servers) + "],\"app_info\":{\"ad_mode\":\"admob\","
                + "\"admob_appId\":\"app\",\"admob_nativeId\":\"" + nativeId + "\",\"admob_fullId\":\"full-unit\"}}");
    }

    /** Starts the app with a language stored, which opens MainActivity 4 s after the settings. */
    protected MainActivity startMain() {
        AppConfig.setLanguage(app, "en");
        device.boot();
        // 4.1 s lets the 4 s delay pass with a margin.
        device.waitFor(4.1);
        return (MainActivity) device.top();
    }

    protected View view(int id) {
        return device.top().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
