/*
 * Binds the dc_activity_card layout's two Buttons, createCard and importCard, with no title
 * include. inflate creates the tree unattached and optionally adds it to the parent before calling
 * bind. bind checks create_card then import_card and throws NullPointerException naming the first
 * missing one.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_card: create or import a card.
 */
public final class DcActivityCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; obtained in bind by casting, so the root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createCard;

  @NonNull
  public final Button importCard;

  private DcActivityCardBinding(@NonNull LinearLayout rootView, @NonNull Button createCard, @NonNull Button importCard) {
    this.rootView = rootView;
    this.createCard = createCard;
    this.importCard = importCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; it must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.dc_activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCardBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set, and the code after the block reports that id.
    missingId: {
      id = R.id.create_card;
      // The generic lookup casts to Button at assignment; a view of another class throws
      // ClassCastException instead.
      Button createCard = ViewBindings.findChildViewById(rootView, id);
      if (createCard == null) {
        break missingId;
      }

      id = R.id.import_card;
      Button importCard = ViewBindings.findChildViewById(rootView, id);
      if (importCard == null) {
        break missingId;
      }

      return new DcActivityCardBinding((LinearLayout) rootView, createCard, importCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
