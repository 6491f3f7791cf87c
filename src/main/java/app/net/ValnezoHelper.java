/*
 * Holds app-wide state set up once by init: the application context, the background scheduler, the
 * app identity, the image cache directory and an SdkDatabase. Instances pair an AppIdentity with a
 * client and pass users to it. Before init runs, getAppContext returns null and getDatabase throws
 * a NullPointerException.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valnezo.app.AppIdentity;
import com.valnezo.app.scheduler.BackgroundScheduler;

public class ValnezoHelper {
   public final AppIdentity config;
   public final ValnezoClient helper;

   public ValnezoHelper(AppIdentity config, ValnezoClient helper) {
      this.config = config;
      this.helper = helper;
   }

   public void attach(User account) {
      helper.setUser(account);
   }

   public static Context appContext;

   public static DatabaseHelper database;

   public static Context getAppContext() {
      return appContext;
   }

   public static void init(Context applicationContext) {
      // The static field stores the application context rather than the one passed in, so an
      // activity given here is not held by it.
      BackgroundScheduler.init(appContext = applicationContext.getApplicationContext());
      AppIdentity.initialize(appContext);
      ImageInfoCache.initCacheDir(appContext);
      database = new SdkDatabase(appContext, null);
   }

   public static SQLiteDatabase getDatabase() {
      return database.getWritableDatabase();
   }
}
