/*
 * Binds the dialog_subscription layout to typed fields. inflate builds the view tree from that
 * layout and then calls bind, which finds the six required children by id and stores them with the
 * ConstraintLayout root in one immutable holder. The constructor is private, so inflate and bind
 * are the only ways to get an instance. Callers then reach the views through the public final
 * fields or getRoot.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;

/**
 * An instance exists only once bind has found every child, so none of its fields is ever null.
 */
public final class DialogSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animForNotice;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button5;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView textViewNotice;

  @NonNull
  public final TextView textViewNotice2;

  private DialogSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animForNotice, @NonNull Button button3, @NonNull Button button5,
      @NonNull CardView card, @NonNull TextView textViewNotice, @NonNull TextView textViewNotice2) {
    this.rootView = rootView;
    this.animForNotice = animForNotice;
    this.button3 = button3;
    this.button5 = button5;
    this.card = card;
    this.textViewNotice = textViewNotice;
    this.textViewNotice2 = textViewNotice2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only supplies layout params for the root, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Because id is set before each search, a break leaves it naming the first missing view. If
    // anim_for_notice and button3 exist but button5 does not, the message ends with a name like
    // package:id/button5, and later ids are never searched.
    missingId: {
      id = R.id.anim_for_notice;
      LottieAnimationView animForNotice = ViewBindings.findChildViewById(rootView, id);
      if (animForNotice == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.textView_notice;
      TextView textViewNotice = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotice == null) {
        break missingId;
      }

      id = R.id.textView_notice2;
      TextView textViewNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotice2 == null) {
        break missingId;
      }

      return new DialogSubscriptionBinding((ConstraintLayout) rootView, animForNotice, button3,
          button5, card, textViewNotice, textViewNotice2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
