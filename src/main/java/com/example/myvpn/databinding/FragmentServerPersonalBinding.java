/*
 * Binds the fragment_server_personal layout, whose root is a NestedScrollView. inflate builds the
 * tree and hands it to bind; bind resolves the child views by id, stops with an exception at the
 * first missing one, and passes them to the private constructor. The root appears twice in the
 * holder: as the private rootView behind getRoot and as the public NestedScrollView field.
 * NestedScrollView1 is a separate view found by its own id.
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

public final class FragmentServerPersonalBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout ConstraintLayout;

  /**
   * Same object as rootView, filled by casting the root; a lookup could not fill it, since
   * findChildViewById does not match the root itself.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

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

  private FragmentServerPersonalBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout ConstraintLayout, @NonNull NestedScrollView NestedScrollView,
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
  public static FragmentServerPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_server_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerPersonalBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.ConstraintLayout;
      ConstraintLayout ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ConstraintLayout == null) {
        break missingId;
      }

      // Cast, not lookup, because the child search skips the root; a root of another type fails
      // here with ClassCastException before the remaining lookups run.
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

      // The same root reference fills the first and third constructor arguments, so getRoot() and
      // the NestedScrollView field return one object.
      return new FragmentServerPersonalBinding(NestedScrollView, ConstraintLayout, NestedScrollView,
          NestedScrollView1, cardContainer, lottieAnimationView2, textView13, textView14);
    }
    // id holds whichever of ConstraintLayout, NestedScrollView1, card_container,
    // lottieAnimationView2, textView13 or textView14 was tried last, that is the first one
    // missing, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
