/*
 * Binds the views of the dc_fragment_create_card_creat_secret_key layout to typed final fields,
 * including a CircleProgressView and several plain View instances. Both inflate overloads finish
 * in bind, which is also the entry point for a root inflated elsewhere. bind looks up all 22
 * required views in a fixed order, and only when each one is found does the private constructor
 * build the binding. The first missing view stops the process with a NullPointerException that
 * carries its resource name, so a partly filled binding is never returned.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.CircleProgressView;

/**
 * Immutable holder for the root and its 22 required child views. It can be created only through
 * bind, because the constructor is private.
 */
public final class DcFragmentCreateCardCreatSecretKeyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind cast from its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is assigned exactly once in the constructor from a value
   * that bind has verified is not null.
   */
  @NonNull
  public final TextView algorithmDescription;

  @NonNull
  public final View bg1;

  @NonNull
  public final LinearLayoutCompat bg2;

  @NonNull
  public final AppCompatTextView creatErrorTip;

  @NonNull
  public final LinearLayoutCompat creatKey;

  @NonNull
  public final LinearLayoutCompat creatKeyError;

  @NonNull
  public final LinearLayoutCompat creatKeySuccess;

  @NonNull
  public final ConstraintLayout creatingKey;

  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatTextView pNum;

  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final View progressBg;

  @NonNull
  public final LinearLayoutCompat recreate;

  @NonNull
  public final AppCompatImageView tipImg1;

  @NonNull
  public final AppCompatImageView tipImg2;

  @NonNull
  public final AppCompatImageView tipImg3;

  @NonNull
  public final AppCompatImageView tipImg4;

  @NonNull
  public final AppCompatTextView tipText1;

  @NonNull
  public final AppCompatTextView tipText2;

  @NonNull
  public final AppCompatTextView tipText3;

  @NonNull
  public final AppCompatTextView tipText4;

  /**
   * Performs plain assignments only. Any checking of the arguments happens earlier, in bind.
   */
  private DcFragmentCreateCardCreatSecretKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView algorithmDescription, @NonNull View bg1, @NonNull LinearLayoutCompat bg2,
      @NonNull AppCompatTextView creatErrorTip, @NonNull LinearLayoutCompat creatKey,
      @NonNull LinearLayoutCompat creatKeyError, @NonNull LinearLayoutCompat creatKeySuccess,
      @NonNull ConstraintLayout creatingKey, @NonNull RippleView next,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView pNum,
      @NonNull CircleProgressView progress, @NonNull View progressBg,
      @NonNull LinearLayoutCompat recreate, @NonNull AppCompatImageView tipImg1,
      @NonNull AppCompatImageView tipImg2, @NonNull AppCompatImageView tipImg3,
      @NonNull AppCompatImageView tipImg4, @NonNull AppCompatTextView tipText1,
      @NonNull AppCompatTextView tipText2, @NonNull AppCompatTextView tipText3,
      @NonNull AppCompatTextView tipText4) {
    this.rootView = rootView;
    this.algorithmDescription = algorithmDescription;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.creatErrorTip = creatErrorTip;
    this.creatKey = creatKey;
    this.creatKeyError = creatKeyError;
    this.creatKeySuccess = creatKeySuccess;
    this.creatingKey = creatingKey;
    this.next = next;
    this.nextButton = nextButton;
    this.pNum = pNum;
    this.progress = progress;
    this.progressBg = progressBg;
    this.recreate = recreate;
    this.tipImg1 = tipImg1;
    this.tipImg2 = tipImg2;
    this.tipImg3 = tipImg3;
    this.tipImg4 = tipImg4;
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.tipText3 = tipText3;
    this.tipText4 = tipText4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a container at inflation time.
   */
  @NonNull
  public static DcFragmentCreateCardCreatSecretKeyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static DcFragmentCreateCardCreatSecretKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of parent, while a
    // non-null parent still provides layout params for it.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_creat_secret_key, parent, false);
    // The root is added to parent as its last child before binding, so a missing view is reported
    // after the root is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also used directly when the layout was inflated by other means; the argument must be the
   * layout's top view, because it is cast and its descendants are searched.
   */
  @NonNull
  public static DcFragmentCreateCardCreatSecretKeyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    // Lookups run from algorithm_description to tip_text4, and only the first absent view is
    // named. For example, if both bg2 and tip_img3 are missing, the exception reports bg2.
    missingId: {
      id = R.id.algorithm_description;
      // The generic return of findChildViewById is cast on assignment, so a view that has this id
      // but the wrong class throws ClassCastException before the null check.
      TextView algorithmDescription = ViewBindings.findChildViewById(rootView, id);
      if (algorithmDescription == null) {
        break missingId;
      }

      id = R.id.bg1;
      // Declared as plain View, so any view class with this id passes the type check; only its
      // presence is required.
      View bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg2;
      LinearLayoutCompat bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.creat_error_tip;
      AppCompatTextView creatErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (creatErrorTip == null) {
        break missingId;
      }

      id = R.id.creat_key;
      LinearLayoutCompat creatKey = ViewBindings.findChildViewById(rootView, id);
      if (creatKey == null) {
        break missingId;
      }

      id = R.id.creat_key_error;
      LinearLayoutCompat creatKeyError = ViewBindings.findChildViewById(rootView, id);
      if (creatKeyError == null) {
        break missingId;
      }

      id = R.id.creat_key_success;
      LinearLayoutCompat creatKeySuccess = ViewBindings.findChildViewById(rootView, id);
      if (creatKeySuccess == null) {
        break missingId;
      }

      id = R.id.creating_key;
      ConstraintLayout creatingKey = ViewBindings.findChildViewById(rootView, id);
      if (creatingKey == null) {
        break missingId;
      }

      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.p_num;
      AppCompatTextView pNum = ViewBindings.findChildViewById(rootView, id);
      if (pNum == null) {
        break missingId;
      }

      id = R.id.progress;
      // Resolves to the project's own CircleProgressView, so the view with this id in the layout
      // must be that class or a subclass of it.
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bg;
      View progressBg = ViewBindings.findChildViewById(rootView, id);
      if (progressBg == null) {
        break missingId;
      }

      id = R.id.recreate;
      LinearLayoutCompat recreate = ViewBindings.findChildViewById(rootView, id);
      if (recreate == null) {
        break missingId;
      }

      id = R.id.tip_img1;
      AppCompatImageView tipImg1 = ViewBindings.findChildViewById(rootView, id);
      if (tipImg1 == null) {
        break missingId;
      }

      id = R.id.tip_img2;
      AppCompatImageView tipImg2 = ViewBindings.findChildViewById(rootView, id);
      if (tipImg2 == null) {
        break missingId;
      }

      id = R.id.tip_img3;
      AppCompatImageView tipImg3 = ViewBindings.findChildViewById(rootView, id);
      if (tipImg3 == null) {
        break missingId;
      }

      id = R.id.tip_img4;
      AppCompatImageView tipImg4 = ViewBindings.findChildViewById(rootView, id);
      if (tipImg4 == null) {
        break missingId;
      }

      id = R.id.tip_text1;
      AppCompatTextView tipText1 = ViewBindings.findChildViewById(rootView, id);
      if (tipText1 == null) {
        break missingId;
      }

      id = R.id.tip_text2;
      AppCompatTextView tipText2 = ViewBindings.findChildViewById(rootView, id);
      if (tipText2 == null) {
        break missingId;
      }

      id = R.id.tip_text3;
      AppCompatTextView tipText3 = ViewBindings.findChildViewById(rootView, id);
      if (tipText3 == null) {
        break missingId;
      }

      id = R.id.tip_text4;
      AppCompatTextView tipText4 = ViewBindings.findChildViewById(rootView, id);
      if (tipText4 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, after all 22 views are confirmed, so a root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new DcFragmentCreateCardCreatSecretKeyBinding((ConstraintLayout) rootView,
          algorithmDescription, bg1, bg2, creatErrorTip, creatKey, creatKeyError, creatKeySuccess,
          creatingKey, next, nextButton, pNum, progress, progressBg, recreate, tipImg1, tipImg2,
          tipImg3, tipImg4, tipText1, tipText2, tipText3, tipText4);
    }
    // Control reaches here only via a break, so id holds the failed lookup. getResourceName
    // returns package:type/entry, so a missing p_num gives "<package>:id/p_num".
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, which lets the exception
    // identify the absent view without a stack trace into the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
