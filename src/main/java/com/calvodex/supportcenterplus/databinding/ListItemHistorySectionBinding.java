/*
 * Binds the list_item_history_section layout, a LinearLayout header holding one text view for a
 * created date. Both inflate overloads end in bind, which requires that text child and wraps it
 * together with the root.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemHistorySectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeaderCreatedDate;

  private ListItemHistorySectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHeaderCreatedDate) {
    this.rootView = rootView;
    this.tvHeaderCreatedDate = tvHeaderCreatedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistorySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistorySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off for the inflater, so the parent only shapes layout params. The explicit
    // addView below then adds the view once, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_history_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistorySectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root, so the root itself cannot satisfy this ID.
      TextView tvHeaderCreatedDate = ViewBindings.findChildViewById(rootView, R.id.tv_header_created_date);
      if (tvHeaderCreatedDate == null) {
        id = R.id.tv_header_created_date;
        break missingId;
      }

      return new ListItemHistorySectionBinding((LinearLayout) rootView, tvHeaderCreatedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing header text surfaces as a NullPointerException that carries the resolved resource
    // name of tv_header_created_date.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
