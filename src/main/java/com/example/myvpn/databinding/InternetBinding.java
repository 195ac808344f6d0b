/*
 * Binds the internet layout, a ScrollView root holding a Lottie animation, a button and a text
 * view, to typed fields. inflate creates the tree and passes its root to bind. bind finds the
 * three children by ID and throws NullPointerException with the resource name of the first one
 * missing, so a returned binding has all of them.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;

public final class InternetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LottieAnimationView animLottieInternet;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView23;

  private InternetBinding(@NonNull ScrollView rootView,
      @NonNull LottieAnimationView animLottieInternet, @NonNull Button button,
      @NonNull TextView textView23) {
    this.rootView = rootView;
    this.animLottieInternet = animLottieInternet;
    this.button = button;
    this.textView23 = textView23;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes the parent only for layout params and attaches by hand afterwards if requested; a
    // true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the ID of the current lookup, so the throw below can name whichever view
    // broke out first.
    missingId: {
      id = R.id.anim_lottie_internet;
      LottieAnimationView animLottieInternet = ViewBindings.findChildViewById(rootView, id);
      if (animLottieInternet == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      // Cast of the root; anything other than a ScrollView throws ClassCastException here, after
      // all three lookups passed.
      return new InternetBinding((ScrollView) rootView, animLottieInternet, button, textView23);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
