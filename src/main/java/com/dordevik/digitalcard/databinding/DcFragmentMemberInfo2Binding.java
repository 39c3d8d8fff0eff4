/*
 * Binds the member-info2 layout root to nine required children: two image views, four text views
 * and three plain views, each held in a public final field. The inflate overloads inflate the
 * layout and pass the root to bind, which looks the children up one at a time and throws naming
 * the first one it cannot find. Only bind calls the private constructor, and only after every
 * lookup has returned non-null, which is what keeps the @NonNull fields true.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentMemberInfo2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final View didLine1;

  @NonNull
  public final View didLine2;

  @NonNull
  public final View didLine3;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView issueTv;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView tip;

  /**
   * Arguments arrive in the same order bind looks the views up; several share a type, so swapping
   * two TextView arguments would compile yet wire the wrong fields.
   */
  private DcFragmentMemberInfo2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull TextView dateTv, @NonNull View didLine1,
      @NonNull View didLine2, @NonNull View didLine3, @NonNull ImageView headImg,
      @NonNull TextView issueTv, @NonNull TextView num, @NonNull TextView tip) {
    this.rootView = rootView;
    this.cover = cover;
    this.dateTv = dateTv;
    this.didLine1 = didLine1;
    this.didLine2 = didLine2;
    this.didLine3 = didLine3;
    this.headImg = headImg;
    this.issueTv = issueTv;
    this.num = num;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentMemberInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentMemberInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params, then added by hand
    // when asked; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dc_fragment_member_info2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentMemberInfo2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the written order and stop at the first null. For example, if head_img and
    // tip are both missing, the message names head_img and tip is never searched for.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      // The three plain View lookups accept any view class under these ids. The typed lookups
      // instead throw ClassCastException at the assignment when the view found has a different
      // class, rather than being reported as missing.
      id = R.id.did_line1;
      View didLine1 = ViewBindings.findChildViewById(rootView, id);
      if (didLine1 == null) {
        break missingId;
      }

      id = R.id.did_line2;
      View didLine2 = ViewBindings.findChildViewById(rootView, id);
      if (didLine2 == null) {
        break missingId;
      }

      id = R.id.did_line3;
      View didLine3 = ViewBindings.findChildViewById(rootView, id);
      if (didLine3 == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.issue_tv;
      TextView issueTv = ViewBindings.findChildViewById(rootView, id);
      if (issueTv == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      return new DcFragmentMemberInfo2Binding((ConstraintLayout) rootView, cover, dateTv, didLine1,
          didLine2, didLine3, headImg, issueTv, num, tip);
    }
    // getResourceName gives the package:type/entry form of the id that broke out of the block
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
