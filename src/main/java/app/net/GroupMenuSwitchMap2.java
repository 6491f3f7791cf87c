/*
 * Holds two lookup arrays, indexed by GroupMenuEnum ordinal, that turn menu constants into small
 * case numbers for switch statements. Entries that are never assigned stay 0, which no mapped
 * constant uses.
 */
package app.net;

import com.umbrella.im.xianxin.util.GroupMenuEnum;

/**
 * GroupMenuEnum 的 switch 序号映射表
 */
public final class GroupMenuSwitchMap2
{
  /**
   * Sized to the enum's constant count, so every ordinal is a valid index. Eight constants map to
   * 1 through 8.
   */
  public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum = new int[GroupMenuEnum.values().length];
  /**
   * Left blank here and assigned in the static block after the first array is filled. It maps
   * three other constants to 1 through 3.
   */
  public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$;

  static
  {
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_EXIT_GROUP.ordinal()] = 1;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_ASSIGN_GROUP.ordinal()] = 2;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MESSAGE_CLEAR.ordinal()] = 3;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_CODE.ordinal()] = 4;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_CUSTOMER.ordinal()] = 5;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_BUGLE.ordinal()] = 6;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_HEAD.ordinal()] = 7;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_NAME.ordinal()] = 8;
    // This is a separate table, so its numbering restarts at 1 independently of the first one.
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$ = new int[GroupMenuEnum.values().length];
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_MESSAGE_DISTUR.ordinal()] = 1;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_SHOW_NICKNAME.ordinal()] = 2;
    $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_TOP_CONVERSATION.ordinal()] = 3;
  }
}
