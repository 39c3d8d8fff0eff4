/*
 * Wraps the view tree of the dc_fragment_import_step_one layout in an object whose public final
 * fields point straight at its named child views, so callers skip repeated lookups. Control runs
 * from either inflate overload into bind, which looks up every required id in a fixed order and
 * stops at the first one absent. Twelve of those children are themselves wrapped in
 * DcItemAddWordBinding objects rather than kept as plain views. A binding exists only once every
 * lookup has succeeded; otherwise bind throws and no object is built, so every field of a live
 * instance is non-null.
 */
package com.dordevik.digitalcard.databinding;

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

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.SplitEditText;

/**
 * Instances come only from the static factories, because the constructor is private; after
 * construction no field can be reassigned.
 */
public final class DcFragmentImportStepOneBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so callers reach the root only through the
     * ViewBinding contract.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is filled from the view carrying the matching R.id in bind, and its
     * declared type is the type that lookup is assigned to.
     */
    @NonNull
    public final CheckBox check;

    @NonNull
    public final View codeBg;

    /**
     * Same SplitEditText type as pass further down; they are two separate views under distinct
     * ids.
     */
    @NonNull
    public final SplitEditText confirmPass;

    @NonNull
    public final TextView expandTv;

    @NonNull
    public final CheckBox fingerprintSwitch;

    @NonNull
    public final TextView fingerprintTv;

    @NonNull
    public final ImageView folderScanIv;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final LinearLayout infoLl;

    @NonNull
    public final ConstraintLayout inputRl;

    /**
     * Both a RippleView and an AppCompatButton are bound here, each under its own id, so setting a
     * listener on one does not affect the other.
     */
    @NonNull
    public final RippleView next;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final LinearLayout numLl;

    @NonNull
    public final AppCompatTextView numTipTv;

    @NonNull
    public final SplitEditText pass;

    @NonNull
    public final TextView showPwdTv;

    @NonNull
    public final AppCompatTextView stepOneTv;

    @NonNull
    public final AppCompatTextView stepThreeTv;

    @NonNull
    public final TextView strengthTextTv;

    @NonNull
    public final TextView strengthTv;

    @NonNull
    public final TextView subTitleTv;

    @NonNull
    public final AppCompatTextView tipConfirmNewPassw;

    @NonNull
    public final AppCompatTextView tipNewPassw;

    @NonNull
    public final TextView titleTv;

    /**
     * The twelve word layouts are held as nested bindings, so a caller reaches the views inside
     * one entry through that binding's own fields rather than through this class.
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
     * The row containers below are plain LinearLayouts; their link to the word layouts comes from
     * the layout file, not from this class.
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
     * Takes every reference already checked non-null by bind and stores it as is; it does no
     * lookups or checks of its own.
     */
    private DcFragmentImportStepOneBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
            @NonNull View codeBg, @NonNull SplitEditText confirmPass, @NonNull TextView expandTv,
            @NonNull CheckBox fingerprintSwitch, @NonNull TextView fingerprintTv, @NonNull ImageView folderScanIv,
            @NonNull View headerDivider, @NonNull LinearLayout infoLl, @NonNull ConstraintLayout inputRl,
            @NonNull RippleView next, @NonNull AppCompatButton nextButton, @NonNull LinearLayout numLl,
            @NonNull AppCompatTextView numTipTv, @NonNull SplitEditText pass, @NonNull TextView showPwdTv,
            @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
            @NonNull TextView strengthTextTv, @NonNull TextView strengthTv, @NonNull TextView subTitleTv,
            @NonNull AppCompatTextView tipConfirmNewPassw, @NonNull AppCompatTextView tipNewPassw,
            @NonNull TextView titleTv, @NonNull DcItemAddWordBinding word10Layout,
            @NonNull DcItemAddWordBinding word11Layout, @NonNull DcItemAddWordBinding word12Layout,
            @NonNull DcItemAddWordBinding word1Layout, @NonNull DcItemAddWordBinding word2Layout,
            @NonNull DcItemAddWordBinding word3Layout, @NonNull DcItemAddWordBinding word4Layout,
            @NonNull DcItemAddWordBinding word5Layout, @NonNull DcItemAddWordBinding word6Layout,
            @NonNull DcItemAddWordBinding word7Layout, @NonNull DcItemAddWordBinding word8Layout,
            @NonNull DcItemAddWordBinding word9Layout, @NonNull LinearLayout wordLl,
            @NonNull LinearLayout wordRow1Ll, @NonNull LinearLayout wordRow2Ll, @NonNull LinearLayout wordRow3Ll,
            @NonNull LinearLayout wordRow4Ll, @NonNull LinearLayout wordShowLl, @NonNull LinearLayout wordTipsLl,
            @NonNull TextView wordTv) {
        // Plain field assignments in parameter order; the argument order in bind must match this
        // parameter list exactly, since many parameters share a type and a swap would still
        // compile.
        this.rootView = rootView;
        this.check = check;
        this.codeBg = codeBg;
        this.confirmPass = confirmPass;
        this.expandTv = expandTv;
        this.fingerprintSwitch = fingerprintSwitch;
        this.fingerprintTv = fingerprintTv;
        this.folderScanIv = folderScanIv;
        this.headerDivider = headerDivider;
        this.infoLl = infoLl;
        this.inputRl = inputRl;
        this.next = next;
        this.nextButton = nextButton;
        this.numLl = numLl;
        this.numTipTv = numTipTv;
        this.pass = pass;
        this.showPwdTv = showPwdTv;
        this.stepOneTv = stepOneTv;
        this.stepThreeTv = stepThreeTv;
        this.strengthTextTv = strengthTextTv;
        this.strengthTv = strengthTv;
        this.subTitleTv = subTitleTv;
        this.tipConfirmNewPassw = tipConfirmNewPassw;
        this.tipNewPassw = tipNewPassw;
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

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, which holds because
     * bind casts the root to that type before constructing.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload for a binding not attached to any parent; it passes a null parent and
     * false, so the three-argument version never reaches addView.
     */
    @NonNull
    public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and then binds it, so the result carries the same required-id check as
     * bind; when attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; parent is still passed so the inflater can
        // use it when building layout params, and attaching is left to the step below.
        View root = inflater.inflate(R.layout.dc_fragment_import_step_one, parent, false);
        // Attaching by hand happens before bind, so a missing-id exception from bind leaves the
        // new view already added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Hands the inflated root to bind, which does all the id lookups and any throwing.
        return bind(root);
    }

    /**
     * Works for a view tree produced elsewhere as well as one from inflate; the root must be a
     * ConstraintLayout or the cast before construction fails with ClassCastException.
     */
    @NonNull
    public static DcFragmentImportStepOneBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: any failed lookup breaks out of it to the error path below, skipping the
        // return; only the path where every lookup succeeds ever returns.
        missingId: {
            // Each step sets id before the lookup, which is what lets the error path report the
            // exact missing view.
            id = R.id.check;
            // findChildViewById searches the views under the root for this id and returns null
            // when none matches; the generic return is assigned straight to the declared view
            // type.
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            // A null here ends binding at the first missing view, so later ids are not checked; if
            // both check and pass were absent, only check would be reported.
            if (check == null) {
                break missingId;
            }

            id = R.id.code_bg;
            View codeBg = ViewBindings.findChildViewById(rootView, id);
            if (codeBg == null) {
                break missingId;
            }

            id = R.id.confirm_pass;
            SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
            if (confirmPass == null) {
                break missingId;
            }

            id = R.id.expand_tv;
            TextView expandTv = ViewBindings.findChildViewById(rootView, id);
            if (expandTv == null) {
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

            id = R.id.info_ll;
            LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
            if (infoLl == null) {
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

            id = R.id.pass;
            SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
            if (pass == null) {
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

            id = R.id.step_three_tv;
            AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeTv == null) {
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

            id = R.id.sub_title_tv;
            TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTv == null) {
                break missingId;
            }

            id = R.id.tip_confirm_new_passw;
            AppCompatTextView tipConfirmNewPassw = ViewBindings.findChildViewById(rootView, id);
            if (tipConfirmNewPassw == null) {
                break missingId;
            }

            id = R.id.tip_new_passw;
            AppCompatTextView tipNewPassw = ViewBindings.findChildViewById(rootView, id);
            if (tipNewPassw == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Word layouts are looked up in the order 10, 11, 12 and then 1 through 9, so if
            // several are missing, word10_layout is the first one reported.
            id = R.id.word10_layout;
            // Found as a plain View, because its fields come from the nested binding built next
            // rather than from a typed lookup here.
            View word10Layout = ViewBindings.findChildViewById(rootView, id);
            if (word10Layout == null) {
                break missingId;
            }
            // The nested binding is built right after its container is found, so its own lookups
            // run before the later ids of this layout are checked.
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

            // word1_layout follows word12_layout in the lookup order; the constructor arguments
            // follow the same order, 10 through 12 and then 1 through 9.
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

            // The remaining containers and the last text view are checked after all twelve word
            // layouts.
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

            // Reached only when all forty-four lookups succeeded, so every argument is non-null;
            // the root cast assumes the layout's top element is a ConstraintLayout.
            return new DcFragmentImportStepOneBinding((ConstraintLayout) rootView, check, codeBg, confirmPass,
                    expandTv, fingerprintSwitch, fingerprintTv, folderScanIv, headerDivider, infoLl, inputRl, next,
                    nextButton, numLl, numTipTv, pass, showPwdTv, stepOneTv, stepThreeTv, strengthTextTv,
                    strengthTv, subTitleTv, tipConfirmNewPassw, tipNewPassw, titleTv, binding_word10Layout,
                    binding_word11Layout, binding_word12Layout, binding_word1Layout, binding_word2Layout,
                    binding_word3Layout, binding_word4Layout, binding_word5Layout, binding_word6Layout,
                    binding_word7Layout, binding_word8Layout, binding_word9Layout, wordLl, wordRow1Ll, wordRow2Ll,
                    wordRow3Ll, wordRow4Ll, wordShowLl, wordTipsLl, wordTv);
        }
        // id still holds the value set just before the failed lookup; getResourceName turns it
        // into the full name, in the package:type/entry form, for example ending in id/pass when
        // the pass view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports a missing view as a NullPointerException with the resource name appended, rather
        // than returning a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
