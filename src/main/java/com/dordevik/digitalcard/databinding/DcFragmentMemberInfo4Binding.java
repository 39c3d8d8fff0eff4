/*
 * Binds the member-info4 layout root to ten required children: one image view, two plain views and
 * seven text views, several of them in name/name2, state/state2 and time/time2 pairs. The inflate
 * overloads inflate the layout and feed the root to bind, which searches for each child in a fixed
 * order and throws naming the first missing one. Only bind calls the private constructor, after
 * every lookup has returned non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentMemberInfo4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView name2;

  @NonNull
  public final AppCompatTextView state;

  @NonNull
  public final AppCompatTextView state2;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView time2;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Arguments follow bind's lookup order; eight of them are AppCompatTextView, so swapping two of
   * those, such as time and time2, compiles but misbinds.
   */
  private DcFragmentMemberInfo4Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull View line1, @NonNull View line2,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView name2,
      @NonNull AppCompatTextView state, @NonNull AppCompatTextView state2,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView time2,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.line1 = line1;
    this.line2 = line2;
    this.name = name;
    this.name2 = name2;
    this.state = state;
    this.state2 = state2;
    this.time = time;
    this.time2 = time2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentMemberInfo4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentMemberInfo4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only supplies layout params and is added
    // below when requested; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dc_fragment_member_info4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentMemberInfo4Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the break leaves it on the first missing view. If line2 and
    // title are both absent, line2 is reported and title is never searched for.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Each paired view is looked up on its own, so a layout that has name but lacks name2 still
      // fails here with name2 reported.
      id = R.id.name2;
      AppCompatTextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state2;
      AppCompatTextView state2 = ViewBindings.findChildViewById(rootView, id);
      if (state2 == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time2;
      AppCompatTextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DcFragmentMemberInfo4Binding((ConstraintLayout) rootView, cover, line1, line2, name,
          name2, state, state2, time, time2, title);
    }
    // Reached only through a break; the resource name of id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
