/*
 * Holds typed, non-null references to the back image, phone field and button of the
 * dc_activity_check_phone layout. The constructor is private, so an instance comes only from bind,
 * either called on an existing view tree or reached through inflate, which builds the layout
 * first. bind looks each view up by id once, and the fields keep those same view objects for the
 * life of the binding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_check_phone: the phone check of a forgotten password.
 */
public final class DcActivityCheckPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final Button loginBtn;

  private DcActivityCheckPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull EditText phoneEt, @NonNull Button loginBtn) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.phoneEt = phoneEt;
    this.loginBtn = loginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCheckPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCheckPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which is the
    // view bind expects. Attaching is done by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_check_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCheckPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. When a view is missing, the break leaves id on that
    // view, so the first gap in order back_iv, phone_et, login_btn is the one reported.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new DcActivityCheckPhoneBinding((LinearLayout) rootView, backIv, phoneEt, loginBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. For example, if phone_et is absent, id still holds
    // R.id.phone_et and the message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
