/*
 * Connects the views of the dc_fragment_create_add_identity_verify layout to typed final fields on
 * a binding object. The inflate overloads create that layout and pass its root to bind, which
 * looks up 24 required children by id, one after another. The first child it cannot find ends the
 * lookups with a NullPointerException naming that id. Only when all are found does bind call the
 * private constructor, which records them together with the NestedScrollView root.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * Every field is final and set once in the constructor; a binding is obtained only through inflate
 * or bind.
 */
public final class DcFragmentCreateAddIdentityVerifyBinding implements ViewBinding {
  /**
   * The scroll view is the layout's top element; getRoot returns it with that concrete type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The five bg fields are typed as plain View, so bind accepts any view class for these ids.
   */
  @NonNull
  public final View bg2;

  @NonNull
  public final View bg3;

  @NonNull
  public final View bg4;

  @NonNull
  public final View bg5;

  @NonNull
  public final View bg6;

  /**
   * These four image fields must be AppCompatImageView or a subclass; another view class under
   * card_1 to card_4 makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView card1;

  @NonNull
  public final AppCompatImageView card2;

  @NonNull
  public final AppCompatImageView card3;

  @NonNull
  public final AppCompatImageView card4;

  /**
   * The four card background fields are plain Views, so only their presence is checked, not their
   * class.
   */
  @NonNull
  public final View cardBackBg;

  @NonNull
  public final View cardBackBottomBg;

  @NonNull
  public final View cardFrountBg;

  @NonNull
  public final View cardFrountBottomBg;

  /**
   * The three input fields, cardId, data and name, are AppCompatEditText, so the layout must use
   * that class or a subclass for these ids.
   */
  @NonNull
  public final AppCompatEditText cardId;

  @NonNull
  public final AppCompatEditText data;

  @NonNull
  public final AppCompatImageView idCardImgBack;

  @NonNull
  public final AppCompatImageView idCardImgFrount;

  @NonNull
  public final AppCompatEditText name;

  /**
   * Declared as RippleView; bind fails with ClassCastException if the next element is of a
   * different class.
   */
  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatTextView tipCard;

  @NonNull
  public final AppCompatTextView tipCardTitle;

  @NonNull
  public final AppCompatTextView tipData;

  @NonNull
  public final AppCompatTextView tipIdCard;

  @NonNull
  public final AppCompatTextView tipName;

  /**
   * Takes views that bind has already found and checked; it does no lookups of its own.
   */
  private DcFragmentCreateAddIdentityVerifyBinding(@NonNull NestedScrollView rootView,
      @NonNull View bg2, @NonNull View bg3, @NonNull View bg4, @NonNull View bg5, @NonNull View bg6,
      @NonNull AppCompatImageView card1, @NonNull AppCompatImageView card2,
      @NonNull AppCompatImageView card3, @NonNull AppCompatImageView card4,
      @NonNull View cardBackBg, @NonNull View cardBackBottomBg, @NonNull View cardFrountBg,
      @NonNull View cardFrountBottomBg, @NonNull AppCompatEditText cardId,
      @NonNull AppCompatEditText data, @NonNull AppCompatImageView idCardImgBack,
      @NonNull AppCompatImageView idCardImgFrount, @NonNull AppCompatEditText name,
      @NonNull RippleView next, @NonNull AppCompatTextView tipCard,
      @NonNull AppCompatTextView tipCardTitle, @NonNull AppCompatTextView tipData,
      @NonNull AppCompatTextView tipIdCard, @NonNull AppCompatTextView tipName) {
    this.rootView = rootView;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.bg4 = bg4;
    this.bg5 = bg5;
    this.bg6 = bg6;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.cardBackBg = cardBackBg;
    this.cardBackBottomBg = cardBackBottomBg;
    this.cardFrountBg = cardFrountBg;
    this.cardFrountBottomBg = cardFrountBottomBg;
    this.cardId = cardId;
    this.data = data;
    this.idCardImgBack = idCardImgBack;
    this.idCardImgFrount = idCardImgFrount;
    this.name = name;
    this.next = next;
    this.tipCard = tipCard;
    this.tipCardTitle = tipCardTitle;
    this.tipData = tipData;
    this.tipIdCard = tipIdCard;
    this.tipName = tipName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with a null parent and attach set to false.
   */
  @NonNull
  public static DcFragmentCreateAddIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateAddIdentityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only for layout params; attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dc_fragment_create_add_identity_verify, parent, false);
    // When attachToParent is true, the inflated root is added as the parent's last child before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind an existing view tree as well as a fresh one, but the root must be a
   * NestedScrollView, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static DcFragmentCreateAddIdentityVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step first stores the id and then looks it up, so after any break id names exactly
      // the view that failed. For example, if bg2 is present but bg3 is not, the block exits with
      // id equal to R.id.bg3 and no later lookups run.
      id = R.id.bg2;
      View bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bg3;
      View bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.bg4;
      View bg4 = ViewBindings.findChildViewById(rootView, id);
      if (bg4 == null) {
        break missingId;
      }

