package com.telvevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telvevel.msirouter.DataCenter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import router.Router;

/**
 * Discovery and login through the app's own SSDP_Discover and HttpUtils, against the router
 * stand-in on 127.0.0.1 (one subclass per envelope starts it with its model).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RouterSession {
    static Router router;
    static String model;
    static String path;
    Activity activity;

    static void startRouter(String routerModel, String routerPath) throws Exception {
        model = routerModel;
        path = routerPath;
        router = Router.start(model, "127.0.0.1", null);
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Before
    public void discover() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSDP_Discover discover = new SSDP_Discover();
        discover.setContext(activity);
        discover.execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String send(String cmd) throws Exception {
        return send(activity, cmd);
    }

    /** Sends one command through the app's HttpUtils and gives the code its reply was read as. */
    public static String send(Activity activity, String cmd) throws Exception {
        HttpUtils http = new HttpUtils(activity);
        String[] result = new String[1];
        http.connectionTestResult = new IAsyncResponse<String>() {
            @Override
            public void processFinish(String command, String response) {
                result[0] = response;
            }

            @Override
            public void processCancel() {
            }
        };
        http.execute(http.sendCmd(cmd)).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    String login(String password) throws Exception {
        DataCenter.mWifiSettingInfo.loginInfo.mUsername = "admin";
        DataCenter.mWifiSettingInfo.loginInfo.mPwd = password;
        assertTrue(send("get_key").contains("BEGIN PUBLIC KEY"));
        return send("login");
    }

    @Test
    public void discoveryFillsLoginUrlAndModel() {
        assertEquals("http:/127.0.0.1" + path, DataCenter.URL_Login);
        assertEquals(model, DataCenter.Model);
    }

    @Test
    public void loginWithTheRightPassword() throws Exception {
        DataCenter.myToken = "";
        assertEquals("0", login("admin"));
        assertFalse(DataCenter.myToken.isEmpty());
    }

    @Test
    public void loginWithAWrongPasswordGivesCode2() throws Exception {
        assertEquals("2", login("not-the-password"));
    }
}
