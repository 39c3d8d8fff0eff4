/*
 * Resolves the views of dc_activity_apply_union into typed public fields. These are the title
 * include, four EditText inputs, two TextView labels for type and date, and a submit Button.
 * inflate creates the tree unattached and passes it to bind, adding it to the parent first when
 * asked. bind makes nine lookups in a fixed order, title first and submit_btn last. The first null
 * result ends the labeled block, and the resource name of that id is thrown in a
 * NullPointerException. Otherwise every field is set and the instance is returned.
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
 * Views of dc_activity_apply_union: the union credential application.
 */
public final class DcActivityApplyUnionBinding implements ViewBinding {
  /**
   * Cast from bind's root argument, so the layout's top element must be a LinearLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final EditText unionNameEt;

  @NonNull
  public final EditText unionCodeEt;

  @NonNull
  public final EditText unionEt;

  /**
   * Typed as TextView rather than EditText, so any TextView subclass under union_type_tv satisfies
   * the cast in bind.
   */
  @NonNull
  public final TextView unionTypeTv;

  @NonNull
  public final TextView unionDateTv;

  @NonNull
  public final EditText legalNameEt;

  @NonNull
  public final EditText legalIdEt;

  @NonNull
  public final Button submitBtn;

  private DcActivityApplyUnionBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull EditText unionNameEt, @NonNull EditText unionCodeEt, @NonNull EditText unionEt, @NonNull TextView unionTypeTv, @NonNull TextView unionDateTv, @NonNull EditText legalNameEt, @NonNull EditText legalIdEt, @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.title = title;
    this.unionNameEt = unionNameEt;
    this.unionCodeEt = unionCodeEt;
    this.unionEt = unionEt;
    this.unionTypeTv = unionTypeTv;
    this.unionDateTv = unionDateTv;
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
  public static DcActivityApplyUnionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityApplyUnionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dc_activity_apply_union, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityApplyUnionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it identifies the first id found missing
    // and later ids are never searched.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Any exception from DcCommonTitleBinding.bind propagates before the union fields are
      // searched.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.union_name_et;
      EditText unionNameEt = ViewBindings.findChildViewById(rootView, id);
      if (unionNameEt == null) {
        break missingId;
      }

      id = R.id.union_code_et;
      EditText unionCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (unionCodeEt == null) {
        break missingId;
      }

      id = R.id.union_et;
      EditText unionEt = ViewBindings.findChildViewById(rootView, id);
      if (unionEt == null) {
        break missingId;
      }

      id = R.id.union_type_tv;
      TextView unionTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (unionTypeTv == null) {
        break missingId;
      }

      id = R.id.union_date_tv;
      TextView unionDateTv = ViewBindings.findChildViewById(rootView, id);
      if (unionDateTv == null) {
        break missingId;
      }

      // legal_name_et and legal_id_et are the same R.id names that dc_activity_apply_company uses;
      // the lookup searches only below this root, so the two layouts do not interfere.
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

      // Arguments follow the constructor's parameter order; misordering two EditText or two
      // TextView arguments would still compile but swap fields.
      return new DcActivityApplyUnionBinding((LinearLayout) rootView, binding_title, unionNameEt, unionCodeEt, unionEt, unionTypeTv, unionDateTv, legalNameEt, legalIdEt, submitBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
