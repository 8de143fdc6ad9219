package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ServerConfigTest {

    @After
    public void clearSetting() {
        System.clearProperty("emobile.server.url");
    }

    @Test
    public void theServerUrlSettingReplacesTheCentralUrl() {
        System.clearProperty("emobile.server.url");
        assertEquals("https://m.clinic-portal.example/mobile/AppCentralServlet", ServerConfig.getAppCentralUrl());
        System.setProperty("emobile.server.url", "http://127.0.0.1:8123/mobile/AppCentralServlet");
        assertEquals("http://127.0.0.1:8123/mobile/AppCentralServlet", ServerConfig.getAppCentralUrl());
    }
}
