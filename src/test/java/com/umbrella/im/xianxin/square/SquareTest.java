package com.umbrella.im.xianxin.square;

import static com.umbrella.im.xianxin.Logins.call;
import static com.umbrella.im.xianxin.Logins.mainScreen;
import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.mall.MallTest.PAY_PASSWORD;
import static com.umbrella.im.xianxin.mall.MallTest.balance;
import static com.umbrella.im.xianxin.mall.MallTest.dialog;
import static com.umbrella.im.xianxin.mall.MallTest.fragment;
import static com.umbrella.im.xianxin.mall.MallTest.fund;
import static com.umbrella.im.xianxin.mall.MallTest.nextStarted;
import static com.umbrella.im.xianxin.mall.MallTest.pick;
import static com.umbrella.im.xianxin.mall.MallTest.row;
import static com.umbrella.im.xianxin.mall.MallTest.text;
import static com.umbrella.im.xianxin.mall.MallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.main.MainActivity;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A (13800000001) posts twice on the square from the "+" menu; B (13800000003) sees both, adds A and sends a gift. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    @Test
    public void postsReachOthersWhoAddThePosterAndSendAGift() throws Exception {
        String a = token(StandInServer.PHONE);
        String b = token(StandInServer.OTHER_PHONE);
        // Removing the friendship in both directions and lifting any blacklist puts the two
        // accounts back in a known state, so the friend request near the end is accepted again on
        // every rerun.
        call(a, "friend/delFriend", new JSONObject().put("friendUserId", "10003"));
        call(b, "friend/delFriend", new JSONObject().put("friendUserId", "10001"));
        call(a, "friend/removeBlackList", new JSONObject().put("friendUserId", "10003"));
        fund(b, "10.00");
        // The balance is read before the gift so that the last assertion checks a difference, not
        // a fixed amount left over from earlier runs.
        BigDecimal received = balance(a);
        // The nanoTime suffix makes each run's post text unique, so the waits below match this
        // run's posts rather than ones older runs left on the server.
        String first = "first " + System.nanoTime();
        String second = "second " + System.nanoTime();
        MainActivity main = mainScreen(StandInServer.PHONE);
        post(main, first);
        post(main, second);

        MainActivity other = mainScreen(StandInServer.OTHER_PHONE);
        other.findViewById(R.id.btnSquare).performClick();
        // nextStarted hands back the intent that the square button's click launched; building the
        // activity from it is how Robolectric brings up the next screen.
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, nextStarted(other)).setup().get();
        RecyclerView rv = square.findViewById(R.id.rvSquare);
        // Requiring the second post at row 0 shows the list is newest first; the count alone could
        // already be met by posts from earlier runs.
        waitFor(() -> rv.getAdapter().getItemCount() >= 2 && text(row(rv, 0), R.id.tvContent).equals(second));
        assertEquals(first, text(row(rv, 1), R.id.tvContent));
        assertEquals("Umbrella", text(row(rv, 0), R.id.tvName));
        // The picture count shown here comes from the single picture that post attached through
        // pick.
        assertEquals("1张图片", text(row(rv, 0), R.id.tvPictures));

        row(rv, 0).findViewById(R.id.btnAddFriend).performClick();
        // The wait polls until the latest toast shows the friend-request text, because the
        // request's reply arrives asynchronously.
        waitFor(() -> "已发送好友申请，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));

        row(rv, 0).findViewById(R.id.btnGift).performClick();
        // The gift list's second item (index 1) is the one whose price, 5.20, the balance check at
        // the end expects.
        shadowOf(dialog()).clickOnItem(1);
        ((EditText) fragment(square, "payPassword").getView().findViewById(R.id.pEditPassword)).setText(PAY_PASSWORD);
        // No button is clicked after the password is typed, so entering it into the payPassword
        // fragment alone must lead to the toast awaited here.
        waitFor(() -> "礼物已送出".equals(ShadowToast.getTextOfLatestToast()));
        // For example, if A held 100.00 before the gift, A must now hold 105.20.
        assertEquals(received.add(new BigDecimal("5.20")), balance(a));
    }

    /** The user posts from the main "+" menu's square entry, with one picture. */
    private static void post(MainActivity main, String text) throws Exception {
        // The "+" menu opens as an AlertDialog whose show is posted, so the main looper is idled
        // before the latest dialog is read.
        main.findViewById(R.id.tvMainMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu's entries sit in a RecyclerView that is the first child of the dialog's custom
        // view container.
        RecyclerView items = (RecyclerView) ((ViewGroup) menu.findViewById(android.R.id.custom)).getChildAt(0);
        // Row 3 of the menu is the square entry; if the menu's order changes, this index must
        // change with it.
        row(items, 3).performClick();
        SquarePushActivity push = Robolectric.buildActivity(SquarePushActivity.class, nextStarted(main)).setup().get();
        ((EditText) push.findViewById(R.id.etContent)).setText(text);
        // pick attaches one picture to the post, which is what the square later reports for the
        // post.
        pick(push, text);
        push.findViewById(R.id.btnSubmit).performClick();
        // Waiting for the push screen to finish makes sure one post is submitted before the caller
        // starts the next, which keeps their order on the square.
        waitFor(push::isFinishing);
    }
}
