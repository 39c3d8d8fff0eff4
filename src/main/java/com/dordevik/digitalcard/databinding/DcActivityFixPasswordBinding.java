/*
 * Holds typed references to the views of dc_activity_fix_password: a title binding, a password
 * container, two SplitEditText fields, a TextView labelled for showing the password, a TextView
 * named saveBtn and a Button named save. Callers obtain the binding only through inflate or bind,
 * since the constructor is private. bind finds all seven views in a fixed order and throws at the
 * first absent one, so every field of a returned binding is set.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.view.SplitEditText;
import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_fix_password: the password change.
 */
public final class DcActivityFixPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayout passwordLl;

  @NonNull
  public final SplitEditText newPass;

  @NonNull
  public final SplitEditText confirmPass;

  @NonNull
  public final TextView showPwdTv;

  /**
   * saveBtn is declared and looked up as a TextView, apart from the Button field save; both are
   * separate required views.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final Button save;

  private DcActivityFixPasswordBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull LinearLayout passwordLl, @NonNull SplitEditText newPass, @NonNull SplitEditText confirmPass, @NonNull TextView showPwdTv, @NonNull TextView saveBtn, @NonNull Button save) {
    this.rootView = rootView;
    this.title = title;
    this.passwordLl = passwordLl;
    this.newPass = newPass;
    this.confirmPass = confirmPass;
    this.showPwdTv = showPwdTv;
    this.saveBtn = saveBtn;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view, which bind needs. The parent only
    // lends layout params, and addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.dc_activity_fix_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityFixPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go title, password_ll, new_pass, confirm_pass, show_pwd_tv, save_btn, save. For
    // example, if confirm_pass is missing, the three views already found are dropped, the last
    // three are never searched, and id stays R.id.confirm_pass for the error.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The included title is bound through its own DcCommonTitleBinding before any of the
      // password views are searched.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.password_ll;
      LinearLayout passwordLl = ViewBindings.findChildViewById(rootView, id);
      if (passwordLl == null) {
        break missingId;
      }

      id = R.id.new_pass;
      // findChildViewById returns its result as whatever type the variable declares, so a view
      // with id new_pass that is not a SplitEditText fails with ClassCastException rather than
      // with the missing-view error.
      SplitEditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.confirm_pass;
      SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.show_pwd_tv;
      TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (showPwdTv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DcActivityFixPasswordBinding((LinearLayout) rootView, binding_title, passwordLl, newPass, confirmPass, showPwdTv, saveBtn, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break leads here; the message gives the missing view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
