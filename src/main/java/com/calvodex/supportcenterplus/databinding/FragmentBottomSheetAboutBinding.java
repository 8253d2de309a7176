/*
 * Gives typed, non-null handles to the logo image and three text views of the about bottom-sheet
 * layout, along with its ConstraintLayout root. Both inflate overloads end in bind. bind looks up
 * each child id in a fixed order and builds an instance only if every lookup succeeds; otherwise
 * it throws a NullPointerException naming the first id it could not find. An instance holds
 * nothing beyond these view references.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentBottomSheetAboutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class, and getRoot returns it
   * with that narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivScpLogo;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutText;

  @NonNull
  public final TextView tvScpText;

  private FragmentBottomSheetAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivScpLogo, @NonNull TextView tvAbout, @NonNull TextView tvAboutText,
      @NonNull TextView tvScpText) {
    this.rootView = rootView;
    this.ivScpLogo = ivScpLogo;
    this.tvAbout = tvAbout;
    this.tvAboutText = tvAboutText;
    this.tvScpText = tvScpText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated view gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that this call returns the layout root rather than the
    // parent; a non-null parent only supplies layout params. Attaching happens by hand below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break leaves it naming the missing view. For
    // example, if tv_about is absent, the logo is found, id becomes R.id.tv_about, that lookup
    // returns null, and the message ends with a name like
    // com.calvodex.supportcenterplus:id/tv_about.
    missingId: {
      id = R.id.iv_scp_logo;
      ImageView ivScpLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivScpLogo == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_about_text;
      TextView tvAboutText = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutText == null) {
        break missingId;
      }

      id = R.id.tv_scp_text;
      TextView tvScpText = ViewBindings.findChildViewById(rootView, id);
      if (tvScpText == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded; the cast throws ClassCastException if
      // the root view is not a ConstraintLayout.
      return new FragmentBottomSheetAboutBinding((ConstraintLayout) rootView, ivScpLogo,
          tvAbout, tvAboutText, tvScpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
