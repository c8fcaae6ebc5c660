/*
 * Stand-in for the OpenVPN engine's service (de.blinkt.openvpn.core), which no registry serves and
 * which drives a tunnel device that can't be had here. It runs the temporary profile by trying a
 * TCP connection to its remote: reached means connected, not reached means no server reply yet.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.IBinder;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Marks the temporary profile as running and reports START, then a background connection attempt
 * reports CONNECTED or a waiting state, unless stopVPN or a newer start has replaced the running
 * profile meanwhile.
 */
public class OpenVPNService extends VpnService {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private volatile VpnProfile running;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void userPause(boolean paused) {
            // Only pausing is handled; unlike the real engine, which resumes the tunnel on false,
            // this stub ignores false.
            if (paused) {
                VpnStatus.updateState("USERPAUSE", 0, ConnectionStatus.LEVEL_VPNPAUSED);
            }
        }

        @Override
        public boolean stopVPN(boolean replaceConnection) {
            running = null;
            VpnStatus.updateState("NOTCONNECTED", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final VpnProfile profile = ProfileManager.getTemporaryProfile();
        running = profile;
        VpnStatus.updateState("START", R.string.state_connecting, ConnectionStatus.LEVEL_START);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                boolean reached;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(profile.mServerName, profile.mServerPort), CONNECT_TIMEOUT_MS);
                    reached = true;
                } catch (IOException e) {
                    reached = false;
                }
                if (running != profile) {
                    return null;
                }
                if (reached) {
                    ProfileManager.connectedProfile = profile;
                    VpnStatus.updateState("CONNECTED", 0, ConnectionStatus.LEVEL_CONNECTED);
                } else {
                    VpnStatus.updateState("WAIT", R.string.state_connecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                }
                return null;
            }
        }.execute();
        return START_NOT_STICKY;
    }
}
