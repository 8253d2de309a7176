/*
 * Binds a pick-list bottom sheet's views to typed fields: add and done text buttons, a title, a
 * search view, a list, and nested bindings for a loading layout and an empty-view layout. The
 * inflate overloads inflate the layout and pass its root to bind, which checks seven ids in a
 * fixed order. bind builds the binding only when every id resolves and otherwise throws with the
 * first id it could not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.request.add.v14.common.SCPSearchView;

public final class FragmentPickListBottomsheetBinding implements ViewBinding {
  /**
   * Filled by casting the root given to bind, so that root must be a
   * CircularRevealCoordinatorLayout.
   */
  @NonNull
  private final CircularRevealCoordinatorLayout rootView;

  @NonNull
  public final MaterialTextView btnAddItem;

  @NonNull
  public final MaterialTextView btnDone;

  /**
   * Binding for the included loading layout, not the included view itself.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final LayoutEmptyViewNewBinding layoutEmptyMessage;

  @NonNull
  public final RecyclerView recyclerListView;

  @NonNull
  public final SCPSearchView searchView;

  @NonNull
  public final MaterialTextView tvTitle;

  private FragmentPickListBottomsheetBinding(@NonNull CircularRevealCoordinatorLayout rootView,
      @NonNull MaterialTextView btnAddItem, @NonNull MaterialTextView btnDone,
      @NonNull LayoutLoadingBinding layLoading,
      @NonNull LayoutEmptyViewNewBinding layoutEmptyMessage,
      @NonNull RecyclerView recyclerListView, @NonNull SCPSearchView searchView,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddItem = btnAddItem;
    this.btnDone = btnDone;
    this.layLoading = layLoading;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.recyclerListView = recyclerListView;
    this.searchView = searchView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CircularRevealCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickListBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickListBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the root to it happens in the next
    // step, and only on request.
    View root = inflater.inflate(R.layout.fragment_pick_list_bottomsheet, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickListBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A failed lookup leaves this block through break with id still set to that view's id; the
    // lookups after it are never tried.
    missingId: {
      id = R.id.btn_add_item;
      MaterialTextView btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // Included layouts are found as plain views and wrapped by their own binding classes, so
      // this binding exposes the nested binding rather than the included view.
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyViewNewBinding binding_layoutEmptyMessage = LayoutEmptyViewNewBinding.bind(layoutEmptyMessage);

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SCPSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new FragmentPickListBottomsheetBinding((CircularRevealCoordinatorLayout) rootView,
          btnAddItem, btnDone, binding_layLoading, binding_layoutEmptyMessage, recyclerListView,
          searchView, tvTitle);
    }
    // For example, if btn_done were missing, btn_add_item would be found first, id would still
    // hold R.id.btn_done, and the exception would name that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
