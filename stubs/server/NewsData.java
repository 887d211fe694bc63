// News reading endpoints of the replacement backend (stubs/server): channels, columns, article
// lists, articles, galleries, special topics, search, pushed messages, weibo, subscriptions, card
// lists, weather. Key names and types follow the app's parsers (see shared/gaps/server-api.md).
// Every reply is built from Backend.data (seed.json) and the request; nothing is canned.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Builds the news app's JSON replies from request parameters and from the arrays in Backend.data:
 * channels, columns, articles, specials, pushes, weibo, cards, areas and weather. register maps
 * each request path to a handler. Lists are sorted and paged in memory. item and columnJson shape
 * every article and column entry, so all lists share one format, and fileUrl and Backend.url make
 * stored file names absolute. Where a list reply carries a flag, it is the prefix plus the first
 * five MD5 bytes of the list's JSON, and paged lists compute it over the whole list before paging.
 * The only state these handlers write is each user's subscriptions, with a version counter, and
 * read article ids, kept under mysubs and readids in Backend.data.
 */
final class NewsData {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final Backend b;

    NewsData(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/first.do", this::first);
        routes.put("interfaces/chancates.do", this::chancates);
        routes.put("interfaces/cates.do", this::cates);
        routes.put("interfaces/infolist.do", this::infolist);
        routes.put("interfaces/specialtopic.do", this::specialtopic);
        routes.put("interfaces/infocontent.do", this::infocontent);
        routes.put("interfaces/infodetail.do", this::infodetail);
        routes.put("interfaces/relatedinfolist.do", this::relatedinfolist);
        routes.put("interfaces/pic.do", this::pic);
        routes.put("interfaces/jrobtsearch.do", this::search);
        routes.put("interfaces/pushinfolist.do", this::pushinfolist);
        routes.put("interfaces/blog_c.do", this::blog);
        routes.put("interfaces/bookcatesdimension.do", this::bookcatesdimension);
        routes.put("interfaces/bookcateslist.do", this::bookcateslist);
        routes.put("interfaces/mybookcateslist.do", this::mybookcateslist);
        routes.put("interfaces/mybookcates.do", this::mybookcates);
        routes.put("interfaces/cardinfolist.do", this::cardinfolist);
        routes.put("interfaces/weather.do", this::weather);
        routes.put("interfaces/area.do", this::area);
        routes.put("interfaces/recommendcolinfolist.do", this::recommend);
        routes.put("interfaces/infoidsadd.do", this::infoidsadd);
    }

    // ---- E02 home channels: {flag, channels:[{id,name,type,channeltype,coltype,hudongtype,orderid,...}]} ----
    Object first(Backend.Request r) throws JSONException {
        JSONArray channels = new JSONArray();
        for (JSONObject c : sorted(list("channels"), "orderid")) {
            JSONObject o = new JSONObject(c.toString());
            if (o.has("firstpic")) o.put("firstpic", fileUrl(o.getString("firstpic")));
            if (o.has("hudongurl")) o.put("hudongurl", Backend.url(o.getString("hudongurl")));
            channels.put(o);
        }
        return new JSONObject().put("flag", flag("c", channels)).put("channels", channels).toString();
    }

    // ---- E04 columns of a channel (top level only): {flag, resource:[column]} ----
    Object chancates(Backend.Request r) throws JSONException {
        JSONArray res = new JSONArray();
        for (JSONObject c : children(r.param("channelid", ""))) res.put(columnJson(c));
        return new JSONObject().put("flag", flag("k", res)).put("resource", res).toString();
    }

    // ---- E05 the whole subtree under a column or channel, flat, each row with its parid ----
    Object cates(Backend.Request r) throws JSONException {
        JSONArray res = new JSONArray();
        addSubtree(r.param("cateid", ""), res, new LinkedHashSet<String>());
        return new JSONObject().put("flag", flag("k", res)).put("resource", res).toString();
    }

    private void addSubtree(String parid, JSONArray into, Set<String> seen) throws JSONException {
        for (JSONObject c : children(parid)) {
            if (!seen.add(c.getString("resourceid"))) continue;
            into.put(columnJson(c));
            addSubtree(c.getString("resourceid"), into, seen);
        }
    }

