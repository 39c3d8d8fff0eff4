/*
 * Binds the views of the dc_activity_scan_word layout: a close icon, a gallery view, a flash icon,
 * a CameraX PreviewView and a com.king.zxing ViewfinderView. Unlike the other scan layout, there
 * is no included title, so bind performs only plain lookups. bind checks the five ids in order and
 * either builds the binding or throws naming the first one missing.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.zxing.ViewfinderView;
import com.dordevik.digitalcard.R;

public final class DcActivityScanWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * Typed only as View, so any view class carrying R.id.gallery_view satisfies bind.
   */
  @NonNull
  public final View galleryView;

  @NonNull
  public final ImageView mFlashIv;

  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final ViewfinderView mViewfinderView;

  private DcActivityScanWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull View galleryView, @NonNull ImageView mFlashIv,
      @NonNull PreviewView mPreviewView, @NonNull ViewfinderView mViewfinderView) {
    // Runs only from bind, after all five lookups have succeeded.
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.galleryView = galleryView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout root; attaching is left to addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_scan_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanWordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below, with its id, when its view is missing.
    int id;
    // The first absent view, in the order close_iv to m_viewfinder_view, is the one the error
    // reports.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.gallery_view;
      View galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.m_flash_iv;
      ImageView mFlashIv = ViewBindings.findChildViewById(rootView, id);
      if (mFlashIv == null) {
        break missingId;
      }

      id = R.id.m_preview_view;
      PreviewView mPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mPreviewView == null) {
        break missingId;
      }

      id = R.id.m_viewfinder_view;
      ViewfinderView mViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (mViewfinderView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DcActivityScanWordBinding((ConstraintLayout) rootView, closeIv, galleryView,
          mFlashIv, mPreviewView, mViewfinderView);
    }
    // Example: if close_iv and gallery_view exist but m_flash_iv does not, id is R.id.m_flash_iv,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
