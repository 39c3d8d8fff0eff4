/*
 * Binds the dc_activity_avatar layout: the title include, a RecyclerView named headRv and a Button
 * named save. inflate builds the tree unattached and hands it to bind, adding it to the parent
 * only when attachToParent is true. bind searches title, head_rv and save in order. The first
 * absent id ends the search with a NullPointerException that includes its resource name.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_avatar: the avatar choice.
 */
public final class DcActivityAvatarBinding implements ViewBinding {
  /**
   * The top LinearLayout; bind casts its root argument to this type, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RecyclerView headRv;

  @NonNull
  public final Button save;

  private DcActivityAvatarBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull RecyclerView headRv, @NonNull Button save) {
    this.rootView = rootView;
    this.title = title;
    this.headRv = headRv;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to inflate regardless of attachToParent; a null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dc_activity_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAvatarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the missing view and the later
    // lookups are skipped.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.head_rv;
      // Generic lookup; a non-RecyclerView under head_rv throws ClassCastException on assignment.
      RecyclerView headRv = ViewBindings.findChildViewById(rootView, id);
      if (headRv == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new DcActivityAvatarBinding((LinearLayout) rootView, binding_title, headRv, save);
    }
    // Runs only after a break, turning the numeric id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
