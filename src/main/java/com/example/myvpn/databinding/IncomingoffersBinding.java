/*
 * Wraps the incomingoffers layout, a LinearLayout root with two buttons, a close image and a text
 * view, in typed fields. inflate builds the tree and forwards the root to bind. bind looks up the
 * four children in order and either returns a complete binding or throws NullPointerException
 * naming the first one absent.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class IncomingoffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * button and button1 are separate views with separate IDs; bind requires both.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final Button button1;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView specialText;

  private IncomingoffersBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button button1, @NonNull ImageView close, @NonNull TextView specialText) {
    this.rootView = rootView;
    this.button = button;
    this.button1 = button1;
    this.close = close;
    this.specialText = specialText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingoffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingoffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done below and only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.incomingoffers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingoffersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id first, so a break leaves id naming the missing view; with both close and
    // specialText absent, close is reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.specialText;
      TextView specialText = ViewBindings.findChildViewById(rootView, id);
      if (specialText == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new IncomingoffersBinding((LinearLayout) rootView, button, button1, close,
          specialText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
