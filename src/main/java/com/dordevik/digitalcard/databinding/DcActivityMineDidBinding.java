/*
 * Wraps dc_activity_mine_did's view tree under a LinearLayout root: a nested title binding, a
 * password group (pwd_et with next and cancel buttons) and a DID group (did_tv, a copy icon and a
 * finish button). bind requires both groups at once, so both are always present in the binding,
 * and this class sets no visibility on either. inflate hands the new tree to bind, which throws a
 * NullPointerException naming the first missing id. The private constructor stores the results in
 * final fields.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_mine_did: my DID behind a password.
 */
public final class DcActivityMineDidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Parent of the password views; pwdEt, nextBtn and cancelBtn are looked up from the root, not
   * from this group.
   */
  @NonNull
  public final LinearLayout inputPwdLl;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button cancelBtn;

  /**
   * Like inputPwdLl, a container whose inner views are bound separately as didTv, copyIv and
   * finishBtn.
   */
  @NonNull
  public final LinearLayout didLl;

  @NonNull
  public final TextView didTv;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final Button finishBtn;

  private DcActivityMineDidBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull LinearLayout inputPwdLl, @NonNull EditText pwdEt, @NonNull Button nextBtn, @NonNull Button cancelBtn, @NonNull LinearLayout didLl, @NonNull TextView didTv, @NonNull ImageView copyIv, @NonNull Button finishBtn) {
    this.rootView = rootView;
    this.title = title;
    this.inputPwdLl = inputPwdLl;
    this.pwdEt = pwdEt;
    this.nextBtn = nextBtn;
    this.cancelBtn = cancelBtn;
    this.didLl = didLl;
    this.didTv = didTv;
    this.copyIv = copyIv;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; with attachToParent true, parent must be non-null because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.dc_activity_mine_did, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityMineDidBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the labelled block can report which one was
    // absent.
    int id;
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.input_pwd_ll;
      LinearLayout inputPwdLl = ViewBindings.findChildViewById(rootView, id);
      if (inputPwdLl == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      // Checked after pwd_et and before cancel_btn; e.g. a layout lacking only next_btn breaks
      // here with id equal to R.id.next_btn.
      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.did_ll;
      LinearLayout didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.did_tv;
      TextView didTv = ViewBindings.findChildViewById(rootView, id);
      if (didTv == null) {
        break missingId;
      }

      id = R.id.copy_iv;
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      Button finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new DcActivityMineDidBinding((LinearLayout) rootView, binding_title, inputPwdLl, pwdEt, nextBtn, cancelBtn, didLl, didTv, copyIv, finishBtn);
    }
    // getResourceName converts the id to its full resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
