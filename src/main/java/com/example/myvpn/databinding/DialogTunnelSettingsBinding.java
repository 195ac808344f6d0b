/*
 * Binds the dialog_tunnel_settings layout to the same six typed views as the subscription dialog
 * binding: an animation, two buttons, a card and two text views under a ConstraintLayout root.
 * inflate builds the tree and hands it to bind, which looks up each child by id. bind either
 * returns a holder with all of them or throws for the first one absent. Instances come only from
 * these static methods, because the constructor is private.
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

public final class DialogTunnelSettingsBinding implements ViewBinding {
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

  private DialogTunnelSettingsBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogTunnelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTunnelSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root parent's layout params without
    // adding it. The addView below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_tunnel_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTunnelSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Lookup order is anim_for_notice, button3, button5, card, textView_notice, textView_notice2.
    // The first null stops the search, so a layout missing both card and button3 reports only
    // button3.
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

      // The root is cast to ConstraintLayout only after all six lookups succeed, so a root of
      // another type fails with ClassCastException, not with the missing-view error.
      return new DialogTunnelSettingsBinding((ConstraintLayout) rootView, animForNotice, button3,
          button5, card, textViewNotice, textViewNotice2);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
