/*
 * Maps WalletEnum ordinals to case numbers 1 to 3 for three wallet constants, for use by switch
 * statements. Any other constant's entry stays 0.
 */
package app.net;

import com.umbrella.im.xianxin.util.WalletEnum;

/**
 * WalletEnum 的 switch 序号映射表
 */
public final class WalletSwitchMap
{
  public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum = new int[WalletEnum.values().length];

  static
  {
    $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_SXY.ordinal()] = 1;
    $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_NEW_PAY.ordinal()] = 2;
    $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_ALIPAY.ordinal()] = 3;
  }
}
