package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;

import router.Router;

/** Finding the router at login: two routers answer discovery, or none does. */
public class RoutersTest extends AppTest {

    /**
     * Called twice in the two-router test: first to start discovery, then again on the chosen
     * router's own login.
     */
    private void logIn() {
        type(R.id.edit_username, "admin");
        type(R.id.edit_password, "admin");
        click(R.id.login);
    }

    @Test
    public void theRouterPickedOfTwoIsTheOneLoggedInTo() throws Exception {
        Router second = Router.start("MGAX54", "127.0.0.2", null);
        try {
            launch();
            logIn();
            waitForText("MGAX54");
            // Each router with its own MAC
            String list = screenText();
            assertTrue(list, list.contains("GRAX66\n02:00:7F:00:00:01\n") && list.contains("MGAX54\n02:00:7F:00:00:02\n"));
            clickText("MGAX54");
            logIn();
            // The dashboard counts as reached only when DataCenter.isLogin is set and the fragment
            // container is no longer shown.
            waitFor("the dashboard", () -> DataCenter.isLogin && !activity.findViewById(R.id.fragment_container).isShown());
            waitFor("the name", () -> "MGAX54".contentEquals(((TextView) view(R.id.tv_device_name)).getText()));
            assertTrue(DataCenter.URL_Login.endsWith("127.0.0.2/msi"));
        } finally {
            activity.stopTimerTask();
            second.stop();
        }
    }

    @Test
    public void withNoRouterTheLoginLeadsToThePhonesWifiSettings() {
        // With the default router stopped, discovery finds nothing, and the login shows the Wi-Fi
        // help button instead of a router list.
        router.stop();
        launch();
        logIn();
        waitFor("the help", () -> activity.findViewById(R.id.btn_router_setting_wifi) != null);
        click(R.id.btn_router_setting_wifi);
        click(R.id.imgBtn_router_setting4_back);
        click(R.id.btn_router_setting_continue);

        // The shadow records the intent that continue started, and its action is the phone's Wi-Fi
        // settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        view(R.id.login);
    }
}
