/*
 * Stand-in for the OpenVPN engine's status hub (de.blinkt.openvpn.core), which no registry serves:
 * hands the tunnel's state to the listeners and keeps the engine's log.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.os.RemoteException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);

        void challengeResponse(String s) throws RemoteException;
    }

    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static final List<String> logBuffer = new ArrayList<>();
    private static File logFile;
    private static String lastState = "NOTCONNECTED";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /**
     * The new listener is told the last state at once.
     */
    public static synchronized void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateState(lastState, "", lastResId, lastLevel, null);
        }
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    static void updateState(String state, int resId, ConnectionStatus level) {
        synchronized (VpnStatus.class) {
            lastState = state;
            lastResId = resId;
            lastLevel = level;
            logBuffer.add(System.currentTimeMillis() + " " + level + " " + state);
        }
        // Listeners always get an empty log message and a null intent here; the engine sends both.
        for (StateListener listener : listeners) {
            listener.updateState(state, "", resId, level, null);
        }
    }

    public static synchronized void initLogCache(File cacheDir) {
        logFile = new File(cacheDir, "vpnlog.txt");
    }

    /**
     * Appends the log lines kept since the last flush to the log file in the cache folder.
     */
    public static synchronized void flushLog() {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            for (String line : logBuffer) {
                writer.write(line + "\n");
            }
            logBuffer.clear();
        } catch (IOException ignored) {
            // The log is kept in memory and written at the next flush.
        }
    }
}
