/*
 * Stand-in for the OpenVPN engine's config parser (de.blinkt.openvpn.core), which no registry
 * serves: reads the options of an OpenVPN config and makes the VpnProfile of its remote.
 */
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigParser {

    private final Map<String, List<String>> options = new HashMap<>();

    /**
     * One option a line with its arguments; lines starting with # or ; are comments, and an
     * inline block <tag>...</tag> is kept whole as the option tag.
     */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder block = new StringBuilder();
                for (String inner = lines.readLine(); !("</" + tag + ">").equals(inner); inner = lines.readLine()) {
                    if (inner == null) {
                        throw new ConfigParseError("No closing </" + tag + "> for the inline block");
                    }
                    block.append(inner).append('\n');
                }
                options.put(tag, Arrays.asList(tag, block.toString()));
            } else {
                // Split on whitespace only; the engine's parser keeps quoted arguments together.
                List<String> args = Arrays.asList(line.split("\\s+"));
                // Only the first line of an option is kept here; the engine's parser keeps every
                // one, such as several remotes.
                options.putIfAbsent(args.get(0), new ArrayList<>(args));
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();
        List<String> remote = options.get("remote");
        if (remote != null && remote.size() > 1) {
            profile.mServerName = remote.get(1);
            if (remote.size() > 2) {
                try {
                    profile.mServerPort = Integer.parseInt(remote.get(2));
                } catch (NumberFormatException e) {
                    throw new ConfigParseError("Port of the remote is not a number: " + remote.get(2));
                }
            }
        }
        profile.mUseUserPass = options.containsKey("auth-user-pass");
        return profile;
    }

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }
}
