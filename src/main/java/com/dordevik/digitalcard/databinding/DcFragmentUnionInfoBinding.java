/*
 * Collects fifteen child views of the dc_fragment_union_info layout behind typed public fields:
 * seven AppCompatTextViews, one AppCompatImageView and seven plain Views named line1 to line7.
 * inflate inflates that layout, optionally adds it to a parent, then passes the root to bind. bind
 * looks each id up in a fixed order, assigns it to a typed local, and breaks out at the first one
 * that is absent. It turns that id into a resource name for the thrown NullPointerException, so
 * only a root that contains all fifteen yields an instance.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentUnionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addressTv;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView createDataTv;

  @NonNull
  public final AppCompatTextView idCard;

  /**
   * line1 through line7 are typed as plain View, so bind accepts any view class for those ids and
   * checks only that they are present.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView typeTv;

  @NonNull
  public final AppCompatTextView unionPersonTv;

  @NonNull
  public final AppCompatTextView validDateTv;

  /**
   * The constructor is private, so bind, which checks every view first, is the only way to build
   * an instance. It only stores the references.
   */
  private DcFragmentUnionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addressTv, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView createDataTv, @NonNull AppCompatTextView idCard,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull View line5, @NonNull View line6, @NonNull View line7, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView typeTv, @NonNull AppCompatTextView unionPersonTv,
      @NonNull AppCompatTextView validDateTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.cover = cover;
    this.createDataTv = createDataTv;
    this.idCard = idCard;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.name = name;
    this.typeTv = typeTv;
    this.unionPersonTv = unionPersonTv;
    this.validDateTv = validDateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentUnionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentUnionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attachment happens only through addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dc_fragment_union_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentUnionInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.address_tv;
      AppCompatTextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.create_data_tv;
      AppCompatTextView createDataTv = ViewBindings.findChildViewById(rootView, id);
      if (createDataTv == null) {
        break missingId;
      }

      id = R.id.id_card;
      AppCompatTextView idCard = ViewBindings.findChildViewById(rootView, id);
      if (idCard == null) {
        break missingId;
      }

      // The seven line lookups run in numeric order, so if line3 and line6 are both absent, the
      // exception names line3.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      // Like every typed lookup here, a view with this id but of another class fails at the
      // assignment with ClassCastException, not at the null check.
      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type_tv;
      AppCompatTextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      id = R.id.union_person_tv;
      AppCompatTextView unionPersonTv = ViewBindings.findChildViewById(rootView, id);
      if (unionPersonTv == null) {
        break missingId;
      }

      id = R.id.valid_date_tv;
      AppCompatTextView validDateTv = ViewBindings.findChildViewById(rootView, id);
      if (validDateTv == null) {
        break missingId;
      }

      // The argument order must match the constructor. The seven View arguments are
      // interchangeable by type, so swapping two of them compiles but binds the wrong view.
      return new DcFragmentUnionInfoBinding((ConstraintLayout) rootView, addressTv, cover,
          createDataTv, idCard, line1, line2, line3, line4, line5, line6, line7, name, typeTv,
          unionPersonTv, validDateTv);
    }
    // Reached only by a break, with id holding the failed lookup. getResourceName turns it into a
    // string of the form package:id/entry before it is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
