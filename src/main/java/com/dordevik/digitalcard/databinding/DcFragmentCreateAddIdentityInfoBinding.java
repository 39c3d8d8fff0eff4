/*
 * Connects the views of the dc_fragment_create_add_identity_info layout to typed final fields, so
 * callers reach them without their own lookups. Either inflate overload builds the view tree from
 * that layout and passes its root to bind. Bind fetches each required child by resource id in a
 * fixed order and hands all of them to the private constructor. If any child is absent, bind stops
 * at the first gap and throws with that view's resource name, so a binding object exists only when
 * every field was found.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * Holds one final reference per required view plus the root; instances come only from bind,
 * because the constructor is private.
 */
public final class DcFragmentCreateAddIdentityInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the layout's top-level LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Several text fields, such as addTime, have a FrameLayout partner with the same name plus Fl;
   * bind looks each one up separately and needs both to be present.
   */
  @NonNull
  public final AppCompatTextView addTime;

  @NonNull
  public final FrameLayout addTimeFl;

  @NonNull
  public final AppCompatTextView dateOfBirth;

  @NonNull
  public final FrameLayout dateOfBirthFl;

  @NonNull
  public final AppCompatTextView idCard;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView nation;

  @NonNull
  public final FrameLayout nationFl;

  @NonNull
  public final AppCompatTextView politicalOutlook;

  @NonNull
  public final FrameLayout politicalOutlookFl;

  @NonNull
  public final AppCompatTextView registrationArea;

  @NonNull
  public final FrameLayout registrationAreaFl;

  @NonNull
  public final AppCompatTextView sex;

  @NonNull
  public final FrameLayout sexFl;

  /**
   * Declared as RippleView, so the layout's submit element must be that class, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RippleView submit;

  @NonNull
  public final AppCompatTextView tip1;

  @NonNull
  public final AppCompatTextView tradeUnion;

  @NonNull
  public final FrameLayout tradeUnionFl;

  /**
   * Only stores its arguments; bind has already checked that each one exists.
   */
  private DcFragmentCreateAddIdentityInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView addTime, @NonNull FrameLayout addTimeFl,
      @NonNull AppCompatTextView dateOfBirth, @NonNull FrameLayout dateOfBirthFl,
      @NonNull AppCompatTextView idCard, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView nation, @NonNull FrameLayout nationFl,
      @NonNull AppCompatTextView politicalOutlook, @NonNull FrameLayout politicalOutlookFl,
      @NonNull AppCompatTextView registrationArea, @NonNull FrameLayout registrationAreaFl,
      @NonNull AppCompatTextView sex, @NonNull FrameLayout sexFl, @NonNull RippleView submit,
      @NonNull AppCompatTextView tip1, @NonNull AppCompatTextView tradeUnion,
      @NonNull FrameLayout tradeUnionFl) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.addTimeFl = addTimeFl;
    this.dateOfBirth = dateOfBirth;
    this.dateOfBirthFl = dateOfBirthFl;
    this.idCard = idCard;
    this.name = name;
    this.nation = nation;
    this.nationFl = nationFl;
    this.politicalOutlook = politicalOutlook;
    this.politicalOutlookFl = politicalOutlookFl;
    this.registrationArea = registrationArea;
    this.registrationAreaFl = registrationAreaFl;
    this.sex = sex;
    this.sexFl = sexFl;
    this.submit = submit;
    this.tip1 = tip1;
    this.tradeUnion = tradeUnion;
    this.tradeUnionFl = tradeUnionFl;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static DcFragmentCreateAddIdentityInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateAddIdentityInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when a parent is given, so the parent still supplies
    // layout params while the adding happens explicitly below; the inflated root, not the parent,
    // is what reaches bind.
    View root = inflater.inflate(R.layout.dc_fragment_create_add_identity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, whether it was freshly inflated or is
   * already on screen. The root itself must be a LinearLayoutCompat, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static DcFragmentCreateAddIdentityInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in the declared order, and that order decides which id is reported: if sex
      // and submit are both absent, the block exits at sex and the message names sex.
      id = R.id.add_time;
      AppCompatTextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.add_time_fl;
      FrameLayout addTimeFl = ViewBindings.findChildViewById(rootView, id);
      if (addTimeFl == null) {
        break missingId;
      }

      id = R.id.date_of_birth;
      AppCompatTextView dateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.date_of_birth_fl;
      FrameLayout dateOfBirthFl = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthFl == null) {
        break missingId;
      }

      id = R.id.id_card;
      AppCompatTextView idCard = ViewBindings.findChildViewById(rootView, id);
      if (idCard == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nation;
      AppCompatTextView nation = ViewBindings.findChildViewById(rootView, id);
      if (nation == null) {
        break missingId;
      }

      id = R.id.nation_fl;
      FrameLayout nationFl = ViewBindings.findChildViewById(rootView, id);
      if (nationFl == null) {
        break missingId;
      }

      id = R.id.political_outlook;
      AppCompatTextView politicalOutlook = ViewBindings.findChildViewById(rootView, id);
      if (politicalOutlook == null) {
        break missingId;
      }

      id = R.id.political_outlook_fl;
      FrameLayout politicalOutlookFl = ViewBindings.findChildViewById(rootView, id);
      if (politicalOutlookFl == null) {
        break missingId;
      }

      id = R.id.registration_area;
      AppCompatTextView registrationArea = ViewBindings.findChildViewById(rootView, id);
      if (registrationArea == null) {
        break missingId;
      }

      id = R.id.registration_area_fl;
      FrameLayout registrationAreaFl = ViewBindings.findChildViewById(rootView, id);
      if (registrationAreaFl == null) {
        break missingId;
      }

      id = R.id.sex;
      AppCompatTextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.sex_fl;
      FrameLayout sexFl = ViewBindings.findChildViewById(rootView, id);
      if (sexFl == null) {
        break missingId;
      }

      id = R.id.submit;
      RippleView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tip_1;
      AppCompatTextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.trade_union;
      AppCompatTextView tradeUnion = ViewBindings.findChildViewById(rootView, id);
      if (tradeUnion == null) {
        break missingId;
      }

      id = R.id.trade_union_fl;
      FrameLayout tradeUnionFl = ViewBindings.findChildViewById(rootView, id);
      if (tradeUnionFl == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded, so no field of the new binding is null.
      return new DcFragmentCreateAddIdentityInfoBinding((LinearLayoutCompat) rootView, addTime,
          addTimeFl, dateOfBirth, dateOfBirthFl, idCard, name, nation, nationFl, politicalOutlook,
          politicalOutlookFl, registrationArea, registrationAreaFl, sex, sexFl, submit, tip1,
          tradeUnion, tradeUnionFl);
    }
    // Runs only after a break, when id still holds the id of the lookup that failed;
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
