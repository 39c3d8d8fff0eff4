/*
 * Gives typed access to the mnemonic page: two text views, two LinearLayout groups, a RecyclerView
 * for the words, an image view for the code and a finish button. inflate builds the tree and
 * forwards the root to bind, which looks the seven children up in a fixed order and creates the
 * holder only when all are found. getRoot returns the LinearLayout root, and every other field
 * holds the view found for its id. The group fields are typed LinearLayout, so the layout must use
 * that type for them.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_fragment_word_remember: the mnemonic as words or QR code.
 */
public final class DcFragmentWordRememberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTv;

  @NonNull
  public final TextView qrCodeTv;

  @NonNull
  public final LinearLayout wordRl;

  @NonNull
  public final RecyclerView word;

  @NonNull
  public final LinearLayout codeRl;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final Button finishBtn;

  private DcFragmentWordRememberBinding(@NonNull LinearLayout rootView, @NonNull TextView textTv, @NonNull TextView qrCodeTv, @NonNull LinearLayout wordRl, @NonNull RecyclerView word, @NonNull LinearLayout codeRl, @NonNull ImageView qrCodeIv, @NonNull Button finishBtn) {
    this.rootView = rootView;
    this.textTv = textTv;
    this.qrCodeTv = qrCodeTv;
    this.wordRl = wordRl;
    this.word = word;
    this.codeRl = codeRl;
    this.qrCodeIv = qrCodeIv;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentWordRememberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentWordRememberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params at this point; addView runs below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dc_fragment_word_remember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentWordRememberBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one exit, and the first missing one in order sets id: with code_rl and
    // finish_btn both absent the message names code_rl, as finish_btn is never reached.
    missingId: {
      id = R.id.text_tv;
      TextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      id = R.id.qr_code_tv;
      TextView qrCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTv == null) {
        break missingId;
      }

      id = R.id.word_rl;
      // findChildViewById's result is cast on assignment, so a view with this id that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout wordRl = ViewBindings.findChildViewById(rootView, id);
      if (wordRl == null) {
        break missingId;
      }

      id = R.id.word;
      RecyclerView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = R.id.code_rl;
      LinearLayout codeRl = ViewBindings.findChildViewById(rootView, id);
      if (codeRl == null) {
        break missingId;
      }

      id = R.id.qr_code_iv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      Button finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      // Only reached after all seven lookups; the root itself must also be a LinearLayout.
      return new DcFragmentWordRememberBinding((LinearLayout) rootView, textTv, qrCodeTv, wordRl, word, codeRl, qrCodeIv, finishBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
