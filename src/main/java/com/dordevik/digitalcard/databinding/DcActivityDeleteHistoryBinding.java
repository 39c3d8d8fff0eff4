/*
 * Gives typed access to the six views of dc_activity_delete_history: a title binding, a radio
 * group with one radio button, a tips text, a RecyclerView and an empty-state LinearLayout.
 * inflate builds the layout and calls bind, and bind can also be called on a tree that already
 * exists. bind finds the views one at a time in a fixed order and stops at the first one that is
 * absent, so a returned binding has all six set.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_delete_history: the deleted credentials.
 */
public final class DcActivityDeleteHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RadioGroup menuRg;

  @NonNull
  public final RadioButton certificateRb;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final RecyclerView credentialRv;

  @NonNull
  public final LinearLayout emptyLl;

  private DcActivityDeleteHistoryBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull RadioGroup menuRg, @NonNull RadioButton certificateRb, @NonNull TextView tipsTv, @NonNull RecyclerView credentialRv, @NonNull LinearLayout emptyLl) {
    this.rootView = rootView;
    this.title = title;
    this.menuRg = menuRg;
    this.certificateRb = certificateRb;
    this.tipsTv = tipsTv;
    this.credentialRv = credentialRv;
    this.emptyLl = emptyLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflated root as the returned view, which bind requires. The parent, if
    // given, only supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.dc_activity_delete_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: title, menu_rg, certificate_rb, tips_tv, credential_rv, empty_ll. For
    // example, if tips_tv is missing, the title, group and button already found are discarded,
    // credential_rv and empty_ll are never searched, and id is left at R.id.tips_tv.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.menu_rg;
      RadioGroup menuRg = ViewBindings.findChildViewById(rootView, id);
      if (menuRg == null) {
        break missingId;
      }

      id = R.id.certificate_rb;
      // certificateRb is looked up from rootView like the other views, not from menuRg, so it is
      // found wherever it sits in the tree.
      RadioButton certificateRb = ViewBindings.findChildViewById(rootView, id);
      if (certificateRb == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.credential_rv;
      RecyclerView credentialRv = ViewBindings.findChildViewById(rootView, id);
      if (credentialRv == null) {
        break missingId;
      }

      id = R.id.empty_ll;
      // Both the list and the empty-state container are required, so a layout variant that drops
      // either one cannot be bound.
      LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new DcActivityDeleteHistoryBinding((LinearLayout) rootView, binding_title, menuRg, certificateRb, tipsTv, credentialRv, emptyLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full resource name of the first missing id, which is more readable in
    // a crash log than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
