// Native shop endpoints of the replacement backend (stubs/server): goods with filters, goods detail,
// delivery areas, delivery addresses, orders and their payment (shared/gaps/server-api.md §18, E64-E76;
// key names follow the app's ShopService). Seed data: data/shop.json, kept in Backend.data "shop":
//   goods (with stock "inventory" and "enddays" from start, none = long term), regions {parentcode: [...]},
//   addresses {loginid: [...]}, orders {loginid: [...]} (seed orders give "daysago").
// An unpaid order can be paid within a day of ordering; after that it is overdue.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Shop {
    private static final long DAY = 24L * 3600 * 1000;
    private final Backend b;
    private final JSONObject shop;
    private int nextId = 100;

    Shop(Backend b) {
        this.b = b;
        try {
            shop = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "shop.json").toPath()), StandardCharsets.UTF_8));
            seed();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad shop.json: " + e.getMessage(), e);
        }
    }

    /** End dates and seed orders' times from now; seed orders' goods fields and totals. */
    private void seed() throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray goods = shop.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            g.put("enddate", g.has("enddays") ? String.valueOf(now + g.getLong("enddays") * DAY) : "");
        }
        JSONObject orders = shop.getJSONObject("orders");
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            JSONArray list = orders.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                fillFromGoods(o, goods(o.getString("gid")));
                o.put("time", String.valueOf(now - o.getLong("daysago") * DAY));
                o.put("allprice", money(Integer.parseInt(o.getString("number")) * Double.parseDouble(o.getString("price"))));
            }
        }
        b.data.put("shop", shop);
    }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/saleinfolist.do", this::saleinfolist);
        routes.put("interfaces/saleinfocontent.do", this::saleinfocontent);
        routes.put("interfaces/area_list.do", this::areaList);
        routes.put("interfaces/shopaddresslist.do", this::addressList);
        routes.put("interfaces/changeaddress.do", this::changeAddress);
        routes.put("interfaces/changedefaultaddress.do", this::changeDefault);
        routes.put("interfaces/deleteshipaddress.do", this::deleteAddress);
        routes.put("interfaces/submitorder.do", this::submitOrder);
        routes.put("interfaces/orderlist.do", this::orderList);
        routes.put("interfaces/orderlistdetail.do", this::orderDetail);
        routes.put("interfaces/deleteorder.do", this::deleteOrder);
        routes.put("interfaces/updateorderpay.do", this::pay);
        routes.put("interfaces/myorder.do", this::myOrder);
    }

    // ---- E64 goods on sale, filtered by category and area, sorted, one page; with the filter lists ----
    Object saleinfolist(Backend.Request r) throws JSONException {
        String classify = p(r, "classifyid"), area = p(r, "areaid"), sort = p(r, "sortid");
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray goods = shop.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (onSale(g) && matches(classify, g.optString("classifyid")) && matches(area, g.optString("areaid"))) found.add(g);
        }
        if ("1".equals(sort)) found.sort(Comparator.comparingDouble(g -> Double.parseDouble(price(g))));
        if ("2".equals(sort)) found.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("salesnum")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject g : page(found, r)) {
            list.put(new JSONObject().put("gid", g.getString("gid")).put("name", g.getString("name")).put("qyname", g.optString("qyname"))
                    .put("subject", g.optString("subject")).put("thumb", NewsData.fileUrl(g.optString("pic")))
                    .put("marketprice", g.optString("marketprice")).put("saleprice", g.optString("saleprice"))
                    .put("enddate", g.getString("enddate")).put("standard", g.optString("standard")));
        }
        return new JSONObject().put("goodslist", list).put("classify", shop.getJSONArray("classify"))
                .put("area", shop.getJSONArray("area")).put("sort", shop.getJSONArray("sort")).toString();
    }

    // ---- E65 goods detail with its stock ----
    Object saleinfocontent(Backend.Request r) throws JSONException {
        JSONObject g = goods(p(r, "gid"));
        if (g == null) return message("商品不存在");
        String tuwen = g.optString("tuwen");
        return new JSONObject().put("picbig", NewsData.fileUrl(g.optString("pic"))).put("salesnum", String.valueOf(g.optInt("salesnum")))
                .put("name", g.getString("name")).put("subject", g.optString("subject"))
                .put("tuwenurl", tuwen.isEmpty() ? "" : Backend.url("files/" + tuwen)).put("mode", g.optString("mode"))
                .put("qyname", g.optString("qyname")).put("address", g.optString("address")).put("tel", g.optString("tel"))
                .put("saleprice", g.optString("saleprice")).put("oldprice", g.optString("marketprice")).put("content", g.optString("content"))
                .put("inventory", String.valueOf(g.optInt("inventory"))).put("endtime", g.getString("enddate")).toString();
    }

    // ---- E67 provinces (type 1), or the cities / districts under areacode: a bare array ----
    Object areaList(Backend.Request r) throws JSONException {
        String parent = "1".equals(p(r, "type")) ? "" : p(r, "areacode");
        JSONArray list = shop.getJSONObject("regions").optJSONArray(parent);
        return (list == null ? new JSONArray() : list).toString();
    }

    // ---- E68 the user's delivery addresses ----
    Object addressList(Backend.Request r) throws JSONException {
        return new JSONObject().put("addressinfolist", addresses(p(r, "loginid"))).toString();
    }

    // ---- E69 add (empty addressid; the first address becomes the default) or edit an address ----
    Object changeAddress(Backend.Request r) throws JSONException {
        String user = p(r, "loginid"), id = p(r, "addressid");
        if (user.isEmpty()) return result("fail", "请先登录");
        if (p(r, "name").isEmpty() || !p(r, "phone").matches("\\d{11}")) return result("fail", "收货人信息不完整");
        JSONArray list = addresses(user);
        JSONObject a = id.isEmpty() ? null : find(list, "addressid", id);
        if (!id.isEmpty() && a == null) return result("fail", "收货地址不存在");
        if (a == null) {
            list.put(a = new JSONObject().put("addressid", "a" + nextId++)
                    .put("isdefaultaddress", list.length() == 0 ? "1" : "0"));
        }
        for (String k : new String[]{"name", "phone", "provinces", "city", "district", "provincescode", "citycode", "districtcode",
                "addressdetail", "postcode"}) a.put(k, p(r, k));
        return result("success", "");
    }

    // ---- E70 exactly one default address ----
    Object changeDefault(Backend.Request r) throws JSONException {
        JSONArray list = addresses(p(r, "loginid"));
        if (find(list, "addressid", p(r, "addressid")) == null) return result("fail", "收货地址不存在");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            a.put("isdefaultaddress", a.getString("addressid").equals(p(r, "addressid")) ? "1" : "0");
        }
        return result("success", "");
    }

    // ---- E71 ----
    Object deleteAddress(Backend.Request r) throws JSONException {
        return remove(addresses(p(r, "loginid")), "addressid", p(r, "addressid")) ? result("success", "") : result("fail", "收货地址不存在");
    }

    // ---- E72 an unpaid order from the goods' current price; stock goes down (express 2 = pickup) ----
    Object submitOrder(Backend.Request r) throws JSONException {
        String user = p(r, "loginid");
        JSONObject g = goods(p(r, "gid"));
        int number = number(p(r, "number"));
        if (user.isEmpty()) return result("fail", "请先登录");
        if (g == null || !onSale(g)) return result("fail", "商品已下架");
        if (number < 1 || number > g.optInt("inventory")) return result("fail", "库存不足");
        g.put("inventory", g.optInt("inventory") - number).put("salesnum", g.optInt("salesnum") + number);
        String orderid = "o" + System.currentTimeMillis() + nextId++;
        JSONObject o = new JSONObject().put("orderid", orderid).put("gid", g.getString("gid")).put("number", String.valueOf(number))
                .put("price", price(g)).put("allprice", money(number * Double.parseDouble(price(g))))
                .put("time", String.valueOf(System.currentTimeMillis())).put("name", p(r, "name")).put("phone", p(r, "phone"))
                .put("place", p(r, "place")).put("postcode", p(r, "postcode")).put("express", "2".equals(p(r, "express")) ? "1" : "0")
                .put("state", "0");
        fillFromGoods(o, g);
        orders(user).put(o);
        return new JSONObject().put("result", "success").put("orderid", orderid).put("message", "").toString();
    }

    // ---- E73 the user's unpaid (ispay 0) or paid (1) orders, newest first, one page ----
    Object orderList(Backend.Request r) throws JSONException {
        JSONArray all = orders(p(r, "loginid"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("state").equals("1".equals(p(r, "ispay")) ? "1" : "0")) found.add(o);
        }
        found.sort(Comparator.comparingLong((JSONObject o) -> Long.parseLong(o.optString("time"))).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject o : page(found, r)) {
            list.put(new JSONObject().put("title", o.getString("title")).put("orderid", o.getString("orderid")).put("time", o.getString("time"))
                    .put("number", o.getString("number")).put("price", o.getString("price")).put("allprice", o.getString("allprice"))
                    .put("gid", o.getString("gid")).put("isgoodoverdue", goodOnSale(o)).put("isorderoverdue", overdue(o))
                    .put("isgooddelete", goods(o.getString("gid")) == null ? "1" : "0"));
        }
        return new JSONObject().put("orderinfolist", list).toString();
    }

    // ---- E74 ----
    Object orderDetail(Backend.Request r) throws JSONException {
        JSONObject o = find(orders(p(r, "loginid")), "orderid", p(r, "orderid"));
        if (o == null) return message("订单不存在");
        JSONObject d = new JSONObject();
        for (String k : new String[]{"orderid", "title", "subtext", "picture", "standard", "number", "price", "allprice", "time", "name",
                "phone", "place", "postcode", "express", "state", "gid"}) d.put(k, o.optString(k));
        return d.put("isorderoverdue", overdue(o)).put("isgoodoverdue", goodOnSale(o)).put("alipay", "1").toString();
    }

    // ---- E76 ----
    Object deleteOrder(Backend.Request r) throws JSONException {
        return remove(orders(p(r, "loginid")), "orderid", p(r, "orderid")) ? result("success", "") : result("fail", "订单不存在");
    }

    // ---- E75 marks an unpaid, not overdue order paid ----
    Object pay(Backend.Request r) throws JSONException {
        JSONObject o = find(orders(p(r, "loginid")), "orderid", p(r, "orderid"));
        if (o == null) return result("fail", "订单不存在");
        if ("1".equals(o.getString("state"))) return result("fail", "订单已支付");
        if ("1".equals(overdue(o))) return result("fail", "订单已过期");
        o.put("state", "1").put("paytime", p(r, "paytime"));
        return result("success", "");
    }

    // ---- E66 counts of the user's unpaid and paid orders ----
    Object myOrder(Backend.Request r) throws JSONException {
        JSONArray all = orders(p(r, "loginid"));
        int paid = 0;
        for (int i = 0; i < all.length(); i++) if ("1".equals(all.getJSONObject(i).getString("state"))) paid++;
        return new JSONObject().put("nopaynumber", String.valueOf(all.length() - paid)).put("paynumber", String.valueOf(paid)).toString();
    }

    // ---- helpers ----

    private static void fillFromGoods(JSONObject o, JSONObject g) throws JSONException {
        o.put("title", g.getString("name")).put("subtext", g.optString("subject")).put("picture", NewsData.fileUrl(g.optString("pic")))
                .put("standard", g.optString("standard"));
    }

    private static boolean onSale(JSONObject g) {
        String end = g.optString("enddate");
        return end.isEmpty() || Long.parseLong(end) > System.currentTimeMillis();
    }

    /** "1" while the order's goods are still on sale, "0" once they ended or are gone. */
    private String goodOnSale(JSONObject o) throws JSONException {
        JSONObject g = goods(o.getString("gid"));
        return g != null && onSale(g) ? "1" : "0";
    }

    /** "1" for an unpaid order older than a day. */
    private static String overdue(JSONObject o) {
        return "0".equals(o.optString("state")) && System.currentTimeMillis() - Long.parseLong(o.optString("time")) > DAY ? "1" : "0";
    }

    private static String price(JSONObject g) {
        String sale = g.optString("saleprice");
        return sale.isEmpty() ? g.optString("marketprice") : sale;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    private static List<JSONObject> page(List<JSONObject> all, Backend.Request r) {
        int size = Math.max(1, number(p(r, "pagesize"))), from = (Math.max(1, number(p(r, "pagenum"))) - 1) * size;
        return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private JSONObject goods(String gid) throws JSONException {
        return find(shop.getJSONArray("goods"), "gid", gid);
    }

    private JSONArray addresses(String user) throws JSONException {
        return perUser("addresses", user);
    }

    private JSONArray orders(String user) throws JSONException {
        return perUser("orders", user);
    }

    private JSONArray perUser(String key, String user) throws JSONException {
        JSONObject all = shop.getJSONObject(key);
        if (!all.has(user)) all.put(user, new JSONArray());
        return all.getJSONArray(user);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optString(key).equals(value)) return list.getJSONObject(i);
        return null;
    }

    private static boolean remove(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString(key).equals(value)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }

    private static String message(String message) throws JSONException {
        return new JSONObject().put("modecode", "404").put("message", message).toString();
    }

    /** A trimmed query field; absent and the text "null" (a Java null sent by the app) give "". */
    private static String p(Backend.Request r, String name) {
        String v = r.param(name, "").trim();
        return "null".equals(v) ? "" : v;
    }
}
