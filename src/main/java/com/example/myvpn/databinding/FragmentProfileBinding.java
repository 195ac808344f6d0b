/*
 * Holds typed references to the views of the fragment_profile layout so callers reach them without
 * repeated lookups. A caller either inflates the layout through an inflate overload, which hands
 * the new tree to bind, or passes an existing tree straight to bind. bind resolves each required
 * view by id beneath the root, stops at the first one it cannot find and throws, and otherwise
 * builds the immutable holder through the private constructor. getRoot then returns the
 * FrameLayout at the top of the tree.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.example.myvpn.EdgeGlowView;
import com.example.myvpn.InfiniteScrollView;
import com.example.myvpn.R;

/**
 * Every public reference is final and non-null, filled in once by bind, so a holder never exposes
 * a partly resolved layout; the constructor is private, leaving bind, directly or through inflate,
 * as the only way to build one.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; bind obtains it by casting the view it is given, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout ConstraintLayout;

  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final LottieAnimationView animVip;

  @NonNull
  public final Button btnRenew;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button4;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout cc;

  @NonNull
  public final LinearLayout foregroundLayer;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a lookup, so it
   * names the top-level FrameLayout, not a child.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageViewLogout;

  @NonNull
  public final InfiniteScrollView infiniteBackground;

  @NonNull
  public final EdgeGlowView rgbFrameView2;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewUser;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View vieww;

  @NonNull
  public final FrameLayout vipContainer;

  @NonNull
  public final TextView vipText;

  /**
   * Only stores references; all checking happens in bind before this is called.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout ConstraintLayout, @NonNull NestedScrollView NestedScrollView,
      @NonNull LottieAnimationView animVip, @NonNull Button btnRenew, @NonNull Button btnUpgrade,
      @NonNull Button button, @NonNull Button button4, @NonNull ConstraintLayout buttonsContainer,
      @NonNull CardView cardView2, @NonNull ConstraintLayout cc,
      @NonNull LinearLayout foregroundLayer, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imageViewLogout, @NonNull InfiniteScrollView infiniteBackground,
      @NonNull EdgeGlowView rgbFrameView2, @NonNull TextView textView22, @NonNull TextView textView25,
      @NonNull TextView textView26, @NonNull TextView textView34, @NonNull TextView textViewStatus,
      @NonNull TextView textViewUser, @NonNull TextView textViewUserName, @NonNull View view1,
      @NonNull View view2, @NonNull View view3, @NonNull View vieww,
      @NonNull FrameLayout vipContainer, @NonNull TextView vipText) {
    this.rootView = rootView;
    this.ConstraintLayout = ConstraintLayout;
    this.NestedScrollView = NestedScrollView;
    this.animVip = animVip;
    this.btnRenew = btnRenew;
    this.btnUpgrade = btnUpgrade;
    this.button = button;
    this.button4 = button4;
    this.buttonsContainer = buttonsContainer;
    this.cardView2 = cardView2;
    this.cc = cc;
    this.foregroundLayer = foregroundLayer;
    this.fragmentContainer = fragmentContainer;
    this.imageViewLogout = imageViewLogout;
    this.infiniteBackground = infiniteBackground;
    this.rgbFrameView2 = rgbFrameView2;
    this.textView22 = textView22;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView34 = textView34;
    this.textViewStatus = textViewStatus;
    this.textViewUser = textViewUser;
    this.textViewUserName = textViewUserName;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.vieww = vieww;
    this.vipContainer = vipContainer;
    this.vipText = vipText;
  }

  /**
   * Returns the view bind was given, typed as FrameLayout; it is the same object as
   * fragmentContainer.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's layout
   * attributes are not applied; use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called on it
   * directly; with false, parent only serves the inflater for layout params.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach makes the inflater return the layout's own root instead of parent,
    // which bind needs since it casts that view and searches beneath it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the new tree; addView puts it after
      // parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and returns a holder only when all are present; a
   * view found under an unexpected type fails at its assignment with ClassCastException, since
   * findChildViewById is generic over its result.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    // One shared error path: a break leaves id holding the last id tried, so if both btn_renew and
    // button4 are absent, the message names btn_renew because its check comes first.
    missingId: {
      id = R.id.ConstraintLayout;
      // findChildViewById searches only beneath rootView and skips the root itself, which is why
      // the root is never fetched this way.
      ConstraintLayout ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ConstraintLayout == null) {
        break missingId;
      }

      id = R.id.NestedScrollView;
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.anim_vip;
      LottieAnimationView animVip = ViewBindings.findChildViewById(rootView, id);
      if (animVip == null) {
        break missingId;
      }

      id = R.id.btn_renew;
      Button btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.cc;
      ConstraintLayout cc = ViewBindings.findChildViewById(rootView, id);
      if (cc == null) {
        break missingId;
      }

      id = R.id.foreground_layer;
      LinearLayout foregroundLayer = ViewBindings.findChildViewById(rootView, id);
      if (foregroundLayer == null) {
        break missingId;
      }

      // Taken by cast, not lookup, because the child search never returns rootView; this step
      // cannot break out, so id is left unchanged.
      FrameLayout fragmentContainer = (FrameLayout) rootView;

      id = R.id.imageView_logout;
      ImageView imageViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogout == null) {
        break missingId;
      }

      id = R.id.infinite_background;
      InfiniteScrollView infiniteBackground = ViewBindings.findChildViewById(rootView, id);
      if (infiniteBackground == null) {
        break missingId;
      }

      id = R.id.rgbFrameView2;
      EdgeGlowView rgbFrameView2 = ViewBindings.findChildViewById(rootView, id);
      if (rgbFrameView2 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textView_user;
      TextView textViewUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewUser == null) {
        break missingId;
      }

      id = R.id.textView_user_name;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.vieww;
      View vieww = ViewBindings.findChildViewById(rootView, id);
      if (vieww == null) {
        break missingId;
      }

      id = R.id.vipContainer;
      FrameLayout vipContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipContainer == null) {
        break missingId;
      }

      id = R.id.vipText;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView and fragmentContainer are passed as
      // one object.
      return new FragmentProfileBinding((FrameLayout) rootView, ConstraintLayout, NestedScrollView,
          animVip, btnRenew, btnUpgrade, button, button4, buttonsContainer, cardView2, cc,
          foregroundLayer, fragmentContainer, imageViewLogout, infiniteBackground, rgbFrameView2,
          textView22, textView25, textView26, textView34, textViewStatus, textViewUser,
          textViewUserName, view1, view2, view3, vieww, vipContainer, vipText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as NullPointerException with a readable name, never as a null
    // field in a returned holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
