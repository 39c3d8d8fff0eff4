/*
 * Binds the views of dc_activity_gesture_password: a title binding, a PatternIndicatorView, a
 * message TextView and a PatternLockerView. inflate inflates the layout and passes its root to
 * bind, and bind can also be used on a view tree that already exists. bind returns only when all
 * four views are found.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_gesture_password: the gesture password.
 */
public final class DcActivityGesturePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * The indicator and the locker are separate views from the pattern-locker library, each held in
   * its own field.
   */
  @NonNull
  public final PatternIndicatorView patternIndicatorView;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final PatternLockerView patternLockView;

  private DcActivityGesturePasswordBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull PatternIndicatorView patternIndicatorView, @NonNull TextView msgTv, @NonNull PatternLockerView patternLockView) {
    this.rootView = rootView;
    this.title = title;
    this.patternIndicatorView = patternIndicatorView;
    this.msgTv = msgTv;
    this.patternLockView = patternLockView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityGesturePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityGesturePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns this layout's root, not the
    // container, and bind then searches the right tree.
    View root = inflater.inflate(R.layout.dc_activity_gesture_password, parent, false);
    // A true attachToParent calls addView on the parent, so the parent must be non-null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityGesturePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break names the first missing view. For
    // example, if msg_tv is absent, the title and indicator are found first, pattern_lock_view is
    // never searched, and the error reports msg_tv.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title view is wrapped in a nested DcCommonTitleBinding before the pattern views are
      // searched.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.pattern_indicator_view;
      PatternIndicatorView patternIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (patternIndicatorView == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.pattern_lock_view;
      // Typing the variable as PatternLockerView means a view with this id of another class throws
      // ClassCastException instead of the missing-view error.
      PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DcActivityGesturePasswordBinding((LinearLayout) rootView, binding_title, patternIndicatorView, msgTv, patternLockView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
