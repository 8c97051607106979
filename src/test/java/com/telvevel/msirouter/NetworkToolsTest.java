package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * The network tools against the router stand-in, which really probes loopback targets only and
 * reports any other host unreachable. Tests whose name ends in "Rpc" run on the JSON-RPC model.
 */
public class NetworkToolsTest extends AppTest {
    void openAnalysis(int tool) {
        menu(R.string.menu_network_tools);
        clickText(activity.getString(R.string.network_tools_analysis));
        clickText(activity.getString(tool));
    }

    void ping(String ip, String count) {
        typeInRow(activity.getString(R.string.wan_ip_address), ip);
        typeInRow(activity.getString(R.string.network_tools_ping_number), count);
        click(R.id.btn_ping);
    }

    @Test
    public void pingShowsTheRoutersAnswer() {
        login();
        openAnalysis(R.string.network_tools_ping_test);
        ping("198.51.100.1", "2");

        // No replies from past the stand-in's WAN; the header carries the size the router used
        waitForText("Ping 198.51.100.1: 64 data bytes");
    }

    /** Types or pastes this text at the end of the ping count, and gives what the count shows. */
    String addToCount(String text) {
        String count = activity.getString(R.string.network_tools_ping_number);
        ((EditText) findIn(count, R.id.et_content)).getText().append(text);
        idle();
        return ((EditText) findIn(count, R.id.et_content)).getText().toString();
    }

    @Test
    public void pingCountStaysWithin100AndLeavingStopsThePolls() {
        login();
        openAnalysis(R.string.network_tools_ping_test);
        // 10 and then a 5 gives the most, 100; a pasted unit or an overlong number is refused
        assertEquals("10", addToCount("10"));
        assertEquals("100", addToCount("5"));
        assertEquals("100", addToCount("5 times"));
        assertEquals("100", addToCount("99999999999"));

        ping("198.51.100.1", "2");
        waitFor("the results", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PingResultFragment);
        // the next polls, two seconds apart, find no screen
        leaveApp(5);
    }

    @Test
    public void backBeforeThePingAnswersStaysOnTheToolList() throws InterruptedException {
        login();
        openAnalysis(R.string.network_tools_ping_test);
        // The requests are held until Back has left the screen
        ArrayList<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ping("198.51.100.1", "2");
        click(R.id.imgBtn_ping_back);
        ShadowPausedAsyncTask.reset();
        for (Runnable request : requests) {
            Thread thread = new Thread(request);
            thread.start();
            thread.join();
        }
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NetworkAnalysisFragment);
    }

    @Test
    public void pingTwiceShowsEachRunRpc() {
        login();
        openAnalysis(R.string.network_tools_ping_test);
        ping("198.51.100.1", "2");
        waitForText("2 packets transmitted, 0 packets received, 100% packet loss");

        click(R.id.imgBtn_ping_result_back);
        clickText(activity.getString(R.string.network_tools_ping_test));
        ping("198.51.100.2", "3");
        waitForText("3 packets transmitted, 0 packets received, 100% packet loss");
        assertTrue(screenText().startsWith(activity.getString(R.string.network_tools_ping) + "\nPING 198.51.100.2 "));
    }

    @Test
    public void tracerouteShowsTheHops() {
        login();
        openAnalysis(R.string.network_tools_traceroute);
        typeInRow(activity.getString(R.string.network_tools_traceroute_target), "localhost");
        click(R.id.btn_ping);

        waitForText("localhost,");
        assertTrue(screenText().matches("(?s).*127\\.0\\.0\\.1, [0-9.]+ ms.*"));
    }

    @Test
    public void wifiAnalysisListsEachBandSortedBySignalOrChannelRpc() {
        login();
        menu(R.string.menu_network_tools);
        clickText(activity.getString(R.string.wifi_analytics_title_bar));
        click(R.id.btn_wifi_analysis_refresh);
        waitForScreen(WifiAnalysisFragment.class, "Neighbor\nCH 6\n");
        assertFalse(screenText().contains("Neighbor-5G"));

        click(R.id.rb_wifi_analysis_5g);
        click(R.id.btn_wifi_analysis_refresh);
        waitForScreen(WifiAnalysisFragment.class, "Mesh-Node\nCH 36\n89%\nNeighbor-5G\nCH 44\n63%\n");
        // The stand-in's 5G neighbours come in the same order by signal and by channel
        click(R.id.btn_wifi_analysis_sort);
        click(R.id.rb_channel);
        waitForText("Mesh-Node\nCH 36\n89%\nNeighbor-5G\nCH 44\n63%\n");
    }
}
