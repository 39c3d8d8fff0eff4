/*
 * Exposes the fourteen child views of the dc_fragment_vc_auth layout as final public fields: three
 * RippleViews, two RecyclerViews, three LinearLayouts, a nested ConstraintLayout, an
 * AppCompatButton, an ImageView and three TextViews. inflate turns the layout into views and
 * delegates to bind, which looks the ids up in a fixed order and stops at the first one not found.
 * A complete set goes to the private constructor. A gap becomes a NullPointerException carrying
 * the missing id's resource name, so a caller never sees a partly filled instance.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcFragmentVcAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountLl;

  @NonNull
  public final RippleView auth;

  @NonNull
  public final TextView authText;

  @NonNull
  public final RecyclerView cardRv;

  @NonNull
  public final LinearLayout centerBg;

  @NonNull
  public final RecyclerView didRv;

  @NonNull
  public final RippleView finish;

  /**
   * finishLl is a ConstraintLayout nested inside the ConstraintLayout root. It is a separate field
   * from rootView, and getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout finishLl;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final RippleView refuse;

  @NonNull
  public final ImageView successIv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout vcTextLl;

  /**
   * Stores the fourteen references unchanged. The constructor is private, so bind is its only
   * caller and every argument has already passed its null check.
   */
  private DcFragmentVcAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountLl, @NonNull RippleView auth, @NonNull TextView authText,
      @NonNull RecyclerView cardRv, @NonNull LinearLayout centerBg, @NonNull RecyclerView didRv,
      @NonNull RippleView finish, @NonNull ConstraintLayout finishLl,
      @NonNull AppCompatButton nextButton, @NonNull RippleView refuse, @NonNull ImageView successIv,
      @NonNull TextView tipsTv, @NonNull TextView titleTv, @NonNull LinearLayout vcTextLl) {
    this.rootView = rootView;
    this.accountLl = accountLl;
    this.auth = auth;
    this.authText = authText;
    this.cardRv = cardRv;
    this.centerBg = centerBg;
    this.didRv = didRv;
    this.finish = finish;
    this.finishLl = finishLl;
    this.nextButton = nextButton;
    this.refuse = refuse;
    this.successIv = successIv;
    this.tipsTv = tipsTv;
    this.titleTv = titleTv;
    this.vcTextLl = vcTextLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentVcAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentVcAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView below is the single place attachment happens.
    // With attachToParent true and a null parent, it throws NullPointerException.
    View root = inflater.inflate(R.layout.dc_fragment_vc_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentVcAuthBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.account_ll;
      LinearLayout accountLl = ViewBindings.findChildViewById(rootView, id);
      if (accountLl == null) {
        break missingId;
      }

      id = R.id.auth;
      // RippleView is from the com.dordevik.common.ui package. The typed assignment throws
      // ClassCastException if the view with this id is of an unrelated class.
      RippleView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.auth_text;
      TextView authText = ViewBindings.findChildViewById(rootView, id);
      if (authText == null) {
        break missingId;
      }

      id = R.id.card_rv;
      RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
      if (cardRv == null) {
        break missingId;
      }

      id = R.id.center_bg;
      LinearLayout centerBg = ViewBindings.findChildViewById(rootView, id);
      if (centerBg == null) {
        break missingId;
      }

      id = R.id.did_rv;
      RecyclerView didRv = ViewBindings.findChildViewById(rootView, id);
      if (didRv == null) {
        break missingId;
      }

      // Lookup order follows field order, so if both finish and refuse are absent, the exception
      // names finish, the earlier one.
      id = R.id.finish;
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_ll;
      ConstraintLayout finishLl = ViewBindings.findChildViewById(rootView, id);
      if (finishLl == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.refuse;
      RippleView refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.success_iv;
      ImageView successIv = ViewBindings.findChildViewById(rootView, id);
      if (successIv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vc_text_ll;
      LinearLayout vcTextLl = ViewBindings.findChildViewById(rootView, id);
      if (vcTextLl == null) {
        break missingId;
      }

      // Three arguments are RippleViews and three are TextViews, so a swap among same-typed
      // arguments compiles. The order must match the constructor's parameters.
      return new DcFragmentVcAuthBinding((ConstraintLayout) rootView, accountLl, auth, authText,
          cardRv, centerBg, didRv, finish, finishLl, nextButton, refuse, successIv, tipsTv, titleTv,
          vcTextLl);
    }
    // Reached only through a break, with id left at the failed lookup. getResourceName maps it to
    // a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
