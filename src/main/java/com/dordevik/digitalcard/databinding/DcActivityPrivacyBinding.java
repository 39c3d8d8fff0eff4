/*
 * Gives typed access to the views of the dc_activity_privacy layout. inflate creates the tree and
 * delegates to bind, which looks up each required id in order and wraps the included title view in
 * a DcCommonTitleBinding. The fields are filled once, in the private constructor, and do not
 * change after that.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityPrivacyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a ConstraintLayout because bind casts the root view to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat didLl;

  @NonNull
  public final ImageView fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  @NonNull
  public final LinearLayoutCompat fixPassword;

  /**
   * Holds the nested binding for the included title layout rather than the raw included view.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayoutCompat wordLl;

  @NonNull
  public final ImageView gestureSwitch;

  @NonNull
  public final LinearLayoutCompat changeGestureLl;

  /**
   * Reachable only through bind, which hands over the views only after every lookup has succeeded.
   */
  private DcActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat didLl, @NonNull ImageView fingerprintSwitch,
      @NonNull TextView fingerprintTv, @NonNull LinearLayoutCompat fixPassword,
      @NonNull DcCommonTitleBinding title, @NonNull LinearLayoutCompat wordLl,
      @NonNull ImageView gestureSwitch, @NonNull LinearLayoutCompat changeGestureLl) {
    this.rootView = rootView;
    this.didLl = didLl;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.fixPassword = fixPassword;
    this.title = title;
    this.wordLl = wordLl;
    this.gestureSwitch = gestureSwitch;
    this.changeGestureLl = changeGestureLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the inflater returns the layout root itself; attaching, if
    // requested, is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below, with its id, when its view is missing.
    int id;
    // Lookups run from did_ll to change_gesture_ll, and the first one that is absent decides which
    // id the error reports.
    missingId: {
      id = R.id.did_ll;
      LinearLayoutCompat didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      ImageView fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprint_tv;
      TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTv == null) {
        break missingId;
      }

      id = R.id.fix_password;
      LinearLayoutCompat fixPassword = ViewBindings.findChildViewById(rootView, id);
      if (fixPassword == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The found title view is converted to its own binding at once, so the constructor receives
      // a DcCommonTitleBinding instead of a View.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.word_ll;
      LinearLayoutCompat wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      id = R.id.gesture_switch;
      ImageView gestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gestureSwitch == null) {
        break missingId;
      }

      id = R.id.change_gesture_ll;
      LinearLayoutCompat changeGestureLl = ViewBindings.findChildViewById(rootView, id);
      if (changeGestureLl == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout root is of
      // another class.
      return new DcActivityPrivacyBinding((ConstraintLayout) rootView, didLl, fingerprintSwitch,
          fingerprintTv, fixPassword, binding_title, wordLl, gestureSwitch, changeGestureLl);
    }
    // id holds the last value assigned before the break, for example R.id.fix_password when that
    // view is missing, and getResourceName resolves it to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
