/*
 * Binds the gaming_mode layout, whose root is a NestedScrollView, to typed fields. Both inflate
 * methods build the tree and pass the root to bind. bind finds five children by ID, takes the root
 * itself by cast, and builds the binding only if every lookup succeeded; otherwise it throws
 * NullPointerException naming the first missing view.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;

public final class GamingModeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found as a child of the root, not the root itself, despite sharing a name with its type.
   */
  @NonNull
  public final ConstraintLayout ConstraintLayout;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

  /**
   * A second scroll view found below the root, distinct from the NestedScrollView field.
   */
  @NonNull
  public final NestedScrollView NestedScrollView1;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final LottieAnimationView lottieAnimationView2;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  private GamingModeBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout ConstraintLayout,
      @NonNull NestedScrollView NestedScrollView,
      @NonNull NestedScrollView NestedScrollView1, @NonNull LinearLayout cardContainer,
      @NonNull LottieAnimationView lottieAnimationView2, @NonNull TextView textView13,
      @NonNull TextView textView14) {
    this.rootView = rootView;
    this.ConstraintLayout = ConstraintLayout;
    this.NestedScrollView = NestedScrollView;
    this.NestedScrollView1 = NestedScrollView1;
    this.cardContainer = cardContainer;
    this.lottieAnimationView2 = lottieAnimationView2;
    this.textView13 = textView13;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GamingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take the parent's layout
    // params; the add below happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.gaming_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamingModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is updated before each lookup, so after a break it holds the ID that failed; the first
    // gap in this order is the one reported.
    missingId: {
      id = R.id.ConstraintLayout;
      ConstraintLayout ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ConstraintLayout == null) {
        break missingId;
      }

      // The root is not searched for, since the child search starts below it; a
      // non-NestedScrollView root throws ClassCastException.
      NestedScrollView NestedScrollView = (NestedScrollView) rootView;

      id = R.id.NestedScrollView1;
      NestedScrollView NestedScrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView1 == null) {
        break missingId;
      }

      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView2;
      LottieAnimationView lottieAnimationView2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView2 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      return new GamingModeBinding((NestedScrollView) rootView, ConstraintLayout, NestedScrollView,
          NestedScrollView1, cardContainer, lottieAnimationView2, textView13, textView14);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
