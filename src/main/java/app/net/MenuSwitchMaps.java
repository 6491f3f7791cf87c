/*
 * Each array maps an enum constant's ordinal to a small case number, so a switch looks up the
 * constant here and branches on that number. Constants given no entry stay 0 and fall to the
 * switch's default.
 */
package app.net;

import com.umbrella.im.im_core.util.MessagePareStatus;
import com.umbrella.im.xianxin.bean.MenuType;

// Ordinal lookup tables used by switches over MenuType and MessagePareStatus.
public final class MenuSwitchMaps {
    /**
     * This array is created in its initializer, which runs before the static block below fills it.
     * The other array is created inside that block before its first write.
     */
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$bean$MenuType = new int[MenuType.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$im_core$util$MessagePareStatus;

    static {
        // Arrays are sized by values().length, so any enum constant fits, but only the constants
        // assigned here get a nonzero case.
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_ADD_FRIEND.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_CREATE_GROUP.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_SCAN.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_SQUARE_PUSH.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$im_core$util$MessagePareStatus = new int[MessagePareStatus.values().length];
        $SwitchMap$com$umbrella$im$im_core$util$MessagePareStatus[MessagePareStatus.DOWNLOAD.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$im_core$util$MessagePareStatus[MessagePareStatus.PARSE.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$im_core$util$MessagePareStatus[MessagePareStatus.PARSED.ordinal()] = 3;
    }
}
