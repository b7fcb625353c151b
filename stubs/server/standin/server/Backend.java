/*
 * Stand-in for the app's cloud backend: answers every /HOMEPRO/ endpoint the app's ApiClient and
 * Retrofit Api call, whatever the host name, with the JSON its beans parse, in the
 * {"status","error_code"} envelope, from the shared in-memory State. Web pages get a plain HTML
 * page naming what was asked; file and image URLs get a small placeholder PNG.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.server.State.Area;
import standin.server.State.Binding;
import standin.server.State.Equipment;
import standin.server.State.Gateway;
import standin.server.State.SceneEntry;
import standin.server.State.Task;
import standin.server.State.User;

final class Backend implements StandIns.Service {

    /** The paths after /HOMEPRO/ that are API endpoints; every other path is a web page. */
    private static final Set<String> ENDPOINTS = new HashSet<String>(Arrays.asList(
            "login", "thirduserlogin", "register", "sendcode", "validatecode", "updatepassword", "inviteUser",
            "queryuserinfo", "updateuserinfo", "queryhardwarelist", "addhardware", "updatehardware",
            "deletehardware", "queryhardwarebyxid", "updatecode", "queryequipmentlist", "queryequipmentlists",
            "get_yuemasUsers", "update_yuemasUsers", "delete_yuemasUsers", "add_yuemasUsers", "addequipment",
            "updateequipment", "addscene", "deleteequipment", "verifypassword", "sharingequipment", "querymyequipmentalllist",
            "queryequipmentid", "addremotebutton", "setbuttoncode", "querysingleproductlist", "addfeedback",
            "save_op_log", "hardwareVersion", "appversion", "getSysconfig", "updateAnfang", "anfangStatus", "getplayerinfo",
            "queryarealist", "saveorupdatearea", "updatearea", "queryarealists", "deletearea", "querytasklists",
            "addtask", "deletetask", "queryscenelist", "querytaskequipmentconditionlist", "querysingletasklist",
            "updatetask", "updatetaskswitch", "addtaskequipmentcondition", "updatetaskcondition",
            "querymyequipmentareainfo", "querysmartlockusers", "queryhardwareshareusers", "queryscenelists",
            "deletescene", "queryscenedetail", "scene/config/saveorupdate", "deletesceneequipment",
            "updatehardwareadmin", "updatescene", "querycorrelationlist", "queryadminhardwarelist"));
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PLACEHOLDER_PNG = placeholderPng(16, 0xB0, 0xB0, 0xB0);

    /** A failed call: the error_code the app reads. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    private final StandIns standIns;
    private final State state;

    Backend(StandIns standIns, State state) {
        this.standIns = standIns;
        this.state = state;
    }

    @Override
    public void serve(Socket socket, String host) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        HttpRequest request;
        while ((request = HttpRequest.read(in)) != null) {
            boolean keepAlive = request.keepAlive();
            respond(request, host, out, keepAlive);
            out.flush();
            if (!keepAlive) {
                break;
            }
        }
    }

    private void respond(HttpRequest r, String host, OutputStream out, boolean keepAlive) throws IOException {
        String path = r.path;
        String lower = path.toLowerCase(Locale.ROOT);
        int api = path.indexOf("/HOMEPRO/");
        String endpoint = api < 0 ? null : trimSlash(path.substring(api + 9));
        byte[] body;
        String type;
        String outcome;
        if (lower.contains("/file/") || lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)$")) {
            body = PLACEHOLDER_PNG;
            type = "image/png";
            outcome = "placeholder image";
        } else if (endpoint != null && ENDPOINTS.contains(endpoint)) {
            Map<String, Object> result;
            try {
                synchronized (state) {
                    result = call(endpoint, r);
                }
            } catch (ApiError e) {
                result = error(e.code);
            }
            body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
            outcome = "success".equals(result.get("status")) ? "success" : "error " + result.get("error_code");
        } else {
            String asked = host + path + (r.query.isEmpty() ? "" : "?" + r.query);
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stand-in page</title></head>"
                    + "<body><h1>Stand-in page</h1><p>Asked for: " + escape(asked) + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
            outcome = "web page";
        }
        String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        standIns.log("http " + r.method + " " + host + path + " -> " + outcome);
    }

    private Map<String, Object> call(String endpoint, HttpRequest r) {
        switch (endpoint) {
            case "login": return login(r);
            case "thirduserlogin": return thirdLogin(r);
            case "register": return register(r);
            case "sendcode": state.sendSms(need(r, "phone")); return ok();
            case "validatecode": checkSms(need(r, "phone"), need(r, "code")); return ok();
            case "updatepassword": return updatePassword(r);
            case "inviteUser": return inviteUser(r);
            case "queryuserinfo": return ok("content", userContent(auth(r), r.param("access_token")));
            case "updateuserinfo": return updateUserInfo(r);
            case "queryhardwarelist":
            case "querymyequipmentalllist": return hardwareList(auth(r));
            case "addhardware": return addHardware(r);
            case "updatehardware": return updateHardware(r);
            case "deletehardware": return deleteHardware(r);
            case "queryhardwarebyxid": return hardwareByXid(r);
            case "updatecode": return updateCode(r);
            case "queryequipmentlist": return equipmentList(r);
            case "queryequipmentlists": return host(r);
            case "get_yuemasUsers": return lockUsers(r, true);
            case "querysmartlockusers": return lockUsers(r, false);
            case "add_yuemasUsers":
            case "update_yuemasUsers": return saveLockUser(r, endpoint.startsWith("add"));
            case "delete_yuemasUsers": return deleteLockUsers(r);
            case "addequipment": return addEquipment(r);
            case "updateequipment": return updateEquipment(r);
            case "addscene": return addScene(r);
            case "deleteequipment": return deleteEquipment(r);
            case "verifypassword": return verifyPassword(r);
            case "sharingequipment": return shareEquipment(r);
            case "queryequipmentid": return ok("uid", state.newDeviceNo());
            case "addremotebutton": return addRemoteButtons(r);
            case "setbuttoncode": return setButtonCode(r);
            case "querysingleproductlist": return products(r);
            case "addfeedback": return addFeedback(r);
            case "save_op_log": return saveOperationLog(r);
            case "hardwareVersion": return hardwareVersion(r);
            case "appversion": return ok("content", map("version_code", State.APP_VERSION_CODE,
                    "version_name", State.APP_VERSION_NAME, "url", "http://portal.example/HOMEPRO/app/download"));
            case "getSysconfig":
                return ok("url", "http://backend.example/HOMEPRO/deviceLinks?code=" + need(r, "code"));
            case "updateAnfang": return updateAnfang(r);
            case "anfangStatus": return anfangStatus(r);
            case "getplayerinfo": return playerInfo(r);
            case "queryarealist": return areaList(r);
            case "saveorupdatearea": return saveArea(r);
            case "updatearea": return updateArea(r);
            case "queryarealists": return areaManageList(r);
            case "deletearea": return deleteAreas(r);
            case "querytasklists": return taskLists(r);
            case "addtask": return addTask(r);
            case "deletetask": return deleteTasks(r);
            case "queryscenelist": return sceneList(r);
            case "querytaskequipmentconditionlist": return taskConditions(r);
            case "querysingletasklist": return singleTask(r);
            case "updatetask": return updateTask(r);
            case "updatetaskswitch": task(auth(r), need(r, "task_id")).isOpen = need(r, "isOpen"); return ok();
            case "addtaskequipmentcondition":
            case "updatetaskcondition": return configureTask(r);
            case "querymyequipmentareainfo": return equipmentArea(r);
            case "queryhardwareshareusers": return shareMembers(r);
            case "queryscenelists": return sceneLists(r);
            case "deletescene": return deleteScenes(r);
            case "queryscenedetail": return sceneDetail(r);
            case "scene/config/saveorupdate": return saveSceneEntries(r);
            case "deletesceneequipment": return deleteSceneEntries(r);
            case "updatehardwareadmin": return setManager(r);
            case "updatescene": return updateScenePositions(r);
            case "querycorrelationlist": return correlationList(r);
            case "queryadminhardwarelist": return adminHardwareList(r);
            default: throw new ApiError("no_record");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(HttpRequest r) {
        String account = need(r, "account");
        String password = need(r, "password");
        User u = state.userByAccount(account);
        if (u == null) {
            throw new ApiError("account_not_exist");
        }
        if (!u.password.equalsIgnoreCase(password)) {
            throw new ApiError("password_error");
        }
        return ok("content", userContent(u, state.newToken(u)));
    }

    private Map<String, Object> thirdLogin(HttpRequest r) {
        String key = r.param("user_from") + ":" + need(r, "thirdparty_id");
        User u = null;
        for (User each : state.users.values()) {
            if (key.equals(each.thirdKey)) {
                u = each;
            }
        }
        if (u == null) {
            u = newUser(r.param("thirdparty_id"));
            u.thirdKey = key;
            u.name = r.param("nickname");
            // The platform's picture is copied into the file store, as the pictures users upload.
            if (!r.param("headportrait").isEmpty()) {
                u.headportrait = fileName("portrait" + u.id, r.param("headportrait"));
            }
            u.sex = r.param("sex");
        }
        return ok("content", userContent(u, state.newToken(u)));
    }

    private Map<String, Object> register(HttpRequest r) {
        String account = need(r, "account");
        String password = need(r, "password");
        checkSms(account, need(r, "code"));
        if (state.userByAccount(account) != null) {
            throw new ApiError("account_exist");
        }
        String invite = r.param("invite_code");
        if (!invite.isEmpty() && userByInviteCode(invite) == null) {
            throw new ApiError("sharing_code_error");
        }
        User u = newUser(account);
        u.phone = account;
        u.password = password;
        u.name = r.param("name");
        u.sex = r.param("sex");
        if (!r.param("headportrait").isEmpty()) {
            u.headportrait = fileName("portrait" + u.id, r.param("headportrait"));
        }
        state.smsCodes.remove(account);
        return ok("content", userContent(u, state.newToken(u)));
    }

    private Map<String, Object> updatePassword(HttpRequest r) {
        String phone = need(r, "phone");
        String password = need(r, "password");
        checkSms(phone, need(r, "code"));
        User u = state.userByAccount(phone);
        if (u == null) {
            throw new ApiError("account_not_exist");
        }
        u.password = password;
        state.smsCodes.remove(phone);
        return ok();
    }

    private Map<String, Object> inviteUser(HttpRequest r) {
        User u = auth(r);
        User inviter = userByInviteCode(need(r, "invite_code"));
        if (inviter == null || inviter == u) {
            throw new ApiError("sharing_code_error");
        }
        return ok();
    }

    private Map<String, Object> updateUserInfo(HttpRequest r) {
        User u = auth(r);
        if (r.params.containsKey("name")) u.name = r.param("name");
        if (r.params.containsKey("sex")) u.sex = r.param("sex");
        if (r.params.containsKey("birthday")) u.birthday = r.param("birthday");
        if (r.params.containsKey("signature")) u.signature = r.param("signature");
        if (!r.param("headportrait").isEmpty()) {
            u.headportrait = fileName("portrait" + u.id, r.param("headportrait"));
        }
        return ok();
    }

    private User newUser(String account) {
        User u = new User();
        u.id = state.newId();
        u.account = account;
        u.inviteCode = state.randomCode(6, ALNUM);
        u.authorizationCode = state.randomCode(8, ALNUM);
        state.users.put(u.id, u);
        return u;
    }

    private User userByInviteCode(String code) {
        for (User u : state.users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private void checkSms(String phone, String code) {
        if (!code.equals(state.smsCodes.get(phone))) {
            throw new ApiError("code_error");
        }
    }

    private Map<String, Object> userContent(User u, String token) {
        int equipment = 0;
        List<Binding> bindings = state.bindingsOf(u);
        for (Binding b : bindings) {
            equipment += b.gateway.equipment.size();
        }
        String age = "";
        if (u.birthday.matches("\\d{4}.*")) {
            age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4)));
        }
        return map("user_id", u.id, "account", u.account, "phone", u.phone, "access_token", token,
                "authorization_code", u.authorizationCode, "invite_code", u.inviteCode, "name", u.name,
                "headportrait", u.headportrait, "sex", u.sex, "age", age, "birthday", u.birthday,
                "signature", u.signature, "hardware_count", String.valueOf(bindings.size()),
                "equipment_count", String.valueOf(equipment));
    }

    // ---------------------------------------------------------------- gateways

    private Map<String, Object> hardwareList(User u) {
        List<Object> list = new ArrayList<Object>();
        for (Binding b : state.bindingsOf(u)) {
            Map<String, Object> hw = hardwareJson(b);
            List<Object> equipments = new ArrayList<Object>();
            for (Equipment e : b.gateway.equipment.values()) {
                equipments.add(equipmentJson(b, e));
            }
            hw.put("equipments", equipments);
            list.add(hw);
        }
        return ok("content", list);
    }

    private Map<String, Object> addHardware(HttpRequest r) {
        User u = auth(r);
        Gateway g = state.gateway(need(r, "hardware_no"), "gateway");
        if (g.bound()) {
            throw new ApiError("hardware_exist");
        }
        if (!r.param("type").isEmpty()) g.kind = r.param("type");
        if (!r.param("version").isEmpty()) g.version = r.param("version");
        if (!r.param("ip").isEmpty()) g.ip = r.param("ip");
        if (!r.param("wifi_account").isEmpty()) g.wifiAccount = r.param("wifi_account");
        if (!r.param("wifi_password").isEmpty()) g.wifiPassword = r.param("wifi_password");
        g.online = true;
        g.shareCode = state.newShareCode();
        Binding b = newBinding(u, g, "1");
        b.title = r.param("title");
        b.subtitle = r.param("subtitle");
        setIcon(b, r);
        return ok("hardware_id", b.id);
    }

    private Binding newBinding(User u, Gateway g, String isOp) {
        Binding b = new Binding();
        b.id = state.newId();
        b.userId = u.id;
        b.isOp = isOp;
        b.gateway = g;
        g.bindings.add(b);
        return b;
    }

    private Map<String, Object> updateHardware(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        if (r.params.containsKey("title")) b.title = r.param("title");
        if (r.params.containsKey("subtitle")) b.subtitle = r.param("subtitle");
        setIcon(b, r);
        if (!r.param("ip").isEmpty()) b.gateway.ip = r.param("ip");
        if (!r.param("wifi_account").isEmpty()) b.gateway.wifiAccount = r.param("wifi_account");
        if (!r.param("wifi_password").isEmpty()) b.gateway.wifiPassword = r.param("wifi_password");
        return ok();
    }

    private void setIcon(Binding b, HttpRequest r) {
        if (!r.param("ico_num").isEmpty()) b.icoNum = r.param("ico_num");
        if (!r.param("ico").isEmpty()) {
            b.ico = "hardware" + b.id;
            b.icoSuffix = suffix(r.param("ico"));
        }
    }

    /** Removes bindings; removing the admin's binding unbinds the gateway from everyone. */
    private Map<String, Object> deleteHardware(HttpRequest r) {
        User u = auth(r);
        for (String id : list(need(r, "hardware_ids"))) {
            Binding b = state.binding(id);
            if (b == null) {
                continue;
            }
            Gateway g = b.gateway;
            Binding owner = g.owner();
            if (!b.userId.equals(u.id) && (owner == null || !owner.userId.equals(u.id))) {
                throw new ApiError("no_record");
            }
            if (b == owner) {
                g.bindings.clear();
                g.equipment.clear();
                g.areas.clear();
                g.sceneEntries.clear();
                g.tasks.clear();
                g.lockUsers.clear();
                g.shareCode = null;
            } else {
                g.bindings.remove(b);
            }
        }
        return ok();
    }

    private Map<String, Object> hardwareByXid(HttpRequest r) {
        auth(r);
        Gateway g = state.gateways.get(need(r, "hardware_no"));
        Binding owner = g == null ? null : g.owner();
        return ok("content", map("is_tied", g != null && g.bound() ? "1" : "2",
                "hardware_id", owner == null ? "" : owner.id, "user_id", owner == null ? "" : owner.userId));
    }

    private Map<String, Object> updateCode(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        if (!"1".equals(b.isOp)) {
            throw new ApiError("no_record");
        }
        b.gateway.shareCode = state.newShareCode();
        return ok("code", b.gateway.shareCode);
    }

    private Map<String, Object> shareEquipment(HttpRequest r) {
        User u = auth(r);
        Gateway g = state.gatewayByShareCode(need(r, "code"));
        String expire = r.param("expiretime");
        if (g == null || (expire.matches("\\d+") && Long.parseLong(expire) < System.currentTimeMillis() / 1000)) {
            throw new ApiError("sharing_code_error");
        }
        Binding b = bindingOf(u, g);
        if (b == null) {
            Binding owner = g.owner();
            b = newBinding(u, g, "2");
            b.title = owner == null ? "" : owner.title;
            b.subtitle = owner == null ? "" : owner.subtitle;
            b.icoNum = owner == null ? "1" : owner.icoNum;
        }
        Map<String, Object> content = hardwareJson(b);
        return ok("content", content);
    }

    private Map<String, Object> shareMembers(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        List<Object> list = new ArrayList<Object>();
        for (Binding b : g.bindings) {
            User member = state.users.get(b.userId);
            if (!b.userId.equals(u.id) && member != null) {
                list.add(map("hardware_id", b.id, "user_id", member.id,
                        "name", member.name.isEmpty() ? member.account : member.name,
                        "headportrait", member.headportrait, "headportrait_suffix", ""));
            }
        }
        return ok("content", list);
    }

    private Map<String, Object> setManager(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        Binding mine = state.binding(need(r, "hardware_id1"));
        Binding other = state.binding(need(r, "hardware_id2"));
        if (mine == null || other == null || mine.gateway != g || other.gateway != g
                || !mine.userId.equals(u.id) || !"1".equals(mine.isOp)) {
            throw new ApiError("no_record");
        }
        mine.isOp = "2";
        other.isOp = "1";
        return ok();
    }

    private Map<String, Object> hardwareVersion(HttpRequest r) {
        Gateway g = state.gateways.get(need(r, "hardwareNo"));
        if (g == null || !g.bound()) {
            throw new ApiError("no_record");
        }
        return ok("content", map("old_version", g.version, "version", State.LATEST_VERSION));
    }

    private Map<String, Object> correlationList(HttpRequest r) {
        User u = auth(r);
        List<Binding> bindings = state.bindingsOf(u);
        List<Object> list = new ArrayList<Object>();
        for (Binding host : bindings) {
            if (!"host".equals(host.gateway.kind)) {
                continue;
            }
            List<Object> children = new ArrayList<Object>();
            for (Binding b : bindings) {
                if (!"host".equals(b.gateway.kind)) {
                    children.add(map("hardware_id", intOf(b.id), "hardware_no", b.gateway.no, "hardware_title", b.title,
                            "hardware_subtitle", b.subtitle, "ico_num", b.icoNum, "is_op", intOf(b.isOp)));
                }
            }
            list.add(map("hardware_id", intOf(host.id), "hardware_no", host.gateway.no, "title", host.title,
                    "subtitle", host.subtitle, "ico_num", host.icoNum, "is_op", host.isOp, "hardware", children));
        }
        return ok("content", list);
    }

    private Map<String, Object> adminHardwareList(HttpRequest r) {
        List<Object> list = new ArrayList<Object>();
        for (Binding b : state.bindingsOf(auth(r))) {
            if ("1".equals(b.isOp)) {
                list.add(map("hardware_id", b.id, "hardware_no", b.gateway.no, "title", b.title,
                        "subtitle", b.subtitle, "ico_num", b.icoNum, "is_op", b.isOp));
            }
        }
        return ok("content", list);
    }

    private Map<String, Object> hardwareJson(Binding b) {
        Gateway g = b.gateway;
        return map("hardware_id", b.id, "title", b.title, "subtitle", b.subtitle, "ico_num", b.icoNum,
                "ico", b.ico, "ico_suffix", b.icoSuffix, "hardware_no", g.no, "ip", g.ip,
                "code", g.shareCode == null ? "" : g.shareCode, "version", g.version, "hardware_type", g.kind,
                "type", g.kind, "wifi_account", g.wifiAccount, "wifi_password", g.wifiPassword, "is_op", b.isOp);
    }

    // ---------------------------------------------------------------- equipment

    private Map<String, Object> equipmentList(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        List<Object> list = new ArrayList<Object>();
        for (Equipment e : b.gateway.equipment.values()) {
            list.add(equipmentJson(b, e));
        }
        return ok("content", list);
    }

    /** The gateway's equipment, and its areas with their rooms, each holding its equipment. */
    private Map<String, Object> host(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        Gateway g = b.gateway;
        List<Object> areas = new ArrayList<Object>();
        for (Area top : g.areas) {
            if (top.parentId != 0) {
                continue;
            }
            List<Object> rooms = new ArrayList<Object>();
            for (Area room : g.areas) {
                if (room.parentId == top.id) {
                    rooms.add(map("area_id", String.valueOf(room.id), "area_name", room.name, "child_name", room.name,
                            "parent_id", String.valueOf(top.id), "content", equipmentIn(b, room.id),
                            "child", new ArrayList<Object>()));
                }
            }
            areas.add(map("area_id", String.valueOf(top.id), "area_name", top.name, "parent_id", "0",
                    "content", equipmentIn(b, top.id), "child", rooms));
        }
        List<Object> all = new ArrayList<Object>();
        for (Equipment e : g.equipment.values()) {
            all.add(equipmentJson(b, e));
        }
        return ok("area", areas, "content", all);
    }

    private List<Object> equipmentIn(Binding b, int areaId) {
        List<Object> list = new ArrayList<Object>();
        for (Equipment e : b.gateway.equipment.values()) {
            if (e.areaId.equals(String.valueOf(areaId))) {
                list.add(equipmentJson(b, e));
            }
        }
        return list;
    }

    private Map<String, Object> addEquipment(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        String no = need(r, "equipment_no");
        String type = need(r, "type");
        if (g.equipmentByNo(no) != null) {
            throw new ApiError("equipment_exist");
        }
        Equipment e = new Equipment();
        e.id = state.newId();
        e.no = no;
        e.type = type;
        e.title = r.param("title");
        e.subtitle = r.param("subtitle");
        e.remote = r.param("remote");
        e.areaId = r.param("area_id");
        setIcon(e, r);
        g.equipment.put(e.id, e);
        Device d = g.devices.get(no);
        if (d == null) {
            g.devices.put(no, new Device(no, type));
        } else {
            d.type = type;
        }
        return ok("equipment_id", e.id);
    }

    private Map<String, Object> updateEquipment(HttpRequest r) {
        Equipment e = equipmentById(auth(r), need(r, "equipment_id"));
        if (r.params.containsKey("area_id")) e.areaId = r.param("area_id");
        if (r.params.containsKey("title")) e.title = r.param("title");
        if (r.params.containsKey("subtitle")) e.subtitle = r.param("subtitle");
        if (r.params.containsKey("remote")) e.remote = r.param("remote");
        setIcon(e, r);
        return ok();
    }

    private void setIcon(Equipment e, HttpRequest r) {
        if (!r.param("ico_num").isEmpty()) e.icoNum = r.param("ico_num");
        if (!r.param("ico").isEmpty()) {
            e.ico = "equipment" + e.id;
            e.icoSuffix = suffix(r.param("ico"));
        }
    }

    /** Checks the signed-in user's password (its MD5, as the app sends it). */
    private Map<String, Object> verifyPassword(HttpRequest r) {
        if (!auth(r).password.equalsIgnoreCase(need(r, "password"))) {
            throw new ApiError("password_error");
        }
        return ok();
    }

    private Map<String, Object> deleteEquipment(HttpRequest r) {
        User u = auth(r);
        for (String id : list(r.param("equipment_ids"))) {
            for (Binding b : state.bindingsOf(u)) {
                Equipment e = b.gateway.equipment.remove(id);
                if (e != null) {
                    removeSceneData(b.gateway, e);
                }
            }
        }
        return ok();
    }

    private Map<String, Object> addRemoteButtons(HttpRequest r) {
        User u = auth(r);
        Equipment e = ownGateway(u, need(r, "hardware_no")).equipmentByNo(need(r, "equipment_no"));
        if (e == null) {
            throw new ApiError("no_record");
        }
        e.buttons = parseList(need(r, "buttons"));
        return ok();
    }

    private Map<String, Object> setButtonCode(HttpRequest r) {
        User u = auth(r);
        String no = need(r, "equipment_no");
        String position = need(r, "position");
        for (Binding b : state.bindingsOf(u)) {
            Equipment e = b.gateway.equipmentByNo(no);
            if (e == null) {
                continue;
            }
            if (e.buttons == null) {
                e.buttons = new ArrayList<Map<String, Object>>();
            }
            for (Map<String, Object> button : e.buttons) {
                if (position.equals(str(button.get("position")))) {
                    button.put("status_valve", r.param("status_valve"));
                    return ok();
                }
            }
            e.buttons.add(map("status_name", "", "status_valve", r.param("status_valve"), "style", "",
                    "position", position, "is_show", "1"));
            return ok();
        }
        throw new ApiError("no_record");
    }

    private Map<String, Object> equipmentArea(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        Equipment e = g.equipmentByNo(need(r, "equipment_no"));
        if (e == null) {
            throw new ApiError("no_record");
        }
        List<Object> list = new ArrayList<Object>();
        Area a = area(g, e.areaId);
        if (a != null) {
            list.add(map("area_id", String.valueOf(a.id), "area_name", a.name, "parent_id", String.valueOf(a.parentId)));
        } else {
            // in no area: the one entry carries the device's area_id as kept ("" none, "0" all)
            list.add(map("area_id", e.areaId, "area_name", "", "parent_id", ""));
        }
        return ok("content", list);
    }

    /** One equipment as DpEquipment (and the condition list's bean) reads it. */
    private Map<String, Object> equipmentJson(Binding b, Equipment e) {
        Device d = b.gateway.devices.get(e.no);
        String main = d == null ? "" : d.mainStatus();
        List<Object> statuses = new ArrayList<Object>();
        if (e.buttons != null) {
            statuses.addAll(e.buttons);
        } else if (!"ir".equals(e.type)) {
            statuses.add(map("status_name", e.type, "status_valve", main, "style", "", "position", "0", "is_show", "1"));
            if ("lockmoto".equals(e.type)) {
                statuses.add(map("status_name", "lockmoto", "status_valve", d == null ? "unlock" : d.get("lockmoto"),
                        "style", "", "position", "1", "is_show", "1"));
            }
        }
        String[] ranges = ranges(e.type);
        return map("equipment_id", e.id, "title", e.title, "subtitle", e.subtitle, "ico_num", e.icoNum,
                "ico", e.ico, "ico_suffix", e.icoSuffix, "equipment_no", e.no, "type", e.type, "remote", e.remote,
                "is_del", "0", "other", "", "pos", e.pos, "scene_num", e.sceneNum, "area_id", e.areaId,
                "pic", e.type + "_" + e.icoNum, "tips", e.title, "statusValue", main,
                "value1", ranges[0], "value2", ranges[1], "value3", ranges[2], "value4", ranges[3],
                "statuses", statuses, "hardWare", map("hardware_id", b.id, "hardware_no", b.gateway.no,
                        "title", b.title, "subtitle", b.subtitle, "ico_num", b.icoNum, "is_op", b.isOp,
                        "hardware_type", b.gateway.kind));
    }

    /** The four ranges a sensor condition can pick (light, humidity, air quality). */
    private static String[] ranges(String type) {
        switch (type) {
            case "light": return new String[]{"0_100", "100_500", "500_2000", "2000_100000"};
            case "humit": return new String[]{"0_40", "40_60", "60_80", "80_100"};
            case "air": return new String[]{"0_50", "50_100", "100_150", "150_500"};
            default: return new String[]{"", "", "", ""};
        }
    }

    // ---------------------------------------------------------------- security, locks, player

    private Map<String, Object> updateAnfang(HttpRequest r) {
        User u = auth(r);
        String status = need(r, "status");
        String equipmentNo = r.param("equipment_no");
        String hardwareNo = r.param("hardware_no");
        if (!equipmentNo.isEmpty()) {
            for (Binding b : state.bindingsOf(u)) {
                Equipment e = b.gateway.equipmentByNo(equipmentNo);
                if (e != null && (hardwareNo.isEmpty() || hardwareNo.equals(b.gateway.no))) {
                    e.openStatus = status;
                    return ok();
                }
            }
            throw new ApiError("no_record");
        }
        if (hardwareNo.isEmpty()) {
            throw new ApiError("not_enough_params");
        }
        for (Equipment e : ownGateway(u, hardwareNo).equipment.values()) {
            if ("anfang".equals(e.type)) {
                e.openStatus = status;
            }
        }
        return ok();
    }

    private Map<String, Object> anfangStatus(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        String id = r.param("equipment_id");
        List<Object> list = new ArrayList<Object>();
        for (Equipment e : b.gateway.equipment.values()) {
            if ("anfang".equals(e.type) && (id.isEmpty() || id.equals(e.id))) {
                list.add(map("equipment_id", e.id, "open_status", e.openStatus));
            }
        }
        if (list.isEmpty()) {
            throw new ApiError("no_record"); // the gateway has no security sensor
        }
        return ok("content", list);
    }

    private Map<String, Object> lockUsers(HttpRequest r, boolean coderList) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        String no = need(r, "equipment_no");
        List<Object> list = new ArrayList<Object>();
        for (String[] lu : g.lockUsers) {
            if (lu[0].equals(no)) {
                list.add(coderList ? map("isCheck", false, "lockId", lu[1], "userName", lu[2])
                        : map("user_name", lu[2], "lock_id", lu[1]));
            }
        }
        if (coderList && list.isEmpty()) {
            throw new ApiError("account_not_exist");
        }
        return ok("content", list);
    }

    private Map<String, Object> saveLockUser(HttpRequest r, boolean add) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        String no = need(r, "equipment_no");
        String lockId = need(r, "lock_id");
        for (String[] lu : g.lockUsers) {
            if (lu[0].equals(no) && lu[1].equals(lockId)) {
                lu[2] = r.param("user_name");
                return ok();
            }
        }
        if (!add) {
            throw new ApiError("no_record");
        }
        g.lockUsers.add(new String[]{no, lockId, r.param("user_name")});
        return ok();
    }

    private Map<String, Object> deleteLockUsers(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        String no = need(r, "equipment_no");
        List<String> ids = list(need(r, "lock_id"));
        for (Iterator<String[]> it = g.lockUsers.iterator(); it.hasNext(); ) {
            String[] lu = it.next();
            if (lu[0].equals(no) && ids.contains(lu[1])) {
                it.remove();
            }
        }
        return ok();
    }

    /** The player's state and song list, read by JsonMusicList with org.json. */
    private Map<String, Object> playerInfo(HttpRequest r) {
        auth(r);
        String no = need(r, "device_no");
        Gateway g = state.gateways.get(no);
        if (g == null) {
            throw new ApiError("no_record");
        }
        State.Player p = g.player();
        String[] song = State.SONGS[p.song];
        List<Object> songs = new ArrayList<Object>();
        for (String[] s : State.SONGS) {
            songs.add(map("song_id", s[0], "name", s[1], "author", s[2]));
        }
        Map<String, Object> result = ok("device_no", no, "song_id", song[0], "name", song[1], "author", song[2],
                "state", p.state, "sound", p.sound, "mode", p.mode, "count", String.valueOf(State.SONGS.length),
                "volume", String.valueOf(p.volume));
        result.put("content", songs);
        return result;
    }

    // ---------------------------------------------------------------- areas

    private Map<String, Object> areaList(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        List<Object> list = new ArrayList<Object>();
        for (Area a : b.gateway.areas) {
            list.add(map("area_id", a.id, "area_name", a.name, "parent_id", String.valueOf(a.parentId)));
        }
        return ok("area", list);
    }

    private Map<String, Object> saveArea(HttpRequest r) {
        Gateway g = ownBinding(auth(r), need(r, "hardware_id")).gateway;
        String name = need(r, "area_name");
        Area a;
        if (!r.param("area_id").isEmpty()) {
            a = area(g, r.param("area_id"));
            if (a == null) {
                throw new ApiError("no_record");
            }
        } else {
            a = new Area();
            a.id = intOf(state.newId());
            String parent = r.param("parent_id");
            if (!parent.isEmpty() && !"0".equals(parent)) {
                Area p = area(g, parent);
                if (p == null) {
                    throw new ApiError("no_record");
                }
                a.parentId = p.id;
            }
            g.areas.add(a);
        }
        a.name = name;
        return ok("area_id", a.id);
    }

    private Map<String, Object> updateArea(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        String areaId = need(r, "area_id");
        // "0" is the whole home (the app's "all areas"), no area of its own
        if (!"0".equals(areaId) && area(g, areaId) == null) {
            throw new ApiError("no_record");
        }
        for (String id : list(r.param("equipment_ids"))) {
            Equipment e = g.equipment.get(id);
            if (e != null) {
                e.areaId = areaId;
            }
        }
        return ok();
    }

    private Map<String, Object> areaManageList(HttpRequest r) {
        List<Object> list = new ArrayList<Object>();
        for (Binding b : state.bindingsOf(auth(r))) {
            List<Object> tops = new ArrayList<Object>();
            for (Area top : b.gateway.areas) {
                if (top.parentId != 0) {
                    continue;
                }
                List<Object> rooms = new ArrayList<Object>();
                for (Area room : b.gateway.areas) {
                    if (room.parentId == top.id) {
                        rooms.add(map("area_id", room.id, "parent_id", room.parentId, "area_name", room.name,
                                "iGrade", 3, "child", new ArrayList<Object>()));
                    }
                }
                tops.add(map("area_id", top.id, "parent_id", 0, "area_name", top.name, "iGrade", 2, "child", rooms));
            }
            list.add(map("hardware_id", intOf(b.id), "hardware_no", b.gateway.no, "hardware_title", b.title,
                    "iGrade", 1, "child", tops));
        }
        return ok("content", list);
    }

    private Map<String, Object> deleteAreas(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        Set<String> removed = new HashSet<String>();
        for (String id : list(need(r, "area_ids"))) {
            Area a = area(g, id);
            if (a == null) {
                continue;
            }
            for (Iterator<Area> it = g.areas.iterator(); it.hasNext(); ) {
                Area each = it.next();
                if (each == a || each.parentId == a.id) {
                    removed.add(String.valueOf(each.id));
                    it.remove();
                }
            }
        }
        for (Equipment e : g.equipment.values()) {
            if (removed.contains(e.areaId)) {
                e.areaId = "";
            }
        }
        return ok();
    }

    private static Area area(Gateway g, String id) {
        for (Area a : g.areas) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- scenes

    private Map<String, Object> addScene(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        Equipment e = new Equipment();
        e.id = state.newId();
        e.no = state.newDeviceNo();
        e.type = "scene";
        e.sceneNum = String.valueOf(++g.sceneCounter);
        e.title = r.param("title");
        e.subtitle = r.param("subtitle");
        e.areaId = r.param("area_id");
        if (!r.param("ico_num").isEmpty()) e.icoNum = r.param("ico_num");
        g.equipment.put(e.id, e);
        return ok("equipment_id", e.id, "equipment_no", e.no, "scene_num", e.sceneNum);
    }

    private Map<String, Object> sceneList(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        List<Object> list = new ArrayList<Object>();
        for (Equipment e : b.gateway.equipment.values()) {
            if ("scene".equals(e.type)) {
                list.add(map("scene_id", e.id, "subtitle", e.subtitle, "equipment_no", e.no, "title", e.title,
                        "ico_num", e.icoNum, "sceneNum", e.sceneNum));
            }
        }
        return ok("content", list);
    }

    private Map<String, Object> sceneLists(HttpRequest r) {
        List<Object> list = new ArrayList<Object>();
        for (Binding b : state.bindingsOf(auth(r))) {
            List<Equipment> sorted = new ArrayList<Equipment>(b.gateway.equipment.values());
            // in the order the user sorted them (updatescene); scenes never sorted come last
            Collections.sort(sorted, new Comparator<Equipment>() {
                @Override
                public int compare(Equipment x, Equipment y) {
                    return Integer.compare(x.pos.isEmpty() ? Integer.MAX_VALUE : intOf(x.pos),
                            y.pos.isEmpty() ? Integer.MAX_VALUE : intOf(y.pos));
                }
            });
            List<Object> scenes = new ArrayList<Object>();
            for (Equipment e : sorted) {
                if ("scene".equals(e.type)) {
                    scenes.add(map("equipment_id", intOf(e.id), "scene_num", intOf(e.sceneNum), "scene_title", e.title,
                            "scene_subtitle", e.subtitle, "ico_num", intOf(e.icoNum), "is_del", "1".equals(b.isOp) ? 1 : 0, "iGrade", 2));
                }
            }
            list.add(map("hardware_id", intOf(b.id), "hardware_no", b.gateway.no, "hardware_title", b.title,
                    "is_op", intOf(b.isOp), "iGrade", 1, "hardware_type", b.gateway.kind, "scene", scenes));
        }
        return ok("content", list);
    }

    private Map<String, Object> deleteScenes(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        for (String id : list(need(r, "scene_ids"))) {
            Equipment e = g.equipment.remove(id);
            if (e != null) {
                removeSceneData(g, e);
            }
        }
        return ok();
    }

    /** Drops the scene entries of a deleted scene, and a deleted device from every scene. */
    private static void removeSceneData(Gateway g, Equipment e) {
        for (Iterator<SceneEntry> it = g.sceneEntries.iterator(); it.hasNext(); ) {
            SceneEntry s = it.next();
            if (("scene".equals(e.type) && s.sceneNum.equals(e.sceneNum)) || s.equipmentNo.equals(e.no)) {
                it.remove();
            }
        }
    }

    /** The devices of one scene, each with the action the scene sets. */
    private Map<String, Object> sceneDetail(HttpRequest r) {
        Binding b = ownBinding(auth(r), need(r, "hardware_id"));
        String sceneNum = need(r, "scene_num");
        List<SceneEntry> entries = new ArrayList<SceneEntry>();
        for (SceneEntry s : b.gateway.sceneEntries) {
            if (s.sceneNum.equals(sceneNum)) {
                entries.add(s);
            }
        }
        Collections.sort(entries, new Comparator<SceneEntry>() {
            @Override
            public int compare(SceneEntry x, SceneEntry y) {
                return intOf(x.pos) - intOf(y.pos);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (SceneEntry s : entries) {
            Equipment e = b.gateway.equipmentByNo(s.equipmentNo);
            if (e != null) {
                Map<String, Object> row = equipmentJson(b, e);
                row.put("status_valve", s.value);
                row.put("other_value", s.otherValue);
                row.put("delay_time", s.delayTime);
                row.put("pos", s.pos);
                row.put("is_check", s.isCheck);
                row.put("scene_id", s.id);
                row.put("scene_num", s.sceneNum);
                list.add(row);
            }
        }
        return ok("content", list);
    }

    private Map<String, Object> saveSceneEntries(HttpRequest r) {
        User u = auth(r);
        for (Map<String, Object> item : parseList(need(r, "sceneJson"))) {
            Gateway g = ownGateway(u, str(item.get("hardware_no")));
            String id = str(item.get("id"));
            SceneEntry s = null;
            for (SceneEntry each : g.sceneEntries) {
                if (each.id.equals(id)) {
                    s = each;
                }
            }
            if (s == null) {
                s = new SceneEntry();
                s.id = state.newId();
                g.sceneEntries.add(s);
            }
            s.sceneNum = str(item.get("scene_num"));
            s.equipmentNo = str(item.get("equipment_no"));
            s.type = str(item.get("type"));
            s.value = str(item.get("scene_value"));
            s.otherValue = str(item.get("other_value"));
            s.delayTime = str(item.get("delay_time"));
            s.pos = str(item.get("pos"));
            s.isCheck = str(item.get("is_check"));
        }
        return ok();
    }

    private Map<String, Object> deleteSceneEntries(HttpRequest r) {
        User u = auth(r);
        List<String> ids = list(need(r, "scene_ids"));
        for (Binding b : state.bindingsOf(u)) {
            for (Iterator<SceneEntry> it = b.gateway.sceneEntries.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().id)) {
                    it.remove();
                }
            }
        }
        return ok();
    }

    private Map<String, Object> updateScenePositions(HttpRequest r) {
        User u = auth(r);
        List<String> ids = list(need(r, "equipment_ids"));
        List<String> positions = list(need(r, "positions"));
        for (int i = 0; i < ids.size() && i < positions.size(); i++) {
            equipmentById(u, ids.get(i)).pos = positions.get(i);
        }
        return ok();
    }

    // ---------------------------------------------------------------- tasks

    private Map<String, Object> taskLists(HttpRequest r) {
        List<Object> list = new ArrayList<Object>();
        for (Binding b : state.bindingsOf(auth(r))) {
            List<Object> tasks = new ArrayList<Object>();
            for (Task t : b.gateway.tasks) {
                tasks.add(map("task_id", t.id, "title", t.title, "subtitle", t.subtitle, "code", t.code,
                        "ico_num", t.icoNum, "ico", "", "isOpen", t.isOpen, "taskNum", t.num, "iGrade", 2));
            }
            list.add(map("hardware_id", intOf(b.id), "hardware_no", b.gateway.no, "hardware_title", b.title,
                    "iGrade", 1, "task", tasks));
        }
        return ok("content", list);
    }

    private Map<String, Object> addTask(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        Task t = new Task();
        t.id = state.newId();
        t.num = String.valueOf(++g.taskCounter);
        t.title = r.param("title");
        t.subtitle = r.param("subtitle");
        if (!r.param("isPush").isEmpty()) t.isPush = r.param("isPush");
        g.tasks.add(t);
        return ok("task_id", t.id, "task_num", t.num);
    }

    private Map<String, Object> deleteTasks(HttpRequest r) {
        User u = auth(r);
        Gateway g = ownGateway(u, need(r, "hardware_no"));
        List<String> ids = list(need(r, "task_ids"));
        for (Iterator<Task> it = g.tasks.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) {
                it.remove();
            }
        }
        return ok();
    }

    private Map<String, Object> singleTask(HttpRequest r) {
        Task t = task(auth(r), need(r, "task_id"));
        List<Object> list = new ArrayList<Object>();
        list.add(map("title", t.title, "subtitle", t.subtitle, "isOpen", t.isOpen, "isPush", t.isPush));
        return ok("content", list);
    }

    private Map<String, Object> updateTask(HttpRequest r) {
        Task t = task(auth(r), need(r, "task_id"));
        if (r.params.containsKey("title")) t.title = r.param("title");
        if (r.params.containsKey("subtitle")) t.subtitle = r.param("subtitle");
        if (r.params.containsKey("isOpen")) t.isOpen = r.param("isOpen");
        if (r.params.containsKey("isPush")) t.isPush = r.param("isPush");
        if (r.params.containsKey("code")) t.code = r.param("code");
        return ok();
    }

    /** Sets what a task does and its conditions (a "time-p" condition is the task's time). */
    private Map<String, Object> configureTask(HttpRequest r) {
        Task t = task(auth(r), need(r, "task_id"));
        t.action = new String[]{need(r, "equipment_no"), r.param("type"), r.param("value")};
        t.time = "";
        t.conditions.clear();
        List<String> nos = list(r.param("equipment_nos"));
        List<String> types = list(r.param("types"));
        List<String> values = list(r.param("values"));
        List<String> tips = list(r.param("tips"));
        List<String> pics = list(r.param("pic"));
        for (int i = 0; i < nos.size(); i++) {
            String type = at(types, i);
            if ("time-p".equals(type)) {
                t.time = at(values, i);
            } else {
                t.conditions.add(new String[]{nos.get(i), type, at(values, i), at(tips, i), at(pics, i)});
            }
        }
        return ok();
    }

    private Map<String, Object> taskConditions(HttpRequest r) {
        User u = auth(r);
        Task t = task(u, need(r, "task_id"));
        Gateway g = gatewayOf(u, t);
        List<Object> list = new ArrayList<Object>();
        if (t.action != null) {
            List<Object> conditions = new ArrayList<Object>();
            for (String[] c : t.conditions) {
                Equipment e = g.equipmentByNo(c[0]);
                conditions.add(map("condition_id", t.id + "_" + c[0], "task_num", t.num,
                        "title", e == null ? "" : e.title, "subtitle", e == null ? "" : e.subtitle, "equipment_no", c[0],
                        "ico_num", e == null ? "1" : e.icoNum, "type", c[1], "statusValue", c[2], "tips", c[3], "pic", c[4]));
            }
            Equipment target = g.equipmentByNo(t.action[0]);
            list.add(map("control_type", t.action[1],
                    "scene_num", target != null && "scene".equals(target.type) ? target.sceneNum : "",
                    "task_id", t.id, "task_num", t.num, "title", target == null ? "" : target.title,
                    "subtitle", target == null ? "" : target.subtitle, "equipment_no", t.action[0],
                    "ico_num", target == null ? "1" : target.icoNum, "type", t.action[1], "statusValue", t.action[2],
                    "time", t.time, "condition", conditions));
        }
        return ok("content", list);
    }

    private Task task(User u, String taskId) {
        for (Binding b : state.bindingsOf(u)) {
            for (Task t : b.gateway.tasks) {
                if (t.id.equals(taskId)) {
                    return t;
                }
            }
        }
        throw new ApiError("no_record");
    }

    private Gateway gatewayOf(User u, Task t) {
        for (Binding b : state.bindingsOf(u)) {
            if (b.gateway.tasks.contains(t)) {
                return b.gateway;
            }
        }
        throw new ApiError("no_record");
    }

    // ---------------------------------------------------------------- feedback, logs, products

    private Map<String, Object> addFeedback(HttpRequest r) {
        User u = auth(r);
        state.feedback.add(new String[]{u.id, need(r, "content"), String.valueOf(System.currentTimeMillis())});
        return ok();
    }

    private Map<String, Object> saveOperationLog(HttpRequest r) {
        User u = auth(r);
        state.operationLog.add(new String[]{u.id, need(r, "equipment_no"), r.param("user_name"),
                r.param("status_name"), r.param("status_value"), String.valueOf(System.currentTimeMillis())});
        return ok();
    }

    /** The shop's product pages, one per device kind the gateways work with. */
    private Map<String, Object> products(HttpRequest r) {
        String[][] catalogue = {{"switch", "Smart switch"}, {"jack", "Smart socket"}, {"dimming", "Dimmer"},
                {"rgb", "Colour lamp"}, {"outmoto", "Curtain motor"}, {"humit", "Indoor sensor"},
                {"yuemas", "Smart lock"}, {"water", "Water purifier"}};
        int page = Math.max(1, intOf(r.param("current_page")));
        int size = intOf(r.param("page_size")) > 0 ? intOf(r.param("page_size")) : catalogue.length;
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * size; i < catalogue.length && i < page * size; i++) {
            list.add(map("pic", catalogue[i][0] + "_1.png", "name", catalogue[i][1], "intro", catalogue[i][1]));
        }
        return ok("content", list);
    }

    // ---------------------------------------------------------------- helpers

    private User auth(HttpRequest r) {
        String token = r.param("access_token");
        if (token.isEmpty()) {
            throw new ApiError("not_enough_params");
        }
        User u = state.userByToken(token);
        if (u == null) {
            throw new ApiError("access_token_error");
        }
        return u;
    }

    private static String need(HttpRequest r, String name) {
        String v = r.param(name);
        if (v.isEmpty()) {
            throw new ApiError("not_enough_params");
        }
        return v;
    }

    private Binding ownBinding(User u, String hardwareId) {
        Binding b = state.binding(hardwareId);
        if (b == null || !b.userId.equals(u.id)) {
            throw new ApiError("no_record");
        }
        return b;
    }

    private Gateway ownGateway(User u, String hardwareNo) {
        Gateway g = state.gateways.get(hardwareNo);
        if (g == null || bindingOf(u, g) == null) {
            throw new ApiError("no_record");
        }
        return g;
    }

    private static Binding bindingOf(User u, Gateway g) {
        for (Binding b : g.bindings) {
            if (b.userId.equals(u.id)) {
                return b;
            }
        }
        return null;
    }

    private Equipment equipmentById(User u, String id) {
        for (Binding b : state.bindingsOf(u)) {
            Equipment e = b.gateway.equipment.get(id);
            if (e != null) {
                return e;
            }
        }
        throw new ApiError("no_record");
    }

    private static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = map("status", "success", "error_code", "");
        m.putAll(map(keyValues));
        return m;
    }

    private static Map<String, Object> error(String code) {
        return map("status", "error", "error_code", code);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** A comma-separated list, without empty items (the app leaves trailing commas). */
    private static List<String> list(String csv) {
        List<String> out = new ArrayList<String>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i) : "";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parseList(String json) {
        try {
            List<Map<String, Object>> list = GSON.fromJson(json, List.class);
            return list == null ? new ArrayList<Map<String, Object>>() : list;
        } catch (JsonSyntaxException e) {
            throw new ApiError("not_enough_params");
        }
    }

    /** A JSON value as the app wrote it (Gson reads every number as a double). */
    private static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String suffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    private static String fileName(String base, String uploaded) {
        return base + suffix(uploaded);
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A size x size PNG of one grey, made by hand (signature, IHDR, IDAT, IEND). */
    private static byte[] placeholderPng(int size, int red, int green, int blue) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(red);
                    raw.write(green);
                    raw.write(blue);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
