/*
 * Binds the views of the fragment_notice layout to typed final fields, so callers reach them
 * without ID lookups of their own. inflate builds the tree and hands its root to bind. bind looks
 * up the nine required children by ID and, only after all are found, casts the root to
 * ConstraintLayout for the private constructor. A missing child makes bind throw a
 * NullPointerException naming its ID; otherwise every field is set.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;

public final class FragmentNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Inside this class, the simple name LinearLayout in an expression refers to this field, not the
   * widget class, because Java prefers a variable over a type when a name could be either. Static
   * members of the widget class therefore need the fully qualified name here.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final LottieAnimationView animForNotice;

  @NonNull
  public final Button button2;

  @NonNull
  public final CardView card;

  @NonNull
  public final LottieAnimationView lottieAnimationView4;

  @NonNull
  public final LottieAnimationView lottieAnimationView5;

  @NonNull
  public final LottieAnimationView lottieAnimationView6;

  @NonNull
  public final TextView textViewNotice;

  @NonNull
  public final TextView textViewNotice2;

  /**
   * Only bind calls this, and the argument order must match the call there. The four
   * LottieAnimationView arguments share a type, so swapping them would still compile.
   */
  private FragmentNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LinearLayout, @NonNull LottieAnimationView animForNotice,
      @NonNull Button button2, @NonNull CardView card, @NonNull LottieAnimationView lottieAnimationView4,
      @NonNull LottieAnimationView lottieAnimationView5,
      @NonNull LottieAnimationView lottieAnimationView6, @NonNull TextView textViewNotice,
      @NonNull TextView textViewNotice2) {
    this.rootView = rootView;
    this.LinearLayout = LinearLayout;
    this.animForNotice = animForNotice;
    this.button2 = button2;
    this.card = card;
    this.lottieAnimationView4 = lottieAnimationView4;
    this.lottieAnimationView5 = lottieAnimationView5;
    this.lottieAnimationView6 = lottieAnimationView6;
    this.textViewNotice = textViewNotice;
    this.textViewNotice2 = textViewNotice2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is always this layout's root, not parent. A
    // true attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it holds the first missing ID in this
      // order; for example, LinearLayout is reported ahead of button2 when both are absent.
      id = R.id.LinearLayout;
      LinearLayout LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout == null) {
        break missingId;
      }

      id = R.id.anim_for_notice;
      LottieAnimationView animForNotice = ViewBindings.findChildViewById(rootView, id);
      if (animForNotice == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView4;
      LottieAnimationView lottieAnimationView4 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView4 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView5;
      LottieAnimationView lottieAnimationView5 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView5 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView6;
      LottieAnimationView lottieAnimationView6 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView6 == null) {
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

      // The root is cast only here, so a root that is not a ConstraintLayout is caught after all
      // nine lookups and fails with ClassCastException, not the missing-view message.
      return new FragmentNoticeBinding((ConstraintLayout) rootView, LinearLayout, animForNotice,
          button2, card, lottieAnimationView4, lottieAnimationView5, lottieAnimationView6,
          textViewNotice, textViewNotice2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
