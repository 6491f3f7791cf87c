package com.umbrella.im.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the mall part of the app's server: its categories, the goods users publish (with
 * their pictures' URLs), favourites, shipping addresses and orders. An order is paid from the
 * wallet's balance with the pay password (WalletArea), the money going to the seller; the Alipay
 * route only hands out the encrypted order for Alipay's app, a billing service that is not rebuilt,
 * so such an order stays unpaid.
 */
final class MallArea implements StandInServer.Area {
    /** The key the app decrypts the Alipay order with (PayViewModel). */
    private static final String ALIPAY_DES_KEY = "YOUR_ALIPAY_PAY_DES_KEY";
    private static final String[] CATEGORIES = {"数码", "服饰", "家居", "其他"};

    private final StandInServer server;
    private final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> addresses = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private int next = 1;

    MallArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void phoneChanged(String from, String to) {
        StandInServer.move(favourites, from, to);
        StandInServer.move(addresses, from, to);
        StandInServer.rename(goods.values(), "seller", from, to);
        StandInServer.rename(orders.values(), "buyer", from, to);
        StandInServer.rename(orders.values(), "seller", from, to);
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        if (!path.startsWith("commodity/") && !path.startsWith("commodityDetails/") && !path.startsWith("categories/")
                && !path.startsWith("mall/") && !path.startsWith("address/")
                && !path.startsWith("receivingOrder/") && !path.startsWith("mallMethoditem/")) {
            return null;
        }
        if (phone == null) return StandInServer.expired();
        String id = StandInServer.string(body, "commodityId");
        Map<String, Object> item = id == null ? null : goods.get(id);
        switch (path) {
            case "categories/selectByPid": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    Map<String, Object> category = new LinkedHashMap<>();
                    category.put("id", String.valueOf(i + 1));
                    category.put("categoriesName", CATEGORIES[i]);
                    list.add(category);
                }
                return StandInServer.ok(list);
            }
            case "commodity/getCategoriesPageList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : newestGoods()) {
                    if (g.get("categoriesId").equals(StandInServer.string(body, "categoriesId"))) list.add(row(g));
                }
                return StandInServer.ok(page(list, body));
            }
            case "commodity/getCommodityList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : newestGoods()) if (list.size() < 10) list.add(row(g));
                return StandInServer.ok(list);
            }
            case "commodity/postAnItem": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : newestGoods()) if (g.get("seller").equals(phone)) list.add(row(g));
                return StandInServer.ok(page(list, body));
            }
            case "commodity/addCommodity":
                return publish(phone, body);
            case "commodity/getCount": {
                int released = 0, bought = 0, sold = 0;
                for (Map<String, Object> g : goods.values()) if (g.get("seller").equals(phone)) released++;
                for (Map<String, Object> o : orders.values()) {
                    if (!Boolean.TRUE.equals(o.get("paid"))) continue;
                    if (o.get("buyer").equals(phone)) bought++;
                    if (o.get("seller").equals(phone)) sold++;
                }
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("releaseCount", released);
                count.put("buyCount", bought);
                count.put("sellCount", sold);
                return StandInServer.ok(count);
            }
            case "mall/getToken":
                // No token is made here: every caller gets the same empty object, whatever the
                // body holds.
                return StandInServer.ok(new LinkedHashMap<>());
            case "mallMethoditem/getMallMethoditemList":
                return StandInServer.ok(List.of(method(WalletArea.NEW_PAY, "零钱"), method(WalletArea.ALIPAY, "支付宝")));
            default:
                break;
        }
        if (path.startsWith("address/")) return address(path, body, phone);
        if (path.startsWith("receivingOrder/")) return order(path, body, phone);
        if (item == null) return StandInServer.error(20010004, "商品不存在");
        Set<String> mine = favourites.computeIfAbsent(phone, p -> new HashSet<>());
        switch (path) {
            case "commodityDetails/getbyCommodityDetails": {
                List<Object> pictures = new ArrayList<>();
                for (Object url : (List<?>) item.get("pictures")) pictures.add(Map.of("productDetails", url));
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("commodity", row(item));
                detail.put("commodityDetails", pictures);
                detail.put("favorite", mine.contains(id));
                return StandInServer.ok(detail);
            }
            case "commodity/saveMallFavorite":
                if (mine.add(id)) FavouritesArea.last.keepGoods(phone, row(item));
                return StandInServer.ok(null);
            case "commodity/delMallFavorite":
                mine.remove(id);
                FavouritesArea.last.dropGoods(phone, id);
                return StandInServer.ok(null);
            case "commodity/delCommodity":
                if (!item.get("seller").equals(phone)) return StandInServer.error(20010005, "只能下架自己的商品");
                goods.remove(id);
                return StandInServer.ok(null);
            case "mall/mallAddFriend": {
                // Nothing is recorded here: the reply only names the seller's user id and
                // nickname.
                Map<String, Object> seller = server.usersByPhone.get((String) item.get("seller"));
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("friendId", seller.get("userId"));
                friend.put("nickName", seller.get("nickName"));
                return StandInServer.ok(friend);
            }
            default:
                return null;
        }
    }

    /** Publishes goods: a title, a price and at least one picture are needed. */
    private StandInServer.Reply publish(String phone, JsonObject body) {
        String name = StandInServer.string(body, "productName");
        if (name == null || name.trim().isEmpty()) return StandInServer.error(20010001, "请输入商品标题");
        List<String> pictures = new ArrayList<>();
        if (body.has("productPicture") && body.get("productPicture").isJsonArray()) {
            for (JsonElement url : body.getAsJsonArray("productPicture")) {
                if (!url.isJsonNull() && !url.getAsString().isEmpty()) pictures.add(url.getAsString());
            }
        }
        if (pictures.isEmpty()) return StandInServer.error(20010002, "请上传商品图片");
        try {
            if (new BigDecimal(StandInServer.string(body, "commodityPrice")).signum() <= 0) throw new NumberFormatException();
        } catch (RuntimeException e) {
            return StandInServer.error(20010003, "商品价格错误");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", "G" + next++);
        for (String key : new String[]{"productName", "commodityPrice", "salesVolume", "commodityOrigin", "categoriesId"}) {
            g.put(key, StandInServer.string(body, key));
        }
        g.put("brandNew", body.has("brandNew") ? body.get("brandNew").getAsInt() : 0);
        g.put("selfMention", body.has("selfMention") ? body.get("selfMention").getAsInt() : 0);
        g.put("pictures", pictures);
        g.put("seller", phone);
        goods.put((String) g.get("id"), g);
        return StandInServer.ok(null);
    }

    private StandInServer.Reply address(String path, JsonObject body, String phone) {
        Map<String, Map<String, Object>> mine = addresses.computeIfAbsent(phone, p -> new LinkedHashMap<>());
        String id = StandInServer.string(body, "userAddressId");
        switch (path) {
            case "address/getUserAddressList":
                return StandInServer.ok(new ArrayList<>(mine.values()));
            case "address/getUserAddress":
                return StandInServer.ok(defaultAddress(phone));
            case "address/saveUserAddress":
                id = "A" + next++;
                mine.put(id, new LinkedHashMap<>(Map.of("userAddressId", id)));
                // fall through: the new address takes the fields sent
            case "address/updUserAddress": {
                Map<String, Object> address = id == null ? null : mine.get(id);
                if (address == null) return StandInServer.error(20020001, "地址不存在");
                for (String key : new String[]{"name", "telephone", "area", "detailedInformation"}) {
                    if (body.has(key)) address.put(key, StandInServer.string(body, key));
                }
                int selected = body.has("defaultSelection") ? body.get("defaultSelection").getAsInt() : 0;
                if (selected == 1) for (Map<String, Object> other : mine.values()) other.put("defaultSelection", 0);
                address.put("defaultSelection", selected);
                return StandInServer.ok(null);
            }
            case "address/delUserAddressReqVo":
                if (id == null || mine.remove(id) == null) return StandInServer.error(20020001, "地址不存在");
                return StandInServer.ok(null);
            default:
                return null;
        }
    }

    /** The user's default address, else the first one; null when the user has none. */
    private Map<String, Object> defaultAddress(String phone) {
        Map<String, Object> first = null;
        for (Map<String, Object> address : addresses.getOrDefault(phone, Map.of()).values()) {
            if (first == null) first = address;
            if (Integer.valueOf(1).equals(address.get("defaultSelection"))) return address;
        }
        return first;
    }

    private StandInServer.Reply order(String path, JsonObject body, String phone) {
        if (path.equals("receivingOrder/purchaseOrder")) {
            Map<String, Object> item = goods.get(StandInServer.string(body, "commodityId"));
            if (item == null) return StandInServer.error(20010004, "商品不存在");
            if (item.get("seller").equals(phone)) return StandInServer.error(20030001, "不能购买自己的商品");
            Map<String, Object> address = addresses.getOrDefault(phone, Map.of()).get(StandInServer.string(body, "addressId"));
            if (address == null) return StandInServer.error(20030002, "请选择收货地址");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", "M" + next++);
            order.put("amount", item.get("commodityPrice"));
            order.put("productName", item.get("productName"));
            order.put("address", new LinkedHashMap<>(address));
            order.put("buyer", phone);
            order.put("seller", item.get("seller"));
            order.put("paid", false);
            orders.put((String) order.get("orderNo"), order);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("orderNo", order.get("orderNo"));
            reply.put("amount", order.get("amount"));
            return StandInServer.ok(reply);
        }
        Map<String, Object> order = orders.get(StandInServer.string(body, "orderNo"));
        if (order == null || !(order.get("buyer").equals(phone) || order.get("seller").equals(phone))) {
            return StandInServer.error(20030003, "订单不存在");
        }
        boolean paid = Boolean.TRUE.equals(order.get("paid"));
        switch (path) {
            case "receivingOrder/orderDetails": {
                Map<String, Object> detail = new LinkedHashMap<>();
                for (String key : new String[]{"orderNo", "productName", "amount", "address"}) detail.put(key, order.get(key));
                detail.put("status", paid ? 1 : 0);
                return StandInServer.ok(detail);
            }
            case "receivingOrder/payPurchaseOrder": {
                if (paid) return StandInServer.error(20030004, "订单已支付");
                StandInServer.Reply refused = pay(phone, StandInServer.string(body, "pwd"),
                        new BigDecimal((String) order.get("amount")), (String) order.get("seller"));
                if (refused != null) return refused;
                order.put("paid", true);
                return StandInServer.ok(null);
            }
            case "receivingOrder/aliPayPurchaseOrder": {
                if (paid) return StandInServer.error(20030004, "订单已支付");
                String info = "out_trade_no=" + order.get("orderNo") + "&total_amount=" + order.get("amount");
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("orderNo", order.get("orderNo"));
                reply.put("orderInfoEncryption", encrypt(info));
                return StandInServer.ok(reply);
            }
            default:
                return null;
        }
    }

    /** Pays amount from the payer's balance with the pay password to the payee's (WalletArea); null when paid. */
    static StandInServer.Reply pay(String phone, String payPwd, BigDecimal amount, String payee) {
        StandInServer.Reply refused = WalletArea.current.payFromBalance(phone, payPwd, amount, WalletArea.TRANSFER);
        if (refused == null) WalletArea.current.creditBalance(payee, amount, WalletArea.TRANSFER);
        return refused;
    }

    private List<Map<String, Object>> newestGoods() {
        List<Map<String, Object>> list = new ArrayList<>(goods.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** Goods as the lists send them: the first picture, and the seller's id. */
    private Map<String, Object> row(Map<String, Object> g) {
        Map<String, Object> row = new LinkedHashMap<>(g);
        row.remove("pictures");
        row.remove("seller");
        row.put("productPicture", ((List<?>) g.get("pictures")).get(0));
        row.put("friendId", server.usersByPhone.get((String) g.get("seller")).get("userId"));
        return row;
    }

    static Map<String, Object> method(int wallet, String name) {
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("id", wallet);
        method.put("itemName", name);
        method.put("isSelected", wallet == WalletArea.NEW_PAY ? 1 : 0);
        method.put("status", 1);
        return method;
    }

    /** The records of page "current" of size "size" (20 by default). */
    static Map<String, Object> page(List<Object> all, JsonObject body) {
        int current = body.has("current") ? body.get("current").getAsInt() : 1;
        int size = body.has("size") ? body.get("size").getAsInt() : 20;
        int from = Math.min(all.size(), (current - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        page.put("current", current);
        return page;
    }

    /** Triple-DES (ECB, PKCS5) in Base64, as the app's DES3Util decodes it. */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            byte[] key = java.util.Arrays.copyOf(ALIPAY_DES_KEY.getBytes(StandardCharsets.UTF_8), 24);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
