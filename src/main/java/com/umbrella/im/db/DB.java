/*
 * Declares the DAO getters Room's DB_Impl implements; each getter returns one instance for the
 * life of a database object.
 */
package com.umbrella.im.db;

import androidx.room.RoomDatabase;

import app.net.AtInfoDao;
import app.net.ConversationDao;
import app.net.ConversationStateDao;
import app.net.FriendDao;
import app.net.GroupDao;
import app.net.GroupMemberDao;
import app.net.GroupTransInfoDao;
import app.net.MessageDao;
import app.net.NewFriendDao;

/**
 * The Room database of one user; DB_Impl hands out the app's DaoImpls.
 */
public abstract class DB extends RoomDatabase {
    public abstract FriendDao friendDao();

    public abstract GroupDao groupDao();

    public abstract GroupMemberDao groupMemberDao();

    public abstract ConversationDao conversationDao();

    public abstract ConversationStateDao conversationStateDao();

    public abstract MessageDao messageDao();

    /**
     * Named atMessageDao but typed AtInfoDao, and DB_Impl keeps it in its atInfoDao field.
     */
    public abstract AtInfoDao atMessageDao();

    public abstract NewFriendDao newFriendDao();

    public abstract GroupTransInfoDao transferDao();
}
