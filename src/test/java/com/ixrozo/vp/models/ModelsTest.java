/*
 * Parses one sample settings file with Gson into both the newer NewModel and the older
 * ServerModel. This checks that the same JSON fills the server fields and the app_info ad fields
 * in each format.
 */
package com.ixrozo.vp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixrozo.vp.models.newapi.NewModel;
import com.ixrozo.vp.models.newapi.ServersItem;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

public class ModelsTest {

    @Test
    public void newFormatMapsTheServersAndTheAppInfo() throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root.
        NewModel model = new Gson().fromJson(Files.readString(Path.of("stubs/settings.json")), NewModel.class);
        ServersItem india = model.getServers().get(2);
        assertEquals("India", india.getCountry());
        assertEquals("localhost", india.getIp());
        assertEquals(380, india.getPing());
        assertEquals("android.resource://com.ixrozo.vp/drawable/hi", india.getFlag());
        // Passes only if the stored OpenVPN config still holds its newline-ended auth-user-pass
        // line and hasAuth is set with the credentials.
        assertTrue(india.getConfig().contains("auth-user-pass\n"));
        assertTrue(india.getHasAuth());
        assertEquals("vpnuser", india.getUserName());
        assertEquals("vpnpass", india.getPassWord());
        assertEquals("admob", model.getAppInfo().getAdMode());
        assertEquals("sample-app", model.getAppInfo().getAdmobAppId());
        assertEquals("sample-native", model.getAppInfo().getAdmobNativeId());
        assertEquals("sample-full", model.getAppInfo().getAdmobFullId());
    }

    @Test
    public void oldFormatMapsTheServersAndTheAppInfo() throws Exception {
        // The same file must also satisfy the older model, down to the native ad id.
        ServerModel model = new Gson().fromJson(Files.readString(Path.of("stubs/settings.json")), ServerModel.class);
        assertEquals(3, model.getServers().size());
        assertEquals("sample-native", model.getAppInfo().getAdmobNativeId());
    }
}
