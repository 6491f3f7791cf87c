/*
 * Seeds a fixed catalogue at construction (three packages with their emojis, four groups of
 * packages, and four keywords' GIFs) and writes every image it names into server.files under the
 * same path it appends to STATIC. privateApi and storeApi then pick a handler by path prefix and
 * build replies from these maps, either in StickerServer's ok/error form or in the status/msg form
 * of status and failed. A null reply means the path is not handled here. Collections are created
 * on first use, but only for an open id found in server.userByOpenId. Adding an item drops any
 * earlier copy of it and puts the new one first. Top and del check every code before changing
 * anything, so one unknown code leaves the collection as it was. GIF search matches a substring of
 * the text and pages with a 1-based p and a size that defaults to 20. It counts a search only for
 * the seeded keywords. Hot keywords come back sorted by that count, highest first.
 */
package com.valnezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The sticker store's endpoints on StickerServer, the stand-in of the store SDK's servers: its
 * categories, packages and their emojis, the recommended packages, the store's top banner, GIFs
 * for trending and keyword search, the hot keywords, each open id's collection, and the emoji and
 * package callbacks (kept in StickerServer.events). Its images are placeholder GIFs (solid colour
 * frames) on the SDK's static-file host.
 */
public final class StoreArea {
    /** The SDK's static-file host (AdClient.redirect sends it to the stand-in). */
    static final String STATIC = "https://sdk.static.valnezo.com";
    /** The categories /category lists, the recommended group, and the banners by code. */
    static final List<String> CATEGORIES = List.of("new", "animals");
    static final List<String> BANNERS = List.of("index");

    private final StickerServer server;
    /** Packages by guid, without their emojis; their emojis (EmojiData) by package, and by code. */
    final Map<String, Map<String, Object>> packages = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> emojisByPackage = new HashMap<>();
    final Map<String, Map<String, Object>> emojiByCode = new HashMap<>();
    /** Groups of packages by code (categories, "recommend", banners): {name, guids}. */
    final Map<String, Object[]> groups = new LinkedHashMap<>();
    /** GIFs (ImageInfo) in trending order, and their keywords with how often each was searched. */
    final List<Map<String, Object>> gifs = new ArrayList<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    /** Each open id's collection (EmojiItem: emoji_type and emoji), first on top. */
    public final Map<String, LinkedList<Map<String, Object>>> collections = new HashMap<>();

    StoreArea(StickerServer server) {
        this.server = server;
        addPackage("pkg_cats", "Cats", 1700000000000L, 0, "Meow", "Purr", "Nap");
        addPackage("pkg_dogs", "Dogs", 1710000000000L, 1, "Woof", "Wag", "Sit");
        addPackage("pkg_birds", "Birds", 1720000000000L, 2, "Tweet", "Fly");
        groups.put("new", new Object[]{"New", List.of("pkg_birds", "pkg_dogs")});
        groups.put("animals", new Object[]{"Animals", List.of("pkg_cats", "pkg_dogs", "pkg_birds")});
        groups.put("recommend", new Object[]{"Recommend", List.of("pkg_cats", "pkg_birds")});
        groups.put("index", new Object[]{"Index", List.of("pkg_cats", "pkg_dogs")});
        addGifs("hello", 40, 0);
        addGifs("goodnight", 12, 2);
        addGifs("thanks", 9, 1);
        addGifs("happy", 5, 3);
    }

