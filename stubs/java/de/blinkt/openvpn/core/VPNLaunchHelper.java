/*
 * Stand-in for the OpenVPN engine's launcher (de.blinkt.openvpn.core), which no registry serves.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {

    /**
     * Starts OpenVPNService, which runs the temporary profile.
     */
    public static void startOpenVpn(VpnProfile profile, Context context) {
        // The profile argument is ignored; the engine's launcher starts the service for that
        // profile.
        context.startService(new Intent(context, OpenVPNService.class));
    }
}
