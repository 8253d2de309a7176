/*
 * Binds the fragment_assign_technician layout, whose root is a CoordinatorLayout, and exposes
 * fifteen views and nested bindings found inside it. inflate builds the view tree and passes its
 * root to bind. bind resolves the ids one by one in a fixed order, wraps the empty-message and
 * loading areas in their own bindings, and calls the private constructor only once all fifteen are
 * found. The first id that cannot be found ends the lookup, and bind throws an exception naming
 * it. Callers read the public final fields, which are set once and never change.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class FragmentAssignTechnicianBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomSearchView assignTechnicianSearchView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final TextInputEditText etGroup;

  @NonNull
  public final FloatingActionButton fabAssign;

  @NonNull
  public final ImageButton ibTechnicianSearch;

  /**
   * Holds a LayoutEmptyMessageBinding made from the lay_empty_message subview, so that subtree is
   * reached through this object rather than a View.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layEmptyMessage;

  @NonNull
  public final MaterialCardView layGroup;

  /**
   * A nested binding built from the lay_loading_technician subview.
   */
  @NonNull
  public final LayoutLoadingBinding layLoadingTechnician;

  /**
   * layTechncian and layToolbar are both RelativeLayout, so the compiler cannot catch the two
   * being swapped in the constructor or in bind.
   */
  @NonNull
  public final RelativeLayout layTechncian;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final RecyclerView rvTechnicianList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshTechnicians;

  @NonNull
  public final TextInputLayout tiGroup;

  /**
   * tvAssignTitle and tvTechnician share the TextView type, so their positional order must be kept
   * in step between bind and the constructor.
   */
  @NonNull
  public final TextView tvAssignTitle;

  @NonNull
  public final TextView tvTechnician;

  /**
   * All sixteen arguments are assigned by position. Several types repeat (RelativeLayout,
   * TextView), so a reordering that keeps types aligned still compiles but wires the wrong views.
   */
  private FragmentAssignTechnicianBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomSearchView assignTechnicianSearchView,
      @NonNull AppCompatImageButton btnClose, @NonNull TextInputEditText etGroup,
      @NonNull FloatingActionButton fabAssign, @NonNull ImageButton ibTechnicianSearch,
      @NonNull LayoutEmptyMessageBinding layEmptyMessage,
      @NonNull MaterialCardView layGroup, @NonNull LayoutLoadingBinding layLoadingTechnician,
      @NonNull RelativeLayout layTechncian, @NonNull RelativeLayout layToolbar,
      @NonNull RecyclerView rvTechnicianList, @NonNull SwipeRefreshLayout swipeRefreshTechnicians,
      @NonNull TextInputLayout tiGroup, @NonNull TextView tvAssignTitle,
      @NonNull TextView tvTechnician) {
    this.rootView = rootView;
    this.assignTechnicianSearchView = assignTechnicianSearchView;
    this.btnClose = btnClose;
    this.etGroup = etGroup;
    this.fabAssign = fabAssign;
    this.ibTechnicianSearch = ibTechnicianSearch;
    this.layEmptyMessage = layEmptyMessage;
    this.layGroup = layGroup;
    this.layLoadingTechnician = layLoadingTechnician;
    this.layTechncian = layTechncian;
    this.layToolbar = layToolbar;
    this.rvTechnicianList = rvTechnicianList;
    this.swipeRefreshTechnicians = swipeRefreshTechnicians;
    this.tiGroup = tiGroup;
    this.tvAssignTitle = tvAssignTitle;
    this.tvTechnician = tvTechnician;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and the caller must add getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignTechnicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToParent is always passed to the
    // inflater as false; any attaching is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_assign_technician, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignTechnicianBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the code after the block can report the one whose lookup
    // failed.
    int id;
    // Each failed lookup breaks out of this labelled block. The return inside is reached only when
    // all fifteen lookups succeed, and falling out of the block always ends in the throw.
    missingId: {
      id = R.id.assign_technician_searchView;
      // findChildViewById searches descendants of rootView and returns null for an absent id. A
      // view found under the id but of another class fails the cast on assignment with
      // ClassCastException.
      CustomSearchView assignTechnicianSearchView = ViewBindings.findChildViewById(rootView, id);
      if (assignTechnicianSearchView == null) {
        break missingId;
      }
      id = R.id.btn_close;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.et_group;
      // etGroup and tiGroup are looked up independently, so each id must be present in the layout
      // on its own.
      TextInputEditText etGroup = ViewBindings.findChildViewById(rootView, id);
      if (etGroup == null) {
        break missingId;
      }
      id = R.id.fab_assign;
      FloatingActionButton fabAssign = ViewBindings.findChildViewById(rootView, id);
      if (fabAssign == null) {
        break missingId;
      }
      id = R.id.ib_technician_search;
      ImageButton ibTechnicianSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibTechnicianSearch == null) {
        break missingId;
      }
      id = R.id.lay_empty_message;
      LayoutEmptyMessageBinding layEmptyMessage = null;
      View layEmptyMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyMessage1 != null) {
        // The nested bind receives the found subview as its root; if a later lookup fails, this
        // binding is dropped with the rest.
        layEmptyMessage = LayoutEmptyMessageBinding.bind(layEmptyMessage1);
      } else {
        break missingId;
      }
      // For example, if lay_group is missing, the five views before it and the empty-message
      // binding are all found, then id is left at R.id.lay_group and the block is exited.
      id = R.id.lay_group;
      MaterialCardView layGroup = ViewBindings.findChildViewById(rootView, id);
      if (layGroup == null) {
        break missingId;
      }
      id = R.id.lay_loading_technician;
      LayoutLoadingBinding layLoadingTechnician = null;
      View layLoadingTechnician1 = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingTechnician1 != null) {
        layLoadingTechnician = LayoutLoadingBinding.bind(layLoadingTechnician1);
      } else {
        break missingId;
      }
      id = R.id.lay_techncian;
      RelativeLayout layTechncian = ViewBindings.findChildViewById(rootView, id);
      if (layTechncian == null) {
        break missingId;
      }
      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }
      id = R.id.rv_technician_list;
      RecyclerView rvTechnicianList = ViewBindings.findChildViewById(rootView, id);
      if (rvTechnicianList == null) {
        break missingId;
      }
      id = R.id.swipe_refresh_technicians;
      SwipeRefreshLayout swipeRefreshTechnicians = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshTechnicians == null) {
        break missingId;
      }
      id = R.id.ti_group;
      TextInputLayout tiGroup = ViewBindings.findChildViewById(rootView, id);
      if (tiGroup == null) {
        break missingId;
      }
      id = R.id.tv_assign_title;
      TextView tvAssignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignTitle == null) {
        break missingId;
      }
      id = R.id.tv_technician;
      TextView tvTechnician = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnician == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout, or this cast throws.
      return new FragmentAssignTechnicianBinding((CoordinatorLayout) rootView,
          assignTechnicianSearchView, btnClose, etGroup, fabAssign, ibTechnicianSearch,
          layEmptyMessage, layGroup, layLoadingTechnician, layTechncian, layToolbar,
          rvTechnicianList, swipeRefreshTechnicians, tiGroup, tvAssignTitle, tvTechnician);
    }
    // Only the first missing id in lookup order is named, in the package:id/entry form that
    // getResourceName returns, such as package:id/lay_group for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
