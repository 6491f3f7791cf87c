/*
 * Implements DB for Room. createOpenHelper builds the SQLite helper, whose callback runs every
 * CREATE statement on a new file, drops every TABLES entry when Room asks and hands the opened
 * database to Room's invalidation tracker. The tracker watches the same TABLES names, and
 * clearAllTables deletes from them inside one transaction. Each DAO getter lazily creates its
 * implementation with this database and keeps it in a volatile field, so all DAOs of one file
 * share this RoomDatabase.
 */
package com.umbrella.im.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.net.AtInfoDao;
import app.net.AtInfoDaoImpl;
import app.net.ConversationDao;
import app.net.ConversationDaoImpl;
import app.net.ConversationStateDao;
import app.net.ConversationStateDaoImpl;
import app.net.FriendDao;
import app.net.FriendDaoImpl;
import app.net.GroupDao;
import app.net.GroupDaoImpl;
import app.net.GroupMemberDao;
import app.net.GroupMemberDaoImpl;
import app.net.GroupTransDao;
import app.net.GroupTransInfoDao;
import app.net.MessageDao;
import app.net.MessageDaoImpl;
import app.net.NewFriendDao;
import app.net.NewFriendDaoImpl;

/**
 * The Room database class that Room.databaseBuilder(..., DB.class, ...) instantiates: it creates
 * the tables the DaoImpls' SQL reads and writes, and hands out one DaoImpl of each kind.
 */
public final class DB_Impl extends DB {
    /**
     * Holds every table that CREATE makes; dropAllTables, clearAllTables and the invalidation
     * tracker all walk this list, so a new table must be added here as well as to CREATE.
     */
    private static final String[] TABLES = {"FriendInfo", "Group", "GroupMember", "Conversation",
            "ConversationState", "Message", "ATInfo", "NewFriendInfo", "GroupTransInfo"};

