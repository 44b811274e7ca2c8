// Stands in for a user record of the app's API server (see StubServer): kept in memory by StubApi.
package stubserver;

import com.google.gson.JsonObject;

class StubUser {
    final String id;
    String openId;
    String unionId;
    String name;
    String headUrl;
    String mobile;
    int coins;
    /** Coins already shown by the Mine panel; the rest is its "userCenterPoint" animation. */
    int coinsShown;
    int packetCount;
    boolean takeNewUserPackage;
    boolean medal;
    /** Whether the Mine panel has shown the dividend notice. */
    boolean dividendShown;

    StubUser(String id) {
        this.id = id;
    }

    /** Balance in fen: coins at the data file's rate. */
    long fen(int coinsPerYuan) {
        return (long) coins * 100 / coinsPerYuan;
    }

    /** The fields of the app's User bean (and of FeatureItemUser). */
    JsonObject toJson(int coinsPerYuan) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", id);
        o.addProperty("inviteCode", "INV" + id);
        o.addProperty("packetCount", packetCount);
        o.addProperty("hbAmount", fen(coinsPerYuan));
        o.addProperty("takeNewUserPackage", takeNewUserPackage);
        o.addProperty("openId", openId);
        o.addProperty("unionId", unionId);
        o.addProperty("name", name);
        o.addProperty("headUrl", headUrl);
        o.addProperty("mobile", mobile);
        return o;
    }
}
