/*
 * Runs migrations in ascending order for every step newer than the old version. For example, an
 * upgrade from version 2 runs migratePreload, migrateAuthorInfo and migrateOpenId.
 */
package app.net;

import android.database.sqlite.SQLiteDatabase;

public final class DbUpgradeCallback implements SqliteDao.UpgradeListener {
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		if(oldVersion < 2) EmojiRepository.migrateEmojiFlags(db);
		if(oldVersion < 3) EmojiRepository.migratePreload(db);
		if(oldVersion < 4) EmojiRepository.migrateAuthorInfo(db);
		if(oldVersion < 5) EmojiRepository.migrateOpenId(db);
	}
}