      id = R.id.bg5;
      View bg5 = ViewBindings.findChildViewById(rootView, id);
      if (bg5 == null) {
        break missingId;
      }

      id = R.id.bg6;
      View bg6 = ViewBindings.findChildViewById(rootView, id);
      if (bg6 == null) {
        break missingId;
      }

      id = R.id.card_1;
      AppCompatImageView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card_2;
      AppCompatImageView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card_3;
      AppCompatImageView card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.card_4;
      AppCompatImageView card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.card_back_bg;
      View cardBackBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBackBg == null) {
        break missingId;
      }

      id = R.id.card_back_bottom_bg;
      View cardBackBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBackBottomBg == null) {
        break missingId;
      }

      id = R.id.card_frount_bg;
      View cardFrountBg = ViewBindings.findChildViewById(rootView, id);
      if (cardFrountBg == null) {
        break missingId;
      }

      id = R.id.card_frount_bottom_bg;
      View cardFrountBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (cardFrountBottomBg == null) {
        break missingId;
      }

      id = R.id.card_id;
      AppCompatEditText cardId = ViewBindings.findChildViewById(rootView, id);
      if (cardId == null) {
        break missingId;
      }

      id = R.id.data;
      AppCompatEditText data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.id_card_img_back;
      AppCompatImageView idCardImgBack = ViewBindings.findChildViewById(rootView, id);
      if (idCardImgBack == null) {
        break missingId;
      }

      id = R.id.id_card_img_frount;
      AppCompatImageView idCardImgFrount = ViewBindings.findChildViewById(rootView, id);
      if (idCardImgFrount == null) {
        break missingId;
      }

      // R.id.name also appears in the identity info binding; there is no clash, because each
      // lookup searches only below the root given to this bind call.
      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tip_card;
      AppCompatTextView tipCard = ViewBindings.findChildViewById(rootView, id);
      if (tipCard == null) {
        break missingId;
      }

      id = R.id.tip_card_title;
      AppCompatTextView tipCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipCardTitle == null) {
        break missingId;
      }

      id = R.id.tip_data;
      AppCompatTextView tipData = ViewBindings.findChildViewById(rootView, id);
      if (tipData == null) {
        break missingId;
      }

      id = R.id.tip_id_card;
      AppCompatTextView tipIdCard = ViewBindings.findChildViewById(rootView, id);
      if (tipIdCard == null) {
        break missingId;
      }

      id = R.id.tip_name;
      AppCompatTextView tipName = ViewBindings.findChildViewById(rootView, id);
      if (tipName == null) {
        break missingId;
      }

      // All 24 lookups returned non-null views to get here, and they reach the constructor in its
      // parameter order.
      return new DcFragmentCreateAddIdentityVerifyBinding((NestedScrollView) rootView, bg2, bg3,
          bg4, bg5, bg6, card1, card2, card3, card4, cardBackBg, cardBackBottomBg, cardFrountBg,
          cardFrountBottomBg, cardId, data, idCardImgBack, idCardImgFrount, name, next, tipCard,
          tipCardTitle, tipData, tipIdCard, tipName);
    }
    // Only a break lands here; the label and this String share the name missingId, which Java
    // allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, so a log shows which id the layout lacks
    // without a lookup table.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
