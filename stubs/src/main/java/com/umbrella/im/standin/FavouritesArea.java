package com.umbrella.im.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's favourites and reports: each user's kept favourites (favorite/*, and the
 * goods kept from their detail page in MallArea), and the reports of users and groups
 * (user/addUserReport) and feedback (user/addUserFeedback) it was sent.
 */
public final class FavouritesArea implements StandInServer.Area {

    /** The type of a goods favourite (the app's CollectAdapter.TYPE_GOODS). */
    private static final int GOODS = 100;

    static FavouritesArea last;

    private final StandInServer server;
    private final Map<String, List<Map<String, Object>>> favouritesByPhone = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextId = 1;

    FavouritesArea(StandInServer server) {
        this.server = server;
        last = this;
    }

    @Override
    public void phoneChanged(String from, String to) {
        StandInServer.move(favouritesByPhone, from, to);
    }

    /** The reports the server has kept, oldest first, each with its reporter's "phone". */
    public static synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(last.reports);
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        switch (path) {
            case "favorite/favoriteList":
            case "favorite/addFavorite":
            case "favorite/delFavorite":
            case "user/addUserReport":
            case "user/addUserFeedback":
                break;
            default:
                return null;
        }
        if (phone == null) return StandInServer.expired();
        synchronized (FavouritesArea.class) {
            List<Map<String, Object>> favourites = favouritesByPhone.computeIfAbsent(phone, p -> new ArrayList<>());
            switch (path) {
                case "favorite/favoriteList":
                    return StandInServer.ok(page(favourites, body));
                case "favorite/addFavorite":
                    for (JsonElement item : body.getAsJsonArray(StandInServer.LIST)) {
                        JsonObject bean = item.getAsJsonObject();
                        Map<String, Object> favourite = new LinkedHashMap<>();
                        favourite.put("favoriteId", String.valueOf(nextId++));
                        favourite.put("favoriteType", bean.get("favoriteType").getAsInt());
                        favourite.put("body", StandInServer.string(bean, "body"));
                        favourite.put("createTime", System.currentTimeMillis());
                        favourites.add(0, favourite);
                    }
                    return StandInServer.ok(null);
                case "favorite/delFavorite": {
                    String id = StandInServer.string(body, "favoriteId");
                    if (!favourites.removeIf(f -> f.get("favoriteId").equals(id))) {
                        return StandInServer.error(10080001, "收藏不存在");
                    }
                    return StandInServer.ok(null);
                }
                case "user/addUserReport":
                    return report(body, phone);
                default:
                    return feedback(body, phone);
            }
        }
    }

    /** Goods kept as a favourite from their detail page (MallArea): a favourite of type GOODS with the goods. */
    void keepGoods(String phone, Map<String, Object> goods) {
        synchronized (FavouritesArea.class) {
            Map<String, Object> favourite = new LinkedHashMap<>();
            favourite.put("favoriteId", String.valueOf(nextId++));
            favourite.put("favoriteType", GOODS);
            favourite.put("goods", goods);
            favourite.put("createTime", System.currentTimeMillis());
            favouritesByPhone.computeIfAbsent(phone, p -> new ArrayList<>()).add(0, favourite);
        }
    }

    void dropGoods(String phone, String goodsId) {
        synchronized (FavouritesArea.class) {
            favouritesByPhone.getOrDefault(phone, new ArrayList<>())
                    .removeIf(f -> f.get("goods") != null && goodsId.equals(((Map<?, ?>) f.get("goods")).get("id")));
        }
    }

    /** The page "current" of "size" favourites, newest first; a favoriteType other than 0 keeps that type only. */
    private static Map<String, Object> page(List<Map<String, Object>> favourites, JsonObject body) {
        int current = Math.max(1, body.has("current") ? body.get("current").getAsInt() : 1);
        int size = Math.max(1, body.has("size") ? body.get("size").getAsInt() : 20);
        int type = body.has("favoriteType") ? body.get("favoriteType").getAsInt() : 0;
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> f : favourites) {
            if (type == 0 || f.get("favoriteType").equals(type)) kept.add(f);
        }
        int from = Math.min(kept.size(), (current - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", new ArrayList<>(kept.subList(from, Math.min(kept.size(), from + size))));
        page.put("current", current);
        page.put("size", size);
        page.put("total", kept.size());
        return page;
    }

    /** A report needs its target and at least one reason (reportAssociation). */
    private StandInServer.Reply report(JsonObject body, String phone) {
        String targetId = StandInServer.string(body, "targetId");
        JsonArray reasons = body.has("reportAssociation") ? body.getAsJsonArray("reportAssociation") : new JsonArray();
        if (targetId == null || targetId.isEmpty()) return StandInServer.error(10090001, "举报对象不存在");
        if (reasons.size() == 0) return StandInServer.error(10090002, "请选择举报原因");
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("phone", phone);
        report.put("targetId", targetId);
        report.put("targetType", body.get("targetType").getAsInt());
        report.put("imageUrl", StandInServer.string(body, "imageUrl"));
        report.put("reportAssociation", server.gson.fromJson(reasons, List.class));
        reports.add(report);
        return StandInServer.ok(null);
    }

    private StandInServer.Reply feedback(JsonObject body, String phone) {
        String content = StandInServer.string(body, "content");
        if (content == null || content.trim().isEmpty()) return StandInServer.error(10090003, "请输入反馈内容");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("phone", phone);
        item.put("content", content);
        item.put("imageUrl", StandInServer.string(body, "imageUrl"));
        item.put("phoneNo", StandInServer.string(body, "phoneNo"));
        feedback.add(item);
        return StandInServer.ok(null);
    }
}
