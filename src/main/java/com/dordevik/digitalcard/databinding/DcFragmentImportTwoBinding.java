/*
 * Binds the dc_fragment_import_two layout by finding each named child view once and holding the
 * references in public final fields. Either inflate overload inflates the layout and passes its
 * root to bind, which checks the ids in a fixed order and throws on the first one absent. A
 * binding is built only after every lookup has succeeded, so each field of an instance is
 * non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.CircleProgressView;

/**
 * Created only through inflate or bind, since the constructor is private.
 */
public final class DcFragmentImportTwoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout animationLayout;

    @NonNull
    public final View bg;

    @NonNull
    public final View bg1;

    @NonNull
    public final LinearLayout numLl;

    @NonNull
    public final AppCompatTextView pNum;

    @NonNull
    public final CircleProgressView progress;

    @NonNull
    public final View progressBg;

    @NonNull
    public final LinearLayout stepBgLl;

    @NonNull
    public final RippleView submit;

    @NonNull
    public final AppCompatTextView tip;

    @NonNull
    public final RecyclerView word;

    @NonNull
    public final ConstraintLayout wordLayout;

    /**
     * Stores the references found by bind without further checks; bind passes its arguments in
     * this exact order.
     */
    private DcFragmentImportTwoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout animationLayout, @NonNull View bg, @NonNull View bg1,
            @NonNull LinearLayout numLl, @NonNull AppCompatTextView pNum, @NonNull CircleProgressView progress,
            @NonNull View progressBg, @NonNull LinearLayout stepBgLl, @NonNull RippleView submit,
            @NonNull AppCompatTextView tip, @NonNull RecyclerView word,
            @NonNull ConstraintLayout wordLayout) {
        this.rootView = rootView;
        this.animationLayout = animationLayout;
        this.bg = bg;
        this.bg1 = bg1;
        this.numLl = numLl;
        this.pNum = pNum;
        this.progress = progress;
        this.progressBg = progressBg;
        this.stepBgLl = stepBgLl;
        this.submit = submit;
        this.tip = tip;
        this.word = word;
        this.wordLayout = wordLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcFragmentImportTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcFragmentImportTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; parent only informs layout params, and a true
        // attachToParent needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.dc_fragment_import_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout; any other root type makes the cast before construction
     * throw ClassCastException.
     */
    @NonNull
    public static DcFragmentImportTwoBinding bind(@NonNull View rootView) {
        int id;
        // A break from this labeled block skips the return and goes to the error path, with id
        // still naming the lookup that failed.
        missingId: {
            // Ids are checked in the order listed, so if bg and tip were both missing, bg would be
            // the one reported.
            id = R.id.animation_layout;
            ConstraintLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
            if (animationLayout == null) {
                break missingId;
            }

            id = R.id.bg;
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bg1;
            View bg1 = ViewBindings.findChildViewById(rootView, id);
            if (bg1 == null) {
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

            id = R.id.progress;
            CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress_bg;
            View progressBg = ViewBindings.findChildViewById(rootView, id);
            if (progressBg == null) {
                break missingId;
            }

            id = R.id.step_bg_ll;
            LinearLayout stepBgLl = ViewBindings.findChildViewById(rootView, id);
            if (stepBgLl == null) {
                break missingId;
            }

            id = R.id.submit;
            RippleView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.tip;
            AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            // The word view is bound as a RecyclerView; this binding supplies no adapter or layout
            // manager for it.
            id = R.id.word;
            RecyclerView word = ViewBindings.findChildViewById(rootView, id);
            if (word == null) {
                break missingId;
            }

            id = R.id.word_layout;
            ConstraintLayout wordLayout = ViewBindings.findChildViewById(rootView, id);
            if (wordLayout == null) {
                break missingId;
            }

            // Reached only after all twelve child lookups returned non-null views.
            return new DcFragmentImportTwoBinding((ConstraintLayout) rootView, animationLayout, bg,
                    bg1, numLl, pNum, progress, progressBg, stepBgLl, submit, tip, word,
                    wordLayout);
        }
        // getResourceName gives the full name of the id whose lookup failed, for example one
        // ending in id/progress when the progress view is absent, and that name is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
