/*
 * Binds the views of the dc_activity_privacy_manager layout to typed fields: two buttons, two
 * image-and-text tip pairs, the two containers holding them, and the included title. inflate
 * builds the tree and calls bind, and bind checks each id in a set order. If every view is
 * present, bind constructs the binding. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityPrivacyManagerBinding implements ViewBinding {
  /**
   * Private, typed to match the cast in bind, and handed out only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton createOrShowPrivateKey;

  @NonNull
  public final AppCompatButton createOrShowWord;

  @NonNull
  public final AppCompatImageView tip2Img;

  @NonNull
  public final AppCompatTextView tip2Msg;

  @NonNull
  public final LinearLayoutCompat tipGroup1;

  @NonNull
  public final LinearLayoutCompat tipGroup2;

  @NonNull
  public final AppCompatImageView tipImg;

  @NonNull
  public final AppCompatTextView tipMsg;

  /**
   * Nested binding for the included title layout, created by bind from the view carrying
   * R.id.title.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * The constructor only stores references; all checking happens beforehand in bind, the sole
   * caller.
   */
  private DcActivityPrivacyManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton createOrShowPrivateKey, @NonNull AppCompatButton createOrShowWord,
      @NonNull AppCompatImageView tip2Img, @NonNull AppCompatTextView tip2Msg,
      @NonNull LinearLayoutCompat tipGroup1, @NonNull LinearLayoutCompat tipGroup2,
      @NonNull AppCompatImageView tipImg, @NonNull AppCompatTextView tipMsg,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.createOrShowPrivateKey = createOrShowPrivateKey;
    this.createOrShowWord = createOrShowWord;
    this.tip2Img = tip2Img;
    this.tip2Msg = tip2Msg;
    this.tipGroup1 = tipGroup1;
    this.tipGroup2 = tipGroup2;
    this.tipImg = tipImg;
    this.tipMsg = tipMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and no attach happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the value returned here is always the layout root that bind
    // expects, whatever attachToParent says.
    View root = inflater.inflate(R.layout.dc_activity_privacy_manager, parent, false);
    // When attaching is requested, parent must not be null, and the root joins it before the views
    // are bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below, with its id, when its view is missing.
    int id;
    // The labelled block lets any failed lookup skip straight past the return to the shared error;
    // the order of the lookups fixes which id is reported when several are missing.
    missingId: {
      id = R.id.create_or_show_private_key;
      AppCompatButton createOrShowPrivateKey = ViewBindings.findChildViewById(rootView, id);
      if (createOrShowPrivateKey == null) {
        break missingId;
      }

      id = R.id.create_or_show_word;
      AppCompatButton createOrShowWord = ViewBindings.findChildViewById(rootView, id);
      if (createOrShowWord == null) {
        break missingId;
      }

      id = R.id.tip2_img;
      AppCompatImageView tip2Img = ViewBindings.findChildViewById(rootView, id);
      if (tip2Img == null) {
        break missingId;
      }

      id = R.id.tip2_msg;
      AppCompatTextView tip2Msg = ViewBindings.findChildViewById(rootView, id);
      if (tip2Msg == null) {
        break missingId;
      }

      id = R.id.tip_group1;
      LinearLayoutCompat tipGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup1 == null) {
        break missingId;
      }

      id = R.id.tip_group2;
      LinearLayoutCompat tipGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup2 == null) {
        break missingId;
      }

      id = R.id.tip_img;
      AppCompatImageView tipImg = ViewBindings.findChildViewById(rootView, id);
      if (tipImg == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      AppCompatTextView tipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title lookup is last, so this wrapping happens only after all eight other views were
      // found.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new DcActivityPrivacyManagerBinding((ConstraintLayout) rootView,
          createOrShowPrivateKey, createOrShowWord, tip2Img, tip2Msg, tipGroup1, tipGroup2, tipImg,
          tipMsg, binding_title);
    }
    // Example: if tip_group1 is absent while the four lookups before it succeeded, id is
    // R.id.tip_group1, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
