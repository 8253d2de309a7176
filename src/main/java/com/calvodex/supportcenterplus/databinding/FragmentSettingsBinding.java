/*
 * Holds typed references to the views of the settings layout, so callers reach them without doing
 * their own id lookups. An instance comes only from bind, which both inflate methods call after
 * inflating R.layout.fragment_settings. bind looks up each required id under the given root in a
 * fixed order. At the first id not found, it throws with that id's resource name instead of
 * returning a partly filled object. Every public field is final and set once by the private
 * constructor, so a binding stays tied to the one view tree it was made from, and getRoot hands
 * back that tree's top ConstraintLayout.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

/**
 * The fields below mirror the layout's view ids in camelCase; for example cache_cardview becomes
 * cacheCardview. Each field's declared type is the type bind casts the found view to, so a layout
 * change that swaps a view's class fails when bind runs rather than at some later use of the
 * field.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same View passed to bind, cast to
   * ConstraintLayout, so bind fails with ClassCastException if the layout's top element is some
   * other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView acknowledgement;

  /**
   * One of six MaterialCardView fields: cache, general, login, notification, privacy and themes.
   * Each is a required id on its own, separate from the views under it.
   */
  @NonNull
  public final MaterialCardView cacheCardview;

  /**
   * clearCache is typed as a ConstraintLayout rather than a button, and ibClearCache below is a
   * separate ImageView; both must exist for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout clearCache;

  @NonNull
  public final CoordinatorLayout crashLayout;

  /**
   * Each of the five SwitchCompat fields (crash, notification, sound, statistics, vibration) has a
   * CoordinatorLayout with the same prefix. The switch and its layout are looked up as independent
   * ids, so the switch is found anywhere beneath the root, not only inside its same-named layout.
   */
  @NonNull
  public final SwitchCompat crashSwitch;

  @NonNull
  public final ConstraintLayout darkModeLayout;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final MaterialCardView generalCardview;

  @NonNull
  public final ImageView ibClearCache;

  @NonNull
  public final MaterialCardView loginCardview;

  @NonNull
  public final TextView logout;

  @NonNull
  public final MaterialCardView notificationCardview;

  @NonNull
  public final CoordinatorLayout notificationLayout;

  @NonNull
  public final SwitchCompat notificationSwitch;

  /**
   * Start of the color entries. Each color has an ImageView and a LinearLayout, looked up as two
   * independent ids. Nine pairs carry a color in their name, and primaryImage with primaryLayout
   * form a tenth pair without one.
   */
  @NonNull
  public final ImageView primaryCeruleanBlueImage;

  @NonNull
  public final LinearLayout primaryCeruleanBlueLayout;

  @NonNull
  public final ImageView primaryDarkOrangeImage;

  @NonNull
  public final LinearLayout primaryDarkOrangeLayout;

  @NonNull
  public final ImageView primaryGreenImage;

  @NonNull
  public final LinearLayout primaryGreenLayout;

  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final ImageView primaryIndigoImage;

  @NonNull
  public final LinearLayout primaryIndigoLayout;

  @NonNull
  public final LinearLayout primaryLayout;

  @NonNull
  public final ImageView primaryOrangeImage;

  @NonNull
  public final LinearLayout primaryOrangeLayout;

  @NonNull
  public final ImageView primaryPinkImage;

  @NonNull
  public final LinearLayout primaryPinkLayout;

  @NonNull
  public final ImageView primaryPurpleImage;

  @NonNull
  public final LinearLayout primaryPurpleLayout;

  @NonNull
  public final ImageView primaryTurquoiseImage;

  @NonNull
  public final LinearLayout primaryTurquoiseLayout;

  @NonNull
  public final ImageView primaryVioletImage;

  @NonNull
  public final LinearLayout primaryVioletLayout;

  @NonNull
  public final MaterialCardView privacyCardview;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView rateUs;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final CoordinatorLayout soundLayout;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final CoordinatorLayout statisticsLayout;

  @NonNull
  public final SwitchCompat statisticsSwitch;

  @NonNull
  public final MaterialCardView themesCardview;

  /**
   * Typed as the Flexbox library's FlexboxLayout, so that library must be present at run time for
   * bind to cast to it. bind does not check which of the color layouts sit inside this container.
   */
  @NonNull
  public final FlexboxLayout themesColors;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvGeneral;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginName;

  @NonNull
  public final TextView tvLoginPortal;

  @NonNull
  public final TextView tvLoginServer;

  @NonNull
  public final TextView tvLoginServerVersion;

  @NonNull
  public final TextView tvNameText;

  @NonNull
  public final TextView tvNightModeHeading;

  @NonNull
  public final TextView tvNightModeValue;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvPortalText;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvServerText;

  @NonNull
  public final TextView tvServerVersionText;

  @NonNull
  public final TextView tvStatistics;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvThemes;

  @NonNull
  public final CoordinatorLayout vibrationLayout;

  @NonNull
  public final SwitchCompat vibrationSwitch;

  /**
   * Private, so bind is the only way to build an instance, and every field is already known to be
   * non-null by the time any caller sees it. The parameter order must match the argument list at
   * the end of bind exactly: many parameters share a type, so two swapped arguments would still
   * compile and silently bind the wrong views.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about,
      @NonNull TextView acknowledgement, @NonNull MaterialCardView cacheCardview,
      @NonNull ConstraintLayout clearCache, @NonNull CoordinatorLayout crashLayout,
      @NonNull SwitchCompat crashSwitch, @NonNull ConstraintLayout darkModeLayout,
      @NonNull TextView feedback, @NonNull MaterialCardView generalCardview,
      @NonNull ImageView ibClearCache, @NonNull MaterialCardView loginCardview,
      @NonNull TextView logout, @NonNull MaterialCardView notificationCardview,
      @NonNull CoordinatorLayout notificationLayout, @NonNull SwitchCompat notificationSwitch,
      @NonNull ImageView primaryCeruleanBlueImage,
      @NonNull LinearLayout primaryCeruleanBlueLayout, @NonNull ImageView primaryDarkOrangeImage,
      @NonNull LinearLayout primaryDarkOrangeLayout, @NonNull ImageView primaryGreenImage,
      @NonNull LinearLayout primaryGreenLayout, @NonNull ImageView primaryImage,
      @NonNull ImageView primaryIndigoImage, @NonNull LinearLayout primaryIndigoLayout,
      @NonNull LinearLayout primaryLayout, @NonNull ImageView primaryOrangeImage,
      @NonNull LinearLayout primaryOrangeLayout, @NonNull ImageView primaryPinkImage,
      @NonNull LinearLayout primaryPinkLayout, @NonNull ImageView primaryPurpleImage,
      @NonNull LinearLayout primaryPurpleLayout, @NonNull ImageView primaryTurquoiseImage,
      @NonNull LinearLayout primaryTurquoiseLayout, @NonNull ImageView primaryVioletImage,
      @NonNull LinearLayout primaryVioletLayout, @NonNull MaterialCardView privacyCardview,
      @NonNull TextView privacyPolicy, @NonNull TextView rateUs, @NonNull TextView shareApp,
      @NonNull CoordinatorLayout soundLayout, @NonNull SwitchCompat soundSwitch,
      @NonNull CoordinatorLayout statisticsLayout, @NonNull SwitchCompat statisticsSwitch,
      @NonNull MaterialCardView themesCardview, @NonNull FlexboxLayout themesColors,
      @NonNull TextView tvAboutVersion, @NonNull TextView tvFooter, @NonNull TextView tvGeneral,
      @NonNull TextView tvLogin, @NonNull TextView tvLoginName, @NonNull TextView tvLoginPortal,
      @NonNull TextView tvLoginServer, @NonNull TextView tvLoginServerVersion,
      @NonNull TextView tvNameText, @NonNull TextView tvNightModeHeading,
      @NonNull TextView tvNightModeValue, @NonNull TextView tvNotification,
      @NonNull TextView tvPortalText, @NonNull TextView tvPrivacy,
      @NonNull TextView tvServerText, @NonNull TextView tvServerVersionText,
      @NonNull TextView tvStatistics, @NonNull TextView tvStorage, @NonNull TextView tvThemes,
      @NonNull CoordinatorLayout vibrationLayout, @NonNull SwitchCompat vibrationSwitch) {
    // Plain assignments with no further checks, because bind has already rejected any null view
    // before calling this constructor.
    this.rootView = rootView;
    this.about = about;
    this.acknowledgement = acknowledgement;
    this.cacheCardview = cacheCardview;
    this.clearCache = clearCache;
    this.crashLayout = crashLayout;
    this.crashSwitch = crashSwitch;
    this.darkModeLayout = darkModeLayout;
    this.feedback = feedback;
    this.generalCardview = generalCardview;
    this.ibClearCache = ibClearCache;
    this.loginCardview = loginCardview;
    this.logout = logout;
    this.notificationCardview = notificationCardview;
    this.notificationLayout = notificationLayout;
    this.notificationSwitch = notificationSwitch;
    this.primaryCeruleanBlueImage = primaryCeruleanBlueImage;
    this.primaryCeruleanBlueLayout = primaryCeruleanBlueLayout;
    this.primaryDarkOrangeImage = primaryDarkOrangeImage;
    this.primaryDarkOrangeLayout = primaryDarkOrangeLayout;
    this.primaryGreenImage = primaryGreenImage;
    this.primaryGreenLayout = primaryGreenLayout;
    this.primaryImage = primaryImage;
    this.primaryIndigoImage = primaryIndigoImage;
    this.primaryIndigoLayout = primaryIndigoLayout;
    this.primaryLayout = primaryLayout;
    this.primaryOrangeImage = primaryOrangeImage;
    this.primaryOrangeLayout = primaryOrangeLayout;
    this.primaryPinkImage = primaryPinkImage;
    this.primaryPinkLayout = primaryPinkLayout;
    this.primaryPurpleImage = primaryPurpleImage;
    this.primaryPurpleLayout = primaryPurpleLayout;
    this.primaryTurquoiseImage = primaryTurquoiseImage;
    this.primaryTurquoiseLayout = primaryTurquoiseLayout;
    this.primaryVioletImage = primaryVioletImage;
    this.primaryVioletLayout = primaryVioletLayout;
    this.privacyCardview = privacyCardview;
    this.privacyPolicy = privacyPolicy;
    this.rateUs = rateUs;
    this.shareApp = shareApp;
    this.soundLayout = soundLayout;
    this.soundSwitch = soundSwitch;
    this.statisticsLayout = statisticsLayout;
    this.statisticsSwitch = statisticsSwitch;
    this.themesCardview = themesCardview;
    this.themesColors = themesColors;
    this.tvAboutVersion = tvAboutVersion;
    this.tvFooter = tvFooter;
    this.tvGeneral = tvGeneral;
    this.tvLogin = tvLogin;
    this.tvLoginName = tvLoginName;
    this.tvLoginPortal = tvLoginPortal;
    this.tvLoginServer = tvLoginServer;
    this.tvLoginServerVersion = tvLoginServerVersion;
    this.tvNameText = tvNameText;
    this.tvNightModeHeading = tvNightModeHeading;
    this.tvNightModeValue = tvNightModeValue;
    this.tvNotification = tvNotification;
    this.tvPortalText = tvPortalText;
    this.tvPrivacy = tvPrivacy;
    this.tvServerText = tvServerText;
    this.tvServerVersionText = tvServerVersionText;
    this.tvStatistics = tvStatistics;
    this.tvStorage = tvStorage;
    this.tvThemes = tvThemes;
    this.vibrationLayout = vibrationLayout;
    this.vibrationSwitch = vibrationSwitch;
  }

  /**
   * Returns the same ConstraintLayout reference on every call: the view that was inflated, or the
   * one passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The inflated root then gets no layout params from a container
   * and is not attached anywhere, so the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * then called on it. A null parent combined with true throws NullPointerException at that call.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when attachToParent is true. A non-null
    // parent still lets the inflater build the root's layout params for that parent's type.
    // Attaching is done separately below because inflating with true would return the parent, and
    // bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // addView appends the root as the parent's last child and keeps the layout params produced
    // during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If bind throws for a missing view, the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Accepts any View whose tree holds every required id, not only one inflated by the methods
   * above. The root must itself be a ConstraintLayout. Each required view must sit beneath the
   * root, since the lookups search the root's descendants rather than the root itself.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out with its id for the error below.
    int id;
    // The labeled block lets each failed lookup jump straight past the return. Control reaches the
    // lines after the block only through a break, so at that point id always holds the id that was
    // not found.
    missingId: {
      // Lookups run in the same order as the fields, which is alphabetical by id, and the first
      // missing one wins. For example, if about is present but acknowledgement is absent, id stays
      // R.id.acknowledgement, every later lookup is skipped, and the error names acknowledgement
      // even if other views are also absent.
      id = R.id.about;
      // The find result is cast to the local's type on assignment. A view whose id matches but
      // whose class differs therefore fails here with ClassCastException instead of being reported
      // as missing.
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.acknowledgement;
      TextView acknowledgement = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgement == null) {
        break missingId;
      }

      id = R.id.cache_cardview;
      MaterialCardView cacheCardview = ViewBindings.findChildViewById(rootView, id);
      if (cacheCardview == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      ConstraintLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.crash_layout;
      CoordinatorLayout crashLayout = ViewBindings.findChildViewById(rootView, id);
      if (crashLayout == null) {
        break missingId;
      }

      id = R.id.crash_switch;
      SwitchCompat crashSwitch = ViewBindings.findChildViewById(rootView, id);
      if (crashSwitch == null) {
        break missingId;
      }

      id = R.id.dark_mode_layout;
      ConstraintLayout darkModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkModeLayout == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.general_cardview;
      MaterialCardView generalCardview = ViewBindings.findChildViewById(rootView, id);
      if (generalCardview == null) {
        break missingId;
      }

      id = R.id.ib_clear_cache;
      ImageView ibClearCache = ViewBindings.findChildViewById(rootView, id);
      if (ibClearCache == null) {
        break missingId;
      }

      id = R.id.login_cardview;
      MaterialCardView loginCardview = ViewBindings.findChildViewById(rootView, id);
      if (loginCardview == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.notification_cardview;
      MaterialCardView notificationCardview = ViewBindings.findChildViewById(rootView, id);
      if (notificationCardview == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      CoordinatorLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      // The image and the layout of a color are two separate required ids. A layout that drops
      // only the image still fails bind, even though the matching LinearLayout is present.
      id = R.id.primary_cerulean_blue_image;
      ImageView primaryCeruleanBlueImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryCeruleanBlueImage == null) {
        break missingId;
      }

      id = R.id.primary_cerulean_blue_layout;
      LinearLayout primaryCeruleanBlueLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryCeruleanBlueLayout == null) {
        break missingId;
      }

      id = R.id.primary_dark_orange_image;
      ImageView primaryDarkOrangeImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryDarkOrangeImage == null) {
        break missingId;
      }

      id = R.id.primary_dark_orange_layout;
      LinearLayout primaryDarkOrangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryDarkOrangeLayout == null) {
        break missingId;
      }

      id = R.id.primary_green_image;
      ImageView primaryGreenImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryGreenImage == null) {
        break missingId;
      }

      id = R.id.primary_green_layout;
      LinearLayout primaryGreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryGreenLayout == null) {
        break missingId;
      }

      // primary_image is checked between the green and indigo entries, and primary_layout after
      // indigo's layout. This follows the id order rather than the image-and-layout pairing, which
      // matters only for which id a failure names first.
      id = R.id.primary_image;
      ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.primary_indigo_image;
      ImageView primaryIndigoImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryIndigoImage == null) {
        break missingId;
      }

      id = R.id.primary_indigo_layout;
      LinearLayout primaryIndigoLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryIndigoLayout == null) {
        break missingId;
      }

      id = R.id.primary_layout;
      LinearLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.primary_orange_image;
      ImageView primaryOrangeImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryOrangeImage == null) {
        break missingId;
      }

      id = R.id.primary_orange_layout;
      LinearLayout primaryOrangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryOrangeLayout == null) {
        break missingId;
      }

      id = R.id.primary_pink_image;
      ImageView primaryPinkImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryPinkImage == null) {
        break missingId;
      }

      id = R.id.primary_pink_layout;
      LinearLayout primaryPinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryPinkLayout == null) {
        break missingId;
      }

      id = R.id.primary_purple_image;
      ImageView primaryPurpleImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryPurpleImage == null) {
        break missingId;
      }

      id = R.id.primary_purple_layout;
      LinearLayout primaryPurpleLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryPurpleLayout == null) {
        break missingId;
      }

      id = R.id.primary_turquoise_image;
      ImageView primaryTurquoiseImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryTurquoiseImage == null) {
        break missingId;
      }

      id = R.id.primary_turquoise_layout;
      LinearLayout primaryTurquoiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryTurquoiseLayout == null) {
        break missingId;
      }

      id = R.id.primary_violet_image;
      ImageView primaryVioletImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryVioletImage == null) {
        break missingId;
      }

      id = R.id.primary_violet_layout;
      LinearLayout primaryVioletLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryVioletLayout == null) {
        break missingId;
      }

      id = R.id.privacy_cardview;
      MaterialCardView privacyCardview = ViewBindings.findChildViewById(rootView, id);
      if (privacyCardview == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.rate_us;
      TextView rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.share_app;
      TextView shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.sound_layout;
      CoordinatorLayout soundLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundLayout == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.statistics_layout;
      CoordinatorLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

      id = R.id.statistics_switch;
      SwitchCompat statisticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSwitch == null) {
        break missingId;
      }

      id = R.id.themes_cardview;
      MaterialCardView themesCardview = ViewBindings.findChildViewById(rootView, id);
      if (themesCardview == null) {
        break missingId;
      }

      // A missing themes_colors container fails bind like any other view, even when every color
      // layout was already found, because those layouts were looked up from the root and not from
      // inside this container.
      id = R.id.themes_colors;
      FlexboxLayout themesColors = ViewBindings.findChildViewById(rootView, id);
      if (themesColors == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_general;
      TextView tvGeneral = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneral == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The login-related text views are all required, so each must stay in the layout even if a
      // screen leaves it empty.
      id = R.id.tv_login_name;
      TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tv_login_portal;
      TextView tvLoginPortal = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPortal == null) {
        break missingId;
      }

      id = R.id.tv_login_server;
      TextView tvLoginServer = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginServer == null) {
        break missingId;
      }

      id = R.id.tv_login_server_version;
      TextView tvLoginServerVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginServerVersion == null) {
        break missingId;
      }

      id = R.id.tv_name_text;
      TextView tvNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvNameText == null) {
        break missingId;
      }

      id = R.id.tv_night_mode_heading;
      TextView tvNightModeHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvNightModeHeading == null) {
        break missingId;
      }

      id = R.id.tv_night_mode_value;
      TextView tvNightModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNightModeValue == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_portal_text;
      TextView tvPortalText = ViewBindings.findChildViewById(rootView, id);
      if (tvPortalText == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_server_text;
      TextView tvServerText = ViewBindings.findChildViewById(rootView, id);
      if (tvServerText == null) {
        break missingId;
      }

      id = R.id.tv_server_version_text;
      TextView tvServerVersionText = ViewBindings.findChildViewById(rootView, id);
      if (tvServerVersionText == null) {
        break missingId;
      }

      id = R.id.tv_statistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tv_themes;
      TextView tvThemes = ViewBindings.findChildViewById(rootView, id);
      if (tvThemes == null) {
        break missingId;
      }

      id = R.id.vibration_layout;
      CoordinatorLayout vibrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (vibrationLayout == null) {
        break missingId;
      }

      // Last lookup in the sequence. A failure here means every earlier id was found and only
      // vibration_switch is absent.
      id = R.id.vibration_switch;
      SwitchCompat vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of the root to ConstraintLayout happens
      // here, after the child lookups. If a child is also absent, the missing-view error comes
      // first; a root of the wrong type raises ClassCastException only once every child id has
      // been found.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, about, acknowledgement,
          cacheCardview, clearCache, crashLayout, crashSwitch, darkModeLayout, feedback,
          generalCardview, ibClearCache, loginCardview, logout, notificationCardview,
          notificationLayout, notificationSwitch, primaryCeruleanBlueImage,
          primaryCeruleanBlueLayout, primaryDarkOrangeImage, primaryDarkOrangeLayout,
          primaryGreenImage, primaryGreenLayout, primaryImage, primaryIndigoImage,
          primaryIndigoLayout, primaryLayout, primaryOrangeImage, primaryOrangeLayout,
          primaryPinkImage, primaryPinkLayout, primaryPurpleImage, primaryPurpleLayout,
          primaryTurquoiseImage, primaryTurquoiseLayout, primaryVioletImage, primaryVioletLayout,
          privacyCardview, privacyPolicy, rateUs, shareApp, soundLayout, soundSwitch,
          statisticsLayout, statisticsSwitch, themesCardview, themesColors, tvAboutVersion, tvFooter,
          tvGeneral, tvLogin, tvLoginName, tvLoginPortal, tvLoginServer, tvLoginServerVersion,
          tvNameText, tvNightModeHeading, tvNightModeValue, tvNotification, tvPortalText, tvPrivacy,
          tvServerText, tvServerVersionText, tvStatistics, tvStorage, tvThemes, vibrationLayout,
          vibrationSwitch);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view by its layout id, ending in something
    // like id/acknowledgement, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it. It means the given
    // tree lacks a view this class requires, for example after a layout edit that drops or renames
    // an id this class still expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
