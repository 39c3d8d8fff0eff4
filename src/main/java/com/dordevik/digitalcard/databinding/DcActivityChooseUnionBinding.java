/*
 * Maps the dc_activity_choose_union layout onto eleven public final fields. These are an
 * AppBarLayout, a RecyclerView, a search row (icon, background container and edit field), three
 * TextViews named sheng, shi and xian, a tip, a container and the included title binding. bind is
 * the one place that resolves ids, and both inflate overloads route through it. It either returns
 * an instance with every field set, or throws with the resource name of the first absent id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevik.digitalcard.R;

public final class DcActivityChooseUnionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * No adapter or layout manager is set here; the RecyclerView is handed over exactly as inflated.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final AppCompatImageView search;

  /**
   * searchBg is a LinearLayoutCompat while llContainer is a plain LinearLayout. The two are not
   * interchangeable in the layout, since each lookup casts to its declared class.
   */
  @NonNull
  public final LinearLayoutCompat searchBg;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final TextView sheng;

  @NonNull
  public final TextView shi;

  @NonNull
  public final AppCompatTextView tip;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final TextView xian;

  private DcActivityChooseUnionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView list, @NonNull LinearLayout llContainer,
      @NonNull AppCompatImageView search, @NonNull LinearLayoutCompat searchBg,
      @NonNull AppCompatEditText searchEdit, @NonNull TextView sheng, @NonNull TextView shi,
      @NonNull AppCompatTextView tip, @NonNull DcCommonTitleBinding title, @NonNull TextView xian) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.list = list;
    this.llContainer = llContainer;
    this.search = search;
    this.searchBg = searchBg;
    this.searchEdit = searchEdit;
    this.sheng = sheng;
    this.shi = shi;
    this.tip = tip;
    this.title = title;
    this.xian = xian;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityChooseUnionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityChooseUnionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is a separate addView, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.dc_activity_choose_union, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityChooseUnionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      // The type of this variable fixes the class the generic lookup casts to; a view of another
      // class under this id throws ClassCastException rather than counting as missing.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bg;
      LinearLayoutCompat searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_edit;
      AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.sheng;
      TextView sheng = ViewBindings.findChildViewById(rootView, id);
      if (sheng == null) {
        break missingId;
      }

      id = R.id.shi;
      TextView shi = ViewBindings.findChildViewById(rootView, id);
      if (shi == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // xian is checked last, after title's nested bind has run. A layout missing only xian
      // therefore still calls DcCommonTitleBinding.bind before failing.
      id = R.id.xian;
      TextView xian = ViewBindings.findChildViewById(rootView, id);
      if (xian == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root must be a ConstraintLayout for
      // this cast to hold.
      return new DcActivityChooseUnionBinding((ConstraintLayout) rootView, appbar, list, llContainer,
          search, searchBg, searchEdit, sheng, shi, tip, binding_title, xian);
    }
    // getResourceName gives the package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