    // ---- E06 article list of one resource: {resource:[{resourceid,resname,flag,resourcetitle:[ITEM]}]} ----
    // ordertype=1: topid desc, orderid asc (the app's own cache order); type=1 first page, type=2 the
    // items after the cursor item (topid, orderid). ordertype=2: newest first; type=2 older than time (ms).
    Object infolist(Backend.Request r) throws JSONException {
        String rid = r.param("resourceid", "");
        int size = Math.max(1, intParam(r, "page", 10));
        boolean byTime = "2".equals(r.param("ordertype"));
        List<JSONObject> all = resourceArticles(rid);
        String flag = flag("f" + rid, items(all, rid)); // of the whole list, in one order whatever the paging
        if (byTime) Collections.sort(all, byTimeDesc());
        List<JSONObject> rest = all;
        if ("2".equals(r.param("type"))) {
            if (byTime) {
                long before = longParam(r, "time", Long.MAX_VALUE);
                rest = new ArrayList<JSONObject>();
                for (JSONObject a : all) if (time(a) < before) rest.add(a);
            } else if (!r.param("orderid", "").trim().isEmpty()) {
                int top = intParam(r, "topid", 0), ord = intParam(r, "orderid", 0);
                rest = new ArrayList<JSONObject>();
                for (JSONObject a : all) {
                    int t = a.optInt("topid", 0), o = a.optInt("orderid", 0);
                    if (t < top || (t == top && o > ord)) rest.add(a);
                }
            }
        }
        JSONArray page = new JSONArray();
        for (JSONObject a : rest.subList(0, Math.min(size, rest.size()))) page.put(item(a, rid));
        JSONObject res = new JSONObject().put("resourceid", rid).put("resname", resName(rid))
                .put("flag", flag).put("resourcetitle", page);
        return new JSONObject().put("resource", new JSONArray().put(res)).toString();
    }

    // ---- E08 special topic (item infotype 99, resourceid = the item's titleid) ----
    // {resource:[{topimage,title,subtitle,resourceid,infolist:[{resourceid,resname,resourcetitle:[ITEM+pid,pname]}]}]}
    Object specialtopic(Backend.Request r) throws JSONException {
        JSONObject s = find(list("specials"), "resourceid", r.param("resourceid", ""));
        if (s == null) return error("该专题不存在");
        JSONArray groups = new JSONArray();
        JSONArray src = s.optJSONArray("groups");
        for (int i = 0; src != null && i < src.length(); i++) {
            JSONObject g = src.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (JSONObject a : articlesById(g.optJSONArray("titleids"))) {
                items.put(item(a, g.getString("resourceid")).put("resname", g.optString("resname"))
                        .put("pid", s.getString("resourceid")).put("pname", s.optString("title")));
            }
            groups.put(new JSONObject().put("resourceid", g.getString("resourceid")).put("resname", g.optString("resname"))
                    .put("resourcetitle", items));
        }
        JSONObject res = new JSONObject().put("topimage", fileUrl(s.optString("topimage"))).put("title", s.optString("title"))
                .put("subtitle", s.optString("subtitle")).put("resourceid", s.getString("resourceid")).put("infolist", groups);
        return new JSONObject().put("resource", new JSONArray().put(res)).toString();
    }

    // ---- E14 article body: flat object; titlecontent is the HTML body with absolute picture URLs ----
    Object infocontent(Backend.Request r) throws JSONException {
        JSONObject a = article(r.param("titleid", ""));
        if (a == null) return error("该文章不存在或已删除");
        JSONObject o = new JSONObject().put("titleid", a.getString("titleid")).put("titletext", a.optString("titletext"))
                .put("subtitle", a.optString("subtitle")).put("time", a.optString("time")).put("source", a.optString("source"))
                .put("titlesubtext", a.optString("titlesubtext")).put("titlecontent", body(a))
                .put("url", a.has("url") && !"6".equals(a.optString("infotype")) ? Backend.url(a.getString("url")) : "")
                .put("downurl", shareUrl(a)).put("commentnum", String.valueOf(a.optInt("commentcount", 0)))
                .put("readnum", a.optString("visitcount", "0")).put("tag", true);
        String video = a.optString("video");
        o.put("havevideo", video.isEmpty() ? "0" : "1");
        if (!video.isEmpty()) o.put("vedio", fileUrl(video)).put("videopic", fileUrl(firstImage(a)));
        return o.toString();
    }

