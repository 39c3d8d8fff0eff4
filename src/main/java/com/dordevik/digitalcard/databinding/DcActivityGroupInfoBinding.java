/*
 * Connects the views of the dc_activity_group_info layout to typed fields, so screen code can
 * reach them without doing its own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each required child by id, stops at the first one that is absent
 * and throws, and otherwise passes every view it found to the private constructor. The included
 * title layout is found as a plain View and wrapped in its own DcCommonTitleBinding before
 * construction. A finished instance only holds references: all fields are final, so it never
 * switches to another tree, and getRoot returns the same object bind received.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Instances come only from the static inflate and bind methods, because the constructor is
 * private. Each instance is tied to the one view tree it was built from and does not track whether
 * that tree is still attached or shown.
 */
public final class DcActivityGroupInfoBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed through getRoot. bind fills it by casting the
   * view it was given rather than by a lookup, so it is the exact object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is final and set once in the constructor to a view that bind
   * found under rootView, so it keeps pointing at that view for the life of the binding. Callers
   * set listeners and text on these fields directly.
   */
  @NonNull
  public final AppCompatButton backBtn;

  @NonNull
  public final TextView checkNameTv;

  @NonNull
  public final TextView checkPhoneTv;

  @NonNull
  public final TextView collectorActiveDateTv;

  @NonNull
  public final TextView collectorCodeTv;

  @NonNull
  public final TextView collectorCreateDateTv;

  @NonNull
  public final LinearLayout collectorLl;

  @NonNull
  public final TextView collectorNameTv;

  @NonNull
  public final TextView collectorPhoneTv;

  @NonNull
  public final TextView collectorSignTv;

  @NonNull
  public final TextView collectorUnionTv;

  @NonNull
  public final TextView companyAddressTv;

  @NonNull
  public final TextView companyCodeTv;

  @NonNull
  public final TextView companyCreateDateTv;

  @NonNull
  public final TextView companyIndustryTv;

  @NonNull
  public final LinearLayout companyLl;

  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TextView companyOperatingPeriodTv;

  @NonNull
  public final TextView companyPersonTv;

  @NonNull
  public final TextView companyTypeTv;

  @NonNull
  public final TextView didTv;

  @NonNull
  public final ImageView donateBgIv;

  @NonNull
  public final TextView donateDayTv;

  /**
   * Typed as ConstraintLayout, not LinearLayout like most of the other ...Ll fields. bind assigns
   * its lookup to this type, so the view with this id in the layout must be a ConstraintLayout or
   * a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout donateLl;

  @NonNull
  public final TextView donateMonthTv;

  /**
   * This field and donateNumTv are AppCompatTextView, unlike the plain TextView fields. Code that
   * needs methods found only on AppCompatTextView can call them without a cast.
   */
  @NonNull
  public final AppCompatTextView donateNameTv;

  @NonNull
  public final AppCompatTextView donateNumTv;

  @NonNull
  public final TextView donateYearTv;

  /**
   * The three ...ErifierLl fields are LinearLayoutCompat, while collectorLl, companyLl, phoneLl
   * and unionLl are framework LinearLayout. Changing a container's class in the layout XML has to
   * be matched in its field type and in bind's local variable.
   */
  @NonNull
  public final LinearLayoutCompat erifierLl;

  @NonNull
  public final TextView hxDateTv;

  @NonNull
  public final TextView hxDidTv;

  @NonNull
  public final TextView hxSignTv;

  @NonNull
  public final TextView idCardTv;

  @NonNull
  public final LinearLayoutCompat liaoxiuyangErifierLl;

  @NonNull
  public final TextView lyCheckNameTv;

  @NonNull
  public final TextView lyCheckPhoneTv;

  @NonNull
  public final TextView lyHxDidTv;

  @NonNull
  public final TextView lySignDateTv;

  @NonNull
  public final TextView lySignTv;

  @NonNull
  public final TextView lySiteNameTv;

  @NonNull
  public final TextView phoneDidTv;

  @NonNull
  public final LinearLayout phoneLl;

  @NonNull
  public final TextView phonePhoneTv;

  @NonNull
  public final TextView phoneSignDateTv;

  @NonNull
  public final TextView phoneSignTv;

  @NonNull
  public final TextView phoneValidDateTv;

  /**
   * Exposed like backBtn. This class attaches no listeners, so the button does nothing until
   * whoever holds the binding wires a click handler.
   */
  @NonNull
  public final AppCompatButton scanBtn;

  @NonNull
  public final TextView shCheckNameTv;

  @NonNull
  public final TextView shCheckPhoneTv;

  @NonNull
  public final TextView shHxDidTv;

  @NonNull
  public final TextView shSignDateTv;

  @NonNull
  public final TextView shSignTv;

  @NonNull
  public final TextView shSiteNameTv;

  @NonNull
  public final LinearLayoutCompat shanghaiErifierLl;

  @NonNull
  public final TextView siteNameTv;

  /**
   * Unlike every other field, this holds a nested binding rather than a view. bind wraps the
   * included title view with DcCommonTitleBinding.bind, so the title's own children are reached
   * through this object's fields.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final TextView unionAddressTv;

  @NonNull
  public final TextView unionCreateDateTv;

  @NonNull
  public final LinearLayout unionLl;

  @NonNull
  public final TextView unionNameTv;

  @NonNull
  public final TextView unionPersonTv;

  @NonNull
  public final TextView unionSignTv;

  @NonNull
  public final TextView unionTypeTv;

  @NonNull
  public final TextView unionValidityTv;

  /**
   * Takes one argument per field, in the same order as the field declarations. That is also the
   * order in which bind looks the views up and passes them. The annotations require non-null
   * arguments, and bind reaches this call only after every lookup has succeeded.
   */
  private DcActivityGroupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backBtn, @NonNull TextView checkNameTv,
      @NonNull TextView checkPhoneTv, @NonNull TextView collectorActiveDateTv,
      @NonNull TextView collectorCodeTv, @NonNull TextView collectorCreateDateTv,
      @NonNull LinearLayout collectorLl, @NonNull TextView collectorNameTv,
      @NonNull TextView collectorPhoneTv, @NonNull TextView collectorSignTv,
      @NonNull TextView collectorUnionTv, @NonNull TextView companyAddressTv,
      @NonNull TextView companyCodeTv, @NonNull TextView companyCreateDateTv,
      @NonNull TextView companyIndustryTv, @NonNull LinearLayout companyLl,
      @NonNull TextView companyNameTv, @NonNull TextView companyOperatingPeriodTv,
      @NonNull TextView companyPersonTv, @NonNull TextView companyTypeTv, @NonNull TextView didTv,
      @NonNull ImageView donateBgIv, @NonNull TextView donateDayTv,
      @NonNull ConstraintLayout donateLl, @NonNull TextView donateMonthTv,
      @NonNull AppCompatTextView donateNameTv, @NonNull AppCompatTextView donateNumTv,
      @NonNull TextView donateYearTv, @NonNull LinearLayoutCompat erifierLl,
      @NonNull TextView hxDateTv, @NonNull TextView hxDidTv, @NonNull TextView hxSignTv,
      @NonNull TextView idCardTv, @NonNull LinearLayoutCompat liaoxiuyangErifierLl,
      @NonNull TextView lyCheckNameTv, @NonNull TextView lyCheckPhoneTv,
      @NonNull TextView lyHxDidTv, @NonNull TextView lySignDateTv, @NonNull TextView lySignTv,
      @NonNull TextView lySiteNameTv, @NonNull TextView phoneDidTv, @NonNull LinearLayout phoneLl,
      @NonNull TextView phonePhoneTv, @NonNull TextView phoneSignDateTv,
      @NonNull TextView phoneSignTv, @NonNull TextView phoneValidDateTv,
      @NonNull AppCompatButton scanBtn, @NonNull TextView shCheckNameTv,
      @NonNull TextView shCheckPhoneTv, @NonNull TextView shHxDidTv, @NonNull TextView shSignDateTv,
      @NonNull TextView shSignTv, @NonNull TextView shSiteNameTv,
      @NonNull LinearLayoutCompat shanghaiErifierLl, @NonNull TextView siteNameTv,
      @NonNull DcCommonTitleBinding title, @NonNull TextView unionAddressTv,
      @NonNull TextView unionCreateDateTv, @NonNull LinearLayout unionLl,
      @NonNull TextView unionNameTv, @NonNull TextView unionPersonTv, @NonNull TextView unionSignTv,
      @NonNull TextView unionTypeTv, @NonNull TextView unionValidityTv) {
    // The constructor only stores references and never touches the views, so building a binding
    // does not change the tree's state or layout.
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.checkNameTv = checkNameTv;
    this.checkPhoneTv = checkPhoneTv;
    this.collectorActiveDateTv = collectorActiveDateTv;
    this.collectorCodeTv = collectorCodeTv;
    this.collectorCreateDateTv = collectorCreateDateTv;
    this.collectorLl = collectorLl;
    this.collectorNameTv = collectorNameTv;
    this.collectorPhoneTv = collectorPhoneTv;
    this.collectorSignTv = collectorSignTv;
    this.collectorUnionTv = collectorUnionTv;
    this.companyAddressTv = companyAddressTv;
    this.companyCodeTv = companyCodeTv;
    this.companyCreateDateTv = companyCreateDateTv;
    this.companyIndustryTv = companyIndustryTv;
    this.companyLl = companyLl;
    this.companyNameTv = companyNameTv;
    this.companyOperatingPeriodTv = companyOperatingPeriodTv;
    this.companyPersonTv = companyPersonTv;
    this.companyTypeTv = companyTypeTv;
    this.didTv = didTv;
    this.donateBgIv = donateBgIv;
    this.donateDayTv = donateDayTv;
    this.donateLl = donateLl;
    this.donateMonthTv = donateMonthTv;
    this.donateNameTv = donateNameTv;
    this.donateNumTv = donateNumTv;
    this.donateYearTv = donateYearTv;
    this.erifierLl = erifierLl;
    this.hxDateTv = hxDateTv;
    this.hxDidTv = hxDidTv;
    this.hxSignTv = hxSignTv;
    this.idCardTv = idCardTv;
    this.liaoxiuyangErifierLl = liaoxiuyangErifierLl;
    this.lyCheckNameTv = lyCheckNameTv;
    this.lyCheckPhoneTv = lyCheckPhoneTv;
    this.lyHxDidTv = lyHxDidTv;
    this.lySignDateTv = lySignDateTv;
    this.lySignTv = lySignTv;
    this.lySiteNameTv = lySiteNameTv;
    this.phoneDidTv = phoneDidTv;
    this.phoneLl = phoneLl;
    this.phonePhoneTv = phonePhoneTv;
    this.phoneSignDateTv = phoneSignDateTv;
    this.phoneSignTv = phoneSignTv;
    this.phoneValidDateTv = phoneValidDateTv;
    this.scanBtn = scanBtn;
    this.shCheckNameTv = shCheckNameTv;
    this.shCheckPhoneTv = shCheckPhoneTv;
    this.shHxDidTv = shHxDidTv;
    this.shSignDateTv = shSignDateTv;
    this.shSignTv = shSignTv;
    this.shSiteNameTv = shSiteNameTv;
    this.shanghaiErifierLl = shanghaiErifierLl;
    this.siteNameTv = siteNameTv;
    this.title = title;
    this.unionAddressTv = unionAddressTv;
    this.unionCreateDateTv = unionCreateDateTv;
    this.unionLl = unionLl;
    this.unionNameTv = unionNameTv;
    this.unionPersonTv = unionPersonTv;
    this.unionSignTv = unionSignTv;
    this.unionTypeTv = unionTypeTv;
    this.unionValidityTv = unionValidityTv;
  }

  /**
   * Required by ViewBinding. The return type is narrowed to ConstraintLayout, so callers get the
   * concrete root type without casting; it can be passed directly to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, the usual form for an Activity
   * content view. With a null parent, LayoutInflater has no parent to build layout params from, so
   * the root element's layout_ attributes are not applied.
   */
  @NonNull
  public static DcActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static DcActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the layout's own root view is returned; passing
    // true would return parent instead. When a parent is given, LayoutInflater still uses it to
    // create layout params from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.dc_activity_group_info, parent, false);
    // Attaching by hand after inflating keeps root as the view handed to bind, while still adding
    // it to parent when the caller asked for that.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so when attachToParent is true the root is already a child of parent
    // while bind does its lookups.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: a ConstraintLayout whose descendants include every
   * id looked up below. The search covers only views under rootView, not the whole window, so a
   * different tree fails at the first id it lacks.
   */
  @NonNull
  public static DcActivityGroupInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path below with the id that was not found.
    int id;
    // Lookups run in the same fixed order as the constructor's parameters. When several views are
    // missing, only the first one in that order is reported; for example, back_btn is reported
    // before check_name_tv.
    missingId: {
      // id is assigned before each search rather than after it, so it always names the id being
      // tried when a break happens.
      id = R.id.back_btn;
      // findChildViewById is generic, so assigning its result to an AppCompatButton local inserts
      // a checked cast. A view that has this id but another class throws a ClassCastException here
      // instead of taking the missing-id path.
      AppCompatButton backBtn = ViewBindings.findChildViewById(rootView, id);
      // null means no descendant of rootView carries this id. Once any lookup fails, none of the
      // later lookups run.
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.check_name_tv;
      TextView checkNameTv = ViewBindings.findChildViewById(rootView, id);
      if (checkNameTv == null) {
        break missingId;
      }

      id = R.id.check_phone_tv;
      TextView checkPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (checkPhoneTv == null) {
        break missingId;
      }

      id = R.id.collector_active_date_tv;
      TextView collectorActiveDateTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorActiveDateTv == null) {
        break missingId;
      }

      id = R.id.collector_code_tv;
      TextView collectorCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorCodeTv == null) {
        break missingId;
      }

      id = R.id.collector_create_date_tv;
      TextView collectorCreateDateTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorCreateDateTv == null) {
        break missingId;
      }

      id = R.id.collector_ll;
      LinearLayout collectorLl = ViewBindings.findChildViewById(rootView, id);
      if (collectorLl == null) {
        break missingId;
      }

      id = R.id.collector_name_tv;
      TextView collectorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorNameTv == null) {
        break missingId;
      }

      id = R.id.collector_phone_tv;
      TextView collectorPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorPhoneTv == null) {
        break missingId;
      }

      id = R.id.collector_sign_tv;
      TextView collectorSignTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorSignTv == null) {
        break missingId;
      }

      id = R.id.collector_union_tv;
      TextView collectorUnionTv = ViewBindings.findChildViewById(rootView, id);
      if (collectorUnionTv == null) {
        break missingId;
      }

      id = R.id.company_address_tv;
      TextView companyAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (companyAddressTv == null) {
        break missingId;
      }

      id = R.id.company_code_tv;
      TextView companyCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeTv == null) {
        break missingId;
      }

      id = R.id.company_create_date_tv;
      TextView companyCreateDateTv = ViewBindings.findChildViewById(rootView, id);
      if (companyCreateDateTv == null) {
        break missingId;
      }

      id = R.id.company_industry_tv;
      TextView companyIndustryTv = ViewBindings.findChildViewById(rootView, id);
      if (companyIndustryTv == null) {
        break missingId;
      }

      id = R.id.company_ll;
      LinearLayout companyLl = ViewBindings.findChildViewById(rootView, id);
      if (companyLl == null) {
        break missingId;
      }

      id = R.id.company_name_tv;
      TextView companyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTv == null) {
        break missingId;
      }

      id = R.id.company_operating_period_tv;
      TextView companyOperatingPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (companyOperatingPeriodTv == null) {
        break missingId;
      }

      id = R.id.company_person_tv;
      TextView companyPersonTv = ViewBindings.findChildViewById(rootView, id);
      if (companyPersonTv == null) {
        break missingId;
      }

      id = R.id.company_type_tv;
      TextView companyTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTypeTv == null) {
        break missingId;
      }

      id = R.id.did_tv;
      TextView didTv = ViewBindings.findChildViewById(rootView, id);
      if (didTv == null) {
        break missingId;
      }

      id = R.id.donate_bg_iv;
      ImageView donateBgIv = ViewBindings.findChildViewById(rootView, id);
      if (donateBgIv == null) {
        break missingId;
      }

      id = R.id.donate_day_tv;
      TextView donateDayTv = ViewBindings.findChildViewById(rootView, id);
      if (donateDayTv == null) {
        break missingId;
      }

      id = R.id.donate_ll;
      ConstraintLayout donateLl = ViewBindings.findChildViewById(rootView, id);
      if (donateLl == null) {
        break missingId;
      }

      id = R.id.donate_month_tv;
      TextView donateMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (donateMonthTv == null) {
        break missingId;
      }

      id = R.id.donate_name_tv;
      AppCompatTextView donateNameTv = ViewBindings.findChildViewById(rootView, id);
      if (donateNameTv == null) {
        break missingId;
      }

      id = R.id.donate_num_tv;
      AppCompatTextView donateNumTv = ViewBindings.findChildViewById(rootView, id);
      if (donateNumTv == null) {
        break missingId;
      }

      id = R.id.donate_year_tv;
      TextView donateYearTv = ViewBindings.findChildViewById(rootView, id);
      if (donateYearTv == null) {
        break missingId;
      }

      id = R.id.erifier_ll;
      LinearLayoutCompat erifierLl = ViewBindings.findChildViewById(rootView, id);
      if (erifierLl == null) {
        break missingId;
      }

      id = R.id.hx_date_tv;
      TextView hxDateTv = ViewBindings.findChildViewById(rootView, id);
      if (hxDateTv == null) {
        break missingId;
      }

      id = R.id.hx_did_tv;
      TextView hxDidTv = ViewBindings.findChildViewById(rootView, id);
      if (hxDidTv == null) {
        break missingId;
      }

      id = R.id.hx_sign_tv;
      TextView hxSignTv = ViewBindings.findChildViewById(rootView, id);
      if (hxSignTv == null) {
        break missingId;
      }

      id = R.id.id_card_tv;
      TextView idCardTv = ViewBindings.findChildViewById(rootView, id);
      if (idCardTv == null) {
        break missingId;
      }

      id = R.id.liaoxiuyang_erifier_ll;
      LinearLayoutCompat liaoxiuyangErifierLl = ViewBindings.findChildViewById(rootView, id);
      if (liaoxiuyangErifierLl == null) {
        break missingId;
      }

      id = R.id.ly_check_name_tv;
      TextView lyCheckNameTv = ViewBindings.findChildViewById(rootView, id);
      if (lyCheckNameTv == null) {
        break missingId;
      }

      id = R.id.ly_check_phone_tv;
      TextView lyCheckPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (lyCheckPhoneTv == null) {
        break missingId;
      }

      id = R.id.ly_hx_did_tv;
      TextView lyHxDidTv = ViewBindings.findChildViewById(rootView, id);
      if (lyHxDidTv == null) {
        break missingId;
      }

      id = R.id.ly_sign_date_tv;
      TextView lySignDateTv = ViewBindings.findChildViewById(rootView, id);
      if (lySignDateTv == null) {
        break missingId;
      }

      id = R.id.ly_sign_tv;
      TextView lySignTv = ViewBindings.findChildViewById(rootView, id);
      if (lySignTv == null) {
        break missingId;
      }

      id = R.id.ly_site_name_tv;
      TextView lySiteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (lySiteNameTv == null) {
        break missingId;
      }

      id = R.id.phone_did_tv;
      TextView phoneDidTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneDidTv == null) {
        break missingId;
      }

      // Section containers are required in the same way as the text views inside them. A layout
      // that drops a whole section must still keep the container's id, or bind fails here.
      id = R.id.phone_ll;
      LinearLayout phoneLl = ViewBindings.findChildViewById(rootView, id);
      if (phoneLl == null) {
        break missingId;
      }

      id = R.id.phone_phone_tv;
      TextView phonePhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phonePhoneTv == null) {
        break missingId;
      }

      id = R.id.phone_sign_date_tv;
      TextView phoneSignDateTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneSignDateTv == null) {
        break missingId;
      }

      id = R.id.phone_sign_tv;
      TextView phoneSignTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneSignTv == null) {
        break missingId;
      }

      id = R.id.phone_valid_date_tv;
      TextView phoneValidDateTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneValidDateTv == null) {
        break missingId;
      }

      // Buttons are looked up like any other view. bind attaches no listeners, so scan_btn and
      // back_btn stay inert until a caller wires them.
      id = R.id.scan_btn;
      AppCompatButton scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.sh_check_name_tv;
      TextView shCheckNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shCheckNameTv == null) {
        break missingId;
      }

      id = R.id.sh_check_phone_tv;
      TextView shCheckPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (shCheckPhoneTv == null) {
        break missingId;
      }

      id = R.id.sh_hx_did_tv;
      TextView shHxDidTv = ViewBindings.findChildViewById(rootView, id);
      if (shHxDidTv == null) {
        break missingId;
      }

      id = R.id.sh_sign_date_tv;
      TextView shSignDateTv = ViewBindings.findChildViewById(rootView, id);
      if (shSignDateTv == null) {
        break missingId;
      }

      id = R.id.sh_sign_tv;
      TextView shSignTv = ViewBindings.findChildViewById(rootView, id);
      if (shSignTv == null) {
        break missingId;
      }

      id = R.id.sh_site_name_tv;
      TextView shSiteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shSiteNameTv == null) {
        break missingId;
      }

      id = R.id.shanghai_erifier_ll;
      LinearLayoutCompat shanghaiErifierLl = ViewBindings.findChildViewById(rootView, id);
      if (shanghaiErifierLl == null) {
        break missingId;
      }

      id = R.id.site_name_tv;
      TextView siteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (siteNameTv == null) {
        break missingId;
      }

      id = R.id.title;
      // Only the presence of the id is checked here, and the view is typed as a plain View. The
      // included title layout is bound as a whole by DcCommonTitleBinding below rather than kept
      // as a single widget.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound in the middle of the sequence, before the union_* lookups. Any error
      // raised while binding the title's own views surfaces before the union_* ids are checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.union_address_tv;
      TextView unionAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (unionAddressTv == null) {
        break missingId;
      }

      id = R.id.union_create_date_tv;
      TextView unionCreateDateTv = ViewBindings.findChildViewById(rootView, id);
      if (unionCreateDateTv == null) {
        break missingId;
      }

      id = R.id.union_ll;
      LinearLayout unionLl = ViewBindings.findChildViewById(rootView, id);
      if (unionLl == null) {
        break missingId;
      }

      id = R.id.union_name_tv;
      TextView unionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (unionNameTv == null) {
        break missingId;
      }

      id = R.id.union_person_tv;
      TextView unionPersonTv = ViewBindings.findChildViewById(rootView, id);
      if (unionPersonTv == null) {
        break missingId;
      }

      id = R.id.union_sign_tv;
      TextView unionSignTv = ViewBindings.findChildViewById(rootView, id);
      if (unionSignTv == null) {
        break missingId;
      }

      id = R.id.union_type_tv;
      TextView unionTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (unionTypeTv == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the next statement means every id above was found with
      // the expected class.
      id = R.id.union_validity_tv;
      TextView unionValidityTv = ViewBindings.findChildViewById(rootView, id);
      if (unionValidityTv == null) {
        break missingId;
      }

      // The cast succeeds only if the view passed to bind is a ConstraintLayout, so the layout's
      // root element must be one. A root of any other class throws a ClassCastException here, even
      // though every child was found.
      return new DcActivityGroupInfoBinding((ConstraintLayout) rootView, backBtn, checkNameTv,
          checkPhoneTv, collectorActiveDateTv, collectorCodeTv, collectorCreateDateTv, collectorLl,
          collectorNameTv, collectorPhoneTv, collectorSignTv, collectorUnionTv, companyAddressTv,
          companyCodeTv, companyCreateDateTv, companyIndustryTv, companyLl, companyNameTv,
          companyOperatingPeriodTv, companyPersonTv, companyTypeTv, didTv, donateBgIv, donateDayTv,
          donateLl, donateMonthTv, donateNameTv, donateNumTv, donateYearTv, erifierLl, hxDateTv,
          hxDidTv, hxSignTv, idCardTv, liaoxiuyangErifierLl, lyCheckNameTv, lyCheckPhoneTv,
          lyHxDidTv, lySignDateTv, lySignTv, lySiteNameTv, phoneDidTv, phoneLl, phonePhoneTv,
          phoneSignDateTv, phoneSignTv, phoneValidDateTv, scanBtn, shCheckNameTv, shCheckPhoneTv,
          shHxDidTv, shSignDateTv, shSignTv, shSiteNameTv, shanghaiErifierLl, siteNameTv,
          binding_title, unionAddressTv, unionCreateDateTv, unionLl, unionNameTv, unionPersonTv,
          unionSignTv, unionTypeTv, unionValidityTv);
    }
    // Reached only through a break, so id holds the lookup that failed. getResourceName turns that
    // integer into the readable package:type/entry form, for example <package>:id/check_name_tv,
    // which says more in a crash log than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to match the null the lookup returned. Nothing in this
    // class catches it, so it propagates to whoever called bind or either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
