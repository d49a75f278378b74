// Stands in for the business side of the app's servers (app-server.example, update.example, video-service.example):
// accounts, SMS login codes, address books, community terminals and couriers, parcels, communities, government menus,
// certificates, the latest app version and the video customer-service queue. Seeded from stubs/server/data/seed.json;
// StubServer speaks the wire protocols and calls the endpoint methods below (named as in IApi) under this object's lock.
package stubs.server;

import com.dralanix.network.utils.EncryptionTool;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in server's state. Endpoint methods take the request JSON and answer {code, msg, data}
 * ({code, message, data} for the video service). Public methods are for tests: read what they assert on, change a few settings.
 */
public class StubState {

    static final Gson GSON = new Gson();
    /** business failure code of every endpoint; its msg says why */
    static final int FAIL = 101;

    private final JsonArray users, sendAddresses, recerAddresses, terminals, companies, goodsTypes, billTypes, parcels,
            communities, govMenus, certificates;
    private final JsonObject app;
    private final String videoAppid;
    private int staffOnDuty;
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, JsonObject> calls = new LinkedHashMap<>();
    private final List<JsonObject> endedCalls = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long serial = 1000;

    StubState(JsonObject seed) {
        users = seed.getAsJsonArray("users");
        sendAddresses = seed.getAsJsonArray("sendAddresses");
        recerAddresses = seed.getAsJsonArray("recerAddresses");
        terminals = seed.getAsJsonArray("terminals");
        companies = seed.getAsJsonArray("companies");
        goodsTypes = seed.getAsJsonArray("goodsTypes");
        billTypes = seed.getAsJsonArray("billTypes");
        parcels = seed.getAsJsonArray("parcels");
        communities = seed.getAsJsonArray("communities");
        govMenus = seed.getAsJsonArray("govMenus");
        certificates = seed.getAsJsonArray("certificates");
        app = seed.getAsJsonObject("app");
        videoAppid = seed.getAsJsonObject("video").get("appid").getAsString();
        staffOnDuty = seed.getAsJsonObject("video").get("staffOnDuty").getAsInt();
    }

    // ---------------------------------------------------------------- queries and settings for tests

    /** The last SMS login code made for a phone number and not used yet, or null. */
    public synchronized String smsCode(String phoneNum) {
        return smsCodes.get(phoneNum);
    }

    /** A copy of the account with this phone number (passWord is its MD5, absent before a first password), or null. */
    public synchronized JsonObject user(String phoneNum) {
        JsonObject u = find(users, "phoneNum", phoneNum);
        return u == null ? null : u.deepCopy();
    }

    /** Copies of the parcels of an account as stored (senderNum, packageStatus 101..106, sender/recer fields ...). */
    public synchronized List<JsonObject> parcels(String accountNum) {
        return copies(parcels, p -> Objects.equals(str(p, "accountNum"), accountNum));
    }

    public synchronized List<JsonObject> sendAddresses(String accountNum) {
        return copies(sendAddresses, a -> Objects.equals(str(a, "accountNum"), accountNum));
    }

    public synchronized List<JsonObject> recerAddresses(String accountNum) {
        return copies(recerAddresses, a -> Objects.equals(str(a, "accountNum"), accountNum));
    }

    /** Communities still bound to an ID card number. */
    public synchronized List<JsonObject> communities(String cardID) {
        return copies(communities, c -> Objects.equals(str(c, "cardID"), cardID));
    }

    /** Every video request so far: requestID, userID, status (queued, offered, accepted, refused, cancelled, ended, offline). */
    public synchronized List<JsonObject> calls() {
        List<JsonObject> list = new ArrayList<>();
        calls.values().forEach(c -> list.add(c.deepCopy()));
        return list;
    }

