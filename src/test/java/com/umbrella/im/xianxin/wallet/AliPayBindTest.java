/*
 * Robolectric tests of AliPayBindActivity, run against the server reached through Net after
 * Logins.login. One test flips the red-packet service switch and checks that the server's auth
 * record and a newly built screen both show the new state. The other presses unbind for an account
 * with nothing bound and expects a toast and the screen closing.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.text;
import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import app.net.AuthApi;
import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xxcore.http.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Alipay screen: binding needs the pay password; the red-packet service switch is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class AliPayBindTest {

    @Test
    public void redPacketServiceSwitchIsKeptByTheServer() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        AliPayBindActivity screen = Robolectric.buildActivity(AliPayBindActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tvState).length() > 0);
        assertEquals("已设置支付密码", text(screen, R.id.tvState));
        assertTrue(screen.findViewById(R.id.btnBind).isEnabled());

        CompoundButton service = screen.findViewById(R.id.swService);
        // The expected state is the opposite of whatever the screen loaded, so the test passes
        // whatever state earlier runs left on the server.
        boolean on = !service.isChecked();
        service.performClick();
        AuthApi auth = Net.getInstance().create(AuthApi.class);
        // The server is polled directly because the click's request completes asynchronously; with
        // on true this waits for "1", with on false for "0".
        waitFor(() -> (on ? "1" : "0").equals(auth.getUserAuth().blockingFirst().getBody().getSendRedpktStatus()));
        // A screen built from scratch shows that the switch is read back from the server and not
        // kept by the first screen.
        AliPayBindActivity again = Robolectric.buildActivity(AliPayBindActivity.class).setup().get();
        CompoundButton reloaded = again.findViewById(R.id.swService);
        waitFor(() -> reloaded.isChecked() == on);
    }

    /** The server answers "not bound" (10030001), which the code takes as unbound: it says so and closes. */
    @Test
    public void unbindingWhenNotBoundCloses() {
        Logins.login(StandInServer.PHONE);
        AliPayBindActivity screen = Robolectric.buildActivity(AliPayBindActivity.class).setup().get();
        screen.findViewById(R.id.btnUnbind).performClick();
        waitFor(screen::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }
}
