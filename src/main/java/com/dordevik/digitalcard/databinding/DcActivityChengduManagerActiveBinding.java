/*
 * Binds the dc_activity_chengdu_manager_active layout on a ConstraintLayout root. The layout has
 * three TextViews (id_tv, name_tv, phone_tv), an ok button and an included title, each held in a
 * final field. inflate creates the tree and defers to bind. bind looks up each id in turn and
 * either returns a fully populated instance or throws, naming the first id it could not find.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityChengduManagerActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityChengduManagerActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idTv, @NonNull TextView nameTv, @NonNull AppCompatButton okBtn,
      @NonNull TextView phoneTv, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.idTv = idTv;
    this.nameTv = nameTv;
    this.okBtn = okBtn;
    this.phoneTv = phoneTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityChengduManagerActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityChengduManagerActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflated root; attaching is done by addView
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_chengdu_manager_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityChengduManagerActiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run id_tv, name_tv, ok_btn, phone_tv, then title. With ok_btn and title both
      // absent, the message reports ok_btn.
      id = R.id.id_tv;
      TextView idTv = ViewBindings.findChildViewById(rootView, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title binding is built only once its view is found; if title is missing, the break
      // skips this call.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException
      // here instead of the missing-view exception.
      return new DcActivityChengduManagerActiveBinding((ConstraintLayout) rootView, idTv, nameTv,
          okBtn, phoneTv, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
