/*
 * Binds the dc_fragment_create_card_password layout, rooted at a ConstraintLayout, to 34 public
 * final view fields, among them two SplitEditText inputs, three RippleView controls, a VideoView,
 * a CircleProgressView and three ConstraintLayout sections. Callers use either inflate overload or
 * call bind on an already inflated root; every path ends in bind. bind looks up all 34 ids in
 * alphabetical order of id name and either returns one complete instance or throws naming the
 * first absent id. The instance holds nothing beyond these references.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.CircleProgressView;
import com.vallalor.digitalcard.view.SplitEditText;

public final class DcFragmentCreateCardPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; every child field below was found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final SplitEditText confirmPass;

  /**
   * The view under create_key_error must be a LinearLayoutCompat at runtime, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat createKeyError;

  @NonNull
  public final TextView createTextTv;

  /**
   * A ConstraintLayout found under the root, like passwordLayout and successLayout; bind requires
   * it whether or not it is shown.
   */
  @NonNull
  public final ConstraintLayout creatingLayout;

  @NonNull
  public final TextView creatingSubTv;

  @NonNull
  public final TextView creatingTv;

  @NonNull
  public final VideoView descVv;

  @NonNull
  public final CheckBox fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  /**
   * The view under later_tv must be an AppCompatButton at runtime; being a TextView subclass, it
   * still accepts text calls.
   */
  @NonNull
  public final AppCompatButton laterTv;

  /**
   * next (RippleView) and nextButton (AppCompatButton) come from separate ids, next and
   * next_button, and both must exist.
   */
  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * pNum, stepCreateTv, stepOneTv, stepTwoTv, tip and tipConfirmNewPassw are AppCompatTextView
   * while the other text fields are plain TextView, so the views under these six ids must be
   * AppCompatTextView at runtime.
   */
  @NonNull
  public final AppCompatTextView pNum;

  @NonNull
  public final SplitEditText pass;

  @NonNull
  public final ConstraintLayout passwordLayout;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final RippleView protectBtn;

  @NonNull
  public final TextView protectInfoTv;

  @NonNull
  public final TextView protectTitleTv;

  @NonNull
  public final RippleView recreateBtn;

  @NonNull
  public final TextView showPwdTv;

  @NonNull
  public final AppCompatTextView stepCreateTv;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepTwoTv;

  @NonNull
  public final TextView strengthTextTv;

  @NonNull
  public final TextView strengthTv;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final AppCompatTextView tip;

  @NonNull
  public final AppCompatTextView tipConfirmNewPassw;

  @NonNull
  public final TextView tipNewPassw;

  @NonNull
  public final TextView tipsTv;

  /**
   * Declared as plain View, so any view type carrying video_bg_view satisfies bind and no cast can
   * fail for it.
   */
  @NonNull
  public final View videoBgView;

  /**
   * Private and positional: bind passes the 34 views in the same order as these parameters.
   * Several share a type, such as pass and confirmPass or the three RippleView controls, so
   * swapping two of them in the call at the return still compiles but fills the wrong fields.
   */
  private DcFragmentCreateCardPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox check, @NonNull SplitEditText confirmPass,
      @NonNull LinearLayoutCompat createKeyError, @NonNull TextView createTextTv,
      @NonNull ConstraintLayout creatingLayout, @NonNull TextView creatingSubTv,
      @NonNull TextView creatingTv, @NonNull VideoView descVv, @NonNull CheckBox fingerprintSwitch,
      @NonNull TextView fingerprintTv, @NonNull AppCompatButton laterTv, @NonNull RippleView next,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView pNum,
      @NonNull SplitEditText pass, @NonNull ConstraintLayout passwordLayout,
      @NonNull ImageView playIv, @NonNull CircleProgressView progress,
      @NonNull RippleView protectBtn, @NonNull TextView protectInfoTv,
      @NonNull TextView protectTitleTv, @NonNull RippleView recreateBtn,
      @NonNull TextView showPwdTv, @NonNull AppCompatTextView stepCreateTv,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepTwoTv,
      @NonNull TextView strengthTextTv, @NonNull TextView strengthTv,
      @NonNull ConstraintLayout successLayout, @NonNull AppCompatTextView tip,
      @NonNull AppCompatTextView tipConfirmNewPassw, @NonNull TextView tipNewPassw,
      @NonNull TextView tipsTv, @NonNull View videoBgView) {
    this.rootView = rootView;
    this.check = check;
    this.confirmPass = confirmPass;
    this.createKeyError = createKeyError;
    this.createTextTv = createTextTv;
    this.creatingLayout = creatingLayout;
    this.creatingSubTv = creatingSubTv;
    this.creatingTv = creatingTv;
    this.descVv = descVv;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.laterTv = laterTv;
    this.next = next;
    this.nextButton = nextButton;
    this.pNum = pNum;
    this.pass = pass;
    this.passwordLayout = passwordLayout;
    this.playIv = playIv;
    this.progress = progress;
    this.protectBtn = protectBtn;
    this.protectInfoTv = protectInfoTv;
    this.protectTitleTv = protectTitleTv;
    this.recreateBtn = recreateBtn;
    this.showPwdTv = showPwdTv;
    this.stepCreateTv = stepCreateTv;
    this.stepOneTv = stepOneTv;
    this.stepTwoTv = stepTwoTv;
    this.strengthTextTv = strengthTextTv;
    this.strengthTv = strengthTv;
    this.successLayout = successLayout;
    this.tip = tip;
    this.tipConfirmNewPassw = tipConfirmNewPassw;
    this.tipNewPassw = tipNewPassw;
    this.tipsTv = tipsTv;
    this.videoBgView = videoBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_width and layout_height are not applied until a
    // parent supplies LayoutParams when it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build LayoutParams for the parent's type
    // while returning the layout root; the manual addView then attaches it. With attachToParent
    // true and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in alphabetical order of their names, which also decides which name the
    // error reports: if both tip and progress are absent, progress is checked first and named.
    missingId: {
      id = R.id.check;
      // findChildViewById is generic, so the cast happens at this assignment: a view with id check
      // that is not a CheckBox throws ClassCastException, not the missing-view exception below.
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.confirm_pass;
      SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.create_key_error;
      LinearLayoutCompat createKeyError = ViewBindings.findChildViewById(rootView, id);
      if (createKeyError == null) {
        break missingId;
      }

      id = R.id.create_text_tv;
      TextView createTextTv = ViewBindings.findChildViewById(rootView, id);
      if (createTextTv == null) {
        break missingId;
      }

      id = R.id.creating_layout;
      ConstraintLayout creatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatingLayout == null) {
        break missingId;
      }

      id = R.id.creating_sub_tv;
      TextView creatingSubTv = ViewBindings.findChildViewById(rootView, id);
      if (creatingSubTv == null) {
        break missingId;
      }

      id = R.id.creating_tv;
      TextView creatingTv = ViewBindings.findChildViewById(rootView, id);
      if (creatingTv == null) {
        break missingId;
      }

      id = R.id.desc_vv;
      // The VideoView is only located here; no video source or playback is set by this class.
      VideoView descVv = ViewBindings.findChildViewById(rootView, id);
      if (descVv == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      CheckBox fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprint_tv;
      TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTv == null) {
        break missingId;
      }

      id = R.id.later_tv;
      AppCompatButton laterTv = ViewBindings.findChildViewById(rootView, id);
      if (laterTv == null) {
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

      // p_num is checked before pass because the underscore sorts ahead of letters; if both are
      // missing the message names p_num.
      id = R.id.pass;
      SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.password_layout;
      ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.progress;
      // The found view must be a CircleProgressView or subclass; a plain View carrying id progress
      // fails the cast at this assignment.
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.protect_btn;
      RippleView protectBtn = ViewBindings.findChildViewById(rootView, id);
      if (protectBtn == null) {
        break missingId;
      }

      id = R.id.protect_info_tv;
      TextView protectInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (protectInfoTv == null) {
        break missingId;
      }

      id = R.id.protect_title_tv;
      TextView protectTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (protectTitleTv == null) {
        break missingId;
      }

      id = R.id.recreate_btn;
      RippleView recreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (recreateBtn == null) {
        break missingId;
      }

      id = R.id.show_pwd_tv;
      TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (showPwdTv == null) {
        break missingId;
      }

      id = R.id.step_create_tv;
      AppCompatTextView stepCreateTv = ViewBindings.findChildViewById(rootView, id);
      if (stepCreateTv == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_two_tv;
      AppCompatTextView stepTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoTv == null) {
        break missingId;
      }

      id = R.id.strength_text_tv;
      TextView strengthTextTv = ViewBindings.findChildViewById(rootView, id);
      if (strengthTextTv == null) {
        break missingId;
      }

      id = R.id.strength_tv;
      TextView strengthTv = ViewBindings.findChildViewById(rootView, id);
      if (strengthTv == null) {
        break missingId;
      }

      id = R.id.success_layout;
      // Visibility does not matter to the lookup, so a section hidden in the layout is still
      // required.
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_confirm_new_passw;
      AppCompatTextView tipConfirmNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipConfirmNewPassw == null) {
        break missingId;
      }

      id = R.id.tip_new_passw;
      TextView tipNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipNewPassw == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.video_bg_view;
      // The last lookup; reaching the return below means all 34 ids were found.
      View videoBgView = ViewBindings.findChildViewById(rootView, id);
      if (videoBgView == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another layout type that still holds every child
      // gets through all lookups and fails at this line with ClassCastException.
      return new DcFragmentCreateCardPasswordBinding((ConstraintLayout) rootView, check,
          confirmPass, createKeyError, createTextTv, creatingLayout, creatingSubTv, creatingTv,
          descVv, fingerprintSwitch, fingerprintTv, laterTv, next, nextButton, pNum, pass,
          passwordLayout, playIv, progress, protectBtn, protectInfoTv, protectTitleTv, recreateBtn,
          showPwdTv, stepCreateTv, stepOneTv, stepTwoTv, strengthTextTv, strengthTv, successLayout,
          tip, tipConfirmNewPassw, tipNewPassw, tipsTv, videoBgView);
    }
    // getResourceName returns the full package:id/entry name, for example ending in
    // id/create_key_error when that container is the first absent id, and the NullPointerException
    // carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
