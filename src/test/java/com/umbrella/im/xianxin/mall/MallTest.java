/*
 * End-to-end checks of the mall screens against StandInServer, with A (PHONE) buying and B
 * (OTHER_PHONE) selling. Setup that needs no screen goes through Logins.call with the user's
 * token: publishing goods, saving an address, funding a wallet. Each screen is then built from the
 * Intent the previous one started, via nextStarted. Rows are read with row after a forced tall
 * layout. Server state carries over between tests, so names include System.nanoTime and lookups
 * match by name. The helpers are public static, so other test classes can call them.
 */
package com.umbrella.im.xianxin.mall;

import static com.umbrella.im.xianxin.Logins.call;
import static com.umbrella.im.xianxin.Logins.mainScreen;
import static com.umbrella.im.xianxin.Logins.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ExtraKeys;
import app.net.GoodsAdapter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.standin.StandInUsers;
import com.umbrella.im.standin.WalletArea;
import com.umbrella.im.xianxin.bean.Goods;
import com.umbrella.im.xianxin.friend.FriendDetailActivity;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.alioss.XOSSClient;
import com.umbrella.im.xxcore.util.StringUtilsKt;
import com.valnezo.standin.StickerServer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall's jobs through its screens: B (13800000003) sells, A (13800000001) buys; what the other
 * user does beforehand goes straight to the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * B's user id, compared with the userId extra the seller's page receives.
     */
    static final String B = "10003";
    /**
     * Set on the server as its md532 hash in fund, and typed in clear into the pay password
     * dialog.
     */
    public static final String PAY_PASSWORD = "135790";

    @Test
    public void findsGoodsByCategoryKeepsOneAndContactsTheSeller() throws Exception {
        // Published in category 2 at 12.5, which the detail page must show with two decimals as
        // ￥12.50.
        String name = publish(token(StandInServer.OTHER_PHONE), "2", "12.5");
        MainActivity main = mainScreen(StandInServer.PHONE);
        main.findViewById(R.id.btnMall).performClick();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, nextStarted(main)).setup().get();
        LinearLayout tabs = mall.findViewById(R.id.categoryLayout);
        // Four tabs; the test expects tab 1 to list category 2 newest first, so the new goods is
        // row 0.
        waitFor(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(1).performClick();
        GoodsAdapter goods = (GoodsAdapter) ((RecyclerView) mall.findViewById(R.id.rvGoods)).getAdapter();
        waitFor(() -> !goods.getData().isEmpty() && name.equals(goods.getData().get(0).getProductName()));
        row(mall.findViewById(R.id.rvGoods), 0).performClick();

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, nextStarted(mall)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rvGoodsDetail);
        // More than four rows means the detail list has loaded; row 0 carries the name and the
        // price.
        waitFor(() -> rows.getAdapter().getItemCount() > 4 && text(row(rows, 0), R.id.tvGoodsDesc).equals(name));
        assertEquals("￥12.50", text(row(rows, 0), R.id.tvGoodsMoney));
        assertEquals("收藏", ((TextView) detail.findViewById(R.id.btnFavorite)).getText().toString());
        detail.findViewById(R.id.btnFavorite).performClick();
        // The button's text changing marks the favorite call's reply; the server is then asked
        // directly whether favorite is true.
        waitFor(() -> "取消收藏".equals(((TextView) detail.findViewById(R.id.btnFavorite)).getText().toString()));
        // The id comes from the mall list's row 0, the same goods the detail page shows.
        String id = goods.getData().get(0).getId();
        assertTrue(call(token(StandInServer.PHONE), "commodityDetails/getbyCommodityDetails",
                new JSONObject().put("commodityId", id)).getJSONObject("body").getBoolean("favorite"));

        detail.findViewById(R.id.btnContact).performClick();
        Intent seller = nextStarted(detail);
        assertEquals(FriendDetailActivity.class.getName(), seller.getComponent().getClassName());
        // Contacting the seller opens FriendDetailActivity with B's id.
        assertEquals(B, seller.getStringExtra("userId"));
    }

    /** A picture that is an animated GIF shows on the goods' page. */
    @Test
    public void anAnimatedPictureShowsOnTheGoodsPage() throws Exception {
        MainActivity main = mainScreen(StandInServer.PHONE);
        // The GIF bytes come from StickerServer's /emoji/wave.gif, written to a temp file so
        // XOSSClient can upload it from a path.
        File gif = File.createTempFile("goods", ".gif");
        Files.write(gif.toPath(), StickerServer.get().files.get("/emoji/wave.gif"));
        String name = "Goods " + System.nanoTime();
        // The value uploadFile returns is the goods' only picture.
        call(token(StandInServer.OTHER_PHONE), "commodity/addCommodity", new JSONObject().put("productName", name)
                .put("commodityPrice", "3").put("salesVolume", "1").put("categoriesId", "2")
                .put("productPicture", new JSONArray().put(XOSSClient.getInstance().uploadFile("image/", gif.getPath()))));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(main, GoodsDetailActivity.class).putExtra(ExtraKeys.GOODS_ID, goodsId(name))).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rvGoodsDetail);
        waitFor(() -> rows.getAdapter().getItemCount() > 4);
        // Row 2 holds the picture; the wait ends once its ImageView holds a GifDrawable.
        waitFor(() -> ((ImageView) row(rows, 2).findViewById(R.id.ivPic)).getDrawable() instanceof GifDrawable);
    }

    @Test
    public void publishesGoodsWithPicturesAndTakesThemOff() throws Exception {
        // B publishes through the screens this time.
        MainActivity main = mainScreen(StandInServer.OTHER_PHONE);
        main.findViewById(R.id.btnMall).performClick();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, nextStarted(main)).setup().get();
        mall.findViewById(R.id.btnPublish).performClick();
        GoodsPublishActivity publish = Robolectric.buildActivity(GoodsPublishActivity.class, nextStarted(mall)).setup().get();
        String name = "Lamp " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.etPrice)).setText("30");
        ((EditText) publish.findViewById(R.id.etNum)).setText("2");
        // Publishing is first refused for the missing title, then for the missing pictures, and
        // the screen stays open.
        publish.findViewById(R.id.btnPublish).performClick();
        waitFor(() -> "请输入商品标题".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) publish.findViewById(R.id.etTitle)).setText(name);
        publish.findViewById(R.id.btnPublish).performClick();
        waitFor(() -> "请上传商品图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());

        // Two pictures with different contents, so they are two distinct files.
        pick(publish, "front");
        pick(publish, "back");
        publish.findViewById(R.id.btnPublish).performClick();
        // The publish screen finishing marks a successful publish.
        waitFor(publish::isFinishing);
        // myGoods lists newest first, so index 0 is the goods just published.
        JSONObject mine = myGoods().getJSONObject(0);
        assertEquals(name, mine.getString("productName"));
        // The test expects the stored picture addresses to contain /complain/.
        assertTrue(mine.getString("productPicture").contains("/complain/"));

        mall.findViewById(R.id.btnMyGoods).performClick();
        MyGoodsActivity list = Robolectric.buildActivity(MyGoodsActivity.class, nextStarted(mall)).setup().get();
        GoodsAdapter goods = (GoodsAdapter) ((RecyclerView) list.findViewById(R.id.rvGoods)).getAdapter();
        waitFor(() -> !goods.getData().isEmpty() && name.equals(goods.getData().get(0).getProductName()));
        // Counted after the new goods shows, so taking it off must leave exactly before - 1, both
        // on screen and on the server.
        int before = goods.getData().size();
        // A long press asks to take the goods off; the dialog's positive button confirms.
        row(list.findViewById(R.id.rvGoods), 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> goods.getData().size() == before - 1);
        assertEquals(before - 1, myGoods().length());
    }

    @Test
    public void savesUpdatesAndDeletesAnAddress() throws Exception {
        // an account of its own: the other tests' addresses can't show up while its list loads
        StandInUsers.add("30001", "13900000301");
        // The account 30001 is registered just before this login.
        mainScreen("13900000301");
        StoreAddressActivity screen = Robolectric.buildActivity(StoreAddressActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvAddress);
        waitFor(() -> rv.getAdapter() != null);
        // Idles once the adapter exists so the first load has settled before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        int before = rv.getAdapter().getItemCount();
        fill(screen, "Li Lei", "13900000000", "Road 1");
        // the area is picked from the city list: province, city, district
        screen.findViewById(R.id.etArea).performClick();
        // Tapping the area field opens the first list dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Three dialogs in turn, each picking its first item; the address text expected further
        // down comes from those first picks.
        for (int level = 0; level < 3; level++) {
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The form was filled by fill and the area picks, so Save adds a new address.
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == before + 1);
        // The new address is appended at position before, the end of the list.
        View added = row(rv, before);
        // The row shows the name and the phone joined by one space.
        assertEquals("Li Lei 13900000000", text(added, R.id.tvName));

        // Tapping the row loads it into the form, so the next Save updates it instead of adding
        // one; the count staying at before + 1 proves that.
        added.performClick();
        assertEquals("Road 1", ((EditText) screen.findViewById(R.id.etDetail)).getText().toString());
        ((EditText) screen.findViewById(R.id.etDetail)).setText("Road 2");
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(() -> text(row(rv, before), R.id.tvAddress).equals("北京市 北京市 东城区 Road 2"));
        assertEquals(before + 1, rv.getAdapter().getItemCount());

        // The row's delete button removes it, and the count returns to before.
        row(rv, before).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == before);
    }

    @Test
    public void ordersAndPaysFromTheWallet() throws Exception {
        String seller = token(StandInServer.OTHER_PHONE);
        String buyer = token(StandInServer.PHONE);
        // One piece of goods at 8.80, found by its unique name.
        String goodsId = goodsId(publish(seller, "1", "8.80"));
        address(buyer);
        // Funded with 20.00, enough for the 8.80 price.
        fund(buyer, "20.00");
        // Both balances are read after funding, so the checks below measure only the payment.
        BigDecimal buyerBefore = balance(buyer);
        BigDecimal sellerBefore = balance(seller);

        mainScreen(StandInServer.PHONE);
        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class,
                new Intent().putExtra(ExtraKeys.GOODS_ID, goodsId)).setup().get();
        // The address saved by address, with its Road 9, loads into the pay screen.
        waitFor(() -> text(pay, R.id.tvAddress).contains("Road 9"));
        pay.findViewById(R.id.btnSubmit).performClick();
        DialogFragment payTypes = fragment(pay, "choosePay");
        assertEquals("￥8.80", text(pay, R.id.tvAmount));
        // Row 0 is the pay type this test pays with from the wallet.
        row(payTypes.getView().findViewById(R.id.rvPayType), 0).performClick();
        ((EditText) fragment(pay, "payPassword").getView().findViewById(R.id.pEditPassword)).setText(PAY_PASSWORD);

        // Typing the password starts the payment with no further click; on success the pay screen
        // starts the order page and finishes.
        Intent intent = nextStarted(pay);
        assertTrue(pay.isFinishing());
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> text(order, R.id.tvStatus).length() > 0);
        assertEquals("已支付", text(order, R.id.tvStatus));
        assertEquals("￥8.80", text(order, R.id.tvAmount));
        // BigDecimal equals compares scale as well as value, so the balance must come back with
        // the scale of before minus 8.80.
        assertEquals(buyerBefore.subtract(new BigDecimal("8.80")), balance(buyer));
        assertEquals(sellerBefore.add(new BigDecimal("8.80")), balance(seller));
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() throws Exception {
        String buyer = token(StandInServer.PHONE);
        String goodsId = goodsId(publish(token(StandInServer.OTHER_PHONE), "1", "1.00"));
        address(buyer);
        fund(buyer, "5.00");
        // Read after funding, so any change would come from this order.
        BigDecimal before = balance(buyer);
        mainScreen(StandInServer.PHONE);
        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class,
                new Intent().putExtra(ExtraKeys.GOODS_ID, goodsId)).setup().get();
        waitFor(() -> text(pay, R.id.tvAddress).contains("Road 9"));
        pay.findViewById(R.id.btnSubmit).performClick();
        row(fragment(pay, "choosePay").getView().findViewById(R.id.rvPayType), 0).performClick();
        ((EditText) fragment(pay, "payPassword").getView().findViewById(R.id.pEditPassword)).setText("000000");
        // The wrong password 000000 brings the error toast; the screen stays open and the balance
        // is unchanged.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(before, balance(buyer));
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        String buyer = token(StandInServer.PHONE);
        String goodsId = goodsId(publish(token(StandInServer.OTHER_PHONE), "1", "3.00"));
        address(buyer);
        // The buyer's paid-order count before this order.
        int bought = bought(buyer);
        mainScreen(StandInServer.PHONE);
        GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class,
                new Intent().putExtra(ExtraKeys.GOODS_ID, goodsId)).setup().get();
        waitFor(() -> text(pay, R.id.tvAddress).contains("Road 9"));
        pay.findViewById(R.id.btnSubmit).performClick();
        // Row 1 is the second pay type, the path through the Alipay SDK.
        row(fragment(pay, "choosePay").getView().findViewById(R.id.rvPayType), 1).performClick();
        // The decrypted order reaches the Alipay SDK's stand-in, which never reports a payment.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Sleeping and then idling lets any late background reply reach the main looper, so the
        // asserts would see a payment result if one came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // An unchanged buyCount means no order was paid.
        assertEquals(bought, bought(buyer));
    }

    /** The dialog fragment of tag once it shows. */
    public static DialogFragment fragment(FragmentActivity activity, String tag) {
        // Waits until the tag names a DialogFragment whose view exists, since callers look up
        // views in it at once.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog shown last, once it is shown, other than the loading one. */
    public static AlertDialog dialog() {
        // ProgressDialog is an AlertDialog subclass, so a showing loading dialog is skipped rather
        // than taken as the latest dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The orders the user paid for. */
    private static int bought(String token) throws Exception {
        // buyCount from commodity/getCount, the number of orders the user has paid.
        return call(token, "commodity/getCount", new JSONObject()).getJSONObject("body").getInt("buyCount");
    }

    private static void fill(Activity screen, String name, String phone, String detail) {
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.etTelephone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etDetail)).setText(detail);
    }

    /** B's goods on the server, newest first. */
    private static JSONArray myGoods() throws Exception {
        // One page of up to 50 of B's goods; the records array is returned.
        return call(token(StandInServer.OTHER_PHONE), "commodity/postAnItem", new JSONObject().put("current", 1).put("size", 50))
                .getJSONObject("body").getJSONArray("records");
    }

    /** Goods the seller publishes on the server, with one picture; its name. */
    public static String publish(String token, String category, String price) throws Exception {
        // nanoTime makes the name unique among goods published by earlier tests, so goodsId finds
        // just this one.
        String name = "Goods " + System.nanoTime();
        call(token, "commodity/addCommodity", new JSONObject().put("productName", name).put("commodityPrice", price)
                .put("salesVolume", "5").put("categoriesId", category).put("productPicture", new JSONArray().put("http://127.0.0.1/p.jpg")));
        return name;
    }

    public static String goodsId(String name) throws Exception {
        // Lists all goods as A sees them and returns the id of the first with this name; no match
        // throws an AssertionError carrying the name.
        JSONArray all = call(token(StandInServer.PHONE), "commodity/getCommodityList", new JSONObject()).getJSONArray("body");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("productName").equals(name)) return all.getJSONObject(i).getString("id");
        }
        throw new AssertionError(name);
    }

    private static void address(String token) throws Exception {
        // Saved as the default with defaultSelection 1; the pay tests wait for its Road 9 on the
        // pay screen.
        call(token, "address/saveUserAddress", new JSONObject().put("name", "Han Mei").put("telephone", "13911111111")
                .put("area", "Shanghai").put("detailedInformation", "Road 9").put("defaultSelection", 1));
    }

    /** The user's pay password set and amount recharged, the gateway's notice given as a test may. */
    public static void fund(String token, String amount) throws Exception {
        // The verification code is requested first, then the pay password is set with the SMS code
        // and the md532 hash of PAY_PASSWORD.
        call(token, "user/getVerificationCode", new JSONObject());
        call(token, "userPay/setPaymentPwd", new JSONObject().put("validateNum", StandInServer.SMS_CODE)
                .put("payPwd", StringUtilsKt.md532(PAY_PASSWORD)));
        // A recharge order for the amount is created, and WalletArea.gatewayPaid reports it paid.
        String orderNo = call(token, "alipay/ikudot/createPayOrder", new JSONObject().put("amount", amount))
                .getJSONObject("body").getString("orderNo");
        WalletArea.gatewayPaid(orderNo);
    }

    public static BigDecimal balance(String token) throws Exception {
        // walletType 2 is the wallet these tests read; the balance comes back as a string and is
        // parsed as a BigDecimal, which keeps its scale.
        return new BigDecimal(call(token, "wallet/getWallet", new JSONObject().put("walletType", 2))
                .getJSONObject("body").getString("balance"));
    }

    /** The user taps "add picture" and picks a picture file. */
    public static void pick(Activity screen, String content) throws Exception {
        // The add button must start an ACTION_GET_CONTENT request; the result sent back carries a
        // temp file's Uri, and the file's text makes each picture distinct.
        screen.findViewById(R.id.btnAddPicture).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        Files.writeString(picture.toPath(), content);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The row's view, laid out on a screen tall enough for it. */
    public static View row(RecyclerView rv, int position) {
        // Idles so pending adapter updates apply, then measures and lays out at exactly 1080 by
        // 6000, tall enough that rows well down the list get holders without scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a TextView's text from a row or dialog view.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted(Activity activity) {
        // The Intent is consumed only after peek shows it exists.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the calls run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Delegates to Waits, the same loop the other test classes use.
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
