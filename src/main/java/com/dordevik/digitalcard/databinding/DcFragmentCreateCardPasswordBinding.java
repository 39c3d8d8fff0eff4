/*
 * Maps the views of the dc_fragment_create_card_password layout onto typed final fields so that
 * code driving this screen can reach them directly. The layout nests several ConstraintLayouts,
 * exposed as creatingLayout, passwordLayout and successLayout, inside a ConstraintLayout root. All
 * of their descendants are still exposed as flat fields on this one object. Either inflate
 * overload inflates the layout and passes its root to bind. bind resolves each required id in
 * declaration order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.CircleProgressView;
import com.dordevik.digitalcard.view.SplitEditText;

/**
 * Creation goes through bind alone, because the constructor is private. Every public field is
 * therefore non-null and fixed for the life of the instance.
 */
public final class DcFragmentCreateCardPasswordBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned as its concrete ConstraintLayout type by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  /**
   * SplitEditText and CircleProgressView are project view classes. The binding only stores the
   * instances and calls none of their methods.
   */
  @NonNull
  public final SplitEditText confirmPass;

  @NonNull
  public final LinearLayoutCompat createKeyError;

  @NonNull
  public final TextView createTextTv;

  /**
   * This and the two other nested ConstraintLayout fields are containers inside the root. They are
   * distinct objects from rootView, so changing one of them leaves the root untouched.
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

  @NonNull
  public final LinearLayout infoLl;

  /**
   * Typed as AppCompatButton, so button behaviour applies to it regardless of the field name.
   */
  @NonNull
  public final AppCompatButton laterTv;

  /**
   * R.id.next is also bound by the finish-screen binding. Ids are app-wide integers, so which view
   * this resolves to depends only on the root passed to bind.
   */
  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final LinearLayout numLl;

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
  public final AppCompatTextView stepOneTv;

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
   * Declared as a plain View with no subclass type, so callers get only View methods here.
   */
  @NonNull
  public final View videoBgView;

  /**
   * Copies the root and every resolved view into the final fields in parameter order. Argument
   * order must match the call in bind exactly, because many parameters share a type and a swap
   * would not be caught at compile time.
   */
  private DcFragmentCreateCardPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox check, @NonNull SplitEditText confirmPass,
      @NonNull LinearLayoutCompat createKeyError, @NonNull TextView createTextTv,
      @NonNull ConstraintLayout creatingLayout, @NonNull TextView creatingSubTv,
      @NonNull TextView creatingTv, @NonNull VideoView descVv, @NonNull CheckBox fingerprintSwitch,
      @NonNull TextView fingerprintTv, @NonNull LinearLayout infoLl, @NonNull AppCompatButton laterTv,
      @NonNull RippleView next, @NonNull AppCompatButton nextButton, @NonNull LinearLayout numLl,
      @NonNull AppCompatTextView pNum, @NonNull SplitEditText pass,
      @NonNull ConstraintLayout passwordLayout, @NonNull ImageView playIv,
      @NonNull CircleProgressView progress, @NonNull RippleView protectBtn,
      @NonNull TextView protectInfoTv, @NonNull TextView protectTitleTv,
      @NonNull RippleView recreateBtn, @NonNull TextView showPwdTv,
      @NonNull AppCompatTextView stepOneTv, @NonNull TextView strengthTextTv,
      @NonNull TextView strengthTv, @NonNull ConstraintLayout successLayout,
      @NonNull AppCompatTextView tip, @NonNull AppCompatTextView tipConfirmNewPassw,
      @NonNull TextView tipNewPassw, @NonNull TextView tipsTv, @NonNull View videoBgView) {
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
    this.infoLl = infoLl;
    this.laterTv = laterTv;
    this.next = next;
    this.nextButton = nextButton;
    this.numLl = numLl;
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
    this.stepOneTv = stepOneTv;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Inflating with attachToRoot false
    // keeps root pointing at the layout's own top view, which bind requires.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_password, parent, false);
    // Attachment happens after inflation so the binding still wraps the layout root. With
    // attachToParent true, parent must be non-null because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failure path can read which lookup was running when the break
    // happened.
    int id;
    // Every step writes id first and leaves the block on a null result, so no lookup after a
    // missing view runs. For example, if check and confirm_pass resolve but create_key_error does
    // not, id is R.id.create_key_error at the break and that name appears in the message.
    missingId: {
      id = R.id.check;
      // findChildViewById checks the descendants of rootView, so views inside the nested creating,
      // password and success layouts resolve here as well.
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

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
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

      id = R.id.num_ll;
      LinearLayout numLl = ViewBindings.findChildViewById(rootView, id);
      if (numLl == null) {
        break missingId;
      }

      id = R.id.p_num;
      AppCompatTextView pNum = ViewBindings.findChildViewById(rootView, id);
      if (pNum == null) {
        break missingId;
      }

      id = R.id.pass;
      SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      // Looks up a container whose children, such as pass and confirmPass, were already found
      // directly from rootView above. Order among these lookups only affects which missing id is
      // reported first.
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

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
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
      View videoBgView = ViewBindings.findChildViewById(rootView, id);
      if (videoBgView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. Another root type raises a
      // ClassCastException here, even though every lookup above succeeded.
      return new DcFragmentCreateCardPasswordBinding((ConstraintLayout) rootView, check,
          confirmPass, createKeyError, createTextTv, creatingLayout, creatingSubTv, creatingTv,
          descVv, fingerprintSwitch, fingerprintTv, infoLl, laterTv, next, nextButton, numLl, pNum,
          pass, passwordLayout, playIv, progress, protectBtn, protectInfoTv, protectTitleTv,
          recreateBtn, showPwdTv, stepOneTv, strengthTextTv, strengthTv, successLayout, tip,
          tipConfirmNewPassw, tipNewPassw, tipsTv, videoBgView);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