    // ---- E15 one item by titleid, or the top item of resourceid: flat ITEM + subtitle ----
    Object infodetail(Backend.Request r) throws JSONException {
        String tid = r.param("titleid", ""), rid = r.param("resourceid", "");
        JSONObject a = article(tid);
        if (a == null && tid.isEmpty()) {
            List<JSONObject> all = resourceArticles(rid);
            if (!all.isEmpty()) a = all.get(0);
        }
        if (a == null) return error("该文章不存在或已删除");
        String inRes = !rid.isEmpty() && inResource(a, rid) ? rid : a.getString("resourceid");
        return item(a, inRes).put("subtitle", a.optString("subtitle")).toString();
    }

    // ---- E13 related: other articles of the same column: {resource:[{resourcetitle:[ITEM]}]} ----
    Object relatedinfolist(Backend.Request r) throws JSONException {
        JSONObject a = article(r.param("attrid", ""));
        int count = Math.max(0, intParam(r, "count", 3));
        JSONArray items = new JSONArray();
        if (a != null) {
            String rid = a.getString("resourceid");
            for (JSONObject o : resourceArticles(rid)) {
                if (items.length() >= count) break;
                if (!o.getString("titleid").equals(a.getString("titleid"))) items.put(item(o, rid));
            }
        }
        return new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("resourcetitle", items))).toString();
    }

    // ---- E16 gallery: {titletext,time,source,url,downurl,pics:[{picurl,titletext,titlesubtext,titleid,source,time}]} ----
    Object pic(Backend.Request r) throws JSONException {
        JSONObject a = article(r.param("titleid", ""));
        if (a == null) return error("该图集不存在或已删除");
        JSONArray pics = new JSONArray();
        JSONArray src = a.optJSONArray("pics");
        if (src == null) {
            src = new JSONArray();
            JSONArray imgs = a.optJSONArray("images");
            for (int i = 0; imgs != null && i < imgs.length(); i++)
                src.put(new JSONObject().put("file", imgs.getString(i)).put("text", a.optString("titletext")));
        }
        for (int i = 0; i < src.length(); i++) {
            JSONObject p = src.getJSONObject(i);
            pics.put(new JSONObject().put("picurl", fileUrl(p.optString("file"))).put("titletext", p.optString("text"))
                    .put("titlesubtext", p.optString("subtext")).put("titleid", a.getString("titleid"))
                    .put("source", a.optString("source")).put("time", a.optString("time")));
        }
        return new JSONObject().put("titletext", a.optString("titletext")).put("time", a.optString("time"))
                .put("source", a.optString("source")).put("url", "").put("downurl", shareUrl(a)).put("pics", pics).toString();
    }

    // ---- E12 search: every space-separated term in title, summary or body text; newest first,
    // page 1-based, num per page, optionally within resourceid: {resource:[{resourcetitle:[ITEM]}]} ----
    Object search(Backend.Request r) throws JSONException {
        String keyword = r.param("keyword", "").trim();
        if (keyword.isEmpty()) return error("请输入搜索关键词");
        String rid = r.param("resourceid", "").trim();
        int page = Math.max(1, intParam(r, "page", 1)), num = Math.max(1, intParam(r, "num", 10));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject a : list("articles")) {
            if (!rid.isEmpty() && !inResource(a, rid)) continue;
            String text = a.optString("titletext") + "\n" + a.optString("titlesubtext") + "\n"
                    + a.optString("body").replaceAll("<[^>]*>", "");
            boolean all = true;
            for (String term : keyword.toLowerCase(Locale.ROOT).split("\\s+")) all &= text.toLowerCase(Locale.ROOT).contains(term);
            if (all) hits.add(a);
        }
        Collections.sort(hits, byTimeDesc());
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++)
            items.put(item(hits.get(i), rid.isEmpty() ? hits.get(i).getString("resourceid") : rid));
        return new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("resourcetitle", items))).toString();
    }

    // ---- E11 pushed messages, newest sendtime first; type=2 older than sendtime ----
    // {resource:[{flag, resourcetitle:[ITEM + sendtime]}]}
    Object pushinfolist(Backend.Request r) throws JSONException {
        List<JSONObject> pushes = list("pushes");
        Collections.sort(pushes, (x, y) -> Long.compare(parseLong(y.optString("sendtime"), 0), parseLong(x.optString("sendtime"), 0)));
        JSONArray all = new JSONArray();
        for (JSONObject p : pushes) {
            JSONObject a = article(p.optString("titleid"));
            if (a != null) all.put(item(a, a.getString("resourceid")).put("sendtime", p.optString("sendtime")));
        }
        long before = "2".equals(r.param("type")) ? longParam(r, "sendtime", Long.MAX_VALUE) : Long.MAX_VALUE;
        int size = Math.max(1, intParam(r, "page", 10));
        JSONArray page = new JSONArray();
        for (int i = 0; i < all.length() && page.length() < size; i++)
            if (parseLong(all.getJSONObject(i).optString("sendtime"), 0) < before) page.put(all.getJSONObject(i));
        JSONObject res = new JSONObject().put("flag", flag("p", all)).put("resourcetitle", page);
        return new JSONObject().put("resource", new JSONArray().put(res)).toString();
    }

    // ---- E43 weibo, two request styles on one path, newest first ----
    // sina (page, count): {statuses:[{id,text,source,created_at,bmiddle_pic,original_pic,user:{name,profile_image_url}}]}
    // qq (pageflag, pagetime s, lastid, reqnum): {data:{info:[{id,text,origtext,from,nick,head,image:[],timestamp}]}}
    Object blog(Backend.Request r) throws JSONException {
        List<JSONObject> posts = list("weibo");
        Collections.sort(posts, byTimeDesc());
        boolean qq = r.params.containsKey("pageflag") || r.params.containsKey("reqnum");
        if (!qq) {
            int page = Math.max(1, intParam(r, "page", 1)), count = Math.max(1, intParam(r, "count", 10));
            SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone(ZONE));
            JSONArray statuses = new JSONArray();
            for (int i = (page - 1) * count; i < posts.size() && i < page * count; i++) {
                JSONObject p = posts.get(i);
                JSONObject s = new JSONObject().put("id", p.getString("id")).put("text", p.optString("text"))
                        .put("source", p.optString("source")).put("created_at", f.format(new Date(time(p))))
                        .put("user", new JSONObject().put("name", p.optString("user"))
                                .put("profile_image_url", fileUrl(p.optString("head"))));
                if (!p.optString("pic").isEmpty())
                    s.put("bmiddle_pic", fileUrl(p.getString("pic"))).put("original_pic", fileUrl(p.getString("pic")));
                statuses.put(s);
            }
            return new JSONObject().put("statuses", statuses).toString();
        }
        int reqnum = Math.max(1, intParam(r, "reqnum", 10));
        List<JSONObject> rest = posts;
        if ("1".equals(r.param("pageflag"))) {
            // next page: after the post lastid, or (lastid unknown) older than pagetime (seconds)
            int at = posts.indexOf(find(posts, "id", r.param("lastid", "")));
            long before = longParam(r, "pagetime", Long.MAX_VALUE / 1000);
            rest = new ArrayList<JSONObject>();
            for (int i = 0; i < posts.size(); i++)
                if (at >= 0 ? i > at : time(posts.get(i)) / 1000 < before) rest.add(posts.get(i));
        }
        JSONArray info = new JSONArray();
        for (JSONObject p : rest.subList(0, Math.min(reqnum, rest.size()))) {
            long sec = time(p) / 1000;
            // Image and head URLs without size: the app appends "/460" and "/100" (the file route drops them).
            JSONArray images = new JSONArray();
            if (!p.optString("pic").isEmpty()) images.put(fileUrl(p.getString("pic")));
            info.put(new JSONObject().put("id", p.getString("id")).put("text", p.optString("text")).put("origtext", "")
                    .put("from", p.optString("source")).put("nick", p.optString("user")).put("head", fileUrl(p.optString("head")))
                    .put("image", images).put("timestamp", sec));
        }
        return new JSONObject().put("data", new JSONObject().put("info", info)).toString();
    }

    // ---- E26 subscription categories: {flag, classes:[{classid,classname,orderid,classbgcolor}]} ----
    Object bookcatesdimension(Backend.Request r) throws JSONException {
        JSONArray classes = new JSONArray();
        for (JSONObject c : sorted(list("subclasses"), "orderid")) classes.put(new JSONObject(c.toString()));
        return new JSONObject().put("flag", flag("d", classes)).put("classes", classes).toString();
    }

    // ---- E27 every subscribable column (those with a classid): {flag, resource:[column + classid]};
    // with a loginid only those the user has not subscribed (the column manager's "more" grid) ----
    Object bookcateslist(Backend.Request r) throws JSONException {
        String user = r.param("loginid", "").trim();
        List<String> mine = user.isEmpty() || "null".equals(user) ? new ArrayList<String>() : subscriptions(user);
        JSONArray res = new JSONArray();
        for (JSONObject c : subscribable()) if (!mine.contains(c.getString("resourceid"))) res.put(columnJson(c));
        return new JSONObject().put("flag", flag("b", res)).put("resource", res).toString();
    }

    // ---- E28 my subscribed columns (= my news tabs) by loginid ----
    // {result:"success", flag (list hash + user's change counter), resourceids:"id,id", resource:[column]}
    Object mybookcateslist(Backend.Request r) throws JSONException {
        String user = r.param("loginid", "").trim();
        if (user.isEmpty() || "null".equals(user)) return result("fail", "请先登录"); // no flag: the parser fails
        List<String> ids = subscriptions(user);
        JSONArray res = new JSONArray();
        for (String id : ids) res.put(columnJson(find(list("columns"), "resourceid", id)));
        int version = userSubs(user) == null ? 0 : userSubs(user).optInt("version", 0);
        return new JSONObject().put("result", "success").put("flag", flag("m", res) + "-" + version)
                .put("resourceids", String.join(",", ids)).put("resource", res).toString();
    }

    // ---- E29 subscribe/unsubscribe (one id: toggles) or reorder (comma list: replaces), by loginid ----
    Object mybookcates(Backend.Request r) throws JSONException {
        String user = r.param("loginid", "").trim();
        if (user.isEmpty() || "null".equals(user)) return result("fail", "请先登录");
        List<String> known = new ArrayList<String>();
        for (JSONObject c : subscribable()) known.add(c.getString("resourceid"));
        String value = r.param("resourceids", "").trim();
        List<String> ids = new ArrayList<String>(subscriptions(user));
        if (value.contains(",")) {
            Set<String> wanted = new LinkedHashSet<String>();
            for (String id : value.split(",")) if (known.contains(id.trim())) wanted.add(id.trim());
            if (wanted.isEmpty()) return result("fail", "订阅栏目不存在");
            ids = new ArrayList<String>(wanted);
        } else if (!known.contains(value)) {
            return result("fail", "订阅栏目不存在");
        } else if (ids.contains(value)) {
            if (ids.size() == 1) return result("fail", "请至少保留一个订阅栏目");
            ids.remove(value);
        } else {
            ids.add(value);
        }
        JSONObject all = state("mysubs");
        JSONObject mine = all.optJSONObject(user);
        int version = mine == null ? 0 : mine.optInt("version", 0);
        all.put(user, new JSONObject().put("ids", new JSONArray(ids)).put("version", version + 1));
        return result("success", "");
    }

    // ---- E07 card list (commontype 3): tags of a resource by orderid asc, `page` tags per reply ----
    // Shape chosen here (the app's CardInfoParserJson is written from this note):
    // {"resourceid":"106","resname":"城事卡片","flag":"t106-<hash>","tags":[{"tagid":"1","tagname":"今日关注",
    //  "time":"<ms>","showtype":1 (int 1 time only|2 title only|3 no header),"orderid":1 (int),"resourceid":"106",
    //  "infolist":[ITEM as infolist.do, with orderid = 1-based position in the tag]}]}
    // type=1 first page; type=2 tags with orderid > the orderid parameter (the last tag shown).
    Object cardinfolist(Backend.Request r) throws JSONException {
        String rid = r.param("resourceid", "");
        int size = Math.max(1, intParam(r, "page", 2));
        List<JSONObject> tags = new ArrayList<JSONObject>();
        for (JSONObject t : sorted(list("cards"), "orderid")) if (rid.equals(t.optString("resourceid"))) tags.add(t);
        boolean more = "2".equals(r.param("type")) && !r.param("orderid", "").trim().isEmpty();
        int after = intParam(r, "orderid", Integer.MIN_VALUE);
        JSONArray all = new JSONArray(), page = new JSONArray();
        for (JSONObject t : tags) {
            JSONArray items = new JSONArray();
            List<JSONObject> arts = articlesById(t.optJSONArray("titleids"));
            for (int i = 0; i < arts.size(); i++) items.put(item(arts.get(i), rid).put("orderid", i + 1).put("topid", 0));
            JSONObject tag = new JSONObject().put("tagid", t.getString("tagid")).put("tagname", t.optString("tagname"))
                    .put("time", t.optString("time")).put("showtype", t.optInt("showtype", 1)).put("orderid", t.optInt("orderid", 0))
                    .put("resourceid", rid).put("infolist", items);
            all.put(tag);
            if (page.length() < size && (!more || t.optInt("orderid", 0) > after)) page.put(tag);
        }
        return new JSONObject().put("resourceid", rid).put("resname", resName(rid)).put("flag", flag("t" + rid, all))
                .put("tags", page).toString();
    }

    // ---- E41 weather of a city (citycode, else cityname, else the default city) ----
    // {resultcode:"200", reason, result:{sk{...}, airindex{...}?, index:[...], future:[5 days from today]}}
    Object weather(Backend.Request r) throws JSONException {
        JSONObject w = b.data.getJSONObject("weather"), cities = w.getJSONObject("cities");
        String code = r.param("citycode", "").trim(), name = r.param("cityname", "").trim();
        if (code.isEmpty() && !name.isEmpty()) {
            JSONObject area = find(list("areas"), "cityname", name);
            code = area == null ? "" : area.getString("cityid");
            if (area == null) for (String k : keys(cities)) if (name.equals(cities.getJSONObject(k).optString("city"))) code = k;
        }
        if (code.isEmpty()) code = w.optString("default");
        JSONObject c = cities.optJSONObject(code);
        if (c == null) return new JSONObject().put("resultcode", "404").put("modecode", "404")
                .put("message", "暂无该城市的天气数据").toString();
        LocalDate today = LocalDate.now(ZONE);
        JSONObject sk = new JSONObject().put("city", c.optString("city")).put("date", today.toString())
                .put("week", WEEK[today.getDayOfWeek().getValue() - 1]);
        for (String k : new String[]{"temp", "weather", "wind", "time", "pm25", "daypicurl", "nightpicurl"}) sk.put(k, c.optString(k));
        JSONArray future = new JSONArray(), src = c.optJSONArray("future");
        for (int i = 0; src != null && i < src.length(); i++) {
            LocalDate d = today.plusDays(i);
            future.put(new JSONObject(src.getJSONObject(i).toString()).put("date", d.toString())
                    .put("week", WEEK[d.getDayOfWeek().getValue() - 1]));
        }
        JSONObject result = new JSONObject().put("sk", sk).put("future", future)
                .put("index", c.has("index") ? new JSONArray(c.getJSONArray("index").toString()) : new JSONArray());
        if (c.has("airindex")) result.put("airindex", new JSONObject(c.getJSONObject("airindex").toString()));
        return new JSONObject().put("resultcode", "200").put("reason", "查询成功").put("result", result).toString();
    }

    // ---- E42 city list: {flag, citys:[{cityid,cityname,firstletter,acronym}]} ----
    Object area(Backend.Request r) throws JSONException {
        JSONArray citys = new JSONArray();
        for (JSONObject a : list("areas")) citys.put(new JSONObject(a.toString()));
        return new JSONObject().put("flag", flag("a", citys)).put("citys", citys).toString();
    }

    // ---- E09 recommended: all articles newest first, those read by loginname (E10) last; page 1-based ----
    // {resource:[{flag, resourcetitle:[ITEM]}]}
    Object recommend(Backend.Request r) throws JSONException {
        List<String> read = readIds(r.param("loginname", "").trim());
        List<JSONObject> arts = list("articles");
        Collections.sort(arts, byTimeDesc());
        List<JSONObject> ranked = new ArrayList<JSONObject>();
        for (JSONObject a : arts) if (!read.contains(a.getString("titleid"))) ranked.add(a);
        for (JSONObject a : arts) if (read.contains(a.getString("titleid"))) ranked.add(a);
        JSONArray all = new JSONArray();
        for (JSONObject a : ranked) all.put(item(a, a.getString("resourceid")));
        int page = Math.max(1, intParam(r, "page", 1)), count = Math.max(1, intParam(r, "count", 10));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * count; i < all.length() && i < page * count; i++) items.put(all.get(i));
        JSONObject res = new JSONObject().put("resourceid", "-987654321").put("resname", "推荐")
                .put("flag", flag("r", all)).put("resourcetitle", items);
        return new JSONObject().put("resource", new JSONArray().put(res)).toString();
    }

    // ---- E10 articles read (kept per loginname, or per uuid when not logged in): {result:"true"} ----
    Object infoidsadd(Backend.Request r) throws JSONException {
        String who = r.param("loginname", "").trim();
        if (who.isEmpty() || "null".equals(who)) who = r.param("uuid", "").trim();
        if (who.isEmpty()) return new JSONObject().put("result", "false").put("message", "缺少用户标识").toString();
        Set<String> ids = new LinkedHashSet<String>(readIds(who));
        for (String id : r.param("infoids", "").split(",")) if (article(id.trim()) != null) ids.add(id.trim());
        state("readids").put(who, new JSONArray(new ArrayList<String>(ids)));
        return new JSONObject().put("result", "true").toString();
    }

    // ---- shared: items, columns, lookups ----

    /** A list item ("ITEM") of an article as the list parsers read it, filed under resource rid. */
    JSONObject item(JSONObject a, String rid) throws JSONException {
        String infotype = a.optString("infotype", "1");
        JSONObject o = new JSONObject().put("titleid", a.getString("titleid")).put("titletext", a.optString("titletext"))
                .put("titlesubtext", a.optString("titlesubtext")).put("time", a.optString("time"))
                .put("source", a.optString("source")).put("orderid", a.optInt("orderid", 0)).put("topid", a.optInt("topid", 0))
                .put("imageurl", imageList(a)).put("url", a.has("url") ? Backend.url(a.getString("url")) : "")
                .put("infotype", infotype).put("listtype", a.optString("listtype", "2"))
                .put("infotagtype", a.optString("infotagtype")).put("commentcount", a.optInt("commentcount", 0))
                .put("iscomment", a.optInt("iscomment", 1)).put("isadvertisement", "0")
                .put("resourceid", rid).put("resname", resName(rid));
        if (a.has("visitcount")) o.put("isshow", "1").put("visitcount", a.getString("visitcount"));
        for (String k : new String[]{"ztid", "zname", "liveid", "poilocation", "poitype", "address"})
            if (a.has(k)) o.put(k, a.getString(k));
        return o;
    }

    private JSONArray items(List<JSONObject> arts, String rid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : arts) out.put(item(a, rid));
        return out;
    }

    /** A column as chancates/cates/bookcates reply it: absent keys stay absent, numbers stay numbers. */
    JSONObject columnJson(JSONObject c) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"resourceid", "resourcename", "resourcetype", "commontype", "hudongtype", "parid",
                "islogin", "bannerid", "weibotype", "classid"})
            if (c.has(k)) o.put(k, c.getString(k));
        if (c.has("hudongurl")) o.put("hudongurl", Backend.url(c.getString("hudongurl")));
        if (c.has("cateimgurl")) o.put("cateimgurl", fileUrl(c.getString("cateimgurl")));
        o.put("orderid", c.optInt("orderid", 0));
        if (c.has("iscomment")) o.put("iscomment", c.optInt("iscomment", 1));
        if (c.has("issearch")) o.put("issearch", c.optInt("issearch", 0));
        return o;
    }

    private List<JSONObject> children(String parid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (parid.isEmpty()) return out;
        for (JSONObject c : list("columns")) if (parid.equals(c.optString("parid"))) out.add(c);
        return sorted(out, "orderid");
    }

    private List<JSONObject> subscribable() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : list("columns")) if (!c.optString("classid").isEmpty()) out.add(c);
        Collections.sort(out, Comparator.comparing((JSONObject c) -> c.optString("classid"))
                .thenComparingInt(c -> c.optInt("orderid")));
        return out;
    }

    /** The user's subscribed column ids in tab order: kept ones, or the seed's defaults for a new user. */
    private List<String> subscriptions(String user) {
        JSONObject mine = userSubs(user);
        JSONArray ids = mine != null ? mine.optJSONArray("ids") : b.data.optJSONArray("defaultsubs");
        List<String> out = new ArrayList<String>();
        for (int i = 0; ids != null && i < ids.length(); i++)
            if (find(list("columns"), "resourceid", ids.optString(i)) != null) out.add(ids.optString(i));
        return out;
    }

    private JSONObject userSubs(String user) {
        JSONObject all = b.data.optJSONObject("mysubs");
        return all == null ? null : all.optJSONObject(user);
    }

    private List<String> readIds(String who) {
        List<String> out = new ArrayList<String>();
        JSONObject all = b.data.optJSONObject("readids");
        JSONArray ids = all == null || who.isEmpty() ? null : all.optJSONArray(who);
        for (int i = 0; ids != null && i < ids.length(); i++) out.add(ids.optString(i));
        return out;
    }

    /** Articles filed under rid (own column or listed in "alsoin"), topid desc then orderid asc. */
    private List<JSONObject> resourceArticles(String rid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : list("articles")) if (inResource(a, rid)) out.add(a);
        Collections.sort(out, Comparator.comparingInt((JSONObject a) -> -a.optInt("topid", 0))
                .thenComparingInt(a -> a.optInt("orderid", 0)));
        return out;
    }

    private static boolean inResource(JSONObject a, String rid) {
        if (rid.equals(a.optString("resourceid"))) return true;
        JSONArray also = a.optJSONArray("alsoin");
        for (int i = 0; also != null && i < also.length(); i++) if (rid.equals(also.optString(i))) return true;
        return false;
    }

    private JSONObject article(String titleid) {
        return titleid.isEmpty() ? null : find(list("articles"), "titleid", titleid);
    }

    private List<JSONObject> articlesById(JSONArray ids) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject a = article(ids.optString(i));
            if (a != null) out.add(a);
        }
        return out;
    }

    private String resName(String rid) {
        JSONObject c = find(list("columns"), "resourceid", rid);
        return c == null ? "" : c.optString("resourcename");
    }

    /** The body HTML with served-file references (src="files/...") made absolute. */
    private static String body(JSONObject a) {
        return a.optString("body").replace("src=\"files/", "src=\"" + Backend.url("files/"));
    }

    private static String shareUrl(JSONObject a) {
        return Backend.url("files/about.html?titleid=" + a.optString("titleid"));
    }

    private static String imageList(JSONObject a) {
        JSONArray imgs = a.optJSONArray("images");
        StringBuilder s = new StringBuilder();
        for (int i = 0; imgs != null && i < imgs.length(); i++) s.append(i == 0 ? "" : ",").append(fileUrl(imgs.optString(i)));
        return s.toString();
    }

    private static String firstImage(JSONObject a) {
        JSONArray imgs = a.optJSONArray("images");
        return imgs == null || imgs.length() == 0 ? "" : imgs.optString(0);
    }

    /** URL of a served file named in the data ("photo1.png"); "" and absolute URLs pass unchanged. */
    static String fileUrl(String name) {
        return name.isEmpty() || name.contains("://") ? name : Backend.url("files/" + name);
    }

    // ---- shared: data access and small helpers ----

    /** The objects of the data array `key` (a copy of the list; the objects are the data's own). */
    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = b.data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    /** The run-time state object `key` in the data (created when missing), e.g. mysubs, readids. */
    private JSONObject state(String key) throws JSONException {
        JSONObject o = b.data.optJSONObject(key);
        if (o == null) b.data.put(key, o = new JSONObject());
        return o;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (value.equals(o.optString(key))) return o;
        return null;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>(list);
        Collections.sort(out, Comparator.comparingInt(o -> o.optInt(key, 0)));
        return out;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<String>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private static Comparator<JSONObject> byTimeDesc() {
        return (x, y) -> Long.compare(time(y), time(x));
    }

    private static long time(JSONObject o) {
        return parseLong(o.optString("time"), 0);
    }

    /** Cache flag of a list: changes exactly when the list's JSON changes. */
    static String flag(String prefix, Object json) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(json.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder(prefix).append('-');
            for (int i = 0; i < 5; i++) s.append(String.format("%02x", d[i] & 0xff));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("modecode", "404").put("message", message).toString();
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }

    private static int intParam(Backend.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longParam(Backend.Request r, String name, long def) {
        return parseLong(r.param(name, "").trim(), def);
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
