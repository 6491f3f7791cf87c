/*
 * Holds a table mapping each InfoType ordinal to a small case number for switches over that enum.
 */
package app.net;

import com.umbrella.im.xianxin.set.InfoType;

/**
 * Ordinal lookup table for switches over InfoType.
 */
public final class InfoTypeMap {

    /**
     * Sized to all constants; the five listed get 1 to 5, and any other ordinal stays 0.
     */
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$set$InfoType = new int[InfoType.values().length];

    static {
        $SwitchMap$com$umbrella$im$xianxin$set$InfoType[InfoType.TYPE_BIND_WX.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$set$InfoType[InfoType.TYPE_BIND_ALIPAY.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$set$InfoType[InfoType.TYPE_CHANGE_PWD.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$set$InfoType[InfoType.TYPE_CHANGE_PHONE.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$set$InfoType[InfoType.TYPE_LOGOUT.ordinal()] = 5;
    }
}
