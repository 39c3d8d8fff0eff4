/*
 * Gives typed access to the dc_activity_chengdu_area layout through twelve public final fields.
 * One of them, title, is a nested DcCommonTitleBinding rather than a View. Callers either inflate
 * the layout through one of the two inflate overloads or hand an existing tree to bind. Both
 * routes end in bind, which resolves every id in a fixed order and throws before any instance
 * exists if one is absent. The root must be a ConstraintLayout, since bind casts it to that type.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityChengduAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton activeBtn;

  @NonNull
  public final AppCompatButton activeShBtn;

  /**
   * bg and shBg are typed AppCompatImageView, while logo, qrCode and their sh counterparts are
   * plain ImageView. The layout must declare matching classes, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final AppCompatImageView shBg;

  @NonNull
  public final ImageView shLogo;

  @NonNull
  public final ImageView shQrCode;

  @NonNull
  public final AppCompatTextView state;

  /**
   * This holds the wrapped binding of an included title layout; reach the title's own children
   * through its fields, not through lookups on this root.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ImageView typeIv;

  @NonNull
  public final AppCompatTextView union;

  private DcActivityChengduAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton activeBtn, @NonNull AppCompatButton activeShBtn,
      @NonNull AppCompatImageView bg, @NonNull ImageView logo, @NonNull ImageView qrCode,
      @NonNull AppCompatImageView shBg, @NonNull ImageView shLogo, @NonNull ImageView shQrCode,
      @NonNull AppCompatTextView state, @NonNull DcCommonTitleBinding title,
      @NonNull ImageView typeIv, @NonNull AppCompatTextView union) {
    this.rootView = rootView;
    this.activeBtn = activeBtn;
    this.activeShBtn = activeShBtn;
    this.bg = bg;
    this.logo = logo;
    this.qrCode = qrCode;
    this.shBg = shBg;
    this.shLogo = shLogo;
    this.shQrCode = shQrCode;
    this.state = state;
    this.title = title;
    this.typeIv = typeIv;
    this.union = union;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityChengduAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, so the root
    // keeps none until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityChengduAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_chengdu_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityChengduAreaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.active_btn;
      // findChildViewById is generic, and its target type is inferred from this variable. A view
      // with this id but of another class therefore fails here with ClassCastException, not with
      // the missing-view exception.
      AppCompatButton activeBtn = ViewBindings.findChildViewById(rootView, id);
      if (activeBtn == null) {
        break missingId;
      }

      id = R.id.active_sh_btn;
      AppCompatButton activeShBtn = ViewBindings.findChildViewById(rootView, id);
      if (activeShBtn == null) {
        break missingId;
      }

      id = R.id.bg;
      AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.sh_bg;
      AppCompatImageView shBg = ViewBindings.findChildViewById(rootView, id);
      if (shBg == null) {
        break missingId;
      }

      id = R.id.sh_logo;
      ImageView shLogo = ViewBindings.findChildViewById(rootView, id);
      if (shLogo == null) {
        break missingId;
      }

      id = R.id.sh_qr_code;
      ImageView shQrCode = ViewBindings.findChildViewById(rootView, id);
      if (shQrCode == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The order of checks decides the reported id: if both type_iv and union are missing, the
      // exception names type_iv, because its check comes first.
      id = R.id.type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      id = R.id.union;
      AppCompatTextView union = ViewBindings.findChildViewById(rootView, id);
      if (union == null) {
        break missingId;
      }

      // This is reached only after all twelve lookups succeed, so no field of the returned binding
      // is ever null.
      return new DcActivityChengduAreaBinding((ConstraintLayout) rootView, activeBtn,
          activeShBtn, bg, logo, qrCode, shBg, shLogo, shQrCode, state, binding_title, typeIv,
          union);
    }
    // The message uses the full resource name of the id that broke out of the block, not its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
