/*
 * Opens the Devices page from the dashboard's device count, checks the router's clients as the
 * list shows them, then changes one client and reads the change back. Blocking from the list is a
 * tap on the row followed by a refresh, after which the resource of the row's icon tells the
 * state. The Rpc tests edit a client on its own screen, then check what the list and that screen
 * show after saving.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The Devices page: the clients the router lists, blocking them from the list, and the client
 * screen (ClientInfoFragment) of the models whose firmware edits a client (the JSON-RPC model, in
 * the tests whose name ends in "Rpc"). A tall screen shows every client.
 */
@Config(qualifiers = "h1500dp")
public class ClientsTest extends AppTest {
    private View row(int title, int id) {
        return findIn(activity.getString(title), id);
    }

    private int icon(String client) {
        // Robolectric's drawable shadow gives the resource the background was created from, which
        // the tests compare with R.drawable ids.
        return shadowOf(findIn(client, R.id.imgBtn_item_deviceBtn).getBackground()).getCreatedFromResId();
    }

    private void refresh() {
        click(R.id.btn_device_refresh);
        // The list counts as read again once the busy mask is gone.
        waitFor("the list from the router", this::maskGone);
    }

    @Test
    public void devicesListsTheClientsAndBlocksAndUnblocksOne() {
        login();
        click(R.id.tv_device_count);

        waitForText("Tablet");
        String screen = screenText();
        // Each expected row is the client's name, MAC address and band as consecutive lines of
        // screenText; the USB disk row shows the total-space label under its name.
        for (String row : new String[]{"Desktop\n02:00:00:00:20:10\nWired", "Tablet\n02:00:00:00:20:12\n2.4G",
                "Phone\n02:00:00:00:20:11\n5G-1", "USB disk\n" + activity.getString(R.string.device_total_space)}) {
            assertTrue(row + " in " + screen, screen.contains(row));
        }
        clickText("Tablet");
        // The tap sends the block at once, as the mask it raises shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_main_mask).getVisibility());
        waitFor("the mask to end", this::maskGone);
        refresh();
        assertEquals(R.drawable.ic_block_wireless, icon("Tablet"));

        clickText("Tablet");
        waitFor("the mask to end", this::maskGone);
        refresh();
        assertEquals(R.drawable.ic_unblock_wireless, icon("Tablet"));
    }

    @Test
    public void clientInfoRenamesReservesAnAddressAndBlocksRpc() {
        login();
        click(R.id.tv_device_count);
        // A client that keeps its automatic address renames: the screen checks that address too
        clickText("Phone");
        ((EditText) row(R.string.system_management_device, R.id.et_content)).setText("Phone-2");
        click(R.id.btn_client_info_save);
        // The client screen has closed once the overlay container is hidden.
        waitFor("the Devices page", () -> activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE);
        waitForText("Phone-2");

        clickText("Tablet");
        click(row(R.string.client_ip_auto, R.id.chb_sw));
        ((EditText) row(R.string.wan_ip_address, R.id.et_content)).setText("10.0.0.50");
        ((EditText) row(R.string.system_management_device, R.id.et_content)).setText("Tablet-2");
        click(row(R.string.client_block, R.id.chb_sw));
        click(R.id.btn_client_info_save);
        waitFor("the Devices page", () -> activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE);

        // The list shows the router's client after the next poll; its screen shows the rest
        clickText("Tablet-2");
        assertTrue(((CheckBox) row(R.string.client_block, R.id.chb_sw)).isChecked());
        assertFalse(((CheckBox) row(R.string.client_ip_auto, R.id.chb_sw)).isChecked());
        assertEquals("10.0.0.50", ((EditText) row(R.string.wan_ip_address, R.id.et_content)).getText().toString());
    }

    @Test
    public void clientInfoRefusesAnAddressOutOfRangeRpc() {
        login();
        click(R.id.tv_device_count);
        clickText("Tablet");
        click(row(R.string.client_ip_auto, R.id.chb_sw));
        ((EditText) row(R.string.wan_ip_address, R.id.et_content)).setText("10.0.0.255");
        click(R.id.btn_client_info_save);

        waitForText(activity.getString(R.string.invalid_ip_addr_4) + " 1 ~ 254.");
        click(R.id.btn_common_dialog_ok);
        // Nothing was sent: the client screen stays, with the address as typed
        assertEquals("10.0.0.255", ((EditText) row(R.string.wan_ip_address, R.id.et_content)).getText().toString());
    }
}
