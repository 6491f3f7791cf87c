/*
 * Maps GroupMenuEnum ordinals to switch case numbers: TYPE_ADD_MEMBER_GROUP_MUTE to 1,
 * TYPE_ADD_MEMBER_RED_PACK to 2, and every other constant to 0.
 */
package app.net;

import com.umbrella.im.xianxin.util.GroupMenuEnum;

public final class GroupMenuSwitchMap3 {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum = new int[GroupMenuEnum.values().length];

    static {
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_ADD_MEMBER_GROUP_MUTE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_ADD_MEMBER_RED_PACK.ordinal()] = 2;
    }
}
