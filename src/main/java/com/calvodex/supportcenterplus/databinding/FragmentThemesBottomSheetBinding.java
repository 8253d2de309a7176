/*
 * Binds the themes bottom-sheet layout, whose ConstraintLayout root holds a NavigationView.
 * inflate builds the view tree and hands it to bind. bind requires the navigation view to be
 * present. The binding it returns has two layout references that point to the same root object.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class FragmentThemesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the cast root to both, so this field and getRoot()
   * return one view.
   */
  @NonNull
  public final ConstraintLayout navigationViewLayout;

  @NonNull
  public final NavigationView navigationViewThemes;

  private FragmentThemesBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navigationViewLayout,
      @NonNull NavigationView navigationViewThemes) {
    this.rootView = rootView;
    this.navigationViewLayout = navigationViewLayout;
    this.navigationViewThemes = navigationViewThemes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching happens below
    // when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_themes_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemesBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // The cast comes first, before any lookup, so a root of the wrong type throws
      // ClassCastException even if the navigation view exists.
      ConstraintLayout navigationViewLayout = (ConstraintLayout) rootView;

      // This is the only required child lookup. If the view is absent, id already holds
      // navigation_view_themes for the message.
      id = R.id.navigation_view_themes;
      NavigationView navigationViewThemes = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewThemes == null) {
        break missingId;
      }

      return new FragmentThemesBottomSheetBinding((ConstraintLayout) rootView, navigationViewLayout,
          navigationViewThemes);
    }
    // Reached only through the break above, so the name here is always that of the navigation view
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