    /**
     * Each table is created before its index, and every name is backquoted because Group is an SQL
     * keyword. Unique indexes reject a second row with the same friend_id, group_id,
     * (member_group_id, member_id) pair or conversation target id and type; SQLite treats NULLs as
     * distinct, so rows with a null key never clash. Message, ATInfo, NewFriendInfo and
     * GroupTransInfo have no unique index, so repeated msg_id values are kept.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `FriendInfo` (`friend_L_id` INTEGER PRIMARY KEY AUTOINCREMENT, `friend_id` TEXT, `nick_name` TEXT, `remark` TEXT, `head_url` TEXT, `bg_url` TEXT, `sex` INTEGER NOT NULL, `sign` TEXT, `birthday` TEXT, `address` TEXT, `province` TEXT, `city` TEXT, `area` TEXT, `mobile` TEXT, `black_state` INTEGER NOT NULL, `friend_state` INTEGER NOT NULL, `friend_ScreenshotSwitch` INTEGER NOT NULL, `receive_tip` INTEGER NOT NULL, `update_time` TEXT, `create_time` TEXT, `first_upper_case` INTEGER, `pin_yin` TEXT, `is_start` INTEGER NOT NULL, `is_del` INTEGER NOT NULL, `is_top` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `expand` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Group` (`group_L_id` INTEGER PRIMARY KEY AUTOINCREMENT, `group_id` TEXT, `create_user_id` TEXT, `group_name` TEXT, `group_head_url` TEXT, `group_user_role` INTEGER NOT NULL, `group_screenshotSwitch` INTEGER NOT NULL, `group_bg_url` TEXT, `group_is_top` INTEGER NOT NULL, `group_join_type` INTEGER NOT NULL, `group_expire` TEXT, `silence_state` INTEGER NOT NULL, `group_status` INTEGER NOT NULL, `group_need_auth` INTEGER NOT NULL, `group_code_status` INTEGER NOT NULL, `group_viewRedPacketMessageSwitch` INTEGER NOT NULL, `group_level` INTEGER NOT NULL, `group_describe` TEXT, `group_mark_name` TEXT, `group_receive_tip` INTEGER NOT NULL, `show_group_nick_name` INTEGER NOT NULL, `group_create_time` TEXT, `group_first_upper_case` INTEGER, `group_pin_yin` TEXT, `is_active_group` INTEGER NOT NULL, `group_del` INTEGER NOT NULL, `group_expand` TEXT, `group_cache_time` INTEGER, `group_cache_state` INTEGER, `group_merber_protect` INTEGER, `group_settingamount` INTEGER, `group_is_showrandomredpacket` INTEGER, `group_viewRedPacketAmount` TEXT, `group_viewUnaccalimedRedPacket` INTEGER NOT NULL, `group_luckyRedPacketSwitch` INTEGER NOT NULL, `group_sendExclusiveAlipayRedpacket` INTEGER NOT NULL, `group_groupCustomerServiceSwitch` INTEGER NOT NULL, `group_groupNumberSwitch` INTEGER NOT NULL, `group_adminOpenSrp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `GroupMember` (`member_L_id` INTEGER PRIMARY KEY AUTOINCREMENT, `member_group_id` TEXT, `member_id` TEXT, `member_nick_name` TEXT, `member_head_url` TEXT, `member_role` INTEGER NOT NULL, `inviter_user_id` TEXT, `inviter_user_name` TEXT, `inviter_type` INTEGER NOT NULL, `inviter_head` TEXT, `inviter_time` INTEGER, `join_time` TEXT, `member_mark_name` TEXT, `show_group_nick_name` INTEGER NOT NULL, `mute_status` INTEGER NOT NULL, `silence_time` TEXT, `sex` INTEGER NOT NULL, `group_is_showExclusiveRedpacket` INTEGER, `member_prohibitedRedpacket` INTEGER NOT NULL, `signature` TEXT, `member_first_upper_case` INTEGER, `member_pin_yin` TEXT, `member_is_active` INTEGER NOT NULL, `member_del` INTEGER NOT NULL, `member_expand` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Conversation` (`Conversation_L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `target_id` TEXT, `target_name` TEXT, `target_head_url` TEXT, `send_user_id` TEXT, `send_user_name` TEXT, `send_user_head_url` TEXT, `target_type` INTEGER, `message_type` INTEGER, `msg_id` TEXT, `msg_json` TEXT, `send_time` INTEGER NOT NULL, `receive_time` INTEGER, `unread_count` INTEGER NOT NULL, `top_state` INTEGER NOT NULL, `top_state_priority` INTEGER NOT NULL, `is_active_conversation` INTEGER NOT NULL, `is_disturb` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_FriendInfo_friend_id` ON `FriendInfo` (`friend_id`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_Group_group_id` ON `Group` (`group_id`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_GroupMember_member` ON `GroupMember` (`member_group_id`, `member_id`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_Conversation_target` ON `Conversation` (`target_id`, `target_type`)",
            "CREATE TABLE IF NOT EXISTS `ConversationState` (`state_L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `state_target_id` TEXT, `state_target_type` INTEGER, `top_state` INTEGER NOT NULL, `top_state_priority` INTEGER NOT NULL, `is_del_state` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_ConversationState_target` ON `ConversationState` (`state_target_id`, `state_target_type`)",
            "CREATE TABLE IF NOT EXISTS `Message` (`L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `msg_id` TEXT, `target_id` TEXT, `target_name` TEXT, `target_head_url` TEXT, `send_user_id` TEXT, `send_user_name` TEXT, `send_user_head_url` TEXT, `receive_id` TEXT, `os_type_send` INTEGER, `os_type_receive` INTEGER, `target_type` INTEGER, `message_type` INTEGER, `dest_type` INTEGER, `content` TEXT, `send_time` INTEGER NOT NULL, `receive_time` INTEGER, `read_status` INTEGER, `send_status` INTEGER, `download_status` INTEGER, `local_exp` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ATInfo` (`AT_L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `at_group_id` TEXT, `at_target_type` INTEGER, `at_group_name` TEXT, `at_message_id` TEXT, `at_message_time` INTEGER NOT NULL, `at_id_str` TEXT)",
            "CREATE TABLE IF NOT EXISTS `NewFriendInfo` (`New_Friend_L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `new_friend_id` TEXT, `new_friend_url` TEXT, `new_friend_name` TEXT, `new_content` TEXT, `create_time` INTEGER NOT NULL, `pass_state` INTEGER NOT NULL, `group_url` TEXT, `group_id` TEXT, `group_name` TEXT, `type` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `GroupTransInfo` (`Group_Trans_L_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `group_trans_groupId` TEXT, `group_trans_headUrl` TEXT, `group_trans_remarkName` TEXT, `group_trans_title` TEXT, `group_trans_transferId` TEXT, `group_trans_transUserId` TEXT, `group_trans_userId` TEXT, `group_trans_content` TEXT, `group_trans_msgString` TEXT, `group_trans_state` INTEGER NOT NULL)",
    };

    /**
     * Volatile, so a thread that reads a non-null DAO also sees it fully constructed.
     */
    private volatile FriendDao friendDao;
    private volatile GroupDao groupDao;
    private volatile GroupMemberDao groupMemberDao;
    private volatile ConversationDao conversationDao;
    private volatile ConversationStateDao conversationStateDao;
    private volatile MessageDao messageDao;
    private volatile AtInfoDao atInfoDao;
    private volatile NewFriendDao newFriendDao;
    private volatile GroupTransInfoDao transferDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1. The two "im-schema-1" strings after the delegate are
        // the identity and legacy hashes Room stores in the file and checks on each open.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the file is new, in array order, so editing a CREATE statement
                // does not change the tables of a file that already exists.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS means a table that was never created causes no error.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Room needs mDatabase set and its tracker started on every open before
                // invalidation tracking works.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Every file passes without its tables being read, so a missing or differently
                // shaped column shows up only when a DaoImpl's SQL runs against it.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "im-schema-1", "im-schema-1");
        // configuration.name is the name given to Room.databaseBuilder, which for DBClient is
        // im_<userId>.db.
        final SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; observers may watch only the
        // names in TABLES.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, which DBClient
        // does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All nine DELETEs share one transaction. An exception before setTransactionSuccessful
            // rolls every table back, and the finally block still checkpoints and tries VACUUM.
            super.beginTransaction();
            for (String table : TABLES) {
                // DELETE keeps the tables, indexes and AUTOINCREMENT counters: if Message last
                // used L_ID 500, the first insert after clearing gets 501.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file; the cursor is
            // closed at once because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open;
            // otherwise it rebuilds the file without the freed pages.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FriendDao friendDao() {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the locked
        // recheck stops two threads from both creating a FriendDaoImpl. All nine getters lock on
        // this database object.
        if (friendDao == null) {
            synchronized (this) {
                if (friendDao == null) {
                    friendDao = new FriendDaoImpl(this);
                }
            }
        }
        return friendDao;
    }

