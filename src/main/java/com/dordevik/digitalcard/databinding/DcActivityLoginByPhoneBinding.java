/*
 * Wraps dc_activity_login_by_phone's view tree: a nested title binding plus four views under a
 * LinearLayout root. inflate creates the tree and defers to bind. bind resolves the title first
 * and wraps it in DcCommonTitleBinding, then finds phone_et, code_et, send_code_tv and login_btn
 * in that order, throwing on the first missing id. The private constructor only stores what bind
 * found.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_login_by_phone: the phone login.
 */
public final class DcActivityLoginByPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView sendCodeTv;

  @NonNull
  public final Button loginBtn;

  private DcActivityLoginByPhoneBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title,
      @NonNull EditText phoneEt, @NonNull EditText codeEt, @NonNull TextView sendCodeTv, @NonNull Button loginBtn) {
    this.rootView = rootView;
    this.title = title;
    this.phoneEt = phoneEt;
    this.codeEt = codeEt;
    this.sendCodeTv = sendCodeTv;
    this.loginBtn = loginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and the
    // manual addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_login_by_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labelled block, it still names the
    // view that was absent.
    int id;
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Built right after its view is found and before phone_et and the rest are checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.send_code_tv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      return new DcActivityLoginByPhoneBinding((LinearLayout) rootView, binding_title, phoneEt, codeEt, sendCodeTv, loginBtn);
    }
    // The full resource name, not the raw integer, goes into the message; e.g. a missing code_et
    // yields a message ending in id/code_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
