/*
 * Binds the fragment_server_free layout: bind finds a CardView, an ImageView and a TextView under
 * the given root and wraps them with the root in an immutable holder, while the inflate overloads
 * first create the tree from the layout and then call bind. The root must be a ConstraintLayout,
 * since bind casts it.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class FragmentServerFreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView DefaultLocation;

  @NonNull
  public final ImageView my;

  @NonNull
  public final TextView textPing;

  private FragmentServerFreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView DefaultLocation, @NonNull ImageView my, @NonNull TextView textPing) {
    this.rootView = rootView;
    this.DefaultLocation = DefaultLocation;
    this.my = my;
    this.textPing = textPing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the layout's own root for bind; attaching happens through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_server_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerFreeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order Default_location, my, text_ping; the first one missing breaks out
    // with id still set to it, so only that view is named in the exception.
    missingId: {
      id = R.id.Default_location;
      CardView DefaultLocation = ViewBindings.findChildViewById(rootView, id);
      if (DefaultLocation == null) {
        break missingId;
      }

      id = R.id.my;
      ImageView my = ViewBindings.findChildViewById(rootView, id);
      if (my == null) {
        break missingId;
      }

      id = R.id.text_ping;
      TextView textPing = ViewBindings.findChildViewById(rootView, id);
      if (textPing == null) {
        break missingId;
      }

      return new FragmentServerFreeBinding((ConstraintLayout) rootView, DefaultLocation, my,
          textPing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
