/*
 * Top-level Gson model pairing the servers list with the app_info block; both stay null when their
 * JSON keys are absent.
 */
package com.ixrozo.vp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerModel {

    @SerializedName("servers")
    private List<ServersItem> servers;

    /**
     * Refers to AppInfo in this same package, not the newapi one.
     */
    @SerializedName("app_info")
    private AppInfo appInfo;

    public void setServers(List<ServersItem> servers){
        this.servers = servers;
    }

    public List<ServersItem> getServers(){
        return servers;
    }

    public void setAppInfo(AppInfo appInfo){
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo(){
        return appInfo;
    }

    @Override
    public String toString(){
        return
                "ServerModel{" +
                        "servers = '" + servers + '\'' +
                        ",app_info = '" + appInfo + '\'' +
                        "}";
    }
}