    @Override
    public GroupDao groupDao() {
        if (groupDao == null) {
            synchronized (this) {
                if (groupDao == null) {
                    groupDao = new GroupDaoImpl(this);
                }
            }
        }
        return groupDao;
    }

    @Override
    public GroupMemberDao groupMemberDao() {
        // The same once-only creation applies: the first caller builds the GroupMemberDaoImpl, and
        // every later caller gets that instance.
        if (groupMemberDao == null) {
            synchronized (this) {
                if (groupMemberDao == null) {
                    groupMemberDao = new GroupMemberDaoImpl(this);
                }
            }
        }
        return groupMemberDao;
    }

    @Override
    public ConversationDao conversationDao() {
        if (conversationDao == null) {
            synchronized (this) {
                if (conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
            }
        }
        return conversationDao;
    }

    @Override
    public ConversationStateDao conversationStateDao() {
        if (conversationStateDao == null) {
            synchronized (this) {
                if (conversationStateDao == null) {
                    conversationStateDao = new ConversationStateDaoImpl(this);
                }
            }
        }
        return conversationStateDao;
    }

    @Override
    public MessageDao messageDao() {
        // One MessageDaoImpl per database object; a new DB built by DBClient for another user gets
        // its own.
        if (messageDao == null) {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
            }
        }
        return messageDao;
    }

    @Override
    public AtInfoDao atMessageDao() {
        // Backs atMessageDao(), stored under the field name atInfoDao.
        if (atInfoDao == null) {
            synchronized (this) {
                if (atInfoDao == null) {
                    atInfoDao = new AtInfoDaoImpl(this);
                }
            }
        }
        return atInfoDao;
    }

    @Override
    public NewFriendDao newFriendDao() {
        if (newFriendDao == null) {
            synchronized (this) {
                if (newFriendDao == null) {
                    newFriendDao = new NewFriendDaoImpl(this);
                }
            }
        }
        return newFriendDao;
    }

    @Override
    public GroupTransInfoDao transferDao() {
        if (transferDao == null) {
            synchronized (this) {
                if (transferDao == null) {
                    // Creates a GroupTransDao, not a class named with Impl, and returns it as the
                    // GroupTransInfoDao type.
                    transferDao = new GroupTransDao(this);
                }
            }
        }
        return transferDao;
    }
}
