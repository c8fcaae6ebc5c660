/*
 * Top-level Gson model for the newapi JSON, pairing its servers list with its app_info block;
 * either stays null when its key is absent.
 */
package com.ixrozo.vp.models.newapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewModel {

    @SerializedName("servers")
    private List<ServersItem> servers;

    /**
     * Refers to the newapi AppInfo, which carries the status getters and second ad ids that the
     * older AppInfo lacks.
     */
    @SerializedName("app_info")
    private AppInfo appInfo;

    public void setServers(List<ServersItem> servers) {
        this.servers = servers;
    }

    public List<ServersItem> getServers() {
        return servers;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String toString() {
        return
                "NewModel{" +
                        "servers = '" + servers + '\'' +
                        ",app_info = '" + appInfo + '\'' +
                        "}";
    }
}
