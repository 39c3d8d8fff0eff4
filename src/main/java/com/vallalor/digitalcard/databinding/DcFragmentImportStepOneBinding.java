/*
 * Builds a typed holder for the views of the dc_fragment_import_step_one layout, either by
 * inflating it or by binding to a tree already inflated from it. Both inflate overloads end in
 * bind, which finds each required view by id and passes the results to the private constructor.
 * Twelve of those views are included layouts. For each one, bind wraps the found container in a
 * DcItemAddWordBinding, so callers get nested bindings rather than raw views. The first id that
 * cannot be found ends bind with a NullPointerException naming it, and no instance is created.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcFragmentImportStepOneBinding implements ViewBinding {
  /**
   * The layout's top-level view, which is the same object given to bind, narrowed to
   * ConstraintLayout; getRoot returns it, and every other field was looked up from it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are final and are set only by the private constructor. bind calls it only
   * after every lookup has succeeded, so none of these fields is null on a built instance.
   */
  @NonNull
  public final CheckBox check;

  @NonNull
  public final View codeBg;

  @NonNull
  public final TextView expandTv;

  @NonNull
  public final ImageView folderScanIv;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final ConstraintLayout inputRl;

  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatTextView numTipTv;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  @NonNull
  public final AppCompatTextView stepWordsTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  /**
   * The twelve word layouts are held as nested bindings, not views. They are declared in id-string
   * order, which puts word10Layout through word12Layout ahead of word1Layout, so the declaration
   * order is not numeric.
   */
  @NonNull
  public final DcItemAddWordBinding word10Layout;

  @NonNull
  public final DcItemAddWordBinding word11Layout;

  @NonNull
  public final DcItemAddWordBinding word12Layout;

  @NonNull
  public final DcItemAddWordBinding word1Layout;

  @NonNull
  public final DcItemAddWordBinding word2Layout;

  @NonNull
  public final DcItemAddWordBinding word3Layout;

  @NonNull
  public final DcItemAddWordBinding word4Layout;

  @NonNull
  public final DcItemAddWordBinding word5Layout;

  @NonNull
  public final DcItemAddWordBinding word6Layout;

  @NonNull
  public final DcItemAddWordBinding word7Layout;

  @NonNull
  public final DcItemAddWordBinding word8Layout;

  @NonNull
  public final DcItemAddWordBinding word9Layout;

  /**
   * The remaining LinearLayouts, including the four row containers, are plain view references;
   * bind only checks that each one exists.
   */
  @NonNull
  public final LinearLayout wordLl;

  @NonNull
  public final LinearLayout wordRow1Ll;

  @NonNull
  public final LinearLayout wordRow2Ll;

  @NonNull
  public final LinearLayout wordRow3Ll;

  @NonNull
  public final LinearLayout wordRow4Ll;

  @NonNull
  public final LinearLayout wordShowLl;

  @NonNull
  public final LinearLayout wordTipsLl;

  @NonNull
  public final TextView wordTv;

  /**
   * Private, so bind is the only way to build one. Arguments are matched by position: twelve share
   * DcItemAddWordBinding and seven share LinearLayout, so a swapped pair compiles and binds the
   * wrong view.
   */
  private DcFragmentImportStepOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox check, @NonNull View codeBg, @NonNull TextView expandTv,
      @NonNull ImageView folderScanIv, @NonNull View headerDivider,
      @NonNull ConstraintLayout inputRl, @NonNull RippleView next,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView numTipTv,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
      @NonNull AppCompatTextView stepWordsTv, @NonNull TextView subTitleTv,
      @NonNull TextView titleTv, @NonNull DcItemAddWordBinding word10Layout,
      @NonNull DcItemAddWordBinding word11Layout, @NonNull DcItemAddWordBinding word12Layout,
      @NonNull DcItemAddWordBinding word1Layout, @NonNull DcItemAddWordBinding word2Layout,
      @NonNull DcItemAddWordBinding word3Layout, @NonNull DcItemAddWordBinding word4Layout,
      @NonNull DcItemAddWordBinding word5Layout, @NonNull DcItemAddWordBinding word6Layout,
      @NonNull DcItemAddWordBinding word7Layout, @NonNull DcItemAddWordBinding word8Layout,
      @NonNull DcItemAddWordBinding word9Layout, @NonNull LinearLayout wordLl,
      @NonNull LinearLayout wordRow1Ll, @NonNull LinearLayout wordRow2Ll,
      @NonNull LinearLayout wordRow3Ll, @NonNull LinearLayout wordRow4Ll,
      @NonNull LinearLayout wordShowLl, @NonNull LinearLayout wordTipsLl,
      @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.check = check;
    this.codeBg = codeBg;
    this.expandTv = expandTv;
    this.folderScanIv = folderScanIv;
    this.headerDivider = headerDivider;
    this.inputRl = inputRl;
    this.next = next;
    this.nextButton = nextButton;
    this.numTipTv = numTipTv;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
    this.stepWordsTv = stepWordsTv;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
    this.word10Layout = word10Layout;
    this.word11Layout = word11Layout;
    this.word12Layout = word12Layout;
    this.word1Layout = word1Layout;
    this.word2Layout = word2Layout;
    this.word3Layout = word3Layout;
    this.word4Layout = word4Layout;
    this.word5Layout = word5Layout;
    this.word6Layout = word6Layout;
    this.word7Layout = word7Layout;
    this.word8Layout = word8Layout;
    this.word9Layout = word9Layout;
    this.wordLl = wordLl;
    this.wordRow1Ll = wordRow1Ll;
    this.wordRow2Ll = wordRow2Ll;
    this.wordRow3Ll = wordRow3Ll;
    this.wordRow4Ll = wordRow4Ll;
    this.wordShowLl = wordShowLl;
    this.wordTipsLl = wordTipsLl;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout's root gets no LayoutParams from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done afterwards because inflating with
    // attach true would return the parent, and bind needs the layout's own root. A true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dc_fragment_import_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the one place views are checked, so an inflated layout missing a view fails here
    // with the same NullPointerException as a direct bind.
    return bind(root);
  }

  @NonNull
  public static DcFragmentImportStepOneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each failed lookup breaks to the code after this block, so the constructor is skipped and no
    // later id is checked; only the first missing view is reported.
    missingId: {
      id = R.id.check;
      // The expected class comes from the assignment, so a view with this id but of another class
      // fails with ClassCastException, not with a null result.
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.code_bg;
      View codeBg = ViewBindings.findChildViewById(rootView, id);
      if (codeBg == null) {
        break missingId;
      }

      id = R.id.expand_tv;
      TextView expandTv = ViewBindings.findChildViewById(rootView, id);
      if (expandTv == null) {
        break missingId;
      }

      id = R.id.folder_scan_iv;
      ImageView folderScanIv = ViewBindings.findChildViewById(rootView, id);
      if (folderScanIv == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.input_rl;
      ConstraintLayout inputRl = ViewBindings.findChildViewById(rootView, id);
      if (inputRl == null) {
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

      id = R.id.num_tip_tv;
      AppCompatTextView numTipTv = ViewBindings.findChildViewById(rootView, id);
      if (numTipTv == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      id = R.id.step_words_tv;
      AppCompatTextView stepWordsTv = ViewBindings.findChildViewById(rootView, id);
      if (stepWordsTv == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Ids are checked in string order, so word10_layout through word12_layout come before
      // word1_layout. If word1_layout and word10_layout were both missing, the message would name
      // word10_layout.
      id = R.id.word10_layout;
      // An included layout is fetched as a plain View because only its presence is checked here;
      // its inner views are resolved by the nested bind that follows.
      View word10Layout = ViewBindings.findChildViewById(rootView, id);
      if (word10Layout == null) {
        break missingId;
      }
      // The nested binding is created right after its container is found and before the next
      // lookup. Any exception from DcItemAddWordBinding.bind therefore surfaces before the
      // remaining ids are checked.
      DcItemAddWordBinding binding_word10Layout = DcItemAddWordBinding.bind(word10Layout);

      id = R.id.word11_layout;
      View word11Layout = ViewBindings.findChildViewById(rootView, id);
      if (word11Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word11Layout = DcItemAddWordBinding.bind(word11Layout);

      id = R.id.word12_layout;
      View word12Layout = ViewBindings.findChildViewById(rootView, id);
      if (word12Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word12Layout = DcItemAddWordBinding.bind(word12Layout);

      // The same find-then-wrap pair repeats for word1_layout to word9_layout, and each nested
      // bind receives only its own container as the root of its search.
      id = R.id.word1_layout;
      View word1Layout = ViewBindings.findChildViewById(rootView, id);
      if (word1Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word1Layout = DcItemAddWordBinding.bind(word1Layout);

      id = R.id.word2_layout;
      View word2Layout = ViewBindings.findChildViewById(rootView, id);
      if (word2Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word2Layout = DcItemAddWordBinding.bind(word2Layout);

      id = R.id.word3_layout;
      View word3Layout = ViewBindings.findChildViewById(rootView, id);
      if (word3Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word3Layout = DcItemAddWordBinding.bind(word3Layout);

      id = R.id.word4_layout;
      View word4Layout = ViewBindings.findChildViewById(rootView, id);
      if (word4Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word4Layout = DcItemAddWordBinding.bind(word4Layout);

      id = R.id.word5_layout;
      View word5Layout = ViewBindings.findChildViewById(rootView, id);
      if (word5Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word5Layout = DcItemAddWordBinding.bind(word5Layout);

      id = R.id.word6_layout;
      View word6Layout = ViewBindings.findChildViewById(rootView, id);
      if (word6Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word6Layout = DcItemAddWordBinding.bind(word6Layout);

      id = R.id.word7_layout;
      View word7Layout = ViewBindings.findChildViewById(rootView, id);
      if (word7Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word7Layout = DcItemAddWordBinding.bind(word7Layout);

      id = R.id.word8_layout;
      View word8Layout = ViewBindings.findChildViewById(rootView, id);
      if (word8Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word8Layout = DcItemAddWordBinding.bind(word8Layout);

      id = R.id.word9_layout;
      View word9Layout = ViewBindings.findChildViewById(rootView, id);
      if (word9Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word9Layout = DcItemAddWordBinding.bind(word9Layout);

      // Container lookups resume only after all twelve nested bindings exist.
      id = R.id.word_ll;
      LinearLayout wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      id = R.id.word_row1_ll;
      LinearLayout wordRow1Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow1Ll == null) {
        break missingId;
      }

      id = R.id.word_row2_ll;
      LinearLayout wordRow2Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow2Ll == null) {
        break missingId;
      }

      id = R.id.word_row3_ll;
      LinearLayout wordRow3Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow3Ll == null) {
        break missingId;
      }

      id = R.id.word_row4_ll;
      LinearLayout wordRow4Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow4Ll == null) {
        break missingId;
      }

      id = R.id.word_show_ll;
      LinearLayout wordShowLl = ViewBindings.findChildViewById(rootView, id);
      if (wordShowLl == null) {
        break missingId;
      }

      id = R.id.word_tips_ll;
      LinearLayout wordTipsLl = ViewBindings.findChildViewById(rootView, id);
      if (wordTipsLl == null) {
        break missingId;
      }

      id = R.id.word_tv;
      TextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException
      // follows even though every lookup passed. The nested bindings are passed, not the raw
      // views, in the order 10, 11, 12, then 1 to 9, which is the order the constructor expects.
      return new DcFragmentImportStepOneBinding((ConstraintLayout) rootView, check, codeBg,
          expandTv, folderScanIv, headerDivider, inputRl, next, nextButton, numTipTv, stepOneTv,
          stepThreeTv, stepWordsTv, subTitleTv, titleTv, binding_word10Layout, binding_word11Layout,
          binding_word12Layout, binding_word1Layout, binding_word2Layout, binding_word3Layout,
          binding_word4Layout, binding_word5Layout, binding_word6Layout, binding_word7Layout,
          binding_word8Layout, binding_word9Layout, wordLl, wordRow1Ll, wordRow2Ll, wordRow3Ll,
          wordRow4Ll, wordShowLl, wordTipsLl, wordTv);
    }
    // Reached only through a break, when id still holds the missing view's id. getResourceName
    // yields the package:type/entry form, so the message ends in, for example, id/word10_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
