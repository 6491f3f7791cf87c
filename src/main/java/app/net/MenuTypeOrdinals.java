/*
 * Lookup tables indexed by SystemMenuType ordinal that turn a menu type into a small int case
 * number, so code can branch on ints. Each array is sized to values().length, so every ordinal is
 * a valid index, and unlisted constants stay 0. The first table marks only MENU_MESSAGE_READ as 1.
 * The second numbers five menu types 1 through 5.
 */
package app.net;

import com.umbrella.im.xianxin.bean.SystemMenuType;

public final class MenuTypeOrdinals {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType = new int[SystemMenuType.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$;

    static {
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType[SystemMenuType.MENU_MESSAGE_READ.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$ = new int[SystemMenuType.values().length];
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$[SystemMenuType.MENU_XTTZ.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$[SystemMenuType.MENU_WRMS.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$[SystemMenuType.MENU_QCHC.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$[SystemMenuType.MENU_QCJL.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$bean$SystemMenuType$[SystemMenuType.MENU_XSSZ.ordinal()] = 5;
    }
}
