package com.ixrozo.vp.adapters;

/**
 * One country row: its name, its ping in ms and the address of its flag image.
 */
public class CountryItems {

    String country;
    /**
     * Ping in ms; no range is checked, so any int, negative included, is kept.
     */
    int ping;
    String flag;

    public CountryItems(String country, int ping, String flag) {
        this.country = country;
        this.ping = ping;
        this.flag = flag;
    }

    public String getCountry() {
        return country;
    }

    public int getPing() {
        return ping;
    }
}
