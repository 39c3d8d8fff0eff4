/*
 * Wraps the view tree of the dc_activity_input_id layout in one object that holds typed references
 * to fourteen views besides the root, so callers reach each view through a field instead of
 * repeated lookups. Creation runs inflate, then bind, then the private constructor. inflate builds
 * the tree. bind finds each required id under the root and throws a NullPointerException naming
 * the first id it cannot find. The constructor stores the results in final fields, three of which
 * are nested bindings built from included layouts.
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
 * Views of dc_activity_input_id: name, ID number and dates.
 */
public final class DcActivityInputIdBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to LinearLayout; getRoot hands it out so the caller can
   * place the whole tree on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the view with id title; its own fields come from
   * DcCommonTitleBinding.bind, called on that view inside bind below.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  @NonNull
  public final LinearLayout inputLl;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText numberEt;

  @NonNull
  public final LinearLayout updateLl;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView idNoTv;

  @NonNull
  public final ImageView dotIv;

  @NonNull
  public final LinearLayout dateLl;

  @NonNull
  public final TextView startDateTv;

  @NonNull
  public final TextView endDateTv;

  @NonNull
  public final Button nextBtn;

  /**
   * Only bind calls this, and only after every lookup has found its view, so no argument is null
   * here.
   */
  private DcActivityInputIdBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull LinearLayout inputLl, @NonNull EditText nameEt, @NonNull EditText numberEt, @NonNull LinearLayout updateLl, @NonNull TextView nameTv, @NonNull TextView idNoTv, @NonNull ImageView dotIv, @NonNull LinearLayout dateLl, @NonNull TextView startDateTv, @NonNull TextView endDateTv, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.title = title;
    this.applyHeader = applyHeader;
    this.reapplyHeader = reapplyHeader;
    this.inputLl = inputLl;
    this.nameEt = nameEt;
    this.numberEt = numberEt;
    this.updateLl = updateLl;
    this.nameTv = nameTv;
    this.idNoTv = idNoTv;
    this.dotIv = dotIv;
    this.dateLl = dateLl;
    this.startDateTv = startDateTv;
    this.endDateTv = endDateTv;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a parent and is
   * left detached.
   */
  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so a non-null parent only supplies layout
   * params, then adds the root by hand when asked; attachToParent true needs a non-null parent
   * because parent.addView is called directly.
   */
  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_input_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityInputIdBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup breaks out of the labelled block it still
    // holds the id that was missing and the code after the block can name it.
    int id;
    // Each failed lookup jumps past the return to the throw at the end, and checks run in a fixed
    // order, so only the first missing id is reported; e.g. if title and both headers are found
    // but input_ll is absent, id equals R.id.input_ll when the break runs.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so it runs before any later id
      // is checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      id = R.id.input_ll;
      LinearLayout inputLl = ViewBindings.findChildViewById(rootView, id);
      if (inputLl == null) {
        break missingId;
      }

      id = R.id.name_et;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.number_et;
      EditText numberEt = ViewBindings.findChildViewById(rootView, id);
      if (numberEt == null) {
        break missingId;
      }

      id = R.id.update_ll;
      LinearLayout updateLl = ViewBindings.findChildViewById(rootView, id);
      if (updateLl == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.id_no_tv;
      TextView idNoTv = ViewBindings.findChildViewById(rootView, id);
      if (idNoTv == null) {
        break missingId;
      }

      id = R.id.dot_iv;
      ImageView dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.date_ll;
      LinearLayout dateLl = ViewBindings.findChildViewById(rootView, id);
      if (dateLl == null) {
        break missingId;
      }

      id = R.id.start_date_tv;
      TextView startDateTv = ViewBindings.findChildViewById(rootView, id);
      if (startDateTv == null) {
        break missingId;
      }

      id = R.id.end_date_tv;
      TextView endDateTv = ViewBindings.findChildViewById(rootView, id);
      if (endDateTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new DcActivityInputIdBinding((LinearLayout) rootView, binding_title, binding_applyHeader, binding_reapplyHeader, inputLl, nameEt, numberEt, updateLl, nameTv, idNoTv, dotIv, dateLl, startDateTv, endDateTv, nextBtn);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message names the view, e.g. ending in id/input_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
