/*
 * Stand-in for the OpenVPN engine's ProfileManager (de.blinkt.openvpn.core), which no registry
 * serves: keeps the profile to start and the one that is connected.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {

    private static VpnProfile tmpProfile;
    static VpnProfile connectedProfile;

    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        // Kept in memory only; the engine's ProfileManager also saves it to disk.
        tmpProfile = profile;
    }

    public static VpnProfile getTemporaryProfile() {
        return tmpProfile;
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        connectedProfile = null;
    }
}