    /** Calls ended so far: requestID, userID, videoTime (as the app sent it, staff hang-ups have none), endedBy user or staff. */
    public synchronized List<JsonObject> endedCalls() {
        List<JsonObject> list = new ArrayList<>();
        endedCalls.forEach(c -> list.add(c.deepCopy()));
        return list;
    }

    /** Staff members now offering or in a call. */
    public synchronized int busyStaff() {
        return (int) calls.values().stream().filter(c -> live(c) && !"queued".equals(str(c, "status"))).count();
    }

    public synchronized void setStaffOnDuty(int staff) {
        staffOnDuty = staff;
    }

    /** Makes versionID the latest app version (seed: "5.0", the app's own, so no update); forced gives forcedUp "True". */
    public synchronized void setAppVersion(String versionID, boolean forced) {
        app.addProperty("versionID", versionID);
        app.addProperty("forcedUp", forced ? "True" : "False");
    }

    /** Removes the government menus of a section (1 我要办, 2 我要查) for a service object (1 法人, 2 个人), so it answers an empty list. */
    public synchronized void removeGovMenus(int sectionType, int serviceObject) {
        removeIf(govMenus, m -> m.get("sectionType").getAsInt() == sectionType && m.get("serviceObject").getAsInt() == serviceObject);
    }

    // ---------------------------------------------------------------- accounts

    JsonObject GetLoginRandom(JsonObject req) {
        String phone = str(req, "phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return res(FAIL, "手机号码格式不正确", null);
        }
        // 没有短信网关：验证码只打印在控制台上
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return res(200, "验证码已发送", null);
    }

