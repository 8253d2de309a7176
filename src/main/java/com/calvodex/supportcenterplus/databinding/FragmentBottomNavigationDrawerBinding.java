/*
 * Binds the fragment_bottom_navigation_drawer layout, whose root is a LinearLayout, and exposes
 * its NavigationView alongside the root. inflate builds the tree and passes it to bind, which
 * performs the single lookup that can fail.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.calvodex.supportcenterplus.R;

public final class FragmentBottomNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Refers to the same object as rootView, so the root is reachable both through this field and
   * through getRoot.
   */
  @NonNull
  public final LinearLayout navigationViewLayout;

  private FragmentBottomNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationView navigationView,
      @NonNull LinearLayout navigationViewLayout) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.navigationViewLayout = navigationViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomNavigationDrawerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentBottomNavigationDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // NavigationView is the only view looked up by id, so it is the only id the exception can
      // name.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, because findChildViewById searches
      // descendants only and would not return the root itself. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout navigationViewLayout = (LinearLayout) rootView;

      return new FragmentBottomNavigationDrawerBinding((LinearLayout) rootView, navigationView,
          navigationViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
