/*
 * Binds the views of the fragment_buy_upgarde layout to typed final fields, so callers reach them
 * without ID lookups of their own. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child by ID, casts the root to ConstraintLayout and passes
 * everything to the private constructor. bind can also be called directly on a tree inflated
 * elsewhere. If any required child is missing, bind throws a NullPointerException naming that ID,
 * so a built binding has every field set.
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

public final class FragmentBuyUpgardeBinding implements ViewBinding {
  /**
   * Top of the inflated tree; getRoot returns it, and it is the same object as dialog.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot refer
   * to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageViewCloseBuy;

  @NonNull
  public final ImageView imageViewPaypal;

  @NonNull
  public final CardView subscription;

  @NonNull
  public final TextView textCrypto;

  @NonNull
  public final TextView textIR;

  @NonNull
  public final TextView textOpenBot;

  @NonNull
  public final TextView textPaypal;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView27;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null.
   */
  private FragmentBuyUpgardeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout dialog, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageViewCloseBuy, @NonNull ImageView imageViewPaypal,
      @NonNull CardView subscription, @NonNull TextView textCrypto, @NonNull TextView textIR,
      @NonNull TextView textOpenBot, @NonNull TextView textPaypal, @NonNull TextView textView1,
      @NonNull TextView textView11, @NonNull TextView textView21, @NonNull TextView textView27) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dialog = dialog;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageViewCloseBuy = imageViewCloseBuy;
    this.imageViewPaypal = imageViewPaypal;
    this.subscription = subscription;
    this.textCrypto = textCrypto;
    this.textIR = textIR;
    this.textOpenBot = textOpenBot;
    this.textPaypal = textPaypal;
    this.textView1 = textView1;
    this.textView11 = textView11;
    this.textView21 = textView21;
    this.textView27 = textView27;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyUpgardeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is then added to it by
   * hand.
   */
  @NonNull
  public static FragmentBuyUpgardeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. parent, when given, only supplies layout parameters
    // for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_buy_upgarde, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child found is cast to the type of its local variable, so an ID that names another widget
   * class in the XML raises ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentBuyUpgardeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the first ID found missing
      // in this order; with cardView and textIR both absent, cardView is the one reported.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root is cast here, after the first lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view message.
      ConstraintLayout dialog = (ConstraintLayout) rootView;

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView_close_buy;
      ImageView imageViewCloseBuy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCloseBuy == null) {
        break missingId;
      }

      id = R.id.imageView_paypal;
      ImageView imageViewPaypal = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPaypal == null) {
        break missingId;
      }

      id = R.id.subscription;
      CardView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.text_crypto;
      TextView textCrypto = ViewBindings.findChildViewById(rootView, id);
      if (textCrypto == null) {
        break missingId;
      }

      id = R.id.text_IR;
      TextView textIR = ViewBindings.findChildViewById(rootView, id);
      if (textIR == null) {
        break missingId;
      }

      id = R.id.text_OpenBot;
      TextView textOpenBot = ViewBindings.findChildViewById(rootView, id);
      if (textOpenBot == null) {
        break missingId;
      }

      id = R.id.text_paypal;
      TextView textPaypal = ViewBindings.findChildViewById(rootView, id);
      if (textPaypal == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      return new FragmentBuyUpgardeBinding((ConstraintLayout) rootView, cardView, dialog, imageView4,
          imageView5, imageView6, imageViewCloseBuy, imageViewPaypal, subscription, textCrypto,
          textIR, textOpenBot, textPaypal, textView1, textView11, textView21, textView27);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
