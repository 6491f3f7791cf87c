package com.umbrella.im.standin;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the wallet part of the app's server: pay passwords, balances per wallet (starting
 * at zero), recharge orders, bank cards, withdrawals, transfers between users, bills and the
 * Alipay binding, the SXY wallet's phone (a code is sent to it), and the automatic red-packet
 * service's switch. The pay gateways (Alipay and the bank gateways) are billing services and are
 * not rebuilt: an order stays unpaid until a test calls {@link #gatewayPaid}. The authorization
 * code is a licence: its server is not rebuilt either, and the stand-in refuses every code.
 */
public final class WalletArea implements StandInServer.Area {

    /** The wallets of WalletEnum: SXY (upay), NEW_PAY (the app's balance), ALIPAY. */
    static final int SXY = 1, NEW_PAY = 2, ALIPAY = 3;
    /** The bills of BillType. */
    static final int RECHARGE = 1, TRANSFER = 3, WITHDRAW = 4, TRANSFER_REFUND = 6;
    /** The withdrawal fee, in percent; a recharge has none. */
    static final BigDecimal WITHDRAW_RATE = new BigDecimal("0.6");

    /** The wallet of the running server (other areas pay through it). */
    static WalletArea current;

    private final StandInServer server;
    private final Map<String, String> payPwdByPhone = new HashMap<>();
    private final Map<String, Map<Integer, BigDecimal>> balances = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> cardsByPhone = new HashMap<>();
    private final Map<String, String[]> pendingCards = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> bills = new HashMap<>();
    private final Map<String, Map<String, Object>> transfers = new LinkedHashMap<>();
    private final Map<String, String> alipayByPhone = new HashMap<>();
    /** The automatic red-packet service: "1" on. */
    private final Map<String, String> redPacketService = new HashMap<>();
    private int next = 1;

    WalletArea(StandInServer server) {
        this.server = server;
        current = this;
    }

    @Override
    public void phoneChanged(String from, String to) {
        for (Map<String, ?> byPhone : List.of(payPwdByPhone, balances, cardsByPhone, bills, alipayByPhone, redPacketService)) {
            StandInServer.move(byPhone, from, to);
        }
        for (String[] pending : pendingCards.values()) if (pending[0].equals(from)) pending[0] = to;
        StandInServer.rename(orders.values(), "phone", from, to);
        StandInServer.rename(transfers.values(), "sendPhone", from, to);
    }

    /** The gateway's notice that an order was paid: the balance and the bill follow. For tests only. */
    public static void gatewayPaid(String orderNo) {
        synchronized (current.server) {
            Map<String, Object> order = current.orders.get(orderNo);
            if (order == null || Boolean.TRUE.equals(order.get("paid"))) return;
            order.put("paid", true);
            current.credit((String) order.get("phone"), (Integer) order.get("walletType"),
                    (BigDecimal) order.get("amount"), RECHARGE);
        }
    }

    /** The number of the caller's newest recharge order, null if none. For tests, as the gateway sees it. */
    public static String lastOrder(String phone) {
        synchronized (current.server) {
            String last = null;
            for (Map.Entry<String, Map<String, Object>> e : current.orders.entrySet()) {
                if (phone.equals(e.getValue().get("phone"))) last = e.getKey();
            }
            return last;
        }
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        if (!path.startsWith("wallet/") && !path.startsWith("userPay/") && !path.startsWith("newPay/")
                && !path.startsWith("upay/") && !path.startsWith("alipay/") && !path.startsWith("transfer/")
                && !path.equals("user/getVerificationCode") && !path.startsWith("autoActionAuth/")
                && !path.equals("user/checkCanceCond")) {
            return null;
        }
        if (phone == null && !path.equals("userPay/phoneCheckSetPwd")) return StandInServer.expired();
        switch (path) {
            case "user/getVerificationCode":
                // Every phone gets the same fixed SMS_CODE, so a test sends that value back
                // wherever a code is checked.
                server.codeByPhone.put(phone, StandInServer.SMS_CODE);
                return StandInServer.ok(null);
            case "autoActionAuth/getUserAuth": {
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("sendRedpktStatus", redPacketService.getOrDefault(phone, "0"));
                return StandInServer.ok(auth);
            }
            case "autoActionAuth/activationUserAuth":
                return StandInServer.error(10050001, "授权码无效");
            case "autoActionAuth/updUserAuthStatus":
                return StandInServer.error(10050002, "请先激活授权码");
            case "autoActionAuth/addSendRedPacketService":
                redPacketService.put(phone, StandInServer.string(body, "sendRedpktStatus"));
                return StandInServer.ok(null);
            case "userPay/checkSetPwd":
                return pwdState(phone);
            case "userPay/phoneCheckSetPwd":
                return pwdState(StandInServer.string(body, "mobile"));
            case "userPay/setPaymentPwd":
                if (!server.takeCode(phone, body)) return StandInServer.error(10010004, "验证码错误");
                payPwdByPhone.put(phone, StandInServer.string(body, "payPwd"));
                return StandInServer.ok(null);
            case "userPay/changePasswordV3":
                if (!server.takeCode(phone, body)) return StandInServer.error(10010004, "验证码错误");
                if (!StandInServer.string(body, "oldPayPwd").equals(payPwdByPhone.get(phone))) {
                    return StandInServer.error(10010026, "原支付密码错误");
                }
                payPwdByPhone.put(phone, StandInServer.string(body, "payPwd"));
                return StandInServer.ok(null);
            case "wallet/getWallet":
                return StandInServer.ok(account(phone, body.get("walletType").getAsInt()));
            case "upay/queryWallet":
                return StandInServer.ok(account(phone, SXY));
            case "wallet/supportWalletList":
            case "user/checkCanceCond":
                return StandInServer.ok(wallets(phone));
            case "wallet/getPayMethodItemList":
                return StandInServer.ok(payMethods(phone));
            case "wallet/getRechargeRate":
            case "wallet/getWithdrawalFee": {
                BigDecimal amount = amount(body);
                if (amount == null) return badAmount();
                BigDecimal rate = path.endsWith("Fee") ? WITHDRAW_RATE : BigDecimal.ZERO;
                Map<String, Object> fee = new LinkedHashMap<>();
                fee.put("rate", rate.toPlainString());
                fee.put("fee", fee(amount, rate).toPlainString());
                return StandInServer.ok(fee);
            }
            case "alipay/ikudot/createPayOrder":
                return order(phone, body, NEW_PAY);
            case "alipay/recharge/createPayOrder":
                return order(phone, body, ALIPAY);
            case "upay/createUpayToken":
            case "upay/recharge/createOrder":
                return order(phone, body, SXY);
            case "newPay/checkAccountDetails": {
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("bindCardAgrNoList", cardsByPhone.getOrDefault(phone, new ArrayList<>()));
                return StandInServer.ok(account);
            }
            case "upay/updateUpayWalletInfo": {
                // The SXY wallet's phone: the code goes to it.
                String mobile = StandInServer.string(body, "phoneNo");
                if (mobile == null || !mobile.matches("1\\d{10}")) return StandInServer.error(30030007, "手机号格式错误");
                // As with getVerificationCode, the fixed SMS_CODE is stored under the new number.
                server.codeByPhone.put(mobile, StandInServer.SMS_CODE);
                return StandInServer.ok(null);
            }
            case "newPay/bindCard": {
                String cardNo = StandInServer.string(body, "bankCardNo");
                if (cardNo == null || !cardNo.matches("\\d{12,19}")) return StandInServer.error(30030001, "银行卡号错误");
                String orderId = "B" + next++;
                pendingCards.put(orderId, new String[]{phone, cardNo});
                server.codeByPhone.put(phone, StandInServer.SMS_CODE);
                Map<String, Object> validate = new LinkedHashMap<>();
                validate.put("orderId", orderId);
                return StandInServer.ok(validate);
            }
            case "newPay/bindConfirm": {
                String[] pending = pendingCards.get(StandInServer.string(body, "orderId"));
                if (pending == null || !pending[0].equals(phone)) return StandInServer.error(30030002, "订单不存在");
                String code = server.codeByPhone.get(phone);
                if (code == null || !code.equals(StandInServer.string(body, "smsCode"))) {
                    return StandInServer.error(10010004, "验证码错误");
                }
                server.codeByPhone.remove(phone);
                pendingCards.remove(StandInServer.string(body, "orderId"));
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("cardNo", pending[1]);
                cardsByPhone.computeIfAbsent(phone, p -> new ArrayList<>()).add(card);
                return StandInServer.ok(null);
            }
            case "newPay/withdraw":
                return withdraw(phone, body, NEW_PAY);
            case "upay/withdraw/createOrder":
                return withdraw(phone, body, SXY);
            case "transfer/sendTransfer":
                return sendTransfer(phone, body);
            case "transfer/transferDetails": {
                Map<String, Object> transfer = transfers.get(StandInServer.string(body, "tranNo"));
                if (transfer == null) return StandInServer.error(30040001, "转账不存在");
                Map<String, Object> detail = new LinkedHashMap<>(transfer);
                detail.remove("sendPhone");
                return StandInServer.ok(detail);
            }
            case "transfer/tranReceive":
            case "transfer/tranRefuse":
                return settle(phone, StandInServer.string(body, "tranNo"), path.endsWith("Receive"));
            case "wallet/walletRecordPage": {
                List<Map<String, Object>> all = bills.getOrDefault(phone, new ArrayList<>());
                int page = body.has("current") ? body.get("current").getAsInt() : 1;
                int size = body.has("size") ? body.get("size").getAsInt() : 10;
                List<Map<String, Object>> records = new ArrayList<>();
                for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && records.size() < size; i--) {
                    records.add(all.get(i));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("records", records);
                result.put("current", page);
                return StandInServer.ok(result);
            }
            case "alipay/getAlipayAuth": {
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("infostr", "apiname=auth&target_id=" + server.userId(phone));
                return StandInServer.ok(auth);
            }
            case "alipay/createAccount":
                // No Alipay call is made: the bound account id is "alipay-" followed by the
                // authCode exactly as it was sent.
                alipayByPhone.put(phone, "alipay-" + StandInServer.string(body, "authCode"));
                return StandInServer.ok(null);
            case "alipay/getAlipayWallet": {
                if (!alipayByPhone.containsKey(phone)) return StandInServer.error(10030001, "未绑定支付宝");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("alipayUserId", alipayByPhone.get(phone));
                return StandInServer.ok(info);
            }
            case "alipay/unbindAlipay":
                if (alipayByPhone.remove(phone) == null) return StandInServer.error(10030001, "未绑定支付宝");
                return StandInServer.ok(null);
            default:
                return null;
        }
    }

    private StandInServer.Reply pwdState(String phone) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("isSetPwd", payPwdByPhone.containsKey(phone) ? 1 : 0);
        return StandInServer.ok(state);
    }

    /** An amount as the app sends it: above zero, at most two decimals; else null. */
    static BigDecimal amount(JsonObject body) {
        try {
            BigDecimal amount = new BigDecimal(StandInServer.string(body, "amount"));
            return amount.signum() > 0 && amount.stripTrailingZeros().scale() <= 2 ? amount.setScale(2) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The fee of amount at rate percent, rounded half up to the cent. */
    static BigDecimal fee(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    private static StandInServer.Reply badAmount() {
        return StandInServer.error(30030005, "金额格式错误");
    }

    private BigDecimal balance(String phone, int wallet) {
        return balances.computeIfAbsent(phone, p -> new HashMap<>()).getOrDefault(wallet, new BigDecimal("0.00"));
    }

    private void credit(String phone, int wallet, BigDecimal amount, int billType) {
        balances.computeIfAbsent(phone, p -> new HashMap<>()).put(wallet, balance(phone, wallet).add(amount));
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("type", billType);
        bill.put("walletType", wallet);
        bill.put("amount", amount.toPlainString());
        bill.put("createTime", System.currentTimeMillis());
        bills.computeIfAbsent(phone, p -> new ArrayList<>()).add(bill);
    }

    private Map<String, Object> account(String phone, int wallet) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("walletType", wallet);
        account.put("balance", balance(phone, wallet).toPlainString());
        return account;
    }

    private List<Map<String, Object>> wallets(String phone) {
        List<Map<String, Object>> wallets = new ArrayList<>();
        String[] names = {"", "收银宝", "零钱", "支付宝"};
        for (int id = SXY; id <= ALIPAY; id++) {
            Map<String, Object> wallet = new LinkedHashMap<>();
            wallet.put("walletId", id);
            wallet.put("walletName", names[id]);
            wallet.put("balance", balance(phone, id).toPlainString());
            wallet.put("itOpen", id != ALIPAY || alipayByPhone.containsKey(phone));
            wallet.put("isSelected", id == NEW_PAY ? 1 : 0);
            wallets.add(wallet);
        }
        return wallets;
    }

    /** The pay list: the balance (NewPayTypeEnum.TYPE_WITHDRAW), and bank cards once one is bound. */
    private List<Map<String, Object>> payMethods(String phone) {
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("id", 1);
        balance.put("itemName", "零钱");
        balance.put("balance", balance(phone, NEW_PAY).toPlainString());
        balance.put("isSelected", 1);
        balance.put("status", 1);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", 2);
        card.put("itemName", "银行卡");
        card.put("status", cardsByPhone.containsKey(phone) ? 1 : 0);
        List<Map<String, Object>> methods = new ArrayList<>();
        methods.add(balance);
        methods.add(card);
        return methods;
    }

    private StandInServer.Reply order(String phone, JsonObject body, int wallet) {
        BigDecimal amount = amount(body);
        if (amount == null) return badAmount();
        String orderNo = "R" + next++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("phone", phone);
        order.put("walletType", wallet);
        order.put("amount", amount);
        order.put("paid", false);
        orders.put(orderNo, order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderNo", orderNo);
        reply.put("amount", amount.toPlainString());
        return StandInServer.ok(reply);
    }

    /** Checks the pay password and takes amount plus fee from the wallet; null when it may. */
    private StandInServer.Reply pay(String phone, String payPwd, BigDecimal amount, BigDecimal fee, int wallet) {
        if (!payPwdByPhone.containsKey(phone)) return StandInServer.error(10010025, "请先设置支付密码");
        if (!payPwdByPhone.get(phone).equals(payPwd)) return StandInServer.error(10010024, "支付密码错误");
        if (amount.add(fee).compareTo(balance(phone, wallet)) > 0) return StandInServer.error(30030006, "余额不足");
        return null;
    }

    /** Pays amount from the caller's balance with the pay password as a bill of billType; null when paid. */
    StandInServer.Reply payFromBalance(String phone, String payPwd, BigDecimal amount, int billType) {
        StandInServer.Reply refused = pay(phone, payPwd, amount, BigDecimal.ZERO, NEW_PAY);
        if (refused == null) credit(phone, NEW_PAY, amount.negate(), billType);
        return refused;
    }

    /** Adds amount to the user's balance as a bill of billType. */
    void creditBalance(String phone, BigDecimal amount, int billType) {
        credit(phone, NEW_PAY, amount, billType);
    }

    private StandInServer.Reply withdraw(String phone, JsonObject body, int wallet) {
        BigDecimal amount = amount(body);
        if (amount == null) return badAmount();
        BigDecimal fee = fee(amount, WITHDRAW_RATE);
        StandInServer.Reply refused = pay(phone, StandInServer.string(body, "payPwd"), amount, fee, wallet);
        if (refused != null) return refused;
        credit(phone, wallet, amount.add(fee).negate(), WITHDRAW);
        return StandInServer.ok(null);
    }

    private StandInServer.Reply sendTransfer(String phone, JsonObject body) {
        BigDecimal amount = amount(body);
        if (amount == null) return badAmount();
        String receiveId = StandInServer.string(body, "receiveId");
        if (server.phoneOf(receiveId) == null || receiveId.equals(server.userId(phone))) return StandInServer.error(30040002, "收款人不存在");
        StandInServer.Reply refused = pay(phone, StandInServer.string(body, "payPwd"), amount, BigDecimal.ZERO, NEW_PAY);
        if (refused != null) return refused;
        credit(phone, NEW_PAY, amount.negate(), TRANSFER);
        String tranNo = "T" + next++;
        Map<String, Object> transfer = new LinkedHashMap<>();
        transfer.put("tranNo", tranNo);
        transfer.put("amount", amount.toPlainString());
        transfer.put("status", 0);
        transfer.put("sendId", server.userId(phone));
        transfer.put("receiveId", receiveId);
        transfer.put("sendPhone", phone);
        transfers.put(tranNo, transfer);
        announce(transfer, "TRANSFER_MSG");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("tranNo", tranNo);
        reply.put("amount", amount.toPlainString());
        return StandInServer.ok(reply);
    }

    /** The receiver takes (receive) or returns the transfer, once. */
    private StandInServer.Reply settle(String phone, String tranNo, boolean receive) {
        Map<String, Object> transfer = transfers.get(tranNo);
        if (transfer == null || !server.userId(phone).equals(transfer.get("receiveId"))) {
            return StandInServer.error(30040001, "转账不存在");
        }
        if ((Integer) transfer.get("status") != 0) return StandInServer.error(30040003, "转账已处理");
        BigDecimal amount = new BigDecimal((String) transfer.get("amount"));
        transfer.put("status", receive ? 1 : 2);
        if (receive) {
            credit(phone, NEW_PAY, amount, TRANSFER);
        } else {
            credit((String) transfer.get("sendPhone"), NEW_PAY, amount, TRANSFER_REFUND);
        }
        announce(transfer, receive ? "TRANSFER_RECEIVE" : "TRANSFER_REJECT");
        return StandInServer.ok(null);
    }

    /** The transfer's message (TRANSFER_MSG) or its settlement, to both its users' chat with each other. */
    private void announce(Map<String, Object> transfer, String type) {
        String sendId = (String) transfer.get("sendId"), receiveId = (String) transfer.get("receiveId");
        Map<String, Object> sender = server.usersByPhone.get(transfer.get("sendPhone"));
        long time = System.currentTimeMillis();
        try {
            String body = new JSONObject().put("transferOrderNo", transfer.get("tranNo")).put("amount", transfer.get("amount")).toString();
            for (String to : List.of(sendId, receiveId)) {
                Map<String, Object> target = server.userById(to.equals(sendId) ? receiveId : sendId);
                server.im.push(to, new JSONObject().put("msgId", UUID.randomUUID().toString()).put("sendId", sendId)
                        .put("sendName", sender.get("nickName")).put("sendHeadUrl", sender.get("headUrl"))
                        .put("targetId", target.get("userId")).put("targetType", "MAM").put("targetName", target.get("nickName"))
                        .put("receiveId", to).put("messageType", type).put("sendTime", time).put("receiveTime", time)
                        .put("readStatus", "UNREAD").put("body", body));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
