/*
 * Binds the nine views of dc_activity_did_auth, grouped in the layout as a code text, an account
 * area with a DID list and two buttons, and a finish area with its own button, plus a title
 * binding. inflate builds the layout and hands its root to bind. bind looks up each id in turn and
 * throws at the first one that is absent, so no partly filled binding is ever returned.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_did_auth: the DID authorisation.
 */
public final class DcActivityDidAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final TextView codeTv;

  /**
   * accountLl and finishLl are separate containers, each held as its own field, so callers can
   * show or hide either area as a whole.
   */
  @NonNull
  public final LinearLayout accountLl;

  @NonNull
  public final RecyclerView didRv;

  /**
   * The accept and refuse actions are held as two separate Button fields.
   */
  @NonNull
  public final Button auth;

  @NonNull
  public final Button refuse;

  @NonNull
  public final LinearLayout finishLl;

  @NonNull
  public final Button finish;

  private DcActivityDidAuthBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull TextView codeTv, @NonNull LinearLayout accountLl, @NonNull RecyclerView didRv, @NonNull Button auth, @NonNull Button refuse, @NonNull LinearLayout finishLl, @NonNull Button finish) {
    this.rootView = rootView;
    this.title = title;
    this.codeTv = codeTv;
    this.accountLl = accountLl;
    this.didRv = didRv;
    this.auth = auth;
    this.refuse = refuse;
    this.finishLl = finishLl;
    this.finish = finish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDidAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDidAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns this layout's root, not the parent, and
    // bind then searches the right tree.
    View root = inflater.inflate(R.layout.dc_activity_did_auth, parent, false);
    // attachToParent true with a null parent fails here, since addView is called on the parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDidAuthBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so after a break id holds the view that was not found. For
    // example, if only finish is absent, the seven earlier lookups succeed, the last one breaks,
    // and the error names R.id.finish.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title view is wrapped in a nested DcCommonTitleBinding before code_tv is searched, so
      // a failure inside that bind stops the whole lookup.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.code_tv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.account_ll;
      LinearLayout accountLl = ViewBindings.findChildViewById(rootView, id);
      if (accountLl == null) {
        break missingId;
      }

      id = R.id.did_rv;
      RecyclerView didRv = ViewBindings.findChildViewById(rootView, id);
      if (didRv == null) {
        break missingId;
      }

      id = R.id.auth;
      Button auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.refuse;
      Button refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.finish_ll;
      LinearLayout finishLl = ViewBindings.findChildViewById(rootView, id);
      if (finishLl == null) {
        break missingId;
      }

      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view has another type throws
      // ClassCastException here.
      return new DcActivityDidAuthBinding((LinearLayout) rootView, binding_title, codeTv, accountLl, didRv, auth, refuse, finishLl, finish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown with the resource name of the missing id, for example one
    // ending in id/did_rv when the DID list is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
