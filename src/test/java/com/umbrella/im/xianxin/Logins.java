/*
 * Gives tests their ways in through LoginActivity. login fills the phone and password fields,
 * clicks btnLogin and waits until another activity has been started, then returns that intent.
 * mainScreen and online build MainActivity from that intent; online first waits for the socket to
 * report ECHO. token and call talk to the StandInServer over HTTP directly, as a second device
 * would, with JSON bodies and an optional bearer token.
 */
package com.umbrella.im.xianxin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.shengns.xmgou.R;
import com.umbrella.im.im_core.constant.SocketConnectEvent;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.login.LoginActivity;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.util.StringUtilsKt;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The tests' logins: the app's user through the login screen, and another device's own calls to the server stand-in. */
public final class Logins {
    private Logins() {
    }

    /** Logs the user in through the login screen; the intent of the screen it starts. */
    public static Intent login(String phone) {
        return login(phone, StandInServer.PASSWORD);
    }

    /** Logs the user in with this password through the login screen; the intent of the screen it starts. */
    public static Intent login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The click's answer arrives on other threads, so Waits drives the main looper until a
        // started activity is queued. Peeking leaves that activity in the queue for the next line
        // to take.
        Waits.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and opens the main screen it starts. */
    public static MainActivity mainScreen(String phone) {
        return Robolectric.buildActivity(MainActivity.class, login(phone)).setup().get();
    }

    /** Logs in and opens the main screen once the user is online on the IM stand-in. */
    public static MainActivity online(String phone) {
        AtomicBoolean online = new AtomicBoolean();
        // The listener is registered before login so an ECHO during login is not missed; once the
        // flag is true it stays true, whatever events follow.
        SocketManager.getInstance().addConnectListener(event -> online.set(online.get() || event == SocketConnectEvent.ECHO));
        Intent main = login(phone);
        Waits.waitFor(online::get);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The token of a login on another device. */
    public static String token(String phone) throws Exception {
        // The password goes out through encodePassword, and the token is read from the reply's
        // body.accessToken.
        return call(null, "login", new JSONObject().put("phoneNo", phone)
                .put("password", StringUtilsKt.encodePassword(StandInServer.PASSWORD)))
                .getJSONObject("body").getString("accessToken");
    }

    /** A call of another device to the server stand-in: its whole reply. */
    public static JSONObject call(String token, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // A null token sends the request without an Authorization header, as the login call in
        // token does.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // For codes of 400 and up the reply body is on the error stream; getInputStream would
        // throw there, so the error JSON is read and returned instead.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
