/*
 * Stand-in for the engine's native library call that gives the settings address. Here it is the
 * system property settings.url, which the start points at this machine's settings server.
 */
package de.blinkt.openvpn.core;

public class NativeUtils {

    public static String getBase() {
        return System.getProperty("settings.url");
    }
}
