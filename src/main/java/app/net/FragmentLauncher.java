/*
 * Lets LauncherBase code start activities from a Fragment by forwarding the context lookup,
 * startActivity and startActivityForResult to it; results of the latter come back to the
 * fragment's onActivityResult.
 */
package app.net;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FragmentLauncher extends LauncherBase {
    public Fragment fragment;

    public FragmentLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Null while the fragment is not attached to a context.
        return this.fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        this.fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        this.fragment.startActivityForResult(intent, i);
    }
}
