/*
 * Binds the upgrade_free layout, a LinearLayout root with a button and a text view, giving callers
 * typed access to both. The inflate methods create the tree and call bind. bind finds btnUpgrade
 * and then c by id, and passes them with the root to the private constructor.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class UpgradeFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TextView c;

  private UpgradeFreeBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpgrade,
      @NonNull TextView c) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.c = c;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but returns the new root, which bind requires.
    View root = inflater.inflate(R.layout.upgrade_free, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeFreeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnUpgrade;
      // The result is cast to Button, so a view of another class with this id throws
      // ClassCastException.
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      // Built only after both lookups succeed. The root cast requires a LinearLayout.
      return new UpgradeFreeBinding((LinearLayout) rootView, btnUpgrade, c);
    }
    // If both views are missing, the message names btnUpgrade, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