    /** A right code logs in (200), or 100 for an account without a password yet; an unknown phone number is registered so. */
    JsonObject LoginRandom(JsonObject req) {
        String phone = str(req, "phoneNum");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(req, "randomCode"))) {
            return res(FAIL, "验证码错误", null);
        }
        smsCodes.remove(phone);
        JsonObject user = find(users, "phoneNum", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("accountNum", String.valueOf(Math.max(max(users, "accountNum"), max(parcels, "accountNum")) + 1));
            user.addProperty("phoneNum", phone);
            user.addProperty("name", "");
            user.addProperty("cardID", "");
            user.addProperty("cardAddress", "");
            user.addProperty("openid", max(users, "openid") + 1);
            user.addProperty("status", "1");
            users.add(user);
        }
        return str(user, "passWord") == null
                ? res(100, "请设置登录密码", userData(user)) : res(200, "登录成功", userData(user));
    }

    JsonObject LoginUserPwd(JsonObject req) {
        JsonObject user = find(users, "phoneNum", str(req, "phoneNum"));
        if (user == null) {
            return res(FAIL, "用户不存在", null);
        }
        if (str(user, "passWord") == null) {
            return res(FAIL, "该账号尚未设置密码，请使用验证码登录", null);
        }
        if (!str(user, "passWord").equals(str(req, "passWord"))) {
            return res(FAIL, "密码错误", null);
        }
        return res(200, "登录成功", userData(user));
    }

    /**
     * One path for both calls. SetPassword (no oldPassWord, passWord already MD5) sets a first password: 100.
     * UpdatePassword (oldPassWord and passWord in plain text) changes it when the old one is right: 200.
     */
    JsonObject UpdatePassword(JsonObject req) {
        JsonObject user = find(users, "accountNum", str(req, "accountNum"));
        String password = str(req, "passWord");
        if (user == null) {
            return res(FAIL, "用户不存在", null);
        }
        if (password == null || password.isEmpty()) {
            return res(FAIL, "密码不能为空", null);
        }
        if (!req.has("oldPassWord")) {
            if (str(user, "passWord") != null) {
                return res(FAIL, "密码已设置，请使用修改密码", null);
            }
            user.addProperty("passWord", password);
            return res(100, "密码设置成功", null);
        }
        if (!Objects.equals(str(user, "passWord"), EncryptionTool.getMD5String(str(req, "oldPassWord")))) {
            return res(FAIL, "原密码错误", null);
        }
        user.addProperty("passWord", EncryptionTool.getMD5String(password));
        return res(200, "密码修改成功", null);
    }

    /** Account cancellation: the MD5 password must match; the account and its address books are removed. */
    JsonObject UserLoginOutByAccount(JsonObject req) {
        JsonObject user = find(users, "phoneNum", str(req, "phoneNum"));
        if (user == null) {
            return res(FAIL, "用户不存在", null);
        }
        if (str(user, "passWord") == null || !str(user, "passWord").equals(str(req, "password"))) {
            return res(FAIL, "密码错误", null);
        }
        users.remove(user);
        String account = str(user, "accountNum");
        removeIf(sendAddresses, a -> account.equals(str(a, "accountNum")));
        removeIf(recerAddresses, a -> account.equals(str(a, "accountNum")));
        return res(200, "账号已注销", null);
    }

    JsonObject UpdateInfoByRandom(JsonObject req) {
        JsonObject user = find(users, "accountNum", str(req, "accountNum"));
        if (user == null) {
            return res(FAIL, "用户不存在", null);
        }
        user.addProperty("name", str(req, "name"));
        user.addProperty("cardID", str(req, "cardID"));
        return res(200, "资料修改成功", null);
    }

    /** 200 with the latest version when it is newer than appVersion, else 100. */
    JsonObject AppUpdate(JsonObject req) {
        String version = str(req, "appVersion");
        if (version == null) {
            return res(FAIL, "版本号不能为空", null);
        }
        if (compareVersions(str(app, "versionID"), version) <= 0) {
            return res(100, "已经是最新版本", null);
        }
        return res(200, "发现新版本", app.deepCopy());
    }

    // ---------------------------------------------------------------- address books

    JsonObject GetSendAddressByAccNum(JsonObject req) {
        return res(200, "查询成功", array(copies(sendAddresses,
                a -> Objects.equals(str(a, "accountNum"), str(req, "accountNum")))));
    }

    JsonObject GetRecAddressByAccNum(JsonObject req) {
        return res(200, "查询成功", array(copies(recerAddresses,
                a -> Objects.equals(str(a, "accountNum"), str(req, "accountNum")))));
    }

    JsonObject AddSendAddress(JsonObject req) {
        return addAddress(sendAddresses, req, "sender");
    }

    JsonObject AddRecerAddress(JsonObject req) {
        return addAddress(recerAddresses, req, "recer");
    }

    JsonObject DeleteSendAddress(JsonObject req) {
        return removeIf(sendAddresses, a -> Objects.equals(str(a, "ID"), str(req, "ID")))
                ? res(200, "删除成功", null) : res(FAIL, "地址不存在", null);
    }

    JsonObject DeleteRecerAddress(JsonObject req) {
        return removeIf(recerAddresses, a -> Objects.equals(str(a, "ID"), str(req, "ID")))
                ? res(200, "删除成功", null) : res(FAIL, "地址不存在", null);
    }

    private JsonObject addAddress(JsonArray book, JsonObject req, String side) {
        if (find(users, "accountNum", str(req, "accountNum")) == null) {
            return res(FAIL, "用户不存在", null);
        }
        if (str(req, side + "Name") == null || str(req, side + "Phone") == null || str(req, side + "Address") == null) {
            return res(FAIL, "请填写完整的地址信息", null);
        }
        JsonObject address = new JsonObject();
        address.addProperty("ID", Math.max(max(sendAddresses, "ID"), max(recerAddresses, "ID")) + 1);
        address.addProperty("accountNum", str(req, "accountNum"));
        for (String field : new String[]{"Name", "Phone", "Address"}) {
            address.addProperty(side + field, str(req, side + field));
        }
        address.addProperty("isDelete", 0);
        book.add(address);
        return res(200, "添加成功", null);
    }

    // ---------------------------------------------------------------- terminals, couriers, goods

    /** Plain JSON, shaped as BaseTerminal: the terminals sorted by distance in metres from latitude/longitude. */
    JsonObject GetHXSHTerminalList(JsonObject req) {
        JsonObject result;
        try {
            double lat = Double.parseDouble(str(req, "latitude"));
            double lng = Double.parseDouble(str(req, "longitude"));
            List<JsonObject> list = copies(terminals, t -> true);
            for (JsonObject t : list) {
                t.addProperty("distance", (double) Math.round(distance(lat, lng,
                        t.get("latitude").getAsDouble(), t.get("longitude").getAsDouble())));
            }
            list.sort(Comparator.comparingDouble(t -> t.get("distance").getAsDouble()));
            result = res(200, "查询成功", array(list));
        } catch (NullPointerException | NumberFormatException e) {
            result = res(FAIL, "位置参数错误", null);
        }
        JsonObject task = new JsonObject();
        task.add("AsyncState", JsonNull.INSTANCE);
        task.addProperty("CreationOptions", 0);
        task.add("Exception", JsonNull.INSTANCE);
        task.addProperty("Id", ++serial);
        task.addProperty("IsCanceled", false);
        task.addProperty("IsCompleted", true);
        task.addProperty("IsFaulted", false);
        task.add("Result", result);
        task.addProperty("Status", 5);
        return task;
    }

    JsonObject GetKjjTerminal(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : terminals) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = pick(t, "terminalCode", "terminalName");
            item.add("terminalAddr", t.get("address"));
            list.add(item);
        }
        return res(200, "查询成功", list);
    }

    JsonObject GetKjjComByTerm(JsonObject req) {
        String code = str(req, "terminalCode");
        if (find(terminals, "terminalCode", code) == null) {
            return res(FAIL, "终端不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : companies) {
            if (e.getAsJsonObject().getAsJsonArray("terminalCodes").contains(GSON.toJsonTree(code))) {
                list.add(pick(e.getAsJsonObject(), "companyID", "companyName", "courierAccount", "courierPhone"));
            }
        }
        return res(200, "查询成功", list);
    }

    JsonObject GetSendGoodsType(JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("goodsType", goodsTypes.deepCopy());
        return res(200, "查询成功", data);
    }

    JsonObject GetSendBillType(JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("packageType", billTypes.deepCopy());
        return res(200, "查询成功", data);
    }

    // ---------------------------------------------------------------- parcels

    /** The account's parcels with packageStatus, newest first, page (from 1) of size. */
    JsonObject UserGetSendOrder(JsonObject req) {
        List<JsonObject> list = copies(parcels, p -> Objects.equals(str(p, "accountNum"), str(req, "accountNum"))
                && Objects.equals(str(p, "packageStatus"), str(req, "packageStatus")));
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "orderDate")).reversed());
        int size = Math.max(1, num(req, "size", 10));
        int from = Math.min(list.size(), (Math.max(1, num(req, "page", 1)) - 1) * size);
        JsonArray page = new JsonArray();
        list.subList(from, Math.min(list.size(), from + size)).forEach(p -> page.add(order(p)));
        JsonObject data = new JsonObject();
        data.add("list", page);
        return res(200, "查询成功", data);
    }

    JsonObject GetInfoBySenderNum(JsonObject req) {
        JsonObject parcel = find(parcels, "senderNum", str(req, "senderNum"));
        JsonArray list = new JsonArray();
        if (parcel == null) {
            return res(FAIL, "快件不存在", list);
        }
        list.add(order(parcel));
        return res(200, "查询成功", list);
    }

    /** A new parcel in status 101 (待存件); data is its senderNum. */
    JsonObject UserSendAddBill(JsonObject req) {
        if (find(users, "accountNum", str(req, "accountNum")) == null) {
            return res(FAIL, "用户不存在", null);
        }
        String error = checkBill(req);
        if (error != null) {
            return res(FAIL, error, null);
        }
        JsonObject parcel = new JsonObject();
        parcel.addProperty("senderNum", String.valueOf(max(parcels, "senderNum") + 1));
        parcel.addProperty("accountNum", str(req, "accountNum"));
        parcel.addProperty("packageStatus", 101);
        parcel.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        copyBill(req, parcel);
        parcels.add(parcel);
        return res(200, "下单成功", str(parcel, "senderNum"));
    }

    /** Changes a parcel of the account while it is still 101 (待存件). */
    JsonObject UserSendUpdateBill(JsonObject req) {
        JsonObject parcel = find(parcels, "senderNum", str(req, "senderNum"));
        if (parcel == null || !Objects.equals(str(parcel, "accountNum"), str(req, "accountNum"))) {
            return res(FAIL, "快件不存在", null);
        }
        if (parcel.get("packageStatus").getAsInt() != 101) {
            return res(FAIL, "当前状态不能修改", null);
        }
        String error = checkBill(req);
        if (error != null) {
            return res(FAIL, error, null);
        }
        copyBill(req, parcel);
        return res(200, "修改成功", null);
    }

    /** 101 (待存件) -> 106 (已取消). */
    JsonObject CancelBySenderNum(JsonObject req) {
        JsonObject parcel = find(parcels, "senderNum", str(req, "senderNum"));
        if (parcel == null) {
            return res(FAIL, "快件不存在", null);
        }
        if (parcel.get("packageStatus").getAsInt() != 101) {
            return res(FAIL, "当前状态不能取消", null);
        }
        parcel.addProperty("packageStatus", 106);
        return res(200, "取消成功", null);
    }

    JsonObject DeleteUserSendBill(JsonObject req) {
        return removeIf(parcels, p -> Objects.equals(str(p, "senderNum"), str(req, "senderNum")))
                ? res(200, "删除成功", null) : res(FAIL, "快件不存在", null);
    }

    private String checkBill(JsonObject req) {
        String terminal = str(req, "terminalCode");
        JsonObject company = find(companies, "companyID", str(req, "companyID"));
        if (find(terminals, "terminalCode", terminal) == null) {
            return "请选择社区终端";
        }
        if (company == null || !company.getAsJsonArray("terminalCodes").contains(GSON.toJsonTree(terminal))) {
            return "该终端没有此快递公司";
        }
        if (find(goodsTypes, "goodsId", str(req, "goodsId")) == null) {
            return "物品类型不存在";
        }
        return null;
    }

    private void copyBill(JsonObject req, JsonObject parcel) {
        for (String field : new String[]{"senderName", "senderPhone", "senderAddress", "recerName", "recerPhone",
                "recerAddress", "terminalCode", "companyID", "courierAccount", "goodsId"}) {
            parcel.add(field, req.get(field));
        }
        parcel.add("orderPrice", find(companies, "companyID", str(req, "companyID")).get("price"));
    }

    /** A parcel with the names of its terminal, courier company, goods type and status filled in. */
    private JsonObject order(JsonObject parcel) {
        JsonObject o = parcel.deepCopy();
        JsonObject terminal = find(terminals, "terminalCode", str(parcel, "terminalCode"));
        JsonObject company = find(companies, "companyID", str(parcel, "companyID"));
        JsonObject goods = find(goodsTypes, "goodsId", str(parcel, "goodsId"));
        JsonObject status = find(billTypes, "packageStatus", str(parcel, "packageStatus"));
        o.add("terminalName", terminal == null ? null : terminal.get("terminalName"));
        o.add("terminalAddr", terminal == null ? null : terminal.get("address"));
        o.add("companyName", company == null ? null : company.get("companyName"));
        o.add("courierPhone", company == null ? null : company.get("courierPhone"));
        o.add("goodsName", goods == null ? null : goods.get("name"));
        o.add("packageStatusString", status == null ? null : status.get("name"));
        for (String date : new String[]{"SendTime", "expressUpDate", "orderOverDate", "payDate", "recTime"}) {
            if (!o.has(date)) {
                o.addProperty(date, "0001-01-01 00:00:00");
            }
        }
        if (!o.has("expressNum")) {
            o.addProperty("expressNum", "");
        }
        return o;
    }

    // ---------------------------------------------------------------- communities, government services

    /** data is null (with the msg) when no community is bound to the card. */
    JsonObject CommunityByCardID(JsonObject req) {
        List<JsonObject> list = copies(communities, c -> Objects.equals(str(c, "cardID"), str(req, "cardID")));
        if (list.isEmpty()) {
            return res(FAIL, "暂无绑定的小区", null);
        }
        JsonArray data = new JsonArray();
        list.forEach(c -> data.add(pick(c, "ID", "communityName", "houseNumber")));
        return res(200, "查询成功", data);
    }

    JsonObject DelUserCommunity(JsonObject req) {
        return removeIf(communities, c -> Objects.equals(str(c, "ID"), str(req, "ID")))
                ? res(200, "解绑成功", null) : res(FAIL, "小区不存在", null);
    }

    /** Departments with their menus for sectionType (1 我要办, 2 我要查) and serviceObject (1 法人, 2 个人). */
    JsonObject GetGovMenuForApp(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : govMenus) {
            JsonObject m = e.getAsJsonObject();
            if (!Objects.equals(str(m, "sectionType"), str(req, "sectionType"))
                    || !Objects.equals(str(m, "serviceObject"), str(req, "serviceObject"))
                    || (str(req, "areaCode") != null && !str(req, "areaCode").equals(str(m, "areaCode")))) {
                continue;
            }
            JsonObject department = pick(m, "departmentName", "departmentIcon");
            JsonArray details = new JsonArray();
            for (JsonElement name : m.getAsJsonArray("menus")) {
                JsonObject detail = pick(m, "departmentName", "departmentIcon", "departmentId");
                detail.add("menuName", name);
                detail.addProperty("menuType", str(m, "sectionType"));
                details.add(detail);
            }
            department.addProperty("serviceNum", details.size());
            department.add("detailList", details);
            list.add(department);
        }
        return res(200, "查询成功", list);
    }

    /** Certificates of an ID card number; state -1 means all; page (from 1) of pageSize. */
    JsonObject GetCertificateList(JsonObject req) {
        String idcard = str(req, "idcard");
        if (idcard == null || idcard.isEmpty()) {
            return res(FAIL, "身份证号为空", null);
        }
        int state = num(req, "state", -1);
        List<JsonObject> list = copies(certificates, c -> idcard.equals(str(c, "idcard"))
                && (state == -1 || state == c.get("state").getAsInt()));
        int size = Math.max(1, num(req, "pageSize", 10));
        int from = Math.min(list.size(), (Math.max(1, num(req, "page", 1)) - 1) * size);
        JsonArray data = new JsonArray();
        list.subList(from, Math.min(list.size(), from + size))
                .forEach(c -> data.add(pick(c, "PROJID", "DEPTNAME", "CREATETIME")));
        return res(200, "查询成功", data);
    }

    // ---------------------------------------------------------------- video customer service (BaseCCResponse)

    /** Queues a call; data is its requestID. */
    JsonObject VideoAccess(JsonObject req) {
        if (str(req, "userID") == null) {
            return cc(FAIL, "用户ID不能为空", null);
        }
        JsonObject call = new JsonObject();
        call.addProperty("requestID", String.valueOf(++serial));
        call.addProperty("userID", str(req, "userID"));
        call.addProperty("status", "queued");
        calls.put(str(call, "requestID"), call);
        return cc(200, "已进入排队", str(call, "requestID"));
    }

    /**
     * One poll. data.code: 100 queued (queuelocation), 201 offered to a free staff member, 200 accepted on the poll after
     * (agorzSDKParameters), 202 refused by staff, 203 no such live request, 500 no staff on duty.
     */
    JsonObject GetChannelAppidToken(JsonObject req) {
        JsonObject call = calls.get(str(req, "requestID"));
        JsonObject data = new JsonObject();
        int code = 203;
        String status = call == null ? "" : str(call, "status");
        if ("queued".equals(status) && staffOnDuty <= 0) {
            call.addProperty("status", status = "offline");
        }
        switch (status) {
            case "queued":
                int place = 1;
                for (JsonObject c : calls.values()) {
                    if (c == call) {
                        break;
                    }
                    place += "queued".equals(str(c, "status")) ? 1 : 0;
                }
                if (place <= staffOnDuty - busyStaff()) {
                    call.addProperty("status", "offered");
                    code = 201;
                } else {
                    code = 100;
                    data.addProperty("queuelocation", place);
                }
                break;
            case "offered":
                call.addProperty("status", "accepted");
                JsonObject sdk = new JsonObject();
                sdk.addProperty("appid", videoAppid);
                sdk.addProperty("channelName", "channel-" + str(call, "requestID"));
                sdk.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                call.add("agorzSDKParameters", sdk);
                // fall through: accepted
            case "accepted":
                code = 200;
                data.add("agorzSDKParameters", call.get("agorzSDKParameters"));
                break;
            case "refused":
                code = 202;
                break;
            case "offline":
                code = 500;
                break;
            default:
                break;
        }
        data.addProperty("code", code);
        return cc(200, "查询成功", data);
    }

    JsonObject QueueCancleVideo(JsonObject req) {
        JsonObject call = calls.get(str(req, "requestID"));
        if (call == null || !"queued".equals(str(call, "status")) && !"offered".equals(str(call, "status"))) {
            return cc(FAIL, "没有排队中的请求", null);
        }
        call.addProperty("status", "cancelled");
        return cc(200, "已取消排队", null);
    }

    /** The user hangs up: the call ends and its staff member is free. */
    JsonObject VideoCutomerServiceEnd(JsonObject req) {
        JsonObject call = calls.get(str(req, "requestID"));
        if (call == null || !live(call)) {
            return cc(FAIL, "通话不存在", false);
        }
        end(call, "ended", "user", str(req, "videoTime"));
        return cc(200, "通话已结束", true);
    }

    /** The staff side hangs up the user's live call (refused if not yet accepted); false when the user has none. */
    boolean staffHangUp(String userID) {
        JsonObject last = null;
        for (JsonObject c : calls.values()) {
            last = live(c) && Objects.equals(str(c, "userID"), userID) ? c : last;
        }
        if (last == null) {
            return false;
        }
        end(last, "accepted".equals(str(last, "status")) ? "ended" : "refused", "staff", null);
        return true;
    }

    private void end(JsonObject call, String status, String by, String videoTime) {
        call.addProperty("status", status);
        JsonObject ended = pick(call, "requestID", "userID");
        ended.addProperty("videoTime", videoTime);
        ended.addProperty("endedBy", by);
        endedCalls.add(ended);
    }

    private static boolean live(JsonObject call) {
        String status = str(call, "status");
        return "queued".equals(status) || "offered".equals(status) || "accepted".equals(status);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject res(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject cc(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** A member as text (numbers too), or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> copies(JsonArray array, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (filter.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    private static boolean removeIf(JsonArray array, Predicate<JsonObject> filter) {
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (filter.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, o.get(key));
        }
        return copy;
    }

    private static long max(JsonArray array, String key) {
        long max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
        }
        return max;
    }

    /** The account as the login endpoints answer it (ResLoginRandom / ResLoginUserPwd): without its password. */
    private static JsonObject userData(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("passWord");
        return data;
    }

    /** Dotted versions compared number by number ("5.10" > "5.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int digits(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
