/*
 * Gives typed access to one word slot: a text view for its number and an edit field for the word,
 * under a LinearLayout root. bind finds position_tv and then word, and throws a
 * NullPointerException naming the first id missing.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_item_add_word: one word slot: its number and the word.
 */
public final class DcItemAddWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final EditText word;

  private DcItemAddWordBinding(@NonNull LinearLayout rootView, @NonNull TextView positionTv, @NonNull EditText word) {
    this.rootView = rootView;
    this.positionTv = positionTv;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached, so a non-null parent only lends layout params; attaching happens below only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.dc_item_add_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemAddWordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.position_tv;
      TextView positionTv = ViewBindings.findChildViewById(rootView, id);
      if (positionTv == null) {
        break missingId;
      }

      id = R.id.word;
      // The found view must be an EditText; any other type under this id throws ClassCastException
      // on assignment.
      EditText word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      return new DcItemAddWordBinding((LinearLayout) rootView, positionTv, word);
    }
    // getResourceName yields package:type/entry, so a missing edit field gives a message ending in
    // id/word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
