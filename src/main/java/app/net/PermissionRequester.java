/*
 * Checks a list of runtime permissions and asks the system only for those not yet granted.
 * requestPermissions() splits the list into granted and missing ones. If nothing is missing it
 * reports at once and returns true; otherwise it requests the missing ones and returns false. The
 * activity must then pass its own onRequestPermissionsResult call to this object, which adds the
 * new grants to the same grantedPermissions list and reports granted and denied through the
 * callback. Permissions must be set before requestPermissions(), or it throws; the callback must
 * be set before it too, or the immediate all-granted report is lost.
 */
package app.net;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    public PermissionCallback callback;
    public Activity activity;
    /**
     * Only ever appended to, so a second request on one instance reports earlier grants again.
     */
    public List<String> grantedPermissions;
    public int requestCode;
    public String[] permissions;

    public interface PermissionCallback {
        void onResult(String[] strArr, String[] strArr2, int i);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code are ignored, so several requesters on one activity need
        // distinct codes.
        if (requestCode == this.requestCode) {
            List deniedPermissions = new ArrayList();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // For example, asking for CAMERA and RECORD_AUDIO with CAMERA already granted
                    // sends only RECORD_AUDIO to the system; if the user denies it, the callback
                    // gets granted [CAMERA] and denied [RECORD_AUDIO].
                    deniedPermissions.add(permissions[i]);
                } else {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (this.callback != null) {
                this.callback.onResult((String[]) this.grantedPermissions.toArray(new String[this.grantedPermissions.size()]), (String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        }
    }

    public PermissionRequester(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.grantedPermissions = new ArrayList();
    }

    public PermissionRequester(Activity activity, String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
        this.grantedPermissions = new ArrayList();
    }

    public PermissionRequester setPermissions(String[] strArr) {
        this.permissions = strArr;
        return this;
    }

    public PermissionRequester setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public boolean requestPermissions() {
        if (this.permissions == null) {
            throw new RuntimeException("permissionList is null \uff0cyou should call {@link PermissionRequester#setPermissions()}");
        }
        List<String> permissionDenied = new ArrayList();
        for (String str : this.permissions) {
            if (ContextCompat.checkSelfPermission(this.activity, str) != 0) {
                permissionDenied.add(str);
            } else {
                this.grantedPermissions.add(str);
            }
        }
        if (permissionDenied.isEmpty()) {
            if (this.callback != null) {
                this.callback.onResult((String[]) this.grantedPermissions.toArray(new String[this.grantedPermissions.size()]), (String[]) permissionDenied.toArray(new String[permissionDenied.size()]), this.requestCode);
            }
            return true;
        }
        ActivityCompat.requestPermissions(this.activity, (String[]) permissionDenied.toArray(new String[permissionDenied.size()]), this.requestCode);
        return false;
    }
}
