// User endpoints of the replacement backend (stubs/server): SMS code, register, login, password
// reset (shared/gaps/server-api.md §6, E21-E24; key names follow the app's UserParserJson).
// State lives in Backend.data so tests can read and change it:
//   "users": {loginid: {loginid, type, name, headurl, phone, email, password = md5 hex or absent}}
//   "codes": {phone: {code, type}}   (type "0" register, "1" reset; a code is used up on success)
// When the data has no "users", two seed accounts are added (see seedUsers).
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

final class Users {
    private final Backend b;
    private final SecureRandom random = new SecureRandom();

    Users(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/sendcode.do", this::sendcode);
        routes.put("interfaces/regist.do", this::regist);
        routes.put("interfaces/login.do", this::login);
        routes.put("interfaces/updatepass.do", this::updatepass);
    }

    // ---- E21 SMS code: kept per phone with its type, "sent" by writing it to the log ----
    Object sendcode(Backend.Request r) throws JSONException {
        String phone = p(r, "phone").replace(" ", ""), type = p(r, "type");
        if (!phone.matches("1\\d{10}")) return result("false", "请输入正确的手机号");
        if (!"0".equals(type) && !"1".equals(type)) return result("false", "验证码类型错误");
        boolean known = byPhone(phone) != null;
        if ("0".equals(type) && known) return result("false", "该手机号已注册");
        if ("1".equals(type) && !known) return result("false", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        state("codes").put(phone, new JSONObject().put("code", code).put("type", type));
        b.log("sms code for " + phone + ": " + code);
        return new JSONObject().put("result", "true").put("code", code).toString();
    }

    // ---- E22 register: type 1 phone (plain password + SMS code), types 2-5 social upsert ----
    Object regist(Backend.Request r) throws JSONException {
        String type = p(r, "type"), loginid = p(r, "loginid");
        if ("1".equals(type)) {
            String phone = p(r, "phone").isEmpty() ? loginid : p(r, "phone"), password = p(r, "password");
            if (!phone.matches("1\\d{10}")) return result("false", "请输入正确的手机号");
            if (byPhone(phone) != null) return result("false", "该手机号已注册");
            if (password.isEmpty()) return result("false", "密码不能为空");
            if (!codeMatches(phone, "0", p(r, "phonecode"))) return result("false", "验证码错误");
            users().put(phone, user(phone, "1", p(r, "name"), p(r, "headurl"), phone, p(r, "email")).put("password", md5(password)));
            state("codes").remove(phone);
            return result("true", "注册成功");
        }
        if (!type.matches("[2-5]")) return result("false", "不支持的注册方式");
        if (loginid.isEmpty()) return result("false", "缺少用户标识");
        JSONObject u = users().optJSONObject(loginid);
        if (u == null) users().put(loginid, u = user(loginid, type, "", "", p(r, "phone"), p(r, "email")));
        u.put("type", type);
        if (!p(r, "name").isEmpty()) u.put("name", p(r, "name"));
        if (!p(r, "headurl").isEmpty()) u.put("headurl", p(r, "headurl"));
        return result("true", "注册成功");
    }

    // ---- E23 login: password arrives as md5 hex; reply echoes the type sent ----
    Object login(Backend.Request r) throws JSONException {
        String loginid = p(r, "loginid").replace(" ", ""), password = p(r, "password");
        JSONObject u = users().optJSONObject(loginid);
        if (u == null || u.optString("password").isEmpty() || !u.optString("password").equalsIgnoreCase(password))
            return result("false", "用户名或密码错误");
        String name = u.optString("name");
        return new JSONObject().put("result", "true").put("message", "登录成功").put("type", p(r, "type").isEmpty() ? u.optString("type") : p(r, "type"))
                .put("loginid", loginid).put("name", name.isEmpty() ? loginid : name)
                .put("headurl", NewsData.fileUrl(u.optString("headurl"))).put("phone", u.optString("phone"))
                .put("email", u.optString("email")).toString();
    }

    // ---- E24 reset password by phone with a type-1 SMS code ----
    Object updatepass(Backend.Request r) throws JSONException {
        String phone = p(r, "phone").isEmpty() ? p(r, "loginid") : p(r, "phone"), password = p(r, "password");
        JSONObject u = byPhone(phone);
        if (u == null) return result("false", "该手机号未注册");
        if (password.isEmpty()) return result("false", "密码不能为空");
        if (!codeMatches(phone, "1", p(r, "phonecode"))) return result("false", "验证码错误");
        u.put("password", md5(password));
        state("codes").remove(phone);
        return result("true", "修改成功");
    }

    // ---- helpers ----

    private boolean codeMatches(String phone, String type, String code) throws JSONException {
        JSONObject kept = state("codes").optJSONObject(phone);
        return kept != null && !code.isEmpty() && type.equals(kept.optString("type")) && code.equals(kept.optString("code"));
    }

    /** The user whose loginid or phone is this phone number, or null. */
    private JSONObject byPhone(String phone) throws JSONException {
        if (phone.isEmpty()) return null;
        JSONObject all = users();
        if (all.optJSONObject(phone) != null) return all.optJSONObject(phone);
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONObject u = all.optJSONObject(it.next());
            if (u != null && phone.equals(u.optString("phone"))) return u;
        }
        return null;
    }

    /** data "users", created with the seed accounts when missing. */
    private JSONObject users() throws JSONException {
        JSONObject all = b.data.optJSONObject("users");
        if (all == null) b.data.put("users", all = seedUsers());
        return all;
    }

    /** Account login gnrb2016 / 123456 (type 0) and phone login 13800000001 / 654321 (type 1). */
    private static JSONObject seedUsers() throws JSONException {
        JSONObject all = new JSONObject();
        all.put("gnrb2016", user("gnrb2016", "0", "赣南读者", "avatar.png", "", "").put("password", md5("123456")));
        all.put("13800000001", user("13800000001", "1", "", "avatar.png", "13800000001", "").put("password", md5("654321")));
        return all;
    }

    private static JSONObject user(String loginid, String type, String name, String headurl, String phone, String email)
            throws JSONException {
        return new JSONObject().put("loginid", loginid).put("type", type).put("name", name).put("headurl", headurl)
                .put("phone", phone).put("email", email);
    }

    private JSONObject state(String key) throws JSONException {
        JSONObject o = b.data.optJSONObject(key);
        if (o == null) b.data.put(key, o = new JSONObject());
        return o;
    }

    /** A trimmed form/query field; absent and the text "null" (a Java null sent by the app) give "". */
    private static String p(Backend.Request r, String name) {
        String v = r.param(name, "").trim();
        return "null".equals(v) ? "" : v;
    }

    /** md5 of the UTF-8 bytes as 32 lowercase hex digits, as the app's StringUtil.md5. */
    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                out.append(String.format("%02x", x & 0xff));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }
}
