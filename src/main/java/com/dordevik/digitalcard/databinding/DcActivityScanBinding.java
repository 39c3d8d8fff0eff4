/*
 * Binds the dc_activity_scan layout, which has a flash image, a CameraX PreviewView, a
 * ViewfinderView from the com.king.zxing package, and the included title. bind finds each view in
 * order, wraps the title in its own binding, and either constructs the binding or throws with the
 * first missing id.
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

public final class DcActivityScanBinding implements ViewBinding {
  /**
   * Exposed through getRoot and cast from the bound root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mFlashIv;

  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final ViewfinderView mViewfinderView;

  /**
   * Nested binding for the included title layout, not a plain view.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mFlashIv,
      @NonNull PreviewView mPreviewView, @NonNull ViewfinderView mViewfinderView,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the explicit addView below attaches when asked and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below, with its id, when its view is missing.
    int id;
    // Lookups go flash icon, preview, viewfinder, then title, and the first one missing is the one
    // named in the error.
    missingId: {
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

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The raw title view is turned into a DcCommonTitleBinding before construction.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DcActivityScanBinding((ConstraintLayout) rootView, mFlashIv, mPreviewView,
          mViewfinderView, binding_title);
    }
    // id still holds the failed lookup here, for example R.id.m_preview_view if only the flash
    // icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
