package com.umbrella.im.xianxin.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ExtraKeys;
import app.net.FavoriteApi;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DB;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.XMMessage;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.bean.Collect;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.mall.GoodsDetailActivity;
import com.umbrella.im.xianxin.mall.MallTest;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Two messages kept from the chat show in the favourites list; removing one there removes it on the
 * server. Goods kept from their detail page show there too, and open their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void keptFavouritesShowAndOneIsRemoved() {
        // Logs in before the database and chat screens are touched, because both work on the
        // logged-in user's data.
        Logins.login(StandInServer.PHONE);

        // Two sent messages kept from the chat's long-press menu: the image first, then the video.
        DB db = DBClient.getInstance().getDatabase("10001");
        // Send times 1 and 2 put the image before the video, so the loop below long-presses the
        // image first.
        db.messageDao().insertMessages(sent("c1", MessageTypeEnum.MSG_IMG, "{\"path\":\"a.png\",\"width\":540,\"height\":360}", 1),
                sent("c2", MessageTypeEnum.MSG_VIDEO, "{\"cover\":\"c.png\",\"duration\":125000}", 2));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", "10002")
                .putExtra("targetType", MsgTargetTypeEnum.MAM)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rvMessage);
        // The chat loads its rows in the background, so neither row can be found until the adapter
        // holds both.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Measuring and laying out the list with a very tall height makes both rows get view
            // holders; otherwise findViewHolderForAdapterPosition can return null.
            messages.measure(0, 0);
            messages.layout(0, 0, 1080, 100000);
            messages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.view_content).performLongClick();
            // The long press opens a popup window rather than a dialog, so its list is taken from
            // the latest popup the application shadow recorded; item 1 keeps the message.
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_poop);
            menu.performItemClick(null, 1, 1);
            waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next pass wait for a fresh confirmation and not pass on
            // this one.
            ShadowToast.reset();
        }

        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvCollect);
        CollectAdapter adapter = (CollectAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        // The video, kept second, comes first in the list.
        assertEquals(MessageTypeEnum.MSG_VIDEO.getTypeInt(), adapter.getItems().get(0).getFavoriteType());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A duration of 125000 ms is 125 s, which shows as 2 minutes 5 seconds.
        assertEquals("02:05", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_time)).getText().toString());

        // Tapping the image favourite offers to remove it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog's positive button is what sends the removal.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(MessageTypeEnum.MSG_VIDEO.getTypeInt(), adapter.getItems().get(0).getFavoriteType());
        // Reads the server's favourites directly (page 1, 20 per page), so the removal is checked
        // on the server and not only in the adapter.
        List<Collect> left = FavoriteApi.INSTANCE.getFavorites(1, 20, 0).blockingFirst().getBody().getRecords();
        assertEquals(1, left.size());
        // The one record left on the server is the one the screen still shows.
        assertEquals(adapter.getItems().get(0).getFavoriteId(), left.get(0).getFavoriteId());
    }

    /** Goods kept from their detail page show in the list; a tap opens their detail. */
    @Test
    public void goodsKeptFromTheirDetailShowAndOpenIt() throws Exception {
        // The goods are published under the first account and kept from the other account, which
        // opens their detail.
        String name = MallTest.publish(Logins.token(StandInServer.PHONE), "2", "12.5");
        String id = MallTest.goodsId(name);
        Logins.login(StandInServer.OTHER_PHONE);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra(ExtraKeys.GOODS_ID, id)).setup().get();
        detail.findViewById(R.id.btnFavorite).performClick();
        // The button's text changes once the keep has gone through, so the test waits for that
        // label before opening the list.
        waitFor(() -> "取消收藏".equals(MallTest.text(detail, R.id.btnFavorite)));

        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvCollect);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = MallTest.row(list, 0);
        assertEquals(name, MallTest.text(row, R.id.tvTitle));
        // The price 12.5 shows with two decimals.
        assertEquals("￥12.50", MallTest.text(row, R.id.tvMoney));
        row.performClick();
        // The row's tap starts the detail screen with the same goods id it was published under.
        assertEquals(id, MallTest.nextStarted(screen).getStringExtra(ExtraKeys.GOODS_ID));
    }

    /**
     * Builds an outgoing message from 10001 to 10002 with target type MAM, matching the chat
     * screen's targetId and targetType extras, so the chat shows it.
     */
    private static XMMessage sent(String id, MessageTypeEnum type, String body, long time) {
        XMMessage message = new XMMessage();
        message.setMsgId(id);
        message.setSendId("10001");
        message.setTargetId("10002");
        message.setTargetType(MsgTargetTypeEnum.MAM);
        message.setMessageType(type);
        message.setBody(body);
        message.setSendTime(time);
        return message;
    }

    /**
     * Hands every wait to the shared Waits helper.
     */
    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
