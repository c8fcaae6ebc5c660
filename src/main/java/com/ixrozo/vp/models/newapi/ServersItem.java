package com.ixrozo.vp.models.newapi;

import com.google.gson.annotations.SerializedName;

/**
 * One server of "servers": its OpenVPN config, what the connected screen shows of it, and the
 * credentials handed to the tunnel when has_auth is true.
 */
public class ServersItem {

    /**
     * The whole OpenVPN config text, line breaks included; its remote line says where the tunnel
     * connects.
     */
    @SerializedName("config")
    private String config;

    @SerializedName("country")
    private String country;

    @SerializedName("ip")
    private String ip;

    @SerializedName("ping")
    private int ping;

    @SerializedName("flag")
    private String flag;

    /**
     * When has_auth is absent the field keeps Java's false, and userName and passWord go unused.
     */
    @SerializedName("has_auth")
    private boolean hasAuth;

    @SerializedName("username")
    private String userName;

    @SerializedName("password")
    private String passWord;

    public String getConfig() {
        return config;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }

    public int getPing() {
        return ping;
    }

    public String getFlag() {
        return flag;
    }

    public boolean getHasAuth() {
        return hasAuth;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }
}
