/*
 * Lookup table indexed by SocketConnectEvent ordinal that gives the six listed events the numbers
 * 1 to 6; any other constant keeps 0. Because the slots are filled through ordinal() when the
 * class loads, the numbers stay tied to the events rather than to their declaration order.
 */
package app.net;

import com.umbrella.im.im_core.constant.SocketConnectEvent;

public final class SocketConnectEventMap {
    public static final int[] $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent = new int[SocketConnectEvent.values().length];

    static {
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.CONNECT.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.RECONNECT.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.CONNECT_ERROR.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.CONNECT_TIMEOUT.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.DISCONNECT.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$im_core$constant$SocketConnectEvent[SocketConnectEvent.ECHO.ordinal()] = 6;
    }
}
