/*
 * Holds references to the four buttons of dc_activity_inner_memery, with no title binding. inflate
 * inflates the layout and passes its root to bind, and bind can also be called on a view tree that
 * already exists. bind finds the buttons in order choose, creat_key, show, showKey and throws at
 * the first one that is absent.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_inner_memery: the test buttons.
 */
public final class DcActivityInnerMemeryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button choose;

  @NonNull
  public final Button creatKey;

  @NonNull
  public final Button show;

  @NonNull
  public final Button showKey;

  private DcActivityInnerMemeryBinding(@NonNull LinearLayout rootView, @NonNull Button choose, @NonNull Button creatKey, @NonNull Button show, @NonNull Button showKey) {
    this.rootView = rootView;
    this.choose = choose;
    this.creatKey = creatKey;
    this.show = show;
    this.showKey = showKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityInnerMemeryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityInnerMemeryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's own root rather than the
    // parent. The parent must be non-null when attachToParent is true, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.dc_activity_inner_memery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityInnerMemeryBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves it on the first missing button. For
    // example, if show is absent, choose and creatKey are discarded and showKey is never searched.
    missingId: {
      id = R.id.choose;
      Button choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.creat_key;
      Button creatKey = ViewBindings.findChildViewById(rootView, id);
      if (creatKey == null) {
        break missingId;
      }

      id = R.id.show;
      Button show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // This id is written showKey in camel case, while the others use underscores, such as
      // creat_key; the layout's id must match this exact spelling or the lookup fails.
      id = R.id.showKey;
      Button showKey = ViewBindings.findChildViewById(rootView, id);
      if (showKey == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, or it throws ClassCastException.
      return new DcActivityInnerMemeryBinding((LinearLayout) rootView, choose, creatKey, show, showKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the missing button's full resource name, for example one ending in
    // id/show.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
