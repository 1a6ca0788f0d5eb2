// Stand-in for the com.mj.permission library (not served here): asks the platform, through a
// headless Fragment, for the permissions not yet granted and answers with one entity each.
package com.mj.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicPermissionEmitter {
    private static final String TAG = "DynamicPermissionEmitter";
    private final FragmentActivity activity;

    public DynamicPermissionEmitter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void emitterPermission(ApplyPermissionsCallback callback, String... permissions) {
        Map<String, DynamicPermissionEntity> result = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result.put(permission, new DynamicPermissionEntity(true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.applyPermissionResult(result);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.result = result;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public interface ApplyPermissionsCallback {
        void applyPermissionResult(Map<String, DynamicPermissionEntity> permissions);
    }

    /** Receives the platform's answer and hands it to the callback. */
    public static class PermissionFragment extends Fragment {
        ApplyPermissionsCallback callback;
        Map<String, DynamicPermissionEntity> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                result.put(permissions[i], new DynamicPermissionEntity(granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            callback.applyPermissionResult(result);
        }
    }
}
