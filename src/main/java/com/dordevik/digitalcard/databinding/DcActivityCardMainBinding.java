/*
 * Collects the views of the dc_activity_card_main layout into typed public fields. They are
 * toolbar pieces, an AppBarLayout, avatar and text views, a LinearLayout, a TabLayout and a
 * ViewPager2. Unlike most layouts here, its toolbar views are looked up directly instead of
 * through a DcCommonTitleBinding. inflate builds the tree unattached, optionally adds it to the
 * parent, and passes it to bind. bind makes thirteen lookups in a fixed order from t_view to
 * viewpager. The first one returning null stops it with a NullPointerException naming that id. A
 * bind that returns yields an instance whose fields are all non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_card_main: the card main screen.
 */
public final class DcActivityCardMainBinding implements ViewBinding {
  /**
   * Top LinearLayout handed out by getRoot; bind casts its root argument to this type and throws
   * ClassCastException for any other.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under t_view satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View tView;

  @NonNull
  public final Toolbar tToolbar;

  @NonNull
  public final TextView tCenterTitle;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView did;

  @NonNull
  public final TextView realNameTv;

  @NonNull
  public final TextView accountsList;

  @NonNull
  public final LinearLayout wordLl;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Fourteen parameters assigned one-to-one; several share a type (TextView, ImageView), so bind
   * must pass them in this exact order or fields would silently swap.
   */
  private DcActivityCardMainBinding(@NonNull LinearLayout rootView, @NonNull View tView, @NonNull Toolbar tToolbar, @NonNull TextView tCenterTitle, @NonNull ImageView backBtn, @NonNull AppBarLayout appbar, @NonNull ImageView headImg, @NonNull TextView name, @NonNull TextView did, @NonNull TextView realNameTv, @NonNull TextView accountsList, @NonNull LinearLayout wordLl, @NonNull TabLayout tab, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tView = tView;
    this.tToolbar = tToolbar;
    this.tCenterTitle = tCenterTitle;
    this.backBtn = backBtn;
    this.appbar = appbar;
    this.headImg = headImg;
    this.name = name;
    this.did = did;
    this.realNameTv = realNameTv;
    this.accountsList = accountsList;
    this.wordLl = wordLl;
    this.tab = tab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does it when asked, so attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dc_activity_card_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCardMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the thirteen lookups, so a break leaves it on the first view
    // that was missing and skips the rest.
    missingId: {
      id = R.id.t_view;
      View tView = ViewBindings.findChildViewById(rootView, id);
      if (tView == null) {
        break missingId;
      }

      id = R.id.t_toolbar;
      // Cast to the AppCompat Toolbar type; a platform android.widget.Toolbar under t_toolbar
      // would throw ClassCastException here.
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
        break missingId;
      }

      id = R.id.t_center_title;
      TextView tCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tCenterTitle == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.appbar;
      // AppBarLayout and, below, TabLayout come from the Material Components library, so those ids
      // must hold views of exactly these classes or their subclasses.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.did;
      TextView did = ViewBindings.findChildViewById(rootView, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.real_name_tv;
      TextView realNameTv = ViewBindings.findChildViewById(rootView, id);
      if (realNameTv == null) {
        break missingId;
      }

      // This id is camelCase in R, unlike the snake_case ids around it, so the field name matches
      // the id as written.
      id = R.id.accountsList;
      TextView accountsList = ViewBindings.findChildViewById(rootView, id);
      if (accountsList == null) {
        break missingId;
      }

      id = R.id.word_ll;
      LinearLayout wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast here and not before, so a wrong root type is reported only after every
      // child lookup has passed.
      return new DcActivityCardMainBinding((LinearLayout) rootView, tView, tToolbar, tCenterTitle, backBtn, appbar, headImg, name, did, realNameTv, accountsList, wordLl, tab, viewpager);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
