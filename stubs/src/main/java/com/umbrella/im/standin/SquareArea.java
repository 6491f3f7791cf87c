package com.umbrella.im.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the square part of the app's server: the users' posts (a text and the pictures'
 * URLs), newest first, and the gifts one user sends another, paid from the wallet's balance with
 * the pay password (WalletArea) and given to the receiver.
 */
final class SquareArea implements StandInServer.Area {
    /**
     * The gift catalogue is fixed: three entries of id, name and price, the same for every user.
     */
    private static final String[][] GIFTS = {{"1", "玫瑰", "1.00"}, {"2", "蛋糕", "5.20"}, {"3", "跑车", "52.00"}};

    private final StandInServer server;
    private final List<Map<String, Object>> posts = new ArrayList<>();

    SquareArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        if (!path.startsWith("userLoveSquare/") && !path.startsWith("chatGigtInfo/")) return null;
        if (phone == null) return StandInServer.expired();
        Map<String, Object> user = server.usersByPhone.get(phone);
        switch (path) {
            case "userLoveSquare/squareInfoPage": {
                List<Object> newest = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) newest.add(posts.get(i));
                return StandInServer.ok(MallArea.page(newest, body));
            }
            case "userLoveSquare/addUserLoveSquareInfo": {
                List<String> pictures = new ArrayList<>();
                if (body.has("squareImgs") && body.get("squareImgs").isJsonArray()) {
                    for (JsonElement url : body.getAsJsonArray("squareImgs")) pictures.add(url.getAsString());
                }
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("userId", user.get("userId"));
                post.put("nickName", user.get("nickName"));
                post.put("loveBeclaration", StandInServer.string(body, "loveBeclaration"));
                post.put("squareImgs", pictures);
                posts.add(post);
                return StandInServer.ok(null);
            }
            case "chatGigtInfo/getListChatGiftInfo": {
                List<Object> gifts = new ArrayList<>();
                for (String[] g : GIFTS) gifts.add(Map.of("id", g[0], "giftName", g[1], "amount", new BigDecimal(g[2])));
                return StandInServer.ok(gifts);
            }
            case "chatGigtInfo/getSquareMethoditemList":
                return StandInServer.ok(List.of(MallArea.method(WalletArea.NEW_PAY, "零钱")));
            case "chatGigtInfo/chatGiftInfoSubtractAmount":
                return sendGift(phone, body);
            default:
                return null;
        }
    }

    /** The gift's price times the count (the amount sent when no gift is named) goes to friendUserId. */
    private StandInServer.Reply sendGift(String phone, JsonObject body) {
        String to = server.phoneOf(StandInServer.string(body, "friendUserId"));
        if (to == null || to.equals(phone)) return StandInServer.error(20040001, "收礼人不存在");
        int count = body.has("chatGiftInfoCount") ? body.get("chatGiftInfoCount").getAsInt() : 1;
        BigDecimal amount = null;
        String giftId = StandInServer.string(body, "chatGiftInfoId");
        for (String[] g : GIFTS) if (g[0].equals(giftId)) amount = new BigDecimal(g[2]).multiply(BigDecimal.valueOf(count));
        if (giftId == null && body.has("amount")) amount = body.get("amount").getAsBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP);
        if (amount == null || count < 1 || amount.signum() <= 0) return StandInServer.error(20040002, "礼物不存在");
        StandInServer.Reply refused = MallArea.pay(phone, StandInServer.string(body, "pwd"), amount, to);
        return refused != null ? refused : StandInServer.ok(null);
    }
}
