/*
 * Puts the three kinds of host behind one API, so permission code can start activities and get
 * results without knowing which host it holds.
 */
package app.net;

import android.content.Context;
import android.content.Intent;

/**
 * Where a permission request starts activities from: an Activity, a Fragment or a Context.
 */
public abstract class LauncherBase {
    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);
}
