/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions3; not on Maven Central): asks Android for
 * permissions through the XXPermissions stand-in's headless fragment and emits whether all were granted.
 */
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.PermissionFragment;

import java.util.Arrays;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> PermissionFragment.request(activity, Arrays.asList(permissions), (granted, denied) -> {
            emitter.onNext(denied.isEmpty());
            emitter.onComplete();
        }));
    }
}
