/*
 * Maps each listed MenuType constant to a case number from 1 to 16 through an array indexed by
 * ordinal(), filled once when the class initializes.
 */
package app.net;

import com.umbrella.im.xianxin.bean.MenuType;

/* Ordinal lookup table used by switch statements over MenuType. */
public final class MenuTypeSwitchMap {
    /**
     * One slot per constant; a constant missing from the block below keeps the default 0 and would
     * reach the default branch of a switch on this table.
     */
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$bean$MenuType = new int[MenuType.values().length];

    static {
        // Numbers follow the listing order, so TYPE_COLLECT is case 1 and TYPE_SWITCH_ACCOUNT, the
        // last, is case 16; a new constant needs the next free number here and a matching case
        // wherever the table is read.
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_COLLECT.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_PRIVACY.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_SET.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_DISTUB.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_SAFE.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_ABOUT.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_HELP.ordinal()] = 7;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_CODE.ordinal()] = 8;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_REAL_AUTH.ordinal()] = 9;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_DOWNLOAD_ADDRESS.ordinal()] = 10;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_PUBLIC_GOODS.ordinal()] = 11;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_ADDRESS_MANAGER.ordinal()] = 12;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_FEEDBACK.ordinal()] = 13;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_LOGOUT.ordinal()] = 14;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_CONTACT_CUSTOMER.ordinal()] = 15;
        $SwitchMap$com$umbrella$im$xianxin$bean$MenuType[MenuType.TYPE_SWITCH_ACCOUNT.ordinal()] = 16;
    }
}
