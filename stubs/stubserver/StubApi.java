// Stands in for the endpoints of the app's API server (see StubServer). It keeps users, tokens, SMS
// codes, coins, energy balls, red packets, awards and reports in memory and computes each answer from
// the request and that state; its fixed data (config, panels, function grid, version, plain ad) comes
// from stubs/stubserver/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubApi {

    /** The app logs out on this result (PopConvertFactory). */
    static final int TOKEN_ERROR = 10000;
    private static final List<String> USER_PATHS = java.util.Arrays.asList("/user/info", "/user/refresh",
            "/user/bind/mobile", "/user/wx/bind", "/panel/newPacketContent", "/clean/acceptEnergyBall",
            "/advert/redTicket/callback", "/advert/doubleReward/callback");

    private final JsonObject data;
    private final int coinsPerYuan;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, StubUser> users = new HashMap<>();
    private final Map<String, StubUser> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Last time an actor (user or device) took a ball or ran a clean feature. */
    private final Map<String, Long> lastTime = new HashMap<>();
    private final Map<String, Integer> cleans = new HashMap<>();
    /** Clean-award signs not yet reported, with their points. */
    private final Map<String, Integer> awards = new HashMap<>();
    /** Doubling offers not yet taken: record id -> user id and coins. */
    private final Map<String, Object[]> doubles = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    StubApi(JsonObject data) {
        this.data = data;
        this.coinsPerYuan = data.get("coinsPerYuan").getAsInt();
    }

    /** The code /sms/send last sent to this mobile (the SMS goes nowhere). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The access code the one-click auth hands out for a SIM number: "ali_" + hex SHA-256 of the number. */
    private static String accessCodeOf(String mobile) {
        try {
            StringBuilder hex = new StringBuilder("ali_");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(mobile.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app reported: "report <e> <uid>" from idss/report, "<ev> <codeId>" from QZ tracking. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    JsonElement answer(String path, Map<String, String> p) {
        String token = p.get("token");
        StubUser user = token == null || token.isEmpty() ? null : tokens.get(token);
        if (user == null && token != null && !token.isEmpty() && !path.startsWith("/login/")
                && !path.equals("/sms/send") && !path.startsWith("/qz/") && !path.equals("/idss/report")) {
            return fail(TOKEN_ERROR, "token error");
        }
        String actor = user != null ? user.id : "device:" + p.get("deviceId");
        switch (path) {
            case "/config/load":
                return ok(data.get("config"));
            case "/version/checksssssssss":
                JsonObject v = data.getAsJsonObject("version");
                return ok(v.get("versionCode").getAsInt() > num(p.get("versionCode")) ? v : null);
            case "/sms/send":
                if (!mobile(p.get("mobile"))) {
                    return fail(0, "invalid mobile");
                }
                smsCodes.put(p.get("mobile"), String.format("%04d", random.nextInt(10000)));
                return ok(null);
            case "/login/wx":
                if (empty(p.get("openId"))) {
                    return fail(0, "openId missing");
                }
                StubUser wx = find("openId", p.get("openId"));
                wx.unionId = p.get("unionId");
                wx.name = p.get("nickName");
                wx.headUrl = p.get("avatarUrl");
                return login(wx);
            case "/login/aliyun":
                if (!mobile(p.get("mobile")) || !accessCodeOf(p.get("mobile")).equals(p.get("accessCode"))) {
                    return fail(0, "one-click login failed");
                }
                return login(find("mobile", p.get("mobile")));
            case "/login/mobile":
                if (!mobile(p.get("mobile")) || empty(p.get("code")) || !p.get("code").equals(smsCodes.get(p.get("mobile")))) {
                    return fail(0, "wrong code");
                }
                smsCodes.remove(p.get("mobile"));
                return login(find("mobile", p.get("mobile")));
            case "/login/check/device":
                events.add("device " + p.get("deviceId") + " " + p.get("opData"));
                JsonObject device = user == null ? new JsonObject() : userJson(user);
                if (user != null) {
                    device.addProperty("token", token);
                }
                return ok(device);
            case "/panel/info":
                JsonObject info = data.getAsJsonObject("panelInfo").deepCopy();
                info.add("energyBalls", balls(actor));
                return ok(info);
            case "/panel/optimization":
                // The shortcuts leave out the feature just finished.
                JsonObject optimization = data.getAsJsonObject("optimization").deepCopy();
                for (JsonElement group : optimization.getAsJsonArray("featureGroups")) {
                    JsonArray items = group.getAsJsonObject().getAsJsonArray("featureItems");
                    for (int i = items.size() - 1; i >= 0; i--) {
                        JsonElement id = items.get(i).getAsJsonObject().get("featureId");
                        if (id != null && id.getAsString().equals(p.get("featureId"))) {
                            items.remove(i);
                        }
                    }
                }
                return ok(optimization);
            case "/panel/noticeGold":
                int gold = 0;
                for (JsonElement b : data.getAsJsonArray("energyBalls")) {
                    gold += left(actor, b.getAsJsonObject()) == 0 ? b.getAsJsonObject().get("coins").getAsInt() : 0;
                }
                JsonObject notice = new JsonObject();
                notice.addProperty("gold", gold);
                return ok(notice);
            case "/panel/newPacket":
                JsonObject packet = ok(null);
                if (user == null || !user.takeNewUserPackage) {
                    packet.add("activityData", data.getAsJsonObject("redPacket").get("activityData"));
                }
                return packet;
            case "/panel/medalAward":
                JsonObject medal = data.getAsJsonObject("medal");
                if (user == null || user.medal || count(user.id) < medal.get("cleans").getAsInt()) {
                    return ok(null);
                }
                user.medal = true;
                user.coins += medal.get("gold").getAsInt();
                JsonObject award = medal.deepCopy();
                award.addProperty("finishDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return ok(award);
            case "/panel/data":
                return ok(mine(user));
            case "/clean/preCheck":
                JsonObject check = new JsonObject();
                check.addProperty("doAction", ready(actor + " " + p.get("cleanCode"), cleanCooldown()));
                return ok(check);
            case "/clean/getCleanAward":
                JsonObject clean = data.getAsJsonObject("clean");
                int points = 0;
                if (num(p.get("cleanNum")) > 0 && ready(actor + " panel_garbage_clean", cleanCooldown())) {
                    points = (int) Math.round(num(p.get("cleanNum")) * clean.get("pointsPerMB").getAsDouble());
                    points = Math.max(clean.get("minPoints").getAsInt(), Math.min(clean.get("maxPoints").getAsInt(), points));
                }
                String sign = newId();
                awards.put(sign, points);
                JsonObject awardBean = new JsonObject();
                awardBean.addProperty("awardPoints", points);
                awardBean.addProperty("sign", sign);
                return ok(awardBean);
            case "/clean/cleanReport":
                String code = p.get("cleanCode");
                JsonObject cleanRewards = data.getAsJsonObject("clean").getAsJsonObject("rewards");
                boolean due = ready(actor + " " + code, cleanCooldown());
                lastTime.put(actor + " " + code, System.currentTimeMillis());
                cleans.put(actor, count(actor) + 1);
                if (user == null) {
                    return ok(null);
                }
                // A clean award's sign pays its points once; the other features pay once per cool-down.
                Integer paid = empty(p.get("cleanSign")) ? (due && cleanRewards.has(code) ? cleanRewards.get(code).getAsInt() : null)
                        : awards.remove(p.get("cleanSign"));
                return paid == null || paid <= 0 ? ok(null) : coins(user, paid, code);
            case "/advert/banners":
                return ok(data.getAsJsonObject("ads").get("banner"));
            case "/advert/incentiveVideo":
                return ok(data.getAsJsonObject("ads").get("incentiveVideo"));
            case "/advert/splash":
                return ok(data.getAsJsonObject("ads").get("splash"));
            case "/idss/report":
                events.add("report " + p.get("e") + " " + p.get("uid"));
                return ok(null);
            case "/qz/sdk/init":
                return ok(new JsonPrimitive("ok"));
            case "/qz/ad/load":
                return ok(qzAds(p.get("codeId")));
            case "/qz/track":
                events.add(p.get("ev") + " " + p.get("codeId"));
                return ok(null);
            default:
                break;
        }
        if (user == null) {
            // The rest serve a signed-in user only.
            return USER_PATHS.contains(path) ? fail(TOKEN_ERROR, "please sign in") : fail(404, "no such endpoint: " + path);
        }
        switch (path) {
            case "/user/info":
                return ok(userJson(user));
            case "/user/refresh":
                return ok(null);
            case "/user/bind/mobile":
                boolean byCode = "0".equals(p.get("authType"));
                String mobile = p.get("mobile");
                if (!mobile(mobile) || (byCode ? empty(p.get("smsCode")) || !p.get("smsCode").equals(smsCodes.get(mobile))
                        : !accessCodeOf(mobile).equals(p.get("accessCode")))) {
                    return fail(0, "could not verify the number");
                }
                StubUser holder = lookup("mobile", mobile);
                if (holder != null && holder != user) {
                    return fail(0, "this number is bound to another user");
                }
                smsCodes.remove(mobile);
                user.mobile = mobile;
                return ok(null);
            case "/user/wx/bind":
                if (empty(p.get("openId"))) {
                    return fail(0, "openId missing");
                }
                user.openId = p.get("openId");
                user.unionId = p.get("unionId");
                user.name = p.get("nickName");
                user.headUrl = p.get("avatarUrl");
                return ok(null);
            case "/panel/newPacketContent":
                if (user.takeNewUserPackage) {
                    return fail(0, "red packet already taken");
                }
                JsonObject red = data.getAsJsonObject("redPacket");
                user.takeNewUserPackage = true;
                user.packetCount++;
                // The app's dialog shows the amount as coins: the packet pays coins.
                user.coins += red.get("coins").getAsInt();
                JsonObject content = new JsonObject();
                content.addProperty("title", red.get("title").getAsString());
                content.addProperty("money", red.get("coins").getAsString());
                content.add("buttonList", red.get("buttonList"));
                return ok(content);
            case "/clean/acceptEnergyBall":
                for (JsonElement e : data.getAsJsonArray("energyBalls")) {
                    JsonObject ball = e.getAsJsonObject();
                    if (ball.get("id").getAsString().equals(p.get("ballId"))) {
                        if (left(actor, ball) > 0) {
                            return fail(0, "this ball is not ready yet");
                        }
                        lastTime.put(actor + " ball " + p.get("ballId"), System.currentTimeMillis());
                        return coins(user, ball.get("coins").getAsInt(), "ball_" + p.get("ballId"));
                    }
                }
                return fail(0, "no such ball");
            case "/advert/redTicket/callback":
                JsonObject rewards = data.getAsJsonObject("rewards");
                String what = p.get("data");
                return what != null && rewards.has(what) ? coins(user, rewards.get(what).getAsInt(), what) : fail(0, "no such reward");
            case "/advert/doubleReward/callback":
                Object[] offer = doubles.get(String.valueOf(p.get("doubleRewardRecordId")));
                if (offer == null || !user.id.equals(offer[0]) || !"1".equals(p.get("status"))) {
                    return fail(0, "no reward to double");
                }
                doubles.remove(p.get("doubleRewardRecordId"));
                user.coins += (Integer) offer[1];
                JsonObject doubled = ok(null);
                doubled.add("addCoinData", coinData(user, (Integer) offer[1], "double", null));
                return doubled;
            default:
                return fail(404, "no such endpoint: " + path);
        }
    }

    /** Fills a text with the user's ${coins}, ${money} and ${mobile}; a page gets the user of its token. */
    String fill(String text, String token) {
        return fill(text, token == null ? null : tokens.get(token));
    }

    private String fill(String text, StubUser user) {
        return text.replace("${coins}", user == null ? "0" : String.valueOf(user.coins))
                .replace("${money}", user == null ? "0.00" : String.format("%.2f", user.fen(coinsPerYuan) / 100.0))
                .replace("${mobile}", user == null || user.mobile == null ? "" : user.mobile);
    }

    private JsonObject login(StubUser user) {
        String token = newId();
        tokens.put(token, user);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return ok(result);
    }

    /** Finds the user with this openId or mobile, or makes one. */
    private StubUser find(String field, String value) {
        StubUser user = lookup(field, value);
        if (user == null) {
            user = new StubUser(String.valueOf(10001 + users.size()));
            if (field.equals("mobile")) {
                user.mobile = value;
            } else {
                user.openId = value;
            }
            users.put(user.id, user);
        }
        return user;
    }

    private StubUser lookup(String field, String value) {
        for (StubUser u : users.values()) {
            if (value.equals(field.equals("mobile") ? u.mobile : u.openId)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userJson(StubUser user) {
        JsonObject o = user.toJson(coinsPerYuan);
        o.addProperty("yqURL", data.getAsJsonObject("config").get("h5UrlTask").getAsString() + "?inviteCode=INV" + user.id);
        return o;
    }

    /** The energy balls with the seconds each still waits for this actor. */
    private JsonArray balls(String actor) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("energyBalls")) {
            JsonObject ball = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("energyBallId", ball.get("id").getAsString());
            b.addProperty("energyBallType", ball.get("type").getAsInt());
            b.addProperty("energyBallTitle", ball.get("title").getAsString());
            b.addProperty("iconStyle", ball.get("iconStyle").getAsInt());
            b.addProperty("coinCount", ball.get("coins").getAsString());
            b.addProperty("countdown", left(actor, ball));
            b.addProperty("showStatus", true);
            list.add(b);
        }
        return list;
    }

    private int left(String actor, JsonObject ball) {
        Long last = lastTime.get(actor + " ball " + ball.get("id").getAsString());
        long ms = last == null ? 0 : last + ball.get("cooldown").getAsLong() * 1000 - System.currentTimeMillis();
        return ms > 0 ? (int) ((ms + 999) / 1000) : 0;
    }

    private boolean ready(String key, long seconds) {
        Long last = lastTime.get(key);
        return last == null || System.currentTimeMillis() - last >= seconds * 1000;
    }

    private long cleanCooldown() {
        return data.getAsJsonObject("clean").get("cooldown").getAsLong();
    }

    private int count(String actor) {
        Integer n = cleans.get(actor);
        return n == null ? 0 : n;
    }

    /** Adds coins to the user and answers with the coin dialog's data and an offer to double them. */
    private JsonObject coins(StubUser user, int amount, String bizId) {
        user.coins += amount;
        String record = newId();
        doubles.put(record, new Object[]{user.id, amount});
        JsonObject result = ok(null);
        result.add("addCoinData", coinData(user, amount, bizId, record));
        return result;
    }

    private JsonObject coinData(StubUser user, int amount, String bizId, String record) {
        JsonObject ads = data.getAsJsonObject("ads");
        JsonObject c = new JsonObject();
        c.addProperty("title", "+" + amount + " coins");
        c.addProperty("tips", "+" + amount);
        c.addProperty("myCoinsDesc", fill("My coins: ${coins} (about ${money} yuan)", user));
        c.addProperty("bizId", bizId);
        c.addProperty("iconUrl", ads.getAsJsonObject("qz").get("advertIcon").getAsString());
        c.addProperty("canDoubleReward", record != null);
        if (record != null) {
            c.addProperty("doubleRewardRecordId", record);
            c.addProperty("doubleNumTips", "x2");
            c.addProperty("doubleButtonText", "Watch a video to double");
            c.add("rewardAdvert", ads.get("incentiveVideo"));
        }
        c.add("advert", ads.get("view"));
        c.addProperty("timerInterval", 3);
        return c;
    }

    /** The Mine panel: user row (coins gained since the last look animate), menu, groups and ads. */
    private JsonObject mine(StubUser user) {
        JsonObject mine = data.getAsJsonObject("mine");
        JsonObject userInfo = user == null ? new JsonObject() : userJson(user);
        if (user != null) {
            userInfo.addProperty("userCenterPoint", Math.max(0, user.coins - user.coinsShown));
            user.coinsShown = user.coins;
        }
        JsonObject result = new JsonObject();
        // The dividend notice pops once for each signed-in user.
        if (user != null && !user.dividendShown) {
            user.dividendShown = true;
            result.add("dividePointPop", mine.get("dividePointPop"));
        }
        userInfo.add("userMenu", JsonParser.parseString(fill(mine.get("userMenu").toString(), user)));
        result.add("userInfo", userInfo);
        result.add("featureGroups", mine.get("featureGroups"));
        result.add("adGroup", mine.get("adGroup"));
        return result;
    }

    /** The plain ad for a known adsense id of the data file (with that id's own fields of qzCodes), else none. */
    private JsonArray qzAds(String codeId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ads").entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("adsenseId")
                    && e.getValue().getAsJsonObject().get("adsenseId").getAsString().equals(codeId)) {
                String text = data.getAsJsonObject("ads").get("qz").toString().replace("${codeId}", codeId);
                JsonObject ad = JsonParser.parseString(text).getAsJsonObject();
                // An adsense id may have its own kind of ad: a video, a download or a deep link.
                JsonElement own = data.getAsJsonObject("ads").getAsJsonObject("qzCodes").get(codeId);
                for (Map.Entry<String, JsonElement> f : own == null ? new JsonObject().entrySet() : own.getAsJsonObject().entrySet()) {
                    ad.add(f.getKey(), f.getValue());
                }
                list.add(ad);
                break;
            }
        }
        return list;
    }

    private String newId() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static boolean mobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("mes", "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject fail(int code, String mes) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("mes", mes);
        return o;
    }
}
