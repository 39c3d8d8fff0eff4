/*
 * Binds the views of the dc_fragment_create_card_add_word layout to typed final fields, so callers
 * reach them without repeated lookups. Both inflate methods end in bind, and bind also accepts a
 * root that was inflated by other means. bind checks that all 23 required views exist under the
 * root before the private constructor stores them. If any view is absent, no instance is created
 * and a NullPointerException names the missing id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * Holds one reference per required view id plus the root. The only constructor is private, so
 * every instance comes from bind and has already passed all of its null checks.
 */
public final class DcFragmentCreateCardAddWordBinding implements ViewBinding {
  /**
   * The root that bind received; it is exposed only through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once from a value that bind has already checked
   * against null, so callers can use it without their own null checks.
   */
  @NonNull
  public final LinearLayout checkLl;

  @NonNull
  public final RippleView finish;

  @NonNull
  public final AppCompatButton finishButton;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final RecyclerView inputWordRv;

  @NonNull
  public final RippleView last;

  @NonNull
  public final AppCompatButton lastButton;

  @NonNull
  public final LinearLayout maskLl;

  @NonNull
  public final RippleView next;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView numTipTv;

  @NonNull
  public final RelativeLayout rememberRl;

  @NonNull
  public final Button showWordsBtn;

  @NonNull
  public final RippleView start;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView tipTitleTv;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final AppCompatTextView topTip;

  @NonNull
  public final RippleView up;

  @NonNull
  public final RecyclerView upsetWord;

  @NonNull
  public final RecyclerView word;

  @NonNull
  public final ConstraintLayout wordsLayout;

  @NonNull
  public final TextView wordsTipsTv;

  /**
   * Stores the arguments unchanged and does no checks of its own, which is why only bind calls it.
   */
  private DcFragmentCreateCardAddWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkLl, @NonNull RippleView finish,
      @NonNull AppCompatButton finishButton, @NonNull LinearLayout infoLl,
      @NonNull RecyclerView inputWordRv, @NonNull RippleView last,
      @NonNull AppCompatButton lastButton, @NonNull LinearLayout maskLl, @NonNull RippleView next,
      @NonNull LinearLayout numLl, @NonNull AppCompatTextView numTipTv,
      @NonNull RelativeLayout rememberRl, @NonNull Button showWordsBtn, @NonNull RippleView start,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView tipTitleTv,
      @NonNull LinearLayout tipsLayout, @NonNull AppCompatTextView topTip, @NonNull RippleView up,
      @NonNull RecyclerView upsetWord, @NonNull RecyclerView word,
      @NonNull ConstraintLayout wordsLayout, @NonNull TextView wordsTipsTv) {
    this.rootView = rootView;
    this.checkLl = checkLl;
    this.finish = finish;
    this.finishButton = finishButton;
    this.infoLl = infoLl;
    this.inputWordRv = inputWordRv;
    this.last = last;
    this.lastButton = lastButton;
    this.maskLl = maskLl;
    this.next = next;
    this.numLl = numLl;
    this.numTipTv = numTipTv;
    this.rememberRl = rememberRl;
    this.showWordsBtn = showWordsBtn;
    this.start = start;
    this.stepOneTv = stepOneTv;
    this.tipTitleTv = tipTitleTv;
    this.tipsLayout = tipsLayout;
    this.topTip = topTip;
    this.up = up;
    this.upsetWord = upsetWord;
    this.word = word;
    this.wordsLayout = wordsLayout;
    this.wordsTipsTv = wordsTipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no container to build the root's layout params
   * from until the caller adds the root somewhere.
   */
  @NonNull
  public static DcFragmentCreateCardAddWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static DcFragmentCreateCardAddWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root rather than
    // parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_add_word, parent, false);
    // Attaching is done by hand after inflation, which adds the root as the last child of parent
    // before any view is looked up.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentCreateCardAddWordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    // Lookups run in the order below, so when several views are missing only the first is
    // reported. For example, if both check_ll and word are absent, the message names check_ll.
    missingId: {
      id = R.id.check_ll;
      // findChildViewById returns a generic type, so a view with this id but a different class
      // fails with ClassCastException on assignment and never reaches the null check.
      LinearLayout checkLl = ViewBindings.findChildViewById(rootView, id);
      if (checkLl == null) {
        break missingId;
      }

      id = R.id.finish;
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_button;
      AppCompatButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.input_word_rv;
      RecyclerView inputWordRv = ViewBindings.findChildViewById(rootView, id);
      if (inputWordRv == null) {
        break missingId;
      }

      id = R.id.last;
      RippleView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.last_button;
      AppCompatButton lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }

      id = R.id.mask_ll;
      LinearLayout maskLl = ViewBindings.findChildViewById(rootView, id);
      if (maskLl == null) {
        break missingId;
      }

      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.num_ll;
      LinearLayout numLl = ViewBindings.findChildViewById(rootView, id);
      if (numLl == null) {
        break missingId;
      }

      id = R.id.num_tip_tv;
      AppCompatTextView numTipTv = ViewBindings.findChildViewById(rootView, id);
      if (numTipTv == null) {
        break missingId;
      }

      id = R.id.remember_rl;
      RelativeLayout rememberRl = ViewBindings.findChildViewById(rootView, id);
      if (rememberRl == null) {
        break missingId;
      }

      id = R.id.show_words_btn;
      Button showWordsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showWordsBtn == null) {
        break missingId;
      }

      id = R.id.start;
      RippleView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.tip_title_tv;
      AppCompatTextView tipTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTitleTv == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.top_tip;
      AppCompatTextView topTip = ViewBindings.findChildViewById(rootView, id);
      if (topTip == null) {
        break missingId;
      }

      id = R.id.up;
      RippleView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.upsetWord;
      RecyclerView upsetWord = ViewBindings.findChildViewById(rootView, id);
      if (upsetWord == null) {
        break missingId;
      }

      id = R.id.word;
      RecyclerView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // A nested ConstraintLayout that is found by id like the other views; the root is taken from
      // the argument by a cast, not by id.
      id = R.id.words_layout;
      ConstraintLayout wordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsLayout == null) {
        break missingId;
      }

      id = R.id.words_tips_tv;
      TextView wordsTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (wordsTipsTv == null) {
        break missingId;
      }

      // The cast runs only after all 23 lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new DcFragmentCreateCardAddWordBinding((ConstraintLayout) rootView, checkLl, finish,
          finishButton, infoLl, inputWordRv, last, lastButton, maskLl, next, numLl, numTipTv,
          rememberRl, showWordsBtn, start, stepOneTv, tipTitleTv, tipsLayout, topTip, up, upsetWord,
          word, wordsLayout, wordsTipsTv);
    }
    // This line is reached only through a break, so id still holds the lookup that failed.
    // getResourceName gives the package:type/entry form; a missing check_ll yields
    // "<package>:id/check_ll". The local name missingId does not clash with the block label,
    // because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
