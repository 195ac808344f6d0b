/*
 * Binds the loading layout, a ConstraintLayout root with a guideline and a text view, to typed
 * fields. inflate creates the tree and passes its root to bind. bind returns a binding only when
 * both children are found, and otherwise throws NullPointerException naming the missing one.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a view too, so bind needs it present just like the text view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textNotif;

  private LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView textNotif) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textNotif = textNotif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaches only on request and only after inflating without attaching; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The guideline is checked first, so if both views are absent the exception names guideline.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text_notif;
      TextView textNotif = ViewBindings.findChildViewById(rootView, id);
      if (textNotif == null) {
        break missingId;
      }

      // The root is cast here, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new LoadingBinding((ConstraintLayout) rootView, guideline, textNotif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
