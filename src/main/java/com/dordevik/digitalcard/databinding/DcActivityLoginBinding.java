/*
 * Wraps dc_activity_login's view tree with typed references to seven views under a LinearLayout
 * root, none of them nested bindings. inflate builds the tree and hands it to bind. bind looks up
 * each id in turn and either passes all seven to the private constructor or throws, naming the
 * first id it could not find. The resulting fields never change.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_login: the unlock screen.
 */
public final class DcActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView lockTv;

  @NonNull
  public final TextView fingerTv;

  @NonNull
  public final TextView gestureTv;

  @NonNull
  public final TextView resetPwdTv;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final TextView versionTv;

  private DcActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView lockTv, @NonNull TextView fingerTv, @NonNull TextView gestureTv, @NonNull TextView resetPwdTv, @NonNull TextView resetTv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.lockTv = lockTv;
    this.fingerTv = fingerTv;
    this.gestureTv = gestureTv;
    this.resetPwdTv = resetPwdTv;
    this.resetTv = resetTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with parent.addView
   * rather than by the inflater; passing a parent with false still lets the inflater take layout
   * params from it.
   */
  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the missing one, which the code
    // after the block turns into a name.
    int id;
    missingId: {
      // Lookups run from back_iv to version_tv; e.g. if only reset_tv is missing, the first five
      // succeed and the break leaves id equal to R.id.reset_tv.
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.lock_tv;
      TextView lockTv = ViewBindings.findChildViewById(rootView, id);
      if (lockTv == null) {
        break missingId;
      }

      id = R.id.finger_tv;
      TextView fingerTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerTv == null) {
        break missingId;
      }

      id = R.id.gesture_tv;
      TextView gestureTv = ViewBindings.findChildViewById(rootView, id);
      if (gestureTv == null) {
        break missingId;
      }

      id = R.id.reset_pwd_tv;
      TextView resetPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdTv == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; a root that is not a LinearLayout fails
      // the cast with ClassCastException.
      return new DcActivityLoginBinding((LinearLayout) rootView, backIv, lockTv, fingerTv, gestureTv, resetPwdTv, resetTv, versionTv);
    }
    // getResourceName maps the id to its full package:type/entry name, so the NullPointerException
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
