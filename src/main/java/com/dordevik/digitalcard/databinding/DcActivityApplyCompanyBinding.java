/*
 * Gives typed access to the views of dc_activity_apply_company: a title include, four EditText
 * fields and a submit Button. inflate always builds the tree unattached, optionally adds it to the
 * parent, and hands it to bind. bind searches title, company_name_et, company_code_et,
 * legal_name_et, legal_id_et and submit_btn in that order. It stops at the first absent one with a
 * NullPointerException naming it. A bind that returns yields an instance whose fields are all
 * non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_apply_company: the unit credential application.
 */
public final class DcActivityApplyCompanyBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; obtained by casting the bound root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final EditText companyNameEt;

  @NonNull
  public final EditText companyCodeEt;

  @NonNull
  public final EditText legalNameEt;

  @NonNull
  public final EditText legalIdEt;

  @NonNull
  public final Button submitBtn;

  private DcActivityApplyCompanyBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull EditText companyNameEt, @NonNull EditText companyCodeEt, @NonNull EditText legalNameEt, @NonNull EditText legalIdEt, @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.title = title;
    this.companyNameEt = companyNameEt;
    this.companyCodeEt = companyCodeEt;
    this.legalNameEt = legalNameEt;
    this.legalIdEt = legalIdEt;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityApplyCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityApplyCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so the parent's layout params apply but the
    // view is added only by the addView below.
    View root = inflater.inflate(R.layout.dc_activity_apply_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityApplyCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title binding is built before the remaining lookups, so any exception from
      // DcCommonTitleBinding.bind is thrown before the EditText checks run.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.company_name_et;
      // The generic lookup casts to EditText on assignment; a view of another class under this id
      // throws ClassCastException instead of the missing-id exception.
      EditText companyNameEt = ViewBindings.findChildViewById(rootView, id);
      if (companyNameEt == null) {
        break missingId;
      }

      id = R.id.company_code_et;
      EditText companyCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeEt == null) {
        break missingId;
      }

      id = R.id.legal_name_et;
      EditText legalNameEt = ViewBindings.findChildViewById(rootView, id);
      if (legalNameEt == null) {
        break missingId;
      }

      id = R.id.legal_id_et;
      EditText legalIdEt = ViewBindings.findChildViewById(rootView, id);
      if (legalIdEt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The constructor argument order must match the field order it assigns; swapping two
      // EditText arguments would compile but bind the wrong fields.
      return new DcActivityApplyCompanyBinding((LinearLayout) rootView, binding_title, companyNameEt, companyCodeEt, legalNameEt, legalIdEt, submitBtn);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
