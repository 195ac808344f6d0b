/*
 * Binds the message layout, whose root is a ConstraintLayout holding a nested scroll view, a
 * Lottie animation, images, two linear layouts, a card and two text views. inflate produces the
 * root and passes it to bind. bind resolves nine children by id in field order, reuses the root
 * itself for the field r, and builds the instance through the private constructor. Once built,
 * every public field refers to a view in that one hierarchy.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;

public final class MessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final LottieAnimationView animLottieNotif;

  @NonNull
  public final ImageView cardBackgroundImage;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final ImageView imageViewCloseBuy;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final CardView myCardView;

  /**
   * Holds the same object as rootView, so r and getRoot() give the same view.
   */
  @NonNull
  public final ConstraintLayout r;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textView10;

  private MessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView NestedScrollView,
      @NonNull LottieAnimationView animLottieNotif, @NonNull ImageView cardBackgroundImage,
      @NonNull LinearLayout cardContainer, @NonNull ImageView imageViewCloseBuy,
      @NonNull LinearLayout line, @NonNull CardView myCardView, @NonNull ConstraintLayout r,
      @NonNull TextView text, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.NestedScrollView = NestedScrollView;
    this.animLottieNotif = animLottieNotif;
    this.cardBackgroundImage = cardBackgroundImage;
    this.cardContainer = cardContainer;
    this.imageViewCloseBuy = imageViewCloseBuy;
    this.line = line;
    this.myCardView = myCardView;
    this.r = r;
    this.text = text;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because inflate would then return the parent rather than
    // the new root that bind expects.
    View root = inflater.inflate(R.layout.message, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.NestedScrollView;
      // A null result means no descendant carries this id. The break leaves id set to it for the
      // error message.
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.anim_lottie_notif;
      LottieAnimationView animLottieNotif = ViewBindings.findChildViewById(rootView, id);
      if (animLottieNotif == null) {
        break missingId;
      }

      id = R.id.cardBackgroundImage;
      ImageView cardBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (cardBackgroundImage == null) {
        break missingId;
      }

      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.imageView_close_buy;
      ImageView imageViewCloseBuy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCloseBuy == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.myCardView;
      CardView myCardView = ViewBindings.findChildViewById(rootView, id);
      if (myCardView == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, because the root's own id is not among the descendants
      // searched. This cast runs before text and textView10 are checked, so a root of the wrong
      // type throws ClassCastException even if those views are missing.
      ConstraintLayout r = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // This repeats the earlier cast on the same object, so it cannot fail here.
      return new MessageBinding((ConstraintLayout) rootView, NestedScrollView, animLottieNotif,
          cardBackgroundImage, cardContainer, imageViewCloseBuy, line, myCardView, r, text,
          textView10);
    }
    // Reached only through a break, so id is the id of a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
