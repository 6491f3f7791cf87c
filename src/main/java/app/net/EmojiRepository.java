/*
 * Singleton data-access layer over SqliteDao for emoji packages, emojis, web GIF visit records,
 * image records and events. Static helpers add columns and backfill flags as database migrations.
 * init opens the database with DbUpgradeCallback at version 5, while getInstance lazily builds the
 * repository on the SqliteDao for the EmojiManager context. Lookups concatenate values passed
 * through UrlUtils.escape into WHERE clauses, and the save methods update existing rows matched by
 * key or insert new ones.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.ArrayList;
import java.util.List;

public class EmojiRepository {
    public static EmojiRepository instance;
    public SqliteDao store;

    public EmojiRepository() {
        store = SqliteDao.getInstance(EmojiManager.getInstance().getContext());
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized EmojiRepository getInstance() {
        if (instance == null) {
            instance = new EmojiRepository();
        }
        return instance;
    }

    public static void init(Context ctx) {
        SqliteDao.getInstanceWithUpgrade(
                ctx, 5, new DbUpgradeCallback()
        );
    }

    /****************** Migration ******************/

    public static void migrateEmojiFlags(SQLiteDatabase database) {

        applyEmojiFlags(database);
    }

    public static void migratePreload(SQLiteDatabase database) {
        addPreloadColumn(database);
    }

    public static void migrateAuthorInfo(SQLiteDatabase db) {
        addAuthorColumns(db);
    }

    /**
     * The columns are added first because the UPDATEs below write to them. The backfill inverts
     * the default markers: a default package or emoji (marker '1') gets flag 0, a non-default one
     * ('0') gets 1. Rows with any other marker keep the value addColumn left.
     */
    public static void applyEmojiFlags(SQLiteDatabase database) {
        String[] packageNames = new String[] {
                "tab_type", "promotion", "is_emoji", "recommend_pic"
        };
        DbTableUtils.addColumns(database, EmojiPackage.class, packageNames);
        DbTableUtils.addColumn(database, Emoji.class, "isEmoji");

        String packageFalseUpdateSql = "UPDATE " + ModelUtils.getTableName(EmojiPackage.class) + " SET is_emoji= 0 WHERE isDefaultPackage = '1'";
        String packageTrueUpdateSql = "UPDATE " + ModelUtils.getTableName(EmojiPackage.class) + " SET is_emoji= 1 WHERE isDefaultPackage = '0'";
        database.execSQL(packageFalseUpdateSql);
        database.execSQL(packageTrueUpdateSql);

        String emojiFalseUpdateSql = "UPDATE " + ModelUtils.getTableName(Emoji.class) + " SET isEmoji= 0 WHERE isDefaultEmoji = '1'";
        String emojiTrueUpdateSql = "UPDATE " + ModelUtils.getTableName(Emoji.class) + " SET isEmoji= 1 WHERE isDefaultEmoji = '0'";
        database.execSQL(emojiFalseUpdateSql);
        database.execSQL(emojiTrueUpdateSql);
    }

    public static void migrateOpenId(SQLiteDatabase database) {
        addOpenIdColumn(database);
    }

    public static void addPreloadColumn(SQLiteDatabase database) {
        DbTableUtils.addColumn(database, EmojiPackage.class, "preload");
    }

    public static void addOpenIdColumn(SQLiteDatabase database) {
        DbTableUtils.addColumn(database, BQMMEvent.class, "open_id");
    }

    public static void addAuthorColumns(SQLiteDatabase db) {
        String[] names = new String[]{
                "authorGUID", "authorName", "authorIcon", "authorDescription"
        };
        DbTableUtils.addColumns(db, EmojiPackage.class, names);
    }
    /****************** for WebGifInfo ******************/
    public void saveWebGif(WebGifInfo info) {
        // The visit time is stamped before saving, so trimWebGifs ranks entries by their latest
        // save.
        info.setLastVisitTime(System.currentTimeMillis());
        String gifGuid = UrlUtils.escape(info.getGifGuid());
        String packageGuid = UrlUtils.escape(info.getPackageGuid());
        List<WebGifInfo> infos = store.findWhere(
                WebGifInfo.class,
                "gifGuid='" + gifGuid + "' AND " +
                "packageGuid='" + packageGuid + "'"
        );
        // Every existing row with the same GIF and package guid is overwritten with info's
        // content, one id at a time, so info ends up carrying the last matched id.
        if (infos != null && infos.size() > 0) {
            for (int i=0; i<infos.size(); i++) {
                WebGifInfo webGifInfo = infos.get(i);
                info.setId(webGifInfo.getId());
                store.update(info);
            }
        } else {
            store.save(info);
        }
    }

    /****************** for ImageRecord ******************/
    public List<ImageRecord> findImagesByUrlHash(int urlHash) {
        return store.findWhere(
                ImageRecord.class, "urlHash=" + urlHash);
    }

    /**
     * A null or empty token returns an empty list without querying.
     */
    public List<Emoji> findEmojisByCode(String token) {
        if (TextUtils.isEmpty(token)){
            return new ArrayList<Emoji>();
        }
        return store.findWhere(Emoji.class, "emoCode='" + UrlUtils.escape(token)+"'");
    }

    public void saveEmoji(Emoji emoji) {
        String guid = UrlUtils.escape(emoji.getGuid());
        List<Emoji> emojis = store.findWhere(
                Emoji.class, "guid='" + guid + "'");
        // Unlike savePackage, every emoji row sharing the guid is overwritten, not only the first.
        if (emojis != null && emojis.size() > 0) {
            for (int i=0; i<emojis.size(); i++) {
                emoji.setId(emojis.get(i).getId());
                store.update(emoji);
            }
        } else {
            store.save(emoji);
        }
    }

    public void savePackage(EmojiPackage pkg) {
        String guid = UrlUtils.escape(pkg.getGuid());
        List<EmojiPackage> pkgs = store.findWhere(
                EmojiPackage.class, "guid='" + guid + "'");
        // Only the first package with this guid is updated; any later duplicates are left as they
        // are.
        if (pkgs != null && pkgs.size() > 0) {
            pkg.setId(pkgs.get(0).getId());
            store.update(pkg);
        } else {
            store.save(pkg);
        }
    }

    public void saveImageRecord(ImageRecord record) {
        // Rows with the same urlHash are deleted first, by giving record each old id in turn, so
        // the following save leaves the new record stored for that hash.
        List<ImageRecord> records = store.findWhere(
                ImageRecord.class, "urlHash=" + record.getUrlHash());
        if (records != null && records.size() > 0) {
            for (ImageRecord r : records) {
                record.setId(r.getId());
                store.delete(record);
            }
        }
        store.save(record);
    }

    /****************** for  EVENT ******************/
    public void saveEvent(BQMMEvent bqmmEvent) {
        store.save(bqmmEvent);
    }

    public void saveEvents(List<BQMMEvent> events) {
        store.saveAll(events);
    }

    /****************** getter ******************/

    public List<WebGifInfo> takeWebGifs() {
        // Reads the whole table and then deletes each row; the returned list still holds the
        // removed entries.
        List<WebGifInfo> rs = store.findAll(WebGifInfo.class);
        for (int i=0; i<rs.size(); i++) {
            store.delete(rs.get(i));
        }
        return rs;
    }

    public List<Emoji> findEmojisByImage(String token) {
        // The token is escaped and quoted once and then matched against both the main image and
        // thumbnail columns.
        token = "'" + UrlUtils.escape(token) + "'";
        return store.findWhere(
                Emoji.class,
                "mainImage=" + token + " or thumbail=" + token);
    }

    public List<BQMMEvent> takeEvents(int count) {
        // Reads first and then deletes using the same count argument, in that order.
        List<BQMMEvent> es = store.findById(BQMMEvent.class, count);
        store.deleteById(BQMMEvent.class, count);
        return es;
    }

    /****************** helper ******************/
    public List<WebGifInfo> trimWebGifs() {
        List<WebGifInfo> webgifs =
                store.findAllOrderBy(WebGifInfo.class, "lastVisitTime");
        List<WebGifInfo> deleted = new ArrayList<WebGifInfo>();
        int count = webgifs.size();
        // keep only the 100 most recently visited entries
        if (count > 100) {
            // Example: with 130 rows, indices 0 to 29 of the ordered list are deleted and
            // returned; with 100 or fewer rows the returned list is empty.
            for (int i=0; i<count-100; i++) {
                store.delete(webgifs.get(i));
                deleted.add(webgifs.get(i));
            }
        }
        return deleted;
    }

    public List<Emoji> findEmojisByPackage(String pkgId) {
        return store.findWhere(
                Emoji.class, "packageId='" + UrlUtils.escape(pkgId) + "'");
    }

    public List<Emoji> findAllEmojis() {
        return store.findAll(Emoji.class);
    }

    public void deleteEmojisByPackage(String pkgId) {
        store.deleteWhere(Emoji.class, "packageId='" + UrlUtils.escape(pkgId) + "'");
    }

    /***************** for EmojiPackage ******************/
    public List<EmojiPackage> findAllPackages() {
        return store.findAll(EmojiPackage.class);
    }

    public List<EmojiPackage> findPackagesByGuid(String guid) {
        return store.findWhere(EmojiPackage.class,
                "guid='" + UrlUtils.escape(guid) + "'");
    }

    /***************** for Event ******************/
    public long countEvents() {
        // Number of event rows currently stored, as a long.
        return store.count(BQMMEvent.class);
    }

    public void deletePackageByGuid(String mGuid) {
        store.deleteWhere(EmojiPackage.class, "guid='" + UrlUtils.escape(mGuid) + "'");
    }
}
