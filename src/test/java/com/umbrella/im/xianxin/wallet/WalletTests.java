/*
 * Gathers the helpers the wallet tests share. fund and ensurePayPassword call WalletApi for the
 * logged-in user with blocking requests, so Logins must have run first. dialog and waitFor poll
 * the main looper until the UI catches up with work done off the main thread.
 */
package com.umbrella.im.xianxin.wallet;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.net.ApiService;
import app.net.WalletApi;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.standin.WalletArea;
import com.umbrella.im.xxcore.http.Net;
import com.umbrella.im.xxcore.util.StringUtilsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the wallet tests share: logging in through the app, money from the gateway, waiting. */
public final class WalletTests {
    /**
     * Stored hashed through ensurePayPassword, but typed in plain into the password dialogs.
     */
    static final String PAY_PWD = "135790";

    private WalletTests() {
    }

    /** Recharges amount to the logged-in user's balance: an order, then the gateway's notice (a test's own call). */
    static void fund(String amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        // Creates a recharge order through the API without touching any screen.
        String orderNo = Net.getInstance().create(WalletApi.class).createIkudotPayOrder(params).blockingFirst().getBody().getOrderNo();
        // WalletArea's payment notice credits the order, which is what makes the balance rise.
        WalletArea.gatewayPaid(orderNo);
    }

    /** Sets the logged-in user's pay password to PAY_PWD unless one is set. */
    public static void ensurePayPassword() {
        WalletApi wallet = Net.getInstance().create(WalletApi.class);
        // Returns early when a password is already set, so that one is kept as it is.
        if (wallet.checkPaymentPassword().blockingFirst().getBody().isSetPwd() == 1) return;
        // A verification code has to be requested before the set call, which is validated with
        // StandInServer.SMS_CODE.
        Net.getInstance().create(ApiService.class).getVerificationCode(Map.<String, Object>of("type", 5)).blockingFirst();
        Map<String, Object> params = new HashMap<>();
        // The password goes to the server as its md532 hash, never in plain.
        params.put("payPwd", StringUtilsKt.md532(PAY_PWD));
        params.put("validateNum", StandInServer.SMS_CODE);
        wallet.setPaymentPassword(params).blockingFirst();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog shown under tag, once it has its view. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Waits for the view as well as the fragment, because callers search it for child views
        // straight away.
        waitFor(() -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        // A fresh lookup under the same tag, since the lambda's local is gone.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the main looper until the condition holds (the calls run on a background thread). */
    static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
