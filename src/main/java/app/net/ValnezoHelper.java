package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ValnezoHelper {
   public final com.valnezo.a.b config;
   public final ValnezoClient helper;

   public ValnezoHelper(com.valnezo.a.b config, ValnezoClient helper) {
      this.config = config;
      this.helper = helper;
   }

   public void attach(User account) {
      helper.setUser(account);
   }

   /**
    * Null until init runs.
    */
   public static Context appContext;

   public static DatabaseHelper database;

   public static Context getAppContext() {
      return appContext;
   }

   public static void init(Context applicationContext) {
      // Stores the application context, so no activity is retained.
      com.valnezo.a.i.g.OooO0O0(appContext = applicationContext.getApplicationContext());
      com.valnezo.a.b.OooO0O0(appContext);
      ImageInfoCache.initCacheDir(appContext);
      database = new DatabaseHelper(appContext, null);
   }

   public static SQLiteDatabase getDatabase() {
      // Before init, database is null and this call throws NullPointerException.
      return database.openDatabase();
   }
}
