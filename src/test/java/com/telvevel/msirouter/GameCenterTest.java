/*
 * Opens the Game Center tab, drives its switches and modes, then checks the router's values as the
 * home strip, the page after a restart or DataCenter show them. Each change raises the busy mask,
 * and the tests wait for it to go before checking. Some read the result only after the router's
 * next status poll. The debug tests set DataCenter.isDebug, so that the row titles open the Game
 * Boost and light screens.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The Game Center page (the pager's third page) on a model with a light (the JSON-RPC one in the
 * tests whose name ends in "Rpc"): Game Boost and its game mode, priority for own-brand devices,
 * the light; and the debug build's Game Boost and light screens. A tall screen shows every row.
 */
@Config(qualifiers = "h1500dp")
public class GameCenterTest extends AppTest {

    @Override
    protected String model() {
        // Keeps MGAX54 for the Rpc tests and replaces GRAX66 with GRAXE66 in the others, so
        // gameBoostPicksAGameModeAndTurnsOff runs on GRAXE66.
        return super.model().equals("MGAX54") ? "MGAX54" : "GRAXE66";
    }

    private boolean gamingOnTheStrip() {
        // True once the home strip's mode text is the gaming label.
        return activity.getString(R.string.mode_gaming).contentEquals(((TextView) view(R.id.tv_mode)).getText());
    }

    private CheckBox boost() {
        // The switch nearest the game_turbo title is looked up again at each call, since the page
        // can be rebuilt between taps.
        return (CheckBox) findIn(activity.getString(R.string.game_turbo), R.id.chb_sw);
    }

    @Test
    public void gameBoostPicksAGameModeAndTurnsOff() {
        login();
        click(R.id.rb_main_tab_game_center);
        click(boost());
        click(R.id.rb_game_center_gaming);
        // The gaming mode is sent only once the agreement dialog is accepted.
        clickText(activity.getString(R.string.btn_agree));

        // set_mode, then the router's get_status, which the home strip shows
        waitFor("the mask to end", this::maskGone);
        click(R.id.rb_main_tab_home);
        waitFor("the router's gaming mode", this::gamingOnTheStrip);
        click(R.id.rb_main_tab_game_center);
        // Back on the page, the radio button reads checked, from the mode the router reported.
        assertTrue(((CompoundButton) view(R.id.rb_game_center_gaming)).isChecked());

        click(boost());
        // The game modes go when the router's get_status says none
        waitFor("the router's mode none", () -> !screenText().contains(activity.getString(R.string.mode_gaming)));
        assertFalse(boost().isChecked());
    }

    @Test
    public void lightAndOwnBrandPriorityStayOnTheRouter() {
        login();
        click(R.id.rb_main_tab_game_center);
        // The light switch is tapped once here; after the restart it must read unchecked.
        click(findIn(activity.getString(R.string.mystic_light), R.id.chb_sw));
        waitFor("the mask to end", this::maskGone);

        // Traditional QoS asks for the bandwidth first
        click(boost());
        click(R.id.rb_game_center_qos);
        clickText(activity.getString(R.string.btn_ok));
        // Upload 50 and download 300 are typed on the bandwidth screen that traditional QoS opens
        // after its dialog.
        type(R.id.et_upload_content, "50");
        type(R.id.et_download_content, "300");
        click(R.id.btn_server_bandwidth_save);
        waitFor("the Game Center page", () -> activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE);
        waitFor("the mask to end", this::maskGone);
        click(findIn(activity.getString(R.string.msi_first), R.id.chb_switch));
        waitFor("the mask to end", this::maskGone);

        // A restart with DataCenter as first loaded, so the states checked below come from the
        // router, not from what the app kept.
        nextStart();
        login();
        click(R.id.rb_main_tab_game_center);
        waitForText(activity.getString(R.string.msi_first));
        assertTrue(((CompoundButton) view(R.id.rb_game_center_qos)).isChecked());
        assertTrue(((CheckBox) findIn(activity.getString(R.string.msi_first), R.id.chb_switch)).isChecked());
        assertFalse(((CheckBox) findIn(activity.getString(R.string.mystic_light), R.id.chb_sw)).isChecked());
    }

    @Test
    public void debugGameBoostScreenSendsAModeOnlyAfterTheAgreement() {
        DataCenter.isDebug = true;
        login();
        click(R.id.rb_main_tab_game_center);
        // With isDebug set, tapping the row title opens the Game Boost screen.
        clickText(activity.getString(R.string.game_turbo));
        click(boost());
        click(R.id.rb_game_center_ai);
        // Disagreeing leaves the mode as it was
        clickText(activity.getString(R.string.btn_disagree));
        // After the disagreement the boost switch goes back off.
        waitFor("boost off again", () -> !boost().isChecked());

        click(boost());
        click(R.id.rb_game_center_gaming);
        clickText(activity.getString(R.string.btn_agree));
        waitFor("the mask to end", this::maskGone);
        assertTrue(((CompoundButton) view(R.id.rb_game_center_gaming)).isChecked());
        click(R.id.imgBtn_game_boost_back);
        click(R.id.rb_main_tab_home);
        waitFor("the router's gaming mode", this::gamingOnTheStrip);
    }

    @Test
    public void debugLightScreenSetsABreathingColour() {
        setABreathingGreen();
        // This run also checks the mode text the router gives back.
        assertEquals("Breathing", DataCenter.mWifiSettingInfo.gameCenter.mModeText);
    }

    @Test
    public void debugLightScreenSetsABreathingColourRpc() {
        // MGAX54 sends the colour as one packed 0xRRGGBB entry
        setABreathingGreen();
    }

    /** The debug build's light screen: a breathing green, read back from the router. */
    private void setABreathingGreen() {
        DataCenter.isDebug = true;
        login();
        click(R.id.rb_main_tab_game_center);
        // The poll brings the router's light on this page
        waitFor("the router's light", () -> DataCenter.mWifiSettingInfo.gameCenter.gameLight != null);
        clickText(activity.getString(R.string.mystic_light));
        assertTrue(((CheckBox) view(R.id.chb_mystic_light)).isChecked());
        click(R.id.rb_ml_single);
        // A tap on the swatch under the wheel asks for the colour
        View picker = view(R.id.color_picker_mystic_light);
        float density = picker.getResources().getDisplayMetrics().density;
        // The tap is centred across, with y at the smaller of the width and the height less 60 dp,
        // plus 40 dp; for a 400 by 600 px view at density 2 that is min(400, 480) + 80 = 480 px.
        float y = Math.min(picker.getWidth(), picker.getHeight() - 60 * density) + 40 * density;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the same point make one tap.
            picker.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, picker.getWidth() / 2f, y, 0));
        }
        idle();
        // "00FF00" is full green and no red, which the last checks read back from DataCenter as g
        // 255 and r 0.
        type(R.id.et_color, "00FF00");
        click(R.id.btn_color_save);
        // The pick is held over two polls, which read no light while this screen is open
        waitForPoll();
        waitForPoll();
        click(R.id.btn_mystic_light_save);
        // The mask shows right after the save, while set_ml and set_ml_action run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_main_mask).getVisibility());
        waitFor("set_ml and set_ml_action", this::maskGone);

        // Back reads the light from the router
        click(R.id.imgBtn_mystic_light_back);
        waitFor("the Game Center page", () -> activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE);
        assertEquals(255, DataCenter.mWifiSettingInfo.gameCenter.g);
        assertEquals(0, DataCenter.mWifiSettingInfo.gameCenter.r);
    }

}
