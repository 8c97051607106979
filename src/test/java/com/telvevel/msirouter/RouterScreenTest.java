package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SSDP_Discover;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import router.Router;

/**
 * Screens against the router stand-in: each test finds it over SSDP, signs in as admin and opens
 * MainActivity signed in, as LoginFragment leaves it.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of a settings list is laid out
@Config(qualifiers = "h1200dp")
public abstract class RouterScreenTest {
    Router router;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void signIn() throws Exception {
        router = Router.start("GRAX66", "127.0.0.1", null);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        SSDP_Discover discover = new SSDP_Discover();
        discover.setContext(plain);
        discover.execute().get(10, TimeUnit.SECONDS);
        DataCenter.mWifiSettingInfo.loginInfo.mUsername = "admin";
        DataCenter.mWifiSettingInfo.loginInfo.mPwd = "admin";
        send(plain, "get_key");
        assertEquals("0", send(plain, "login"));
        assertEquals("0", send(plain, "get_status"));
        DataCenter.isLogin = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void signOut() {
        controller.pause().stop().destroy();
        DataCenter.isLogin = false;
        router.stop();
    }

    static String send(Activity activity, String cmd) throws Exception {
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

    void open(Fragment fragment) {
        activity.setFlVisibility(true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests, timers and delayed steps run, in step with the wall clock. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Clicks the shown view with this tag (list rows carry their tags) once it is there. */
    void click(String tag) throws InterruptedException {
        waitFor(() -> shown(tag) != null);
        settle();
        shown(tag).performClick();
    }

    void click(int id) throws InterruptedException {
        waitFor(() -> shown(id));
        settle();
        find(id).performClick();
    }

    // Screens ignore a second tap within 600 ms (CommonUtils.isFastClick)
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 650;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    View shown(String tag) {
        View view = activity.findViewById(R.id.fragment_container).findViewWithTag(tag);
        return view != null && view.isShown() ? view : null;
    }

    /** A view of the screen in the overlay (the pages behind it have rows of their own). */
    View find(int id) {
        return activity.findViewById(R.id.fragment_container).findViewById(id);
    }

    boolean shown(int id) {
        return find(id) != null && find(id).isShown();
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The busy mask is up until its countdown ends; a screen waits for it before it goes on. */
    boolean masked() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_mask) != null;
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
