/*
 * Tests how MainActivity starts: a login to the router that AppTest provides, a refused password,
 * and the Wi-Fi settings of one band opened from the menu. Where the answer comes from the router,
 * the test waits for it with waitForText.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start against the router stand-in: discovery, login, the dashboard and the menu.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void loginShowsTheDashboardOfTheRouterFound() {
        login();

        assertEquals("GRAX66", ((TextView) view(R.id.tv_device_name)).getText().toString());
        // The count on screen must match the size of DataCenter's device list, so the check does
        // not rest on a fixed number.
        assertEquals(String.valueOf(DataCenter.mWifiSettingInfo.deviceInfoList.size()), ((TextView) view(R.id.tv_device_count)).getText().toString());
        // endsWith leaves out the scheme before the host, so only the address and path are
        // checked.
        assertTrue(DataCenter.URL_Login.endsWith("127.0.0.1/cgi-bin/api.cgi"));
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        launch();
        type(R.id.edit_username, "admin");
        type(R.id.edit_password, "wrong");
        click(R.id.login);

        waitForText(activity.getString(R.string.password_incorrect));
        assertTrue(screenText().contains(activity.getString(R.string.login_failed)));
    }

    @Test
    public void menuOpensTheWifiSettingsOfTheRouter() {
        login();
        menu(R.string.menu_wifi_setting);
        clickText("2.4G");

        waitForText("Home-2.4G");
    }
}
