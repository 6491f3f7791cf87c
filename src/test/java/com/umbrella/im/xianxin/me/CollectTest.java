package com.umbrella.im.xianxin.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.net.FavoriteApi;
import com.shengns.xmgou.R;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.bean.Collect;
import com.umbrella.im.xianxin.bean.CollectBean;
import com.umbrella.im.xianxin.login.LoginActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Two kept messages show in the favourites list; removing one there removes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void keptFavouritesShowAndOneIsRemoved() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(StandInServer.PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StandInServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // A chat message's "collect": the image first, then the video.
        FavoriteApi.INSTANCE.deleteCollects(List.of(
                new CollectBean(MessageTypeEnum.MSG_IMG.getTypeInt(), "{\"path\":\"a.png\",\"width\":540,\"height\":360}"))).blockingFirst();
        FavoriteApi.INSTANCE.deleteCollects(List.of(
                new CollectBean(MessageTypeEnum.MSG_VIDEO.getTypeInt(), "{\"cover\":\"c.png\",\"duration\":125000}"))).blockingFirst();

        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvCollect);
        CollectAdapter adapter = (CollectAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(MessageTypeEnum.MSG_VIDEO.getTypeInt(), adapter.getItems().get(0).getFavoriteType());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("02:05", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_time)).getText().toString());

        // Tapping the image favourite offers to remove it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(MessageTypeEnum.MSG_VIDEO.getTypeInt(), adapter.getItems().get(0).getFavoriteType());
        List<Collect> left = FavoriteApi.INSTANCE.getFavorites(1, 20, 0).blockingFirst().getBody().getRecords();
        assertEquals(1, left.size());
        assertEquals(adapter.getItems().get(0).getFavoriteId(), left.get(0).getFavoriteId());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
