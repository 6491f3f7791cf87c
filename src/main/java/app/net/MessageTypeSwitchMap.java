/*
 * Gives 59 MessageTypeEnum constants case numbers 1 through 59 for switch statements that branch
 * on a message's type. The table holds one int per enum constant, indexed by ordinal() and filled
 * once in the static initializer, so the case numbers stay fixed even if the enum's declaration
 * order changes. Any constant left out keeps the value 0, which no case uses, and so takes the
 * default branch.
 */
package app.net;

import com.umbrella.im.db.constant.MessageTypeEnum;

/* Ordinal lookup table used by switch statements over MessageTypeEnum. */
public final class MessageTypeSwitchMap {
    /**
     * Length comes from values() at class load, so every constant's ordinal is in range; looking
     * up a constant that is not assigned below returns 0 rather than throwing.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum = new int[MessageTypeEnum.values().length];

    static {
        // Numbering starts at 1 so that 0 stays free to mean unmapped; FRIEND_AGREE comes first,
        // then the MSG_ constants and GROUP_AT_MSG take 2 to 6, with GROUP_AT_MSG placed between
        // MSG_TEXT and MSG_VOICE.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.FRIEND_AGREE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_TEXT.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_AT_MSG.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_VOICE.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_IMG.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_VIDEO.ordinal()] = 6;
        // The GROUP_ constants from GROUP_JOIN_ME to GROUP_MODIFY_DESC take 7 to 22 in one run;
        // for example, GROUP_BAN_TALK is case 12 and GROUP_BAN_TALK_RELIEVE is 13, so a switch
        // tells them apart by these numbers alone.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_JOIN_ME.ordinal()] = 7;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_JOIN_OTHER.ordinal()] = 8;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_FORCED_OUT.ordinal()] = 9;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_MODIFY_NAME.ordinal()] = 10;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_MODIFY_HEAD_IMG.ordinal()] = 11;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_BAN_TALK.ordinal()] = 12;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_BAN_TALK_RELIEVE.ordinal()] = 13;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_SET_MANAGE.ordinal()] = 14;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_REM_MANAGE.ordinal()] = 15;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_QRCODE_OPEN.ordinal()] = 16;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_QRCODE_CLOSE.ordinal()] = 17;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_DISABLED.ordinal()] = 18;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_BREAK.ordinal()] = 19;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_EXPEL.ordinal()] = 20;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_MODIFY_MARKNAME.ordinal()] = 21;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_MODIFY_DESC.ordinal()] = 22;
        // JOIN_GROUP_BY_QR and the two need-auth notice constants continue at 23 to 25, followed
        // by the GROUP_ALL_BAN_TALK pair at 26 and 27.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.JOIN_GROUP_BY_QR.ordinal()] = 23;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TURN_OFF_GROUP_NEED_AUTH_NOTICE.ordinal()] = 24;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TURN_ON_GROUP_NEED_AUTH_NOTICE.ordinal()] = 25;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_ALL_BAN_TALK.ordinal()] = 26;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_ALL_BAN_TALK_RELIEVE.ordinal()] = 27;
        // REDPACKAGE_RECEIVE, REDPACKAGE_EXPIRE and REDPACKAGE_OVER take 28 to 30; the other
        // REDPACKAGE_ constants appear later at 41 and 42, so constants sharing a prefix are not
        // kept in one numeric block.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_RECEIVE.ordinal()] = 28;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_EXPIRE.ordinal()] = 29;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_OVER.ordinal()] = 30;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.FRIEND_RELIEVE_MSG.ordinal()] = 31;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_REFUND_TRANS.ordinal()] = 32;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_AGREE_TRANS.ordinal()] = 33;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_ASK_IN_PASS.ordinal()] = 34;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_ASK_IN_REJECT.ordinal()] = 35;
        // MIN_NOTICE_TEXT at 36 is a separate constant from NOTICE_TEXT at 43 and gets its own
        // case number.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MIN_NOTICE_TEXT.ordinal()] = 36;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_NOTE.ordinal()] = 37;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_BACK.ordinal()] = 38;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_VCARD.ordinal()] = 39;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_MSG.ordinal()] = 40;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_RANDOM.ordinal()] = 41;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_ASSIGN.ordinal()] = 42;
        // The NOTICE_ constants and DISBAND_GROUP_CHAT fill 43 to 52 in listing order.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_TEXT.ordinal()] = 43;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_URL.ordinal()] = 44;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_GROUP_ADD_ASK.ordinal()] = 45;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_FRIEND_ADD_ASK.ordinal()] = 46;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_GROUP_JOIN.ordinal()] = 47;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_TRANSFER_BACK.ordinal()] = 48;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_REDPACKAGE_ERROR.ordinal()] = 49;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_NEW_APP_VERSION.ordinal()] = 50;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.DISBAND_GROUP_CHAT.ordinal()] = 51;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NOTICE_REDPACKAGE_BACK.ordinal()] = 52;
        // The NEW_PAY_ and ALI_PAY_ pairs take 53 to 56; the ALI_PAY_ pair is listed withdraw
        // before recharge, the reverse of the NEW_PAY_ pair, so their numbers do not line up
        // pairwise.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NEW_PAY_RECHARGE.ordinal()] = 53;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.NEW_PAY_WITHDRAW.ordinal()] = 54;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.ALI_PAY_WITHDRAW.ordinal()] = 55;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.ALI_PAY_RECHARGE.ordinal()] = 56;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_TRANS.ordinal()] = 57;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_ASK_IN.ordinal()] = 58;
        // FRIEND_ASK_REJECT closes the table at 59; a new constant would take 60 so that no
        // existing case number shifts.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.FRIEND_ASK_REJECT.ordinal()] = 59;
    }
}
