/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions for RxJava 3, not served by the
 * registry), with the members the app calls: isGranted, request (one Boolean: all granted),
 * requestEachCombined (one Permission for the lot) and shouldShowRequestPermissionRationale. A
 * request goes through a headless fragment added to the caller's child fragment manager, which
 * asks with the Activity Result permission contract.
 */
package com.tbruyelle.rxpermissions3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import java.util.Map;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getName();
    private final FragmentManager fragmentManager;
    private final Context context;

    public RxPermissions(Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
        this.context = fragment.requireActivity();
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.context = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike RxPermissions, which throws IllegalArgumentException when called with no permission,
     * this stub emits true for an empty list, because its loop then finds nothing ungranted.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String p : permissions) all &= isGranted(p);
        if (all) return Observable.just(true);
        return Observable.defer(() -> {
            PermissionFragment fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            fragment.launcher.launch(permissions);
            return fragment.result.take(1);
        });
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return request(permissions).map(granted -> {
            boolean rationale = false;
            if (!granted && context instanceof Activity) {
                for (String p : permissions) rationale |= !isGranted(p) && ((Activity) context).shouldShowRequestPermissionRationale(p);
            }
            return new Permission(String.join(", ", permissions), granted, rationale);
        });
    }

    /**
     * Unlike RxPermissions, which skips permissions that are already granted and answers true only
     * when every ungranted one should show a rationale, this stub answers false as soon as any
     * permission is granted.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (isGranted(p) || !activity.shouldShowRequestPermissionRationale(p)) return Observable.just(false);
        }
        return Observable.just(true);
    }

    public static class PermissionFragment extends Fragment {
        final ReplaySubject<Boolean> result = ReplaySubject.create();
        final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> granted) -> {
                result.onNext(!granted.isEmpty() && !granted.containsValue(false));
                result.onComplete();
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            });
    }

    public static class Permission {
        public final String name;
        public final boolean granted;
        public final boolean shouldShowRequestPermissionRationale;

        Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
            this.name = name;
            this.granted = granted;
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }
    }
}
