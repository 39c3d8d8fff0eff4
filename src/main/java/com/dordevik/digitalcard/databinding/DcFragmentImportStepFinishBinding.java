/*
 * Builds a typed holder for the views of the dc_fragment_import_step_finish layout, either by
 * inflating that layout or by binding to a tree already inflated from it. Both inflate overloads
 * end in bind. It finds fourteen child views by id in a fixed order and passes them to the private
 * constructor, so an instance only ever holds non-null views. When a lookup fails, bind stops at
 * that id and throws a NullPointerException naming it instead of returning a partial binding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcFragmentImportStepFinishBinding implements ViewBinding {
  /**
   * The layout's top-level view, which is the same object given to bind, narrowed to
   * ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bg2;

  @NonNull
  public final LinearLayoutCompat bg3;

  @NonNull
  public final TextView did;

  @NonNull
  public final RippleView finish;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView imgTip;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final AppCompatEditText name;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  @NonNull
  public final AppCompatTextView stepWordsTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only way to build one. Arguments are matched by position, and several
   * share a type (bg2 and bg3, and the TextViews), so a swapped pair would still compile.
   */
  private DcFragmentImportStepFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bg2, @NonNull LinearLayoutCompat bg3, @NonNull TextView did,
      @NonNull RippleView finish, @NonNull AppCompatButton finishBtn, @NonNull ImageView headImg,
      @NonNull View headerDivider, @NonNull TextView imgTip, @NonNull ImageView logoIv,
      @NonNull AppCompatEditText name, @NonNull AppCompatTextView stepOneTv,
      @NonNull AppCompatTextView stepThreeTv, @NonNull AppCompatTextView stepWordsTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.did = did;
    this.finish = finish;
    this.finishBtn = finishBtn;
    this.headImg = headImg;
    this.headerDivider = headerDivider;
    this.imgTip = imgTip;
    this.logoIv = logoIv;
    this.name = name;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
    this.stepWordsTv = stepWordsTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is done separately because inflating
    // with attach true would return the parent, and bind needs the layout's own root. A true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dc_fragment_import_step_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentImportStepFinishBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any failed lookup breaks to the code after this block, skipping the constructor. Later
    // lookups are never tried, so only the first missing id is reported; with bg2 present and bg3
    // absent, id holds R.id.bg3 at the break.
    missingId: {
      id = R.id.bg2;
      // The expected class comes from the assignment, so a view with this id but of another class
      // fails with ClassCastException rather than giving null.
      LinearLayoutCompat bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bg3;
      LinearLayoutCompat bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.did;
      TextView did = ViewBindings.findChildViewById(rootView, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.finish;
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.img_tip;
      TextView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      id = R.id.step_words_tv;
      AppCompatTextView stepWordsTv = ViewBindings.findChildViewById(rootView, id);
      if (stepWordsTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException even
      // after every lookup has passed.
      return new DcFragmentImportStepFinishBinding((ConstraintLayout) rootView, bg2, bg3, did,
          finish, finishBtn, headImg, headerDivider, imgTip, logoIv, name, stepOneTv, stepThreeTv,
          stepWordsTv, titleTv);
    }
    // getResourceName gives the package:type/entry form, so the message ends in, for example,
    // id/bg3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
