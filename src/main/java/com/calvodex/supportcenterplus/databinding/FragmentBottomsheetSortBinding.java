/*
 * Binds the sort bottom-sheet layout to a done control, ascending and descending buttons, a
 * RecyclerView of sort fields and a toolbar container, all under a NestedScrollView root. The
 * inflate overloads build the view tree and pass its root to bind. bind resolves the five ids in
 * declaration order and either returns a fully populated instance or throws a NullPointerException
 * with the first missing id's resource name. Nothing here changes after construction.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentBottomsheetSortBinding implements ViewBinding {
  /**
   * Stored as NestedScrollView because bind casts the root to it; getRoot returns the same object
   * with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as a MaterialTextView, not a button, so click handling is set on a text view; the view
   * with id btn_done must be of this class or bind fails with ClassCastException.
   */
  @NonNull
  public final com.google.android.material.textview.MaterialTextView btnDone;

  /**
   * The ascending and descending buttons are separate MaterialButton fields; nothing in this class
   * links their checked states.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSortByAscending;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSortByDescending;

  @NonNull
  public final RecyclerView rvSortBy;

  @NonNull
  public final RelativeLayout toolBar;

  private FragmentBottomsheetSortBinding(@NonNull NestedScrollView rootView,
      @NonNull com.google.android.material.textview.MaterialTextView btnDone,
      @NonNull com.google.android.material.button.MaterialButton btnSortByAscending,
      @NonNull com.google.android.material.button.MaterialButton btnSortByDescending,
      @NonNull RecyclerView rvSortBy, @NonNull RelativeLayout toolBar) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnSortByAscending = btnSortByAscending;
    this.btnSortByDescending = btnSortByDescending;
    this.rvSortBy = rvSortBy;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the returned view is the layout root; the parent, if
    // given, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups run in declaration order, and each null result breaks out with id left on
    // that view. If tool_bar alone is missing, the first four succeed and the exception names
    // tool_bar.
    missingId: {
      id = R.id.btn_done;
      com.google.android.material.textview.MaterialTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_ascending;
      com.google.android.material.button.MaterialButton btnSortByAscending = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByAscending == null) {
        break missingId;
      }

      id = R.id.btn_sort_by_descending;
      com.google.android.material.button.MaterialButton btnSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByDescending == null) {
        break missingId;
      }

      id = R.id.rv_sort_by;
      RecyclerView rvSortBy = ViewBindings.findChildViewById(rootView, id);
      if (rvSortBy == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed; otherwise ClassCastException
      // is thrown after all lookups have passed.
      return new FragmentBottomsheetSortBinding((NestedScrollView) rootView, btnDone,
          btnSortByAscending, btnSortByDescending, rvSortBy, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
