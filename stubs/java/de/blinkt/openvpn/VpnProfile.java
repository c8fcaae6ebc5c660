/*
 * Stand-in for the OpenVPN engine's VpnProfile (de.blinkt.openvpn), which no registry serves:
 * the profile that ConfigParser makes of a server's config and that OpenVPNService runs.
 */
package de.blinkt.openvpn;

import android.content.Context;

public class VpnProfile {

    public String mName;
    public String mProfileCreator;
    public String mUsername;
    public String mPassword;
    public String mServerName;
    public int mServerPort = 1194;
    public boolean mUseUserPass;

    /**
     * R.string.no_error_found when the profile can be started, else the id of the message that
     * tells why not.
     */
    public int checkProfile(Context context) {
        // Only the remote is checked here; the engine's checkProfile checks much more of the
        // profile.
        if (mServerName == null) {
            return R.string.no_remote_defined;
        }
        return R.string.no_error_found;
    }
}
