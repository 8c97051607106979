package com.telvevel.msirouter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.telvevel.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import router.Router;

/**
 * Runs the app from its launcher against the router stand-in on 127.0.0.1, as a user does: types,
 * taps (slower than CommonUtils' fast-click guard) and waits for the router's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * DataCenter as the app first loads it: the JVM keeps the app's static state between tests.
     */
    private static final Map<Field, Object> START_STATE = new HashMap<>();

    static {
        try {
            for (Field field : DataCenter.class.getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    START_STATE.put(field, field.get(null) instanceof ArrayList ? new ArrayList<>((ArrayList<?>) field.get(null)) : field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Router router;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Rule
    public TestName test = new TestName();

    /**
     * The stand-in's model: tests whose name ends in "Rpc" run on MGAX54, which speaks the
     * JSON-RPC envelope; the others on GRAX66, the plain one.
     */
    protected String model() {
        return test.getMethodName().endsWith("Rpc") ? "MGAX54" : "GRAX66";
    }

    @Before
    public void startRouter() throws Exception {
        resetDataCenter();
        CommonUtils.setLocked(false);
        router = Router.start(model(), "127.0.0.1", null);
        router.setCountdown(1);
    }

    @After
    public void stopRouter() {
        // Every MainActivity of the test stops polling, also one before a nextStart that a late
        // mask countdown started again: it would poll on through the tests after this one.
        for (Stage stage : Stage.values()) {
            for (Activity running : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (running instanceof MainActivity) {
                    ((MainActivity) running).stopTimerTask();
                }
            }
        }
        new LoadingFragment().stopTimerTask();
        router.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * The phone's Back key where no screen takes it: the app's activity finishes and is gone, and
     * the seconds after it pass.
     */
    protected void leaveApp(int seconds) {
        activity.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Launches the app and logs in to the stand-in; returns when the dashboard has its status.
     */
    protected void login(String user, String password) {
        launch();
        type(R.id.edit_username, user);
        type(R.id.edit_password, password);
        click(R.id.login);
        waitFor("the dashboard", () -> DataCenter.isLogin && activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE
                && !DataCenter.mWifiSettingInfo.deviceInfoList.isEmpty());
    }

    protected void login() {
        login("admin", "admin");
    }

    protected boolean maskGone() {
        return activity.findViewById(R.id.fl_main_mask).getVisibility() == View.GONE;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what + "; the screen shows: " + screenText().replace('\n', '|'));
    }

    /** Waits for the poll's next get_status, whose uptime differs. */
    protected void waitForPoll() {
        int uptime = DataCenter.mWifiSettingInfo.status.uptime;
        waitFor("the next poll", () -> DataCenter.mWifiSettingInfo.status.uptime != uptime);
    }

    protected void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> screenText().contains(text));
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shown view with this id: dialogs first, then the overlay, then the pages.
     */
    protected <T extends View> T view(int id) {
        View view = shownView(id);
        if (view != null) {
            //noinspection unchecked
            return (T) view;
        }
        fail("no view " + activity.getResources().getResourceEntryName(id) + " is shown; the screen shows: " + screenText().replace('\n', '|'));
        return null;
    }

    private View shownView(int id) {
        for (View root : roots()) {
            View view = shown(root, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = shown(((ViewGroup) root).getChildAt(i), id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private ArrayList<View> roots() {
        ArrayList<View> roots = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            addDialogs(fragment, roots);
        }
        View container = activity.findViewById(R.id.fragment_container);
        if (container.getVisibility() == View.VISIBLE) {
            roots.add(container);
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void addDialogs(Fragment fragment, ArrayList<View> roots) {
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
            roots.add(0, ((DialogFragment) fragment).getDialog().getWindow().getDecorView());
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                addDialogs(child, roots);
            }
        }
    }

    /**
     * Taps the view with this id once the screen shows it.
     */
    protected void click(int id) {
        waitFor(activity.getResources().getResourceEntryName(id), () -> shownView(id) != null);
        click(view(id));
    }

    protected void click(View view) {
        sleep(650);
        view.performClick();
        idle();
    }

    /**
     * Taps the row (or button) that shows this text.
     */
    protected void clickText(String text) {
        waitForText(text);
        View view = find(roots(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(ArrayList<View> roots, String text) {
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void type(int id, String text) {
        EditText editText = view(id);
        editText.setText(text);
        idle();
    }

    /**
     * Picks an entry of the main screen's menu.
     */
    protected void menu(int titleId) {
        click(R.id.btn_main_menu);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(menuIndex(titleId)).getItemId(), 0);
        idle();
    }

    private int menuIndex(int titleId) {
        String title = activity.getString(titleId);
        for (int i = 0; i < ShadowPopupMenu.getLatestPopupMenu().getMenu().size(); i++) {
            if (title.contentEquals(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(i).getTitle())) {
                return i;
            }
        }
        fail("no menu entry " + title);
        return -1;
    }

    /**
     * The texts a user sees: the shown dialogs, the overlay when it is up, otherwise the pages.
     */
    protected String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : roots()) {
            texts(root, text);
            if (root.getId() == R.id.fragment_container) {
                break;
            }
        }
        return text.toString();
    }

    static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Taps the view with this id in the row (or the nearest part of the screen) that shows this text.
     */
    protected void clickIn(String text, int id) {
        click(findIn(text, id));
    }

    /**
     * The shown view with this id in the row (or the nearest part of the screen) that shows this text.
     */
    protected View findIn(String text, int id) {
        View[] target = new View[1];
        waitFor(activity.getResources().getResourceEntryName(id) + " by \"" + text + "\"", () -> {
            View view = find(roots(), text);
            while (view != null && target[0] == null && view.getParent() instanceof View) {
                view = (View) view.getParent();
                target[0] = shown(view, id);
            }
            return target[0] != null;
        });
        return target[0];
    }

    /** Logs in on the login screen the app went back to. */
    protected void loginAgain(String user, String password) {
        waitFor("the login", () -> activity.findViewById(R.id.login) != null && activity.findViewById(R.id.login).isShown());
        type(R.id.edit_username, user);
        type(R.id.edit_password, password);
        click(R.id.login);
        waitFor("the dashboard", () -> DataCenter.isLogin && !activity.findViewById(R.id.fragment_container).isShown()
                && DataCenter.mWifiSettingInfo.status.version != null);
    }

    /** The app's next start: the running one stops and DataCenter is as the app first loads it. */
    protected void nextStart() {
        activity.stopTimerTask();
        resetDataCenter();
    }

    static void resetDataCenter() {
        try {
            for (Map.Entry<Field, Object> entry : START_STATE.entrySet()) {
                Object value = entry.getValue();
                entry.getKey().set(null, value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        DataCenter.mWifiSettingInfo = new WifiSettingInfo();
    }

    /**
     * Types into the text field of the row that shows this title.
     */
    protected void typeInRow(String title, String text) {
        ((EditText) findIn(title, R.id.et_content)).setText(text);
        idle();
    }

    /**
     * Waits at the pace of the clock until this screen shows the text in the overlay with no busy
     * mask over it: screens post their next step for after the mask, whose countdown runs on a
     * real timer.
     */
    protected void waitForScreen(Class<? extends Fragment> screen, String text) {
        long end = System.currentTimeMillis() + 60000;
        while (!(screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                && activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_mask) == null && screenText().contains(text))) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + screen.getSimpleName() + " with \"" + text + "\"; the screen shows: " + screenText().replace('\n', '|'));
            }
            sleep(100);
            idle();
        }
    }
}
