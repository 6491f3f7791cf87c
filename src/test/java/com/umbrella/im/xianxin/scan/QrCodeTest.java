/*
 * Round-trips QR codes through pixels. QrCodeActivity draws a code for an intent, the decor view
 * is rendered to a bitmap and saved as a PNG, and CaptureActivity scans that file through its
 * album picker. The test then asserts where the scan leads. NATIVE graphics mode makes drawing
 * produce real pixels, which the scan depends on. The user's code opens FriendDetailActivity for
 * the logged-in user 10001, and a group's code opens JoinGroupActivity with the group id and the
 * sharing user.
 */
package com.umbrella.im.xianxin.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.friend.FriendDetailActivity;
import com.umbrella.im.xianxin.group.JoinGroupActivity;
import com.umbrella.im.xianxin.me.UserProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** QR codes scanned from a picture of their screen: the user's own (from its profile) opens its detail, a group's the way to join. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void ownCodeFromTheProfileScannedFromItsPictureOpensTheDetail() throws Exception {
        Logins.login(StandInServer.PHONE);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.btnQrCode).performClick();
        // The profile's QR button starts QrCodeActivity. That intent is passed to scan, which
        // draws the code and decodes the picture.
        Intent detail = scan(shadowOf(profile).getNextStartedActivity());
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("userId"));
    }

    @Test
    public void groupCodeOpensTheWayToJoin() throws Exception {
        Logins.login(StandInServer.PHONE);
        // A groupId extra makes QrCodeActivity draw a group code.
        Intent join = scan(new Intent().putExtra("groupId", "g7"));
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("g7", join.getStringExtra("groupId"));
        // The join intent's code is the logged-in user's id, 10001, the same id the own-code test
        // reads from the detail.
        assertEquals("10001", join.getStringExtra("code"));
    }

    /** Shows the code QrCodeActivity makes of this intent, and scans a picture of its screen. */
    private static Intent scan(Intent code) throws Exception {
        // A picture of the QR code screen, as a screenshot would keep it.
        Activity screen = Robolectric.buildActivity(QrCodeActivity.class, code).setup().visible().get();
        // visible() attaches the window so the decor view has a size and can be drawn. A screen
        // that is only created has width and height 0.
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File picture = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the saved file keeps the exact pixels the scanner must decode.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The album button starts a picker, answered below with the saved file's URI.
        scan.findViewById(R.id.tvAlbum).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Decoding runs off the main thread. The wait ends once the scan starts the screen the
        // code leads to.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        return shadowOf(scan).getNextStartedActivity();
    }

    /**
     * Delegates to the shared Waits helper, which idles the main looper until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
