/*
 * Wraps dc_activity_setting's view tree: a nested title binding, seven LinearLayout rows and two
 * TextViews under a LinearLayout root. inflate builds the tree and calls bind. bind checks ten ids
 * in order and throws a NullPointerException naming the first one missing. Otherwise the private
 * constructor stores the found views in final fields.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_setting: the settings menu.
 */
public final class DcActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayout personalLl;

  /**
   * Typed as LinearLayout although its name lacks the Ll suffix, as are authManager and
   * clearCache; the type comes from the lookup's assignment.
   */
  @NonNull
  public final LinearLayout privacyManager;

  @NonNull
  public final LinearLayout authManager;

  @NonNull
  public final LinearLayout manageLl;

  @NonNull
  public final LinearLayout chengduLl;

  @NonNull
  public final LinearLayout helpLl;

  @NonNull
  public final LinearLayout clearCache;

  /**
   * Found from the root by its own id, not through the clearCache row.
   */
  @NonNull
  public final TextView size;

  /**
   * A TextView rather than a row container like the fields above it.
   */
  @NonNull
  public final TextView resetManager;

  private DcActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull LinearLayout personalLl, @NonNull LinearLayout privacyManager, @NonNull LinearLayout authManager, @NonNull LinearLayout manageLl, @NonNull LinearLayout chengduLl, @NonNull LinearLayout helpLl, @NonNull LinearLayout clearCache, @NonNull TextView size, @NonNull TextView resetManager) {
    this.rootView = rootView;
    this.title = title;
    this.personalLl = personalLl;
    this.privacyManager = privacyManager;
    this.authManager = authManager;
    this.manageLl = manageLl;
    this.chengduLl = chengduLl;
    this.helpLl = helpLl;
    this.clearCache = clearCache;
    this.size = size;
    this.resetManager = resetManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dc_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivitySettingBinding bind(@NonNull View rootView) {
    // Set before each of the ten lookups, so a break leaves the missing id here.
    int id;
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.personal_ll;
      LinearLayout personalLl = ViewBindings.findChildViewById(rootView, id);
      if (personalLl == null) {
        break missingId;
      }

      id = R.id.privacy_manager;
      LinearLayout privacyManager = ViewBindings.findChildViewById(rootView, id);
      if (privacyManager == null) {
        break missingId;
      }

      id = R.id.auth_manager;
      LinearLayout authManager = ViewBindings.findChildViewById(rootView, id);
      if (authManager == null) {
        break missingId;
      }

      id = R.id.manage_ll;
      LinearLayout manageLl = ViewBindings.findChildViewById(rootView, id);
      if (manageLl == null) {
        break missingId;
      }

      id = R.id.chengdu_ll;
      LinearLayout chengduLl = ViewBindings.findChildViewById(rootView, id);
      if (chengduLl == null) {
        break missingId;
      }

      id = R.id.help_ll;
      LinearLayout helpLl = ViewBindings.findChildViewById(rootView, id);
      if (helpLl == null) {
        break missingId;
      }

      // e.g. if help_ll is present but clear_cache is not, id equals R.id.clear_cache when the
      // block is left, and the later size and reset_manager lookups never run.
      id = R.id.clear_cache;
      LinearLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.reset_manager;
      TextView resetManager = ViewBindings.findChildViewById(rootView, id);
      if (resetManager == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root must be a LinearLayout or the
      // cast throws.
      return new DcActivitySettingBinding((LinearLayout) rootView, binding_title, personalLl, privacyManager, authManager, manageLl, chengduLl, helpLl, clearCache, size, resetManager);
    }
    // Turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
