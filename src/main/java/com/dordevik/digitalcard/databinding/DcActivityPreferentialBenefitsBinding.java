/*
 * Holds typed references to the views of the dc_activity_preferential_benefits layout, so callers
 * reach them without repeated id lookups. An instance comes either from inflate, which builds the
 * view tree and hands its root to bind, or from calling bind on a tree that already exists. bind
 * resolves each id in a fixed order and wraps the included title view in its own
 * DcCommonTitleBinding. It then passes everything to the private constructor, and the references
 * never change after that.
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

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcActivityPreferentialBenefitsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed as ConstraintLayout because bind casts
   * the layout's root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final View bg1;

  @NonNull
  public final View bg2;

  @NonNull
  public final View bg3;

  @NonNull
  public final AppCompatTextView createData;

  @NonNull
  public final AppCompatTextView data;

  @NonNull
  public final RippleView delete;

  @NonNull
  public final AppCompatTextView endData;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final AppCompatTextView num;

  @NonNull
  public final AppCompatImageView state;

  @NonNull
  public final AppCompatTextView stateText;

  @NonNull
  public final AppCompatTextView titile;

  /**
   * This is not a view but the binding built from the view found under R.id.title, so that
   * layout's own views are reached through it.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final AppCompatTextView union;

  @NonNull
  public final AppCompatTextView unionName;

  @NonNull
  public final AppCompatTextView zhe;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup; each
   * argument is stored as given.
   */
  private DcActivityPreferentialBenefitsBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull View bg1, @NonNull View bg2, @NonNull View bg3,
      @NonNull AppCompatTextView createData, @NonNull AppCompatTextView data,
      @NonNull RippleView delete, @NonNull AppCompatTextView endData, @NonNull View line,
      @NonNull View line1, @NonNull AppCompatTextView num, @NonNull AppCompatImageView state,
      @NonNull AppCompatTextView stateText, @NonNull AppCompatTextView titile,
      @NonNull DcCommonTitleBinding title, @NonNull AppCompatTextView union,
      @NonNull AppCompatTextView unionName, @NonNull AppCompatTextView zhe) {
    this.rootView = rootView;
    this.bg = bg;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.createData = createData;
    this.data = data;
    this.delete = delete;
    this.endData = endData;
    this.line = line;
    this.line1 = line1;
    this.num = num;
    this.state = state;
    this.stateText = stateText;
    this.titile = titile;
    this.title = title;
    this.union = union;
    this.unionName = unionName;
    this.zhe = zhe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the tree gets no layout params from a container and is attached
   * nowhere; the caller places getRoot itself.
   */
  @NonNull
  public static DcActivityPreferentialBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPreferentialBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attach is
    // always false, so the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dc_activity_preferential_benefits, parent, false);
    // A true attachToParent needs a non-null parent for addView; the root is attached before bind
    // runs, so binding sees the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPreferentialBenefitsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below, with its id, when its view is missing.
    int id;
    // id is declared outside the labelled block so the code after it can read the id of the lookup
    // that failed; success returns from inside, so only a break reaches the lines after the block.
    missingId: {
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

      id = R.id.create_data;
      AppCompatTextView createData = ViewBindings.findChildViewById(rootView, id);
      if (createData == null) {
        break missingId;
      }

      id = R.id.data;
      AppCompatTextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.delete;
      RippleView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.end_data;
      AppCompatTextView endData = ViewBindings.findChildViewById(rootView, id);
      if (endData == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.num;
      AppCompatTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_text;
      AppCompatTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.titile;
      AppCompatTextView titile = ViewBindings.findChildViewById(rootView, id);
      if (titile == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The raw title view is wrapped before the remaining lookups continue, and only the wrapper
      // reaches the constructor.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.union;
      AppCompatTextView union = ViewBindings.findChildViewById(rootView, id);
      if (union == null) {
        break missingId;
      }

      id = R.id.union_name;
      AppCompatTextView unionName = ViewBindings.findChildViewById(rootView, id);
      if (unionName == null) {
        break missingId;
      }

      id = R.id.zhe;
      AppCompatTextView zhe = ViewBindings.findChildViewById(rootView, id);
      if (zhe == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class fails here
      // with ClassCastException even when every view was found.
      return new DcActivityPreferentialBenefitsBinding((ConstraintLayout) rootView, bg, bg1, bg2,
          bg3, createData, data, delete, endData, line, line1, num, state, stateText, titile,
          binding_title, union, unionName, zhe);
    }
    // Example: if bg and bg1 are found but bg2 is not, id still equals R.id.bg2, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
