/*
 * Part of the stand-in for the router, for tests and local runs (see Router): the settings it
 * keeps in memory and the commands that read and change them. get_* answers from the current
 * state in the shape HttpUtils.getResult reads; set_/add_/edit_/del_/enable_* change it, so a
 * later get_ shows the change. Every reply has "result" (0 done, 1 missing or bad argument) and,
 * where the router would restart a service, "countdown" in seconds.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Settings {
    static final String FACTORY_PASSWORD = "admin";
    // The WAN lease the stand-in pretends to hold (documentation range: shown, never reached)
    static final String LEASE_IP = "203.0.113.20";
    static final String LEASE_GATEWAY = "203.0.113.1";
    static final String[] FILTERS = {"adult", "gamble", "game", "illegal", "malicious", "violence"};
    private static final Map<String, Integer> COUNTDOWN = new HashMap<>();

    static {
        // Seconds the router needs before it answers again after these commands
        for (String cmd : new String[]{"reboot", "set_default", "set_opmode"}) {
            COUNTDOWN.put(cmd, 90);
        }
        COUNTDOWN.put("upg_ota", 180);
        COUNTDOWN.put("set_wizard", 60);
        // The QoS engine restarts with the new mode
        COUNTDOWN.put("set_mode", 15);
        for (String cmd : new String[]{"set_wan", "set_wifi", "set_multiple_wifi", "set_guest_wifi",
                "setWiFiMeshGeneral", "setWiFiMeshGuest", "addWiFiMeshAgent", "delWiFiMeshAgent"}) {
            COUNTDOWN.put(cmd, 30);
        }
        // Firewall and QoS rules are reloaded
        for (String cmd : new String[]{"enable_traditionalqos", "set_traditionalqos", "add_traditionalqos",
                "edit_traditionalqos", "del_traditionalqos", "enable_bandwidthlimiter", "set_bandwidthlimiter",
                "add_bandwidthlimiter", "edit_bandwidthlimiter", "del_bandwidthlimiter", "enable_portforwarding",
                "add_portforwarding", "edit_portforwarding", "del_portforwarding", "setNatForwardingConfig",
                "enable_parental", "add_parental", "edit_parental", "del_parental", "setParentalFilterConfig",
                "enable_timeschedule", "add_timeschedule", "edit_timeschedule", "del_timeschedule",
                "enable_msifirst", "add_msifirst", "add_inboundfilter", "del_inboundfilter", "set_block", "set_unblock"}) {
            COUNTDOWN.put(cmd, 5);
        }
    }

    // When zero or more, every countdown is this many seconds instead (tests wait less)
    int countdown = -1;
    private final Router router;
    private final String factoryFirmware;
    private final Diagnostics diagnostics;
    private JsonObject s;
    private long bootTime;
    private long bytesIn, bytesOut, sampleIn, sampleOut, sampleTime;

    Settings(Router router, String firmware) {
        this.router = router;
        factoryFirmware = firmware != null ? firmware : router.model.equals("MGAX54") ? "100250_1" : "691300_1";
        diagnostics = new Diagnostics(this);
        s = factory();
        bootTime = sampleTime = System.currentTimeMillis();
    }

    // The factory state; band count and names follow the model
    private JsonObject factory() {
        boolean rpcModel = router.model.equals("MGAX54");
        String[] bands = rpcModel ? new String[]{"2.4G", "5G"}
                : router.model.equals("GRAXE66") ? new String[]{"2.4G", "5G", "6G"} : new String[]{"2.4G", "5G-1", "5G-2"};
        int build = Integer.parseInt(factoryFirmware.split("_")[0]);
        // A locally administered MAC that ends in the stand-in's own IPv4 address, one per router
        String[] octets = router.ip.split("\\.");
        String mac = String.format("02:00:%02X:%02X:%02X:%02X", Integer.parseInt(octets[0]), Integer.parseInt(octets[1]),
                Integer.parseInt(octets[2]), Integer.parseInt(octets[3]));
        JsonObject f = json("{account: {username: 'admin', password: '" + FACTORY_PASSWORD + "'},"
                + " devicename: '" + router.model + "', mac: '" + mac + "', country: 'US',"
                + " wizard: true, wizard_mesh: " + rpcModel + ", privacy: false, mode: 0, idletimeout: 600,"
                + " router: true, connected: true,"
                + " firmware: {version: '" + factoryFirmware + "', latest: '" + (build + 120) + "_1', release: true},"
                + " wifi: {smart: false, mesh: " + rpcModel + ", channel_array: [], bands: [], smart_entry:"
                + "  {ssid: 'Home', radio: true, schedule_uuid: '', security: 1, encryption: 0, key: 'homekey123', keyinterval: 86400}},"
                + " guest: [], wifischedule: [],"
                + " wan: {wantype: 1, wanport: false, clonemac: '00:00:00:00:00:00', dns1: '', dns2: '', cable: true, wantypes: ["
                + "  {ip: '', mask: '', gw: '', mtu: 1500}, {hostname: '', mtu: 1500},"
                + "  {username: '', password: '', connectiontrigger: 0, idletime: 5, mtu: 1492, addressmode: false, ip: ''},"
                + "  {username: '', password: '', serverip: '', addressmode: false, ip: '', mask: '', gw: '', connectiontrigger: 0, idletime: 5, mtu: 1460},"
                + "  {username: '', password: '', serverip: '', addressmode: false, ip: '', mask: '', gw: '', connectiontrigger: 0, idletime: 5, mtu: 1460}]},"
                + " portforwarding: {enable: true, next: 1, rule: []}, inboundfilter: {next: 1, rule: []},"
                + " msifirst: {enable: false, mac: []},"
                + " traditionalqos: {enable: false, upload: 0, download: 0, high: 60, medium: 30, low: 10, rule: []},"
                + " bandwidthlimiter: {enable: false, rule: []}, parental: {enable: false, rule: []}, timeschedule: {enable: false, rule: []},"
                + " rebootschedule: {enable: false, mode: 1, hour: 3, minute: 0, weekday: 0, monthday: 1},"
                + " ml: {enable: true, udp: false, mode: 0, r: 255, g: 0, b: 0, t: 0},"
                // LAN clients in a documentation range: shown, never reached
                + " clients: ["
                + "  {name: 'Desktop', ip: '192.0.2.10', mac: '02:00:00:00:20:10', band: 0, autoip: true, available: true, blocked: false},"
                + "  {name: 'Phone', ip: '192.0.2.11', mac: '02:00:00:00:20:11', band: 5, autoip: true, available: true, blocked: false},"
                + "  {name: 'Tablet', ip: '192.0.2.12', mac: '02:00:00:00:20:12', band: 2, autoip: true, available: true, blocked: false}],"
                + " usb: [{description: 'USB disk', total: 62500000, free: 41250000}],"
                + " mesh: {general: {SSID: 'Home', AuthMode: 1, EncrypType: 0, PreshareKey: 'homekey123'},"
                + "  guest: {Enable: false, SSID: 'Home-Guest', AuthMode: 1, EncrypType: 0, PresharedKey: 'guestkey123', StaIsolation: true, LanISolation: true},"
                + "  nodes: [{MACAddr: '" + mac + "', IPAddr: '" + router.ip + "', Location: '0', Role: 0, Status: 1, Interface: 0, Source: '', SSO: 0}]},"
                + " neighbors: ["
                + "  {band: 2, essid: 'Neighbor', mac: '02:00:00:00:30:01', channel: '6', quality: '70', strength: '-52', width: '20', Security: 'WPA2-PSK', WiFiMode: 'b,g,n', WPS: 'off', Type: 0},"
                + "  {band: 5, essid: 'Neighbor-5G', mac: '02:00:00:00:30:02', channel: '44', quality: '55', strength: '-67', width: '80', Security: 'WPA2-PSK', WiFiMode: 'a,n,ac', WPS: 'off', Type: 0},"
                + "  {band: 5, essid: 'Mesh-Node', mac: '02:00:00:00:40:01', channel: '36', quality: '80', strength: '-41', width: '80', Security: 'WPA2-PSK', WiFiMode: 'a,n,ac,ax', WPS: 'on', Type: 1},"
                // the mesh node's 2.4G radio, where the app's mesh survey looks for nodes to add
                + "  {band: 2, essid: 'Mesh-Node', mac: '02:00:00:00:40:02', channel: '1', quality: '75', strength: '-45', width: '20', Security: 'WPA2-PSK', WiFiMode: 'b,g,n,ax', WPS: 'on', Type: 1}]}");
        long now = System.currentTimeMillis();
        for (JsonElement client : f.getAsJsonArray("clients")) {
            client.getAsJsonObject().addProperty("since", now);
        }
        JsonObject wifi = f.getAsJsonObject("wifi");
        for (int i = 0; i < bands.length; i++) {
            // the JSON-RPC model's modes are the ones the app lists for it (g/n/ac/ax, n/ac/ax)
            String mode = bands[i].equals("2.4G") ? (rpcModel ? "g,n,ac,ax" : "b,g,n,ax") : bands[i].equals("6G") ? "ax" : rpcModel ? "n,ac,ax" : "a,n,ac,ax";
            wifi.getAsJsonArray("bands").add(json("{ssid: 'Home-" + bands[i] + "', radio: true, mode: '" + mode + "', psc: false,"
                    + " schedule_uuid: '', security: " + (bands[i].equals("6G") ? 3 : 1) + ", encryption: 0, key: 'homekey123', keyinterval: 86400}"));
            wifi.getAsJsonArray("channel_array").add(0);
            f.getAsJsonArray("guest").add(json("{ssid: 'Home-Guest-" + bands[i] + "', radio: false, isolation: true, internetonly: true,"
                    + " schedule_uuid: '', accesstime: 0, security: 1, encryption: 0, key: 'guestkey123', keyinterval: 86400}"));
        }
        return f;
    }

    JsonObject handle(String cmd, JsonObject a, boolean rpc, String peer) {
        JsonObject reply;
        try {
            noteClient(peer);
            reply = run(cmd, a, rpc, peer);
        } catch (RuntimeException e) {
            // a missing or mistyped argument
            return result(1);
        }
        Integer seconds = COUNTDOWN.get(cmd);
        if (reply != null && seconds != null && reply.get("result").getAsInt() == 0) {
            reply.addProperty("countdown", countdown >= 0 ? countdown : seconds);
        }
        return reply;
    }

    private JsonObject run(String cmd, JsonObject a, boolean rpc, String peer) {
        JsonObject r = result(0);
        switch (cmd) {
            // Status, clients and system
            case "getWebConfig":
                r.addProperty("model", router.model);
                return r;
            case "get_status":
                return status();
            case "get_status_with_scan":
                return clients();
            case "get_netstatus":
                return netStatus();
            case "get_devicestatus":
                return deviceStatus(peer);
            case "check_wan":
                r.addProperty("status", internet() ? 1 : 0);
                return r;
            case "set_devicename":
                s.addProperty("devicename", need(a, "devicename").getAsString());
                return r;
            case "set_idletimeout":
                int idle = need(a, "idletimeout").getAsInt();
                if (idle < 60) {
                    return result(1);
                }
                s.addProperty("idletimeout", idle);
                return r;
            case "set_mode":
                int mode = need(a, "mode").getAsInt();
                s.addProperty("mode", mode);
                if (mode >= 1 && mode <= 4) {
                    // the modes that send data out need the privacy agreement, given by choosing one
                    s.addProperty("privacy", true);
                }
                // mode 5 is traditional QoS; a mode replaces the bandwidth limiter (the app turns
                // the limiter on after setting mode 0)
                obj("traditionalqos").addProperty("enable", mode == 5);
                obj("bandwidthlimiter").addProperty("enable", false);
                return r;
            case "set_devicestatus_connected":
                s.add("connected", need(a, "connected"));
                return r;
            case "set_block":
            case "set_unblock":
                client(need(a, "mac").getAsString()).addProperty("blocked", cmd.equals("set_block"));
                return r;
            case "set_statusinfo_device_edit": {
                JsonObject client = client(need(a, "mac").getAsString());
                client.add("name", need(a, "name"));
                client.add("blocked", need(a, "block"));
                client.add("autoip", need(a, "autoip"));
                if (!need(a, "autoip").getAsBoolean()) {
                    client.add("ip", need(a, "ip"));
                }
                return r;
            }
            case "get_opmode":
                r.add("router", s.get("router"));
                return r;
            case "set_opmode":
                s.addProperty("router", need(a, "router").getAsBoolean());
                return r;
            case "reboot":
                reboot();
                return r;
            case "set_default":
                s = factory();
                diagnostics.clear();
                reboot();
                return r;
            case "chk_ota":
                r.add("version", obj("firmware").get("latest"));
                return r;
            case "upg_ota":
                obj("firmware").add("version", obj("firmware").get("latest"));
                reboot();
                return r;
            case "set_otaurl":
                obj("firmware").add("release", need(a, "release"));
                return r;
            case "get_rebootschedule":
                return ok(obj("rebootschedule"));
            case "set_rebootschedule":
                need(a, "enable");
                need(a, "mode");
                take(a, obj("rebootschedule"), "enable", "mode", "hour", "minute", "weekday", "monthday");
                return r;
            // Admin account and the setup wizard
            case "set_password":
                obj("account").addProperty("password", decrypted(rpc, a, "password"));
                return r;
            case "set_passkeys":
                obj("account").addProperty("password", decrypted(rpc, a, "passkeys"));
                obj("account").add("username", need(a, "username"));
                return r;
            case "set_username":
                if (a.has("passkeys")) {
                    obj("account").addProperty("password", decrypted(rpc, a, "passkeys"));
                }
                obj("account").add("username", need(a, "username"));
                return r;
            case "set_wizard":
                if (a.has("username")) {
                    obj("account").add("username", a.get("username"));
                    // the wizard sends the new admin password as it was typed
                    obj("account").add("password", need(a, "passkeys"));
                }
                if (a.has("wan")) {
                    setWan(a.getAsJsonObject("wan"), rpc);
                }
                if (a.has("wifimesh")) {
                    take(a.getAsJsonObject("wifimesh"), obj("mesh").getAsJsonObject("general"), "SSID", "AuthMode", "EncrypType", "PreshareKey");
                }
                s.addProperty("wizard", false);
                s.addProperty("wizard_mesh", false);
                return r;
            // Wi-Fi, guest Wi-Fi and their schedules
            case "get_wifi":
                return wifi(rpc);
            case "set_wifi":
            case "set_multiple_wifi":
                return setWifi(a, rpc);
            case "get_guest_wifi": {
                JsonArray guests = new JsonArray();
                for (JsonElement guest : s.getAsJsonArray("guest")) {
                    guests.add(forApp(guest.getAsJsonObject(), rpc));
                }
                r.add("wifi", guests);
                return r;
            }
            case "set_guest_wifi": {
                JsonArray list = need(a, "wifi").getAsJsonArray();
                JsonArray guests = s.getAsJsonArray("guest");
                for (int i = 0; i < list.size() && i < guests.size(); i++) {
                    if (!list.get(i).isJsonNull()) {
                        setBand(list.get(i).getAsJsonObject(), guests.get(i).getAsJsonObject(), rpc,
                                "ssid", "radio", "isolation", "internetonly", "schedule_uuid", "accesstime");
                    }
                }
                return r;
            }
            case "get_wifischedule":
                r.add("rule", s.get("wifischedule").deepCopy());
                return r;
            case "add_wifischedule": {
                JsonObject schedule = new JsonObject();
                schedule.add("name", need(a, "name"));
                schedule.addProperty("uuid", UUID.randomUUID().toString());
                schedule.add("schedule", need(a, "schedule").getAsJsonArray());
                s.getAsJsonArray("wifischedule").add(schedule);
                r.add("uuid", schedule.get("uuid"));
                return r;
            }
            case "edit_wifischedule": {
                JsonObject schedule = find(s.getAsJsonArray("wifischedule"), "uuid", need(a, "uuid").getAsString());
                if (schedule == null) {
                    return result(1);
                }
                schedule.add("name", need(a, "name"));
                schedule.add("schedule", need(a, "schedule").getAsJsonArray());
                return r;
            }
            case "del_wifischedule":
                return remove(s.getAsJsonArray("wifischedule"), "uuid", need(a, "uuid").getAsString()) ? unschedule(need(a, "uuid").getAsString()) : result(1);
            case "set_wifischedule": {
                // the whole list; a schedule keeps its uuid while its name stays
                JsonArray list = new JsonArray();
                for (JsonElement e : need(a, "rule").getAsJsonArray()) {
                    JsonObject schedule = e.getAsJsonObject().deepCopy();
                    JsonObject old = find(s.getAsJsonArray("wifischedule"), "name", need(schedule, "name").getAsString());
                    schedule.addProperty("uuid", old != null ? old.get("uuid").getAsString() : UUID.randomUUID().toString());
                    list.add(schedule);
                }
                s.add("wifischedule", list);
                return r;
            }
            case "get_survey":
                return survey(a);
            case "setWiFiSiteSurvey":
                // a new scan: the neighbours' signals as measured now
                for (JsonElement e : s.getAsJsonArray("neighbors")) {
                    JsonObject n = e.getAsJsonObject();
                    int strength = Integer.parseInt(n.get("strength").getAsString());
                    n.addProperty("strength", String.valueOf(strength + (strength > -50 ? -1 : 1)));
                    n.addProperty("quality", String.valueOf(Math.min(100, 2 * (strength + 100))));
                }
                return r;
            // Mesh
            case "getWiFiMeshList": {
                JsonArray nodes = new JsonArray();
                for (JsonElement e : obj("mesh").getAsJsonArray("nodes")) {
                    JsonObject node = e.getAsJsonObject().deepCopy();
                    node.addProperty("StaNum", node.get("Role").getAsInt() == 0 ? stations(false).size() : 0);
                    node.remove("survey");
                    nodes.add(node);
                }
                r.add("meshList", nodes);
                return r;
            }
            case "getWiFiMeshGeneral": {
                JsonObject node = node(a);
                r = ok(obj("mesh").getAsJsonObject("general"));
                r.add("Location", node.get("Location"));
                return r;
            }
            case "setWiFiMeshGeneral":
                take(a, node(a), "Location", "Role");
                take(a, obj("mesh").getAsJsonObject("general"), "SSID", "AuthMode", "EncrypType", "PreshareKey");
                return r;
            case "getWiFiMeshGuest":
                return ok(obj("mesh").getAsJsonObject("guest"));
            case "setWiFiMeshGuest":
                take(a, obj("mesh").getAsJsonObject("guest"), "Enable", "SSID", "AuthMode", "EncrypType", "PresharedKey", "StaIsolation", "LanISolation");
                return r;
            case "addWiFiMeshAgent":
                for (JsonElement e : need(a, "Agents").getAsJsonArray()) {
                    addAgent(e.getAsJsonObject());
                }
                return r;
            case "delWiFiMeshAgent": {
                JsonObject node = node(a);
                if (node.get("Role").getAsInt() == 0) {
                    return result(1);
                }
                obj("mesh").getAsJsonArray("nodes").remove(node);
                if (node.has("survey")) {
                    s.getAsJsonArray("neighbors").add(node.get("survey"));
                }
                return r;
            }
            case "getWiFiStaInfo":
                r.add("Stations", stations(false));
                return r;
            case "getWiFiMeshStaInfo":
                r.add("Stations", node(a).get("Role").getAsInt() == 0 ? stations(true) : new JsonArray());
                return r;
            // WAN and firewall
            case "get_wan":
                return wan(rpc);
            case "set_wan":
                setWan(a, rpc);
                return r;
            case "get_portforwarding":
                return ports();
            case "enable_portforwarding":
                obj("portforwarding").add("enable", need(a, "enable"));
                return r;
            case "add_portforwarding": {
                JsonObject rule = port(a, false);
                rule.addProperty("id", next("portforwarding"));
                obj("portforwarding").getAsJsonArray("rule").add(rule);
                r.add("id", rule.get("id"));
                return r;
            }
            case "edit_portforwarding": {
                JsonObject old = find(obj("portforwarding").getAsJsonArray("rule"), "id", need(a, "id").getAsString());
                if (old == null) {
                    return result(1);
                }
                JsonObject rule = port(a, false);
                for (String key : rule.keySet()) {
                    old.add(key, rule.get(key));
                }
                return r;
            }
            case "del_portforwarding":
                return remove(obj("portforwarding").getAsJsonArray("rule"), "id", need(a, "id").getAsString()) ? r : result(1);
            case "setNatForwardingConfig": {
                JsonArray rules = new JsonArray();
                obj("portforwarding").addProperty("next", 1);
                for (JsonElement e : need(a, "rule").getAsJsonArray()) {
                    JsonObject rule = port(e.getAsJsonObject(), true);
                    rule.addProperty("id", next("portforwarding"));
                    rules.add(rule);
                }
                obj("portforwarding").add("enable", need(a, "enable"));
                obj("portforwarding").add("rule", rules);
                return r;
            }
            case "get_inboundfilter":
                r.add("rule", obj("inboundfilter").get("rule").deepCopy());
                return r;
            case "add_inboundfilter": {
                JsonObject rule = new JsonObject();
                for (String key : new String[]{"name", "start", "end", "allow"}) {
                    rule.add(key, need(a, key));
                }
                rule.addProperty("id", next("inboundfilter"));
                rule.addProperty("uuid", UUID.randomUUID().toString());
                obj("inboundfilter").getAsJsonArray("rule").add(rule);
                return r;
            }
            case "del_inboundfilter":
                return remove(obj("inboundfilter").getAsJsonArray("rule"), "id", need(a, "id").getAsString()) ? r : result(1);
            // QoS: the priority device list, traditional QoS and the bandwidth limiter
            case "get_msifirst":
                return ok(obj("msifirst"));
            case "enable_msifirst":
                obj("msifirst").add("enable", need(a, "enable"));
                return r;
            case "add_msifirst":
                if (!obj("msifirst").getAsJsonArray("mac").contains(need(a, "mac"))) {
                    obj("msifirst").getAsJsonArray("mac").add(need(a, "mac"));
                }
                return r;
            case "get_traditionalqos":
                return ok(obj("traditionalqos"));
            case "enable_traditionalqos":
                obj("traditionalqos").add("enable", need(a, "enable"));
                return r;
            case "set_traditionalqos":
                for (String key : new String[]{"upload", "download", "high", "medium", "low"}) {
                    obj("traditionalqos").addProperty(key, need(a, key).getAsInt());
                }
                return r;
            case "add_traditionalqos":
            case "edit_traditionalqos": {
                int priority = need(a, "priority").getAsInt();
                if (priority < 1 || priority > 3) {
                    return result(1);
                }
                return put(obj("traditionalqos"), a, cmd.startsWith("add"), "name", "mac", "priority") ? r : result(1);
            }
            case "del_traditionalqos":
                return remove(obj("traditionalqos").getAsJsonArray("rule"), "mac", need(a, "mac").getAsString()) ? r : result(1);
            case "get_bandwidthlimiter":
                return ok(obj("bandwidthlimiter"));
            case "enable_bandwidthlimiter":
                obj("bandwidthlimiter").add("enable", need(a, "enable"));
                return r;
            case "add_bandwidthlimiter":
            case "edit_bandwidthlimiter":
                return put(obj("bandwidthlimiter"), a, cmd.startsWith("add"), "name", "mac", "upload", "download") ? r : result(1);
            case "set_bandwidthlimiter": {
                JsonArray rules = new JsonArray();
                for (JsonElement e : need(a, "rule").getAsJsonArray()) {
                    JsonObject rule = new JsonObject();
                    take(e.getAsJsonObject(), rule, "name", "mac", "upload", "download");
                    rules.add(rule);
                }
                obj("bandwidthlimiter").add("enable", need(a, "enable"));
                obj("bandwidthlimiter").add("rule", rules);
                return r;
            }
            case "del_bandwidthlimiter":
                return remove(obj("bandwidthlimiter").getAsJsonArray("rule"), "mac", need(a, "mac").getAsString()) ? r : result(1);
            // Parental control: web filters and time schedules
            case "get_parental":
            case "getParentalFilterConfig":
                return parental(cmd.equals("get_parental"));
            case "enable_parental":
                obj("parental").add("enable", need(a, "enable"));
                return r;
            case "add_parental":
            case "setParentalFilterConfig":
                if (a.has("rule")) {
                    // the whole list, with each rule's filters as one array
                    JsonArray rules = new JsonArray();
                    for (JsonElement e : a.getAsJsonArray("rule")) {
                        JsonObject rule = new JsonObject();
                        take(e.getAsJsonObject(), rule, "name", "mac", "block");
                        rules.add(rule);
                    }
                    obj("parental").add("enable", need(a, "enable"));
                    obj("parental").add("rule", rules);
                    return r;
                }
                return put(obj("parental"), filters(a), true, "name", "mac", "block") ? r : result(1);
            case "edit_parental": {
                // The six named categories; a rule with more (JSON-RPC's list) keeps the others
                JsonObject edit = filters(a);
                JsonObject rule = find(obj("parental").getAsJsonArray("rule"), "mac", edit.get("mac").getAsString());
                if (rule == null) {
                    return result(1);
                }
                rule.add("name", edit.get("name"));
                for (int i = 0; i < FILTERS.length; i++) {
                    rule.getAsJsonArray("block").set(i, edit.getAsJsonArray("block").get(i));
                }
                return r;
            }
            case "del_parental":
                return remove(obj("parental").getAsJsonArray("rule"), "mac", need(a, "mac").getAsString()) ? r : result(1);
            case "get_timeschedule":
            case "getParentalTimeConfig":
                return ok(obj("timeschedule"));
            case "enable_timeschedule":
                obj("timeschedule").add("enable", need(a, "enable"));
                return r;
            case "add_timeschedule":
            case "edit_timeschedule":
                need(a, "schedule").getAsJsonArray();
                return put(obj("timeschedule"), a, cmd.startsWith("add"), "name", "mac", "enable", "schedule") ? r : result(1);
            case "del_timeschedule":
                return remove(obj("timeschedule").getAsJsonArray("rule"), "mac", need(a, "mac").getAsString()) ? r : result(1);
            // The light
            case "get_ml": {
                r = ok(obj("ml"));
                if (!(r.get("enable").getAsBoolean() && r.get("udp").getAsBoolean())) {
                    r.remove("udp_token");
                }
                return r;
            }
            case "set_ml": {
                JsonObject ml = obj("ml");
                ml.addProperty("enable", need(a, "enable").getAsBoolean());
                if (a.has("udp")) {
                    ml.addProperty("udp", a.get("udp").getAsBoolean());
                }
                if (ml.get("enable").getAsBoolean() && ml.get("udp").getAsBoolean()) {
                    // the token the app sends its light effects with over UDP
                    ml.addProperty("udp_token", UUID.randomUUID().toString().replace("-", ""));
                    r.add("udp_token", ml.get("udp_token"));
                }
                return r;
            }
            case "set_ml_action": {
                JsonObject ml = obj("ml");
                ml.addProperty("mode", need(a, "mode").getAsInt());
                JsonArray rgb = a.has("rgb") ? a.getAsJsonArray("rgb") : null;
                if (rgb != null && rgb.size() >= 3) {
                    ml.addProperty("r", rgb.get(0).getAsInt());
                    ml.addProperty("g", rgb.get(1).getAsInt());
                    ml.addProperty("b", rgb.get(2).getAsInt());
                } else if (rgb != null && rgb.size() == 1) {
                    // MGAX54 sends one packed 0xRRGGBB colour
                    int colour = rgb.get(0).getAsInt();
                    ml.addProperty("r", colour >> 16 & 0xff);
                    ml.addProperty("g", colour >> 8 & 0xff);
                    ml.addProperty("b", colour & 0xff);
                } else if (a.has("r")) {
                    take(a, ml, "r", "g", "b");
                }
                ml.addProperty("t", a.has("t") ? a.get("t").getAsInt() : 0);
                return r;
            }
            default:
                // ping, traceroute and their results; null for a command the router doesn't know
                return diagnostics.run(cmd, a);
        }
    }

    private JsonObject status() {
        JsonObject r = result(0);
        for (String key : new String[]{"devicename", "mode", "idletimeout", "wizard", "wizard_mesh", "privacy"}) {
            r.add(key, s.get(key));
        }
        long now = System.currentTimeMillis();
        r.addProperty("version", firmware());
        r.addProperty("uptime", (now - bootTime) / 1000);
        r.addProperty("currenttime", OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
        r.addProperty("wanIP", wanIp());
        r.addProperty("internet", internet());
        // This process's own load, memory (KB) and HTTP traffic (bytes/s since the last get_status)
        int cores = Runtime.getRuntime().availableProcessors();
        double load = Math.max(0, ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage());
        JsonArray cpu = new JsonArray();
        for (int i = 0; i < cores; i++) {
            cpu.add((int) Math.min(100, load * 100 / cores));
        }
        r.add("cpu", cpu);
        r.addProperty("npu", 0);
        JsonObject mem = new JsonObject();
        mem.addProperty("total", Runtime.getRuntime().totalMemory() / 1024);
        mem.addProperty("free", Runtime.getRuntime().freeMemory() / 1024);
        r.add("mem", mem);
        long millis = Math.max(1, now - sampleTime);
        JsonObject traffic = new JsonObject();
        traffic.addProperty("download", (bytesOut - sampleOut) * 1000 / millis);
        traffic.addProperty("upload", (bytesIn - sampleIn) * 1000 / millis);
        r.add("traffic", traffic);
        sampleIn = bytesIn;
        sampleOut = bytesOut;
        sampleTime = now;
        return r;
    }

    private JsonObject clients() {
        JsonArray wired = new JsonArray();
        JsonArray wireless = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject().deepCopy();
            client.remove("since");
            if (client.get("band").getAsInt() == 0) {
                client.remove("band");
                wired.add(client);
            } else {
                wireless.add(client);
            }
        }
        JsonObject r = result(0);
        r.add("wired", wired);
        r.add("wireless", wireless);
        r.add("usb", s.get("usb").deepCopy());
        return r;
    }

    private JsonObject netStatus() {
        JsonObject wan = obj("wan");
        boolean isStatic = wan.get("wantype").getAsInt() == 0;
        JsonObject ip = wan.getAsJsonArray("wantypes").get(0).getAsJsonObject();
        String gateway = isStatic ? ip.get("gw").getAsString() : LEASE_GATEWAY;
        String clone = wan.get("clonemac").getAsString();
        JsonArray net = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject n = new JsonObject();
            n.add("cable", wan.get("cable"));
            n.add("type", wan.get("wantype"));
            n.addProperty("internet", internet());
            n.addProperty("mac", clone.isEmpty() || clone.equals("00:00:00:00:00:00") ? mac() : clone);
            if (i == 0) {
                n.addProperty("ip", wanIp());
                n.addProperty("mask", isStatic ? ip.get("mask").getAsString() : "255.255.255.0");
                n.addProperty("gateway", gateway);
                n.addProperty("dns1", wan.get("dns1").getAsString().isEmpty() ? gateway : wan.get("dns1").getAsString());
                n.add("dns2", wan.get("dns2"));
            } else {
                // no IPv6 on this WAN
                n.addProperty("ip", "");
                n.addProperty("prefix", 0);
                n.addProperty("gateway", "");
                n.addProperty("dns1", "");
                n.addProperty("dns2", "");
            }
            net.add(n);
        }
        JsonObject r = result(0);
        r.add("net", net);
        return r;
    }

    // The device asking: its address and name as the router sees them, and each band's SSID and channel
    private JsonObject deviceStatus(String peer) {
        JsonObject client = find(s.getAsJsonArray("clients"), "ip", peer);
        JsonObject wifi = obj("wifi");
        JsonObject r = result(0);
        r.add("mac", client.get("mac"));
        r.add("name", client.get("name"));
        r.addProperty("ipv4", peer);
        r.addProperty("ipv6", "");
        r.add("channel_array", wifi.get("channel_array").deepCopy());
        JsonArray bands = new JsonArray();
        JsonArray list = wifi.getAsJsonArray("bands");
        for (int i = 0; i < list.size(); i++) {
            JsonObject band = new JsonObject();
            band.addProperty("band", i == 0 ? 2 : i == 1 ? 5 : 6);
            band.add("ssid", (wifi.get("smart").getAsBoolean() ? wifi.getAsJsonObject("smart_entry") : list.get(i).getAsJsonObject()).get("ssid"));
            band.addProperty("isauto", wifi.getAsJsonArray("channel_array").get(i).getAsInt() == 0);
            bands.add(band);
        }
        r.add("wifi", bands);
        return r;
    }

    // The JSON-RPC model lists the smart-connect entry first and then every band; the plain one
    // lists the smart-connect entry alone while smart connect is on, else the bands
    private JsonObject wifi(boolean rpc) {
        JsonObject wifi = obj("wifi");
        JsonObject r = result(0);
        r.add("smart", wifi.get("smart"));
        r.add("mesh", wifi.get("mesh"));
        r.add("channel_array", wifi.get("channel_array").deepCopy());
        JsonArray list = new JsonArray();
        if (rpc || wifi.get("smart").getAsBoolean()) {
            list.add(forApp(wifi.getAsJsonObject("smart_entry"), rpc));
        }
        if (rpc || !wifi.get("smart").getAsBoolean()) {
            for (JsonElement band : wifi.getAsJsonArray("bands")) {
                list.add(forApp(band.getAsJsonObject(), rpc));
            }
        }
        r.add("wifi", list);
        return r;
    }

    private JsonObject setWifi(JsonObject a, boolean rpc) {
        JsonObject wifi = obj("wifi");
        boolean smart = need(a, "smart").getAsBoolean();
        JsonArray list = need(a, "wifi").getAsJsonArray();
        JsonArray bands = wifi.getAsJsonArray("bands");
        if (a.has("channel_array")) {
            if (a.getAsJsonArray("channel_array").size() != bands.size()) {
                return result(1);
            }
            wifi.add("channel_array", a.get("channel_array").deepCopy());
        }
        String[] keys = {"ssid", "radio", "mode", "psc", "schedule_uuid"};
        if (smart) {
            setBand(list.get(0).getAsJsonObject(), wifi.getAsJsonObject("smart_entry"), rpc, keys);
        } else {
            // an unchanged band is sent as null in its place
            for (int i = 0; i < list.size() && i < bands.size(); i++) {
                if (!list.get(i).isJsonNull()) {
                    setBand(list.get(i).getAsJsonObject(), bands.get(i).getAsJsonObject(), rpc, keys);
                }
            }
        }
        wifi.addProperty("smart", smart);
        return result(0);
    }

    // Copies a band's settings; its key arrives encrypted for this envelope
    private void setBand(JsonObject from, JsonObject to, boolean rpc, String... keys) {
        int security = need(from, "security").getAsInt();
        String key = security == 0 ? "" : decrypted(rpc, from, "key");
        take(from, to, keys);
        take(from, to, "security", "encryption", "keyinterval");
        to.addProperty("key", key);
    }

    // A Wi-Fi entry as the app reads it: on the JSON-RPC envelope the key is encrypted for the app
    private static JsonObject forApp(JsonObject entry, boolean rpc) {
        JsonObject copy = entry.deepCopy();
        if (rpc) {
            copy.addProperty("key", Router.encryptForApp(entry.get("key").getAsString()));
        }
        return copy;
    }

    private JsonObject unschedule(String uuid) {
        JsonObject wifi = obj("wifi");
        JsonArray entries = new JsonArray();
        entries.add(wifi.get("smart_entry"));
        entries.addAll(wifi.getAsJsonArray("bands"));
        entries.addAll(s.getAsJsonArray("guest"));
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get("schedule_uuid").getAsString().equals(uuid)) {
                e.getAsJsonObject().addProperty("schedule_uuid", "");
            }
        }
        return result(0);
    }

    private JsonObject survey(JsonObject a) {
        int band = a.has("band") ? a.get("band").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("neighbors")) {
            if (band == 0 || e.getAsJsonObject().get("band").getAsInt() == band) {
                list.add(e.deepCopy());
            }
        }
        JsonObject r = result(0);
        r.add("survey_result", list);
        return r;
    }

    // Wireless clients as stations; with the interface (band) they use when asked for a node's
    private JsonArray stations(boolean withInterface) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : s.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            int band = client.get("band").getAsInt();
            if (band == 0) {
                continue;
            }
            JsonObject station = new JsonObject();
            station.add("MacAddr", client.get("mac"));
            station.add("IPAddr", client.get("ip"));
            station.add("Hostname", client.get("name"));
            station.addProperty("StaMode", band == 2 ? "b,g,n,ax" : "a,n,ac,ax");
            if (withInterface) {
                station.addProperty("Interface", band);
            }
            station.addProperty("StaConnectedTime", (now - client.get("since").getAsLong()) / 1000);
            station.addProperty("StaTxRate", band == 2 ? 286 : 1201);
            station.addProperty("StaRxRate", band == 2 ? 286 : 1201);
            for (int i = 1; i <= 4; i++) {
                station.addProperty("StaRSSI" + i, band == 2 ? -55 : -48);
            }
            list.add(station);
        }
        return list;
    }

    private JsonObject node(JsonObject a) {
        JsonObject node = find(obj("mesh").getAsJsonArray("nodes"), "MACAddr", need(a, "MACAddr").getAsString());
        if (node == null) {
            throw new IllegalArgumentException("no node");
        }
        return node;
    }

    // An agent found by the survey joins the mesh and leaves the survey
    private void addAgent(JsonObject agent) {
        String bssid = need(agent, "BSSID").getAsString();
        JsonArray nodes = obj("mesh").getAsJsonArray("nodes");
        if (find(nodes, "MACAddr", bssid) != null) {
            return;
        }
        JsonObject node = new JsonObject();
        node.addProperty("MACAddr", bssid);
        node.addProperty("IPAddr", "127.0.0." + (30 + nodes.size()));
        node.add("Location", need(agent, "Location"));
        node.addProperty("Role", 1);
        node.addProperty("Status", 1);
        node.addProperty("Interface", agent.has("Type") ? agent.get("Type").getAsInt() : 0);
        node.add("Source", need(agent, "SSID"));
        node.addProperty("SSO", 0);
        JsonObject seen = find(s.getAsJsonArray("neighbors"), "mac", bssid);
        if (seen != null) {
            s.getAsJsonArray("neighbors").remove(seen);
            node.add("survey", seen);
        }
        nodes.add(node);
    }

    // WAN settings; the PPPoE, L2TP and PPTP passwords are named "passkeys" on the JSON-RPC envelope
    private JsonObject wan(boolean rpc) {
        JsonObject r = ok(obj("wan"));
        r.remove("cable");
        if (rpc) {
            for (JsonElement e : r.getAsJsonArray("wantypes")) {
                JsonObject type = e.getAsJsonObject();
                if (type.has("password")) {
                    type.add("passkeys", type.remove("password"));
                }
            }
        }
        return r;
    }

    private void setWan(JsonObject a, boolean rpc) {
        JsonObject wan = obj("wan");
        int type = need(a, "wantype").getAsInt();
        JsonObject settings = wan.getAsJsonArray("wantypes").get(type).getAsJsonObject();
        if (type == 0 && need(a, "ip").getAsString().isEmpty()) {
            throw new IllegalArgumentException("static IP without an address");
        }
        wan.addProperty("wantype", type);
        take(a, wan, "wanport", "clonemac", "dns1", "dns2");
        for (String key : settings.keySet()) {
            if (!key.equals("password")) {
                take(a, settings, key);
            }
        }
        if (settings.has("password") && a.has(rpc ? "passkeys" : "password")) {
            settings.add("password", a.get(rpc ? "passkeys" : "password"));
        }
    }

    private boolean internet() {
        JsonObject wan = obj("wan");
        int type = wan.get("wantype").getAsInt();
        JsonObject settings = wan.getAsJsonArray("wantypes").get(type).getAsJsonObject();
        boolean configured = type == 0 ? !settings.get("ip").getAsString().isEmpty()
                : type == 1 || !settings.get("username").getAsString().isEmpty();
        return s.get("router").getAsBoolean() && wan.get("cable").getAsBoolean() && configured;
    }

    private String wanIp() {
        JsonObject wan = obj("wan");
        if (!internet()) {
            return "";
        }
        return wan.get("wantype").getAsInt() == 0 ? wan.getAsJsonArray("wantypes").get(0).getAsJsonObject().get("ip").getAsString() : LEASE_IP;
    }

    // Rules keep the ports as typed ("80" or "8000-8010,9000"); the single-port fields hold the first
    private JsonObject ports() {
        JsonObject r = ok(obj("portforwarding"));
        r.remove("next");
        for (JsonElement e : r.getAsJsonArray("rule")) {
            JsonObject rule = e.getAsJsonObject();
            for (String side : new String[]{"external", "internal"}) {
                String ports = rule.remove(side).getAsString();
                rule.addProperty(side + "_multi_port", ports);
                rule.addProperty(side + "_port", Integer.parseInt(ports.replaceAll("^\\D*(\\d*).*$", "0$1")));
            }
        }
        return r;
    }

    // The multi-port form when sent, else the single ports; setNatForwardingConfig sends the
    // multi-port text under the single-port names. A range is a:b, as the app writes it, or a-b
    private static JsonObject port(JsonObject a, boolean bulk) {
        JsonObject rule = new JsonObject();
        for (String key : new String[]{"enable", "ip", "name", "protocol", "target"}) {
            rule.add(key, need(a, key));
        }
        int protocol = rule.get("protocol").getAsInt();
        if (protocol < 1 || protocol > 3 || rule.get("ip").getAsString().isEmpty()) {
            throw new IllegalArgumentException("bad rule");
        }
        for (String side : new String[]{"external", "internal"}) {
            JsonElement ports = !bulk && a.has(side + "_multi_port") ? a.get(side + "_multi_port") : need(a, side + "_port");
            if (!ports.getAsString().matches("\\d+([-:]\\d+)?(,\\d+([-:]\\d+)?)*")) {
                throw new IllegalArgumentException("bad ports");
            }
            rule.addProperty(side, ports.getAsString());
        }
        return rule;
    }

    private int next(String name) {
        int id = obj(name).get("next").getAsInt();
        obj(name).addProperty("next", id + 1);
        return id;
    }

    // Web filters: the JSON-RPC model reads "block", the plain one a flag per category
    private JsonObject parental(boolean named) {
        JsonObject r = ok(obj("parental"));
        for (JsonElement e : r.getAsJsonArray("rule")) {
            JsonObject rule = e.getAsJsonObject();
            JsonArray block = rule.getAsJsonArray("block");
            for (int i = 0; named && i < FILTERS.length && i < block.size(); i++) {
                rule.add(FILTERS[i], block.get(i));
            }
        }
        return r;
    }

    private static JsonObject filters(JsonObject a) {
        JsonObject rule = new JsonObject();
        rule.add("name", need(a, "name"));
        rule.add("mac", need(a, "mac"));
        JsonArray block = new JsonArray();
        for (String filter : FILTERS) {
            block.add(need(a, filter).getAsBoolean());
        }
        rule.add("block", block);
        return rule;
    }

    // Adds (or replaces) or edits the rule for a device (by mac) in list.rule; false when editing a missing one
    private static boolean put(JsonObject list, JsonObject a, boolean add, String... keys) {
        JsonArray rules = list.getAsJsonArray("rule");
        JsonObject rule = find(rules, "mac", need(a, "mac").getAsString());
        if (rule == null) {
            if (!add) {
                return false;
            }
            rule = new JsonObject();
            rules.add(rule);
        }
        for (String key : keys) {
            rule.add(key, need(a, key).deepCopy());
        }
        return true;
    }

    // The device that talks to the router is one of its clients (on 5 GHz)
    private void noteClient(String peer) {
        JsonArray clients = s.getAsJsonArray("clients");
        if (find(clients, "ip", peer) == null) {
            JsonObject client = new JsonObject();
            client.addProperty("name", "Device-" + peer.replaceAll("\\W", "-"));
            client.addProperty("ip", peer);
            client.addProperty("mac", String.format("02:00:00:00:%02X:%02X", clients.size(), peer.hashCode() & 0xff));
            client.addProperty("band", 5);
            client.addProperty("autoip", true);
            client.addProperty("available", true);
            client.addProperty("blocked", false);
            client.addProperty("since", System.currentTimeMillis());
            clients.add(client);
        }
    }

    private JsonObject client(String mac) {
        JsonObject client = find(s.getAsJsonArray("clients"), "mac", mac);
        if (client == null) {
            throw new IllegalArgumentException("no client " + mac);
        }
        return client;
    }

    private void reboot() {
        bootTime = System.currentTimeMillis();
        router.endSessions();
    }

    boolean isAdmin(String username, String password) {
        JsonObject account = obj("account");
        return account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password);
    }

    int idleTimeout() {
        return s.get("idletimeout").getAsInt();
    }

    String mac() {
        return s.get("mac").getAsString();
    }

    String country() {
        return s.get("country").getAsString();
    }

    String firmware() {
        return obj("firmware").get("version").getAsString();
    }

    String lanIp() {
        return router.ip;
    }

    /** The address of a client known by this name, for the diagnostics; null if none. */
    String clientIp(String name) {
        JsonObject client = find(s.getAsJsonArray("clients"), "name", name);
        return client != null ? client.get("ip").getAsString() : null;
    }

    void countTraffic(long in, long out) {
        synchronized (router) {
            bytesIn += in;
            bytesOut += out;
        }
    }

    private String decrypted(boolean rpc, JsonObject a, String key) {
        String text = router.decrypt(rpc, need(a, key).getAsString());
        if (text == null) {
            throw new IllegalArgumentException(key + " is not encrypted with the router's key");
        }
        return text;
    }

    private JsonObject obj(String key) {
        return s.getAsJsonObject(key);
    }

    static JsonObject result(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        return r;
    }

    private static JsonObject ok(JsonObject values) {
        JsonObject r = values.deepCopy();
        r.addProperty("result", 0);
        return r;
    }

    static JsonObject json(String lenient) {
        return JsonParser.parseString(lenient).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonElement need(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return e;
    }

    private static void take(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray list, String key, String value) {
        JsonObject item = find(list, key, value);
        return item != null && list.remove(item);
    }
}
