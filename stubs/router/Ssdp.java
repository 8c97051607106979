/*
 * Part of the stand-in for the router, for tests and local runs (see Router): it answers the
 * app's SSDP M-SEARCH on 239.255.255.250:1900 with the reply that SSDP_Discover parses.
 * Run it only inside a network namespace whose one interface is loopback, so that the search
 * and its answer never leave the machine.
 */
package router;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

class Ssdp implements Runnable {
    static final String GROUP = "239.255.255.250";
    static final int PORT = 1900;
    static final int REPEAT_MILLIS = 300;

    private final Router router;
    private final MulticastSocket socket;
    // Answers go out from a second, unbound socket: one bound to the group address can't send
    private final DatagramSocket replySocket;

    Ssdp(Router router) throws IOException {
        this.router = router;
        InetAddress group = InetAddress.getByName(GROUP);
        socket = new MulticastSocket(new InetSocketAddress(group, PORT));
        socket.joinGroup(group);
        replySocket = new DatagramSocket();
        Thread thread = new Thread(this, "router-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (search.startsWith("M-SEARCH") && (search.contains("ssdp:all") || search.contains("upnp:rootdevice"))) {
                    byte[] reply = reply().getBytes(StandardCharsets.UTF_8);
                    // Sent twice, as UDP answers often are; the app ends its search on a repeated
                    // reply, so the repeat waits until the other routers on the network have answered
                    for (int i = 0; i < 2; i++) {
                        if (i > 0) {
                            Thread.sleep(REPEAT_MILLIS);
                        }
                        replySocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // The lines SSDP_Discover reads: status, the Vendor line it checks, MAC, Model, IP, Country, FirmwareVersion
    private String reply() {
        synchronized (router) {
            String mac = router.settings.mac();
            return "HTTP/1.1 200 OK\r\n"
                    + "CACHE-CONTROL: max-age=120\r\n"
                    + "ST: upnp:rootdevice\r\n"
                    + "USN: uuid:router-" + mac.replace(":", "").toLowerCase() + "::upnp:rootdevice\r\n"
                    + "Vendor: MSI\r\n"
                    + "MAC: " + mac + "\r\n"
                    + "Model: " + router.model + "\r\n"
                    + "IP: " + router.ip + "\r\n"
                    + "Country: " + router.settings.country() + "\r\n"
                    + "FirmwareVersion: " + router.settings.firmware() + "\r\n"
                    + "\r\n";
        }
    }

    void stop() {
        socket.close();
        replySocket.close();
    }
}
