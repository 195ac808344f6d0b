/*
 * Holds typed references to the views of the loading_fragment layout so callers can reach them
 * without doing their own id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * looks up fourteen children by id in a fixed order, casts the root to ConstraintLayout and hands
 * everything to the private constructor, so each field is set once and is non-null afterwards. A
 * missing child stops binding with a NullPointerException naming that child's id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;
import com.example.myvpn.RGBFrameView;

public final class LoadingFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Security;

  @NonNull
  public final TextView StatusServer;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView internet;

  @NonNull
  public final LottieAnimationView lottieAnimationView1;

  @NonNull
  public final RGBFrameView rgbFrameView;

  @NonNull
  public final LottieAnimationView status;

  @NonNull
  public final LottieAnimationView status2;

  @NonNull
  public final LottieAnimationView status3;

  @NonNull
  public final LottieAnimationView status4;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView verify;

  /**
   * Private, so bind is the only way to build an instance, and each reference passed in has
   * already been found in the hierarchy.
   */
  private LoadingFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Security,
      @NonNull TextView StatusServer, @NonNull CardView cardView4, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull TextView internet,
      @NonNull LottieAnimationView lottieAnimationView1, @NonNull RGBFrameView rgbFrameView,
      @NonNull LottieAnimationView status, @NonNull LottieAnimationView status2,
      @NonNull LottieAnimationView status3, @NonNull LottieAnimationView status4,
      @NonNull TextView textViewStatus, @NonNull TextView verify) {
    this.rootView = rootView;
    this.Security = Security;
    this.StatusServer = StatusServer;
    this.cardView4 = cardView4;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.internet = internet;
    this.lottieAnimationView1 = lottieAnimationView1;
    this.rgbFrameView = rgbFrameView;
    this.status = status;
    this.status2 = status2;
    this.status3 = status3;
    this.status4 = status4;
    this.textViewStatus = textViewStatus;
    this.verify = verify;
  }

  /**
   * Returns the top view to display; after inflate with attachToParent true, it is already a child
   * of that parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the caller must
    // add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params. Attaching stays false
    // here because inflate would otherwise return the parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.loading_fragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Security;
      // The lookup searches the root's descendants, and its result is cast to the declared type. A
      // view with the right id but another widget class throws ClassCastException instead of
      // breaking out.
      TextView Security = ViewBindings.findChildViewById(rootView, id);
      if (Security == null) {
        break missingId;
      }

      id = R.id.Status_Server;
      TextView StatusServer = ViewBindings.findChildViewById(rootView, id);
      if (StatusServer == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.internet;
      TextView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView1;
      LottieAnimationView lottieAnimationView1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView1 == null) {
        break missingId;
      }

      id = R.id.rgbFrameView;
      RGBFrameView rgbFrameView = ViewBindings.findChildViewById(rootView, id);
      if (rgbFrameView == null) {
        break missingId;
      }

      id = R.id.status;
      LottieAnimationView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status2;
      LottieAnimationView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.status3;
      LottieAnimationView status3 = ViewBindings.findChildViewById(rootView, id);
      if (status3 == null) {
        break missingId;
      }

      id = R.id.status4;
      LottieAnimationView status4 = ViewBindings.findChildViewById(rootView, id);
      if (status4 == null) {
        break missingId;
      }

      id = R.id.textView_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.verify;
      TextView verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore throws ClassCastException at this point.
      return new LoadingFragmentBinding((ConstraintLayout) rootView, Security, StatusServer,
          cardView4, imageView3, imageView4, internet, lottieAnimationView1, rgbFrameView, status,
          status2, status3, status4, textViewStatus, verify);
    }
    // getResourceName gives the package:type/entry form. If status2 were absent, id would still
    // hold R.id.status2 and the message would end in id/status2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
