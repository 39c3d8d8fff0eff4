/*
 * Maps the four views of the dc_fragment_ctid_bind_phone layout, whose root is a LinearLayout,
 * onto typed final fields. inflate builds the tree and calls bind. bind finds each id in turn and
 * throws a NullPointerException naming the first one absent, so a returned binding always holds
 * all four views.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Only bind can create an instance because the constructor is private, so every field is set and
 * non-null.
 */
public final class DcFragmentCtidBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText codeEt;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final AppCompatEditText phoneEt;

  @NonNull
  public final TextView sendCodeTv;

  private DcFragmentCtidBindPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText codeEt, @NonNull AppCompatButton nextBtn,
      @NonNull AppCompatEditText phoneEt, @NonNull TextView sendCodeTv) {
    this.rootView = rootView;
    this.codeEt = codeEt;
    this.nextBtn = nextBtn;
    this.phoneEt = phoneEt;
    this.sendCodeTv = sendCodeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentCtidBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCtidBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params. Attachment, if requested, happens on the next line,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_fragment_ctid_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentCtidBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names the missing view. For example, if
    // code_et and next_btn resolve but phone_et does not, the message names phone_et and
    // send_code_tv is never searched.
    missingId: {
      id = R.id.code_et;
      AppCompatEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.phone_et;
      AppCompatEditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.send_code_tv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new DcFragmentCtidBindPhoneBinding((LinearLayout) rootView, codeEt, nextBtn, phoneEt,
          sendCodeTv);
    }
    // getResourceName converts the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
