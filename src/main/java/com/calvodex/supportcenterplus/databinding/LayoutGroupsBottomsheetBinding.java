/*
 * Binds the groups bottom sheet layout: a search view, a RecyclerView, a title, and two included
 * layouts wrapped as nested bindings. inflate loads R.layout.layout_groups_bottomsheet and passes
 * the root to bind. bind finds each id in order. For the two includes it finds their root and then
 * calls the nested bind, so a view missing inside either of them also stops binding.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class LayoutGroupsBottomsheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSearchView groupSearchView;

  /**
   * Nested binding whose icon, message and retry views come from LayoutEmptyMessageBinding.bind on
   * the included view.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layEmptyMessage;

  @NonNull
  public final ListItemLoadingBinding layLoading;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final TextView tvGroupTitle;

  private LayoutGroupsBottomsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSearchView groupSearchView,
      @NonNull LayoutEmptyMessageBinding layEmptyMessage, @NonNull ListItemLoadingBinding layLoading,
      @NonNull RecyclerView rvGroupList, @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.groupSearchView = groupSearchView;
    this.layEmptyMessage = layEmptyMessage;
    this.layLoading = layLoading;
    this.rvGroupList = rvGroupList;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupsBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent as false; the root is added with addView only when
   * asked, which then requires a non-null parent.
   */
  @NonNull
  public static LayoutGroupsBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_groups_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order: group_searchView, lay_empty_message, lay_loading, rv_group_list, tv_group_title. A
   * missing outer id ends in the exception below, while a view missing inside the empty-message
   * include throws from LayoutEmptyMessageBinding.bind with that view's id instead.
   */
  @NonNull
  public static LayoutGroupsBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_searchView;
      CustomSearchView groupSearchView = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchView == null) {
        break missingId;
      }

      id = R.id.lay_empty_message;
      View layEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyMessage == null) {
        break missingId;
      }
      // For example, if the include lacks tv_retry, the exception names tv_retry, and lay_loading
      // and rv_group_list are never looked up.
      LayoutEmptyMessageBinding binding_layEmptyMessage =
          LayoutEmptyMessageBinding.bind(layEmptyMessage);

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // Runs only after lay_loading is found; ListItemLoadingBinding.bind resolves that include's
      // own views.
      ListItemLoadingBinding binding_layLoading = ListItemLoadingBinding.bind(layLoading);

      id = R.id.rv_group_list;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new LayoutGroupsBottomsheetBinding((RelativeLayout) rootView, groupSearchView,
          binding_layEmptyMessage, binding_layLoading, rvGroupList, tvGroupTitle);
    }
    // Reached only by a break; id holds the outer id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
