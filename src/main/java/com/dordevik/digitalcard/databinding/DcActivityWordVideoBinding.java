/*
 * Gives typed access to the mnemonic video screen: the shared title, a video view, two image
 * views, a text view and a button. inflate builds the tree and forwards the root to bind, which
 * looks the six children up in a fixed order, wrapping the title in its own binding, and builds
 * the holder only once every one is found. getRoot returns the LinearLayout root; the other fields
 * hold the found views in final fields.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_word_video: the mnemonic video.
 */
public final class DcActivityWordVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final VideoView descVv;

  @NonNull
  public final ImageView frameIv;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final Button nextBtn;

  private DcActivityWordVideoBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull VideoView descVv, @NonNull ImageView frameIv, @NonNull ImageView playIv, @NonNull TextView infoTv, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.title = title;
    this.descVv = descVv;
    this.frameIv = frameIv;
    this.playIv = playIv;
    this.infoTv = infoTv;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; with attachToParent true it must
    // be non-null, as addView is called on it.
    View root = inflater.inflate(R.layout.dc_activity_word_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityWordVideoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first miss: if play_iv is absent, title,
    // desc_vv and frame_iv were already found, id equals R.id.play_iv, and the thrown message ends
    // in id/play_iv.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.desc_vv;
      VideoView descVv = ViewBindings.findChildViewById(rootView, id);
      if (descVv == null) {
        break missingId;
      }

      id = R.id.frame_iv;
      ImageView frameIv = ViewBindings.findChildViewById(rootView, id);
      if (frameIv == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must also be a LinearLayout or the
      // cast throws.
      return new DcActivityWordVideoBinding((LinearLayout) rootView, binding_title, descVv, frameIv, playIv, infoTv, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