    /** The user-auth host's store endpoints (signed with the app's secret); null for a path it lacks. */
    Map<String, Object> privateApi(String path, Map<String, String> params, byte[] body) {
        if (path.equals("/category")) {
            List<Object> list = new ArrayList<>();
            for (String code : CATEGORIES) list.add(group(code));
            Map<String, Object> reply = StickerServer.ok(null);
            reply.put("data_list", list);
            return reply;
        }
        if (path.startsWith("/ad_banner/")) {
            String code = path.substring("/ad_banner/".length());
            if (!BANNERS.contains(code)) return StickerServer.error(404, "no such banner: " + code);
            Map<String, Object> banner = group(code);
            banner.put("banner_name", banner.remove("category_name"));
            banner.put("createtime", 1700000000000L);
            banner.put("updatetime", 1720000000000L);
            return StickerServer.ok(banner);
        }
        if (path.equals("/gifs/trending/promotion") || path.equals("/gifs/search/promotion")) {
            String q = params.getOrDefault("q", "").trim().toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> gif : gifs) {
                if (path.contains("trending") || !q.isEmpty() && ((String) gif.get("text")).contains(q)) found.add(gif);
            }
            if (path.contains("search") && searches.containsKey(q)) searches.merge(q, 1, Integer::sum);
            int size = Math.max(1, Integer.parseInt(params.getOrDefault("size", "20")));
            int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(params.getOrDefault("p", "1"))) - 1) * size);
            List<Map<String, Object>> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
            Map<String, Object> reply = status(page);
            reply.put("pagination", Map.of("count", page.size(), "total_count", found.size(), "offset", from));
            return reply;
        }
        if (path.equals("/hot/keyword")) {
            List<String> words = new ArrayList<>(searches.keySet());
            words.sort((a, b) -> searches.get(b) - searches.get(a));
            return status(words);
        }
        if (path.equals("/callback/emojis")) {
            server.events.add(new String(body, StandardCharsets.UTF_8));
            return StickerServer.ok(null);
        }
        if (path.startsWith("/callback/package/")) {
            String guid = path.substring("/callback/package/".length());
            if (!packages.containsKey(guid)) return StickerServer.error(404, "no such package: " + guid);
            server.events.add(server.gson.toJson(Map.of("package_id", guid, "action", params.getOrDefault("action", ""))));
            return StickerServer.ok(null);
        }
        if (!path.startsWith("/user/collect/")) return null;
        LinkedList<Map<String, Object>> collection = collections.get(params.get("openid"));
        if (collection == null) {
            if (!server.userByOpenId.containsKey(params.get("openid"))) return failed(1003, "unknown openid");
            collections.put(params.get("openid"), collection = new LinkedList<>());
        }
        switch (path) {
            case "/user/collect/list":
                return status(collection);
            case "/user/collect/add": {
                JsonObject item = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String type = item.get("type").getAsString();
                String code = item.get("code").getAsString();
                Map<String, Object> emoji = type.equals("gif") ? gif(code) : type.equals("emoji") ? sticker(code) : null;
                if (emoji == null) return failed(404, "no such " + type + ": " + code);
                collection.removeIf(e -> e.get("emoji_type").equals(type) && code.equals(key(e)));
                collection.addFirst(Map.of("emoji_type", type, "emoji", emoji));
                return status(collection.getFirst());
            }
            case "/user/collect/top":
            case "/user/collect/del": {
                List<Map<String, Object>> moved = new ArrayList<>();
                for (JsonElement code : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("codes")) {
                    Map<String, Object> found = collection.stream().filter(e -> code.getAsString().equals(key(e))).findFirst().orElse(null);
                    if (found == null) return failed(404, "not collected: " + code.getAsString());
                    moved.add(found);
                }
                collection.removeAll(moved);
                if (path.endsWith("top")) collection.addAll(0, moved);
                return status("true");
            }
            default:
                return failed(404, "no such path: " + path);
        }
    }

    /** The store API host's endpoints (a valid token checked); null for a path it lacks. */
    Map<String, Object> storeApi(String path, Map<String, String> params) {
        if (path.equals("/recommend_and_preload_category")) {
            Map<String, Object> reply = StickerServer.ok(null);
            reply.put("data_list", List.of(group("recommend")));
            reply.put("expires_in", 3600);
            return reply;
        }
        if (path.equals("/new/emoji/count")) {
            long newest = 0;
            for (Map<String, Object> p : packages.values()) newest = Math.max(newest, (long) p.get("updatetime"));
            return StickerServer.ok(Map.of("newEmojiCount", packages.size(), "newEmojiCountTimestamp", String.valueOf(newest)));
        }
        if (path.startsWith("/package/batch/")) {
            String ids = path.substring("/package/batch/".length());
            List<Object> list = new ArrayList<>();
            for (String guid : ids.isEmpty() ? new String[0] : ids.split("\\$")) {
                if (!packages.containsKey(guid)) return StickerServer.error(404, "no such package: " + guid);
                list.add(pack(guid, true));
            }
            Map<String, Object> reply = StickerServer.ok(null);
            reply.put("data_list", list);
            return reply;
        }
        if (path.startsWith("/package/")) {
            String guid = path.substring("/package/".length());
            return packages.containsKey(guid) ? StickerServer.ok(pack(guid, true)) : StickerServer.error(404, "no such package: " + guid);
        }
        if (path.startsWith("/emoji/")) {
            String code = path.substring("/emoji/".length());
            return emojiByCode.containsKey(code) ? StickerServer.ok(emojiByCode.get(code)) : StickerServer.error(404, "no such emoji: " + code);
        }
        return null;
    }

    /** A package as EmoticonPack and EmojiPackageInfo read it, with its emojis ("emoticions") if asked. */
    private Map<String, Object> pack(String guid, boolean withEmojis) {
        Map<String, Object> pack = new LinkedHashMap<>(packages.get(guid));
        if (withEmojis) pack.put("emoticions", emojisByPackage.get(guid));
        return pack;
    }

    /** A group of packages as EmoticonCategory (and the banner's EmoticonPackage) reads it. */
    private Map<String, Object> group(String code) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("guid", "group-" + code);
        group.put("code", code);
        group.put("category_name", groups.get(code)[0]);
        group.put("isActive", true);
        List<Object> list = new ArrayList<>();
        for (Object guid : (List<?>) groups.get(code)[1]) list.add(pack((String) guid, false));
        group.put("emoticion_packages", list);
        return group;
    }

    /** A collected sticker (EmojiItem2) from the emoji of this code; null when there is none. */
    private Map<String, Object> sticker(String code) {
        Map<String, Object> emoji = emojiByCode.get(code);
        if (emoji == null) return null;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("guid", emoji.get("guid"));
        item.put("thumb", emoji.get("thumbail"));
        item.put("main", emoji.get("main_image"));
        item.put("width", 48);
        item.put("height", 48);
        item.put("fsize", server.files.get(((String) emoji.get("main_image")).substring(STATIC.length())).length);
        item.put("text", emoji.get("emo_text"));
        item.put("code", code);
        item.put("package_id", emoji.get("package_id"));
        return item;
    }

    private Map<String, Object> gif(String guid) {
        return gifs.stream().filter(g -> g.get("guid").equals(guid)).findFirst().orElse(null);
    }

    /** What the SDK matches a collected item by: a sticker's code, a GIF's guid. */
    private static Object key(Map<String, Object> item) {
        Map<?, ?> emoji = (Map<?, ?>) item.get("emoji");
        return item.get("emoji_type").equals("emoji") ? emoji.get("code") : emoji.get("guid");
    }

    /** A package of placeholder stickers; its first one moves over three frames. */
    private void addPackage(String guid, String name, long time, int colour, String... texts) {
        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("guid", guid);
        pack.put("name", name);
        pack.put("intro", name + " stickers");
        pack.put("copyright", "Stand-in");
        pack.put("author", "Stand-in Studio");
        pack.put("author_detail", Map.of("guid", "author-1", "name", "Stand-in Studio", "icon", file("/package/" + guid + "/author.gif", 48, colour), "description", "Placeholder stickers"));
        pack.put("createtime", time);
        pack.put("updatetime", time);
        pack.put("promotion", 0);
        pack.put("cover", file("/package/" + guid + "/cover.gif", 96, colour));
        pack.put("banner", file("/package/" + guid + "/banner.gif", 160, colour));
        pack.put("chat_icon", file("/package/" + guid + "/icon.gif", 32, colour));
        pack.put("recommend_pic", file("/package/" + guid + "/recommend.gif", 96, colour));
        packages.put(guid, pack);
        List<Map<String, Object>> emojis = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            String code = guid.substring(4) + "_" + texts[i].toLowerCase();
            Map<String, Object> emoji = new LinkedHashMap<>();
            emoji.put("guid", "emoji-" + code);
            emoji.put("emo_text", texts[i]);
            emoji.put("emo_code", code);
            emoji.put("thumbail", file("/emoji/" + code + "_thumb.gif", 24, (colour + i) % 4));
            String main = "/emoji/" + code + ".gif";
            server.files.put(main, StickerServer.gif(48, 48, i == 0 ? new int[]{colour, (colour + 1) % 4, (colour + 2) % 4} : new int[]{(colour + i) % 4}, 20));
            emoji.put("main_image", STATIC + main);
            emoji.put("package_id", guid);
            emoji.put("is_emoji", false);
            emojis.add(emoji);
            emojiByCode.put(code, emoji);
        }
        emojisByPackage.put(guid, emojis);
    }

    /** count GIFs of a keyword ("hello 1", ...) as ImageInfo reads them; every third moves over two frames. */
    private void addGifs(String keyword, int count, int colour) {
        searches.put(keyword, 0);
        for (int i = 1; i <= count; i++) {
            String guid = "gif-" + keyword + "-" + i;
            byte[] main = StickerServer.gif(48, 48, i % 3 == 1 ? new int[]{colour, (colour + 1) % 4} : new int[]{colour}, 25);
            server.files.put("/gif/" + guid + ".gif", main);
            Map<String, Object> gif = new LinkedHashMap<>();
            gif.put("image_type", 0);
            gif.put("guid", guid);
            gif.put("text", keyword + " " + i);
            gif.put("thumb", file("/gif/" + guid + "_thumb.gif", 24, colour));
            gif.put("gif_thumb", STATIC + "/gif/" + guid + ".gif");
            gif.put("main", STATIC + "/gif/" + guid + ".gif");
            gif.put("width", 48);
            gif.put("height", 48);
            gif.put("md5", md5(main));
            gif.put("is_animated", i % 3 == 1 ? "1" : "0");
            gif.put("fsize", main.length);
            gifs.add(gif);
        }
    }

    /** Puts a one-frame size x size placeholder on the static host and returns its URL. */
    private String file(String path, int size, int colour) {
        server.files.put(path, StickerServer.gif(size, size, new int[]{colour}, 0));
        return STATIC + path;
    }

    /** A reply in the status/msg envelope that the collection, GIF and keyword parsers read. */
    private static Map<String, Object> status(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> failed(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", code);
        reply.put("msg", message);
        return reply;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
