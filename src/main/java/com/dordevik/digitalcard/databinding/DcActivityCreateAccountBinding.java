/*
 * Gives typed fields for the dc_activity_create_account layout. These are an edit field name,
 * TextViews did and img_tip, an ImageView head_img, a container bg3, a finish view and the
 * included title. The static inflate methods build the view tree and pass it to bind. bind finds
 * each child in a fixed order, wraps title in its own binding last, and only then constructs the
 * object, so a partly bound instance is never created.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_create_account. finish is a RippleView from com.dordevik.common.ui, so the
 * layout must declare that class for this id.
 */
public final class DcActivityCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bg3;

  @NonNull
  public final TextView did;

  @NonNull
  public final RippleView finish;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView imgTip;

  /**
   * name is the only editable view here. The binding stores just the AppCompatEditText reference,
   * so its current text is read from the widget itself.
   */
  @NonNull
  public final AppCompatEditText name;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bg3, @NonNull TextView did, @NonNull RippleView finish,
      @NonNull ImageView headImg, @NonNull TextView imgTip, @NonNull AppCompatEditText name,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.bg3 = bg3;
    this.did = did;
    this.finish = finish;
    this.headImg = headImg;
    this.imgTip = imgTip;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params to the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCreateAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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
      // If the view under this id is some class other than RippleView, the generic lookup's cast
      // throws ClassCastException here, rather than the view being reported as missing.
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.img_tip;
      TextView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // title is checked last, so if title and name are both absent, the message names name.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast needs a ConstraintLayout root; any other root class fails with ClassCastException
      // after all lookups have passed.
      return new DcActivityCreateAccountBinding((ConstraintLayout) rootView, bg3, did, finish,
          headImg, imgTip, name, binding_title);
    }
    // The thrown message carries the resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
