/*
 * Binds the fragment_server_premium layout, whose holder keeps only a LinearLayout besides its
 * ScrollView root; inflate creates the tree and calls bind, which checks for that view and wraps
 * both in a holder.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class FragmentServerPremiumBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout serversContainer;

  private FragmentServerPremiumBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout serversContainer) {
    this.rootView = rootView;
    this.serversContainer = serversContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_server_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required view there is no labelled block: a missing servers_container is
   * reported directly as NullPointerException naming it, and a root that is not a ScrollView fails
   * at the cast on return with ClassCastException.
   */
  @NonNull
  public static FragmentServerPremiumBinding bind(@NonNull View rootView) {
    int id = R.id.servers_container;
    LinearLayout serversContainer = ViewBindings.findChildViewById(rootView, id);
    if (serversContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentServerPremiumBinding((ScrollView) rootView, serversContainer);
  }
}
