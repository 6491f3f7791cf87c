package com.umbrella.im.xianxin.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.friend.FriendDetailActivity;
import com.umbrella.im.xianxin.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The user's own QR code, scanned from a picture of its screen, opens the user's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void ownCodeScannedFromItsPictureOpensTheDetail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(StandInServer.PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StandInServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        // A picture of the QR code screen, as a screenshot would keep it.
        Activity code = Robolectric.buildActivity(QrCodeActivity.class).setup().visible().get();
        View window = code.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File picture = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.findViewById(R.id.tvAlbum).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("userId"));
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
