/*
 * Binds the views of the fragment_home layout to typed final fields; these include Lottie
 * animations, a dots indicator beside a ViewPager2, a TabLayout and a separate ViewPager. inflate
 * builds the tree and passes its root to bind. bind looks up each required child by ID under that
 * root, casts the root to ConstraintLayout for both getRoot and the fragmentHome field, and calls
 * the private constructor with them all. Any child missing from the layout makes bind throw a
 * NullPointerException naming its ID, so a built binding never has a null field.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;
import com.google.android.material.tabs.TabLayout;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object for fragmentHome, so the two fields hold one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animVip;

  @NonNull
  public final DotsIndicator bannerIndicator;

  /**
   * A ViewPager2, unlike the viewPager field, which is the older ViewPager class; the two take
   * different adapter types (RecyclerView.Adapter versus PagerAdapter).
   */
  @NonNull
  public final ViewPager2 bannerViewpager;

  @NonNull
  public final ImageView blurImageView;

  @NonNull
  public final ImageView blurImageView1;

  @NonNull
  public final ImageView c;

  @NonNull
  public final CardView cardClose;

  @NonNull
  public final CardView cardtime;

  @NonNull
  public final CardView cardview2;

  @NonNull
  public final CardView cardviewsetserver;

  /**
   * Filled from the root view itself in bind rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentHome;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final ImageView imageViewoncardview;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LottieAnimationView lottieForStartvpn;

  @NonNull
  public final ImageView message;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textPing;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textViewNameServer;

  @NonNull
  public final TextView time;

  @NonNull
  public final LottieAnimationView timeanim;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final ImageView v;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView x;

  @NonNull
  public final ImageView z;

  /**
   * Called only from bind once all 28 lookups have succeeded. The parameter order must match the
   * call there, and since many arguments share a type, a swap would still compile.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animVip, @NonNull DotsIndicator bannerIndicator,
      @NonNull ViewPager2 bannerViewpager, @NonNull ImageView blurImageView,
      @NonNull ImageView blurImageView1, @NonNull ImageView c, @NonNull CardView cardClose,
      @NonNull CardView cardtime, @NonNull CardView cardview2,
      @NonNull CardView cardviewsetserver, @NonNull ConstraintLayout fragmentHome,
      @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4,
      @NonNull ImageView imageViewoncardview, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LottieAnimationView lottieForStartvpn, @NonNull ImageView message,
      @NonNull TabLayout tabLayout, @NonNull TextView textPing, @NonNull TextView textView11,
      @NonNull TextView textView19, @NonNull TextView textViewNameServer, @NonNull TextView time,
      @NonNull LottieAnimationView timeanim, @NonNull ImageView tool, @NonNull ImageView v,
      @NonNull ViewPager viewPager, @NonNull TextView x, @NonNull ImageView z) {
    this.rootView = rootView;
    this.animVip = animVip;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewpager = bannerViewpager;
    this.blurImageView = blurImageView;
    this.blurImageView1 = blurImageView1;
    this.c = c;
    this.cardClose = cardClose;
    this.cardtime = cardtime;
    this.cardview2 = cardview2;
    this.cardviewsetserver = cardviewsetserver;
    this.fragmentHome = fragmentHome;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.imageViewoncardview = imageViewoncardview;
    this.lottieAnimationView = lottieAnimationView;
    this.lottieForStartvpn = lottieForStartvpn;
    this.message = message;
    this.tabLayout = tabLayout;
    this.textPing = textPing;
    this.textView11 = textView11;
    this.textView19 = textView19;
    this.textViewNameServer = textViewNameServer;
    this.time = time;
    this.timeanim = timeanim;
    this.tool = tool;
    this.v = v;
    this.viewPager = viewPager;
    this.x = x;
    this.z = z;
  }

  /**
   * Gives the ConstraintLayout root, the view to use as the fragment's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; without a parent the root gets no
   * layout parameters from one at inflation time.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so the inflater returns the
    // layout's own root rather than parent; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Manual attach: a true flag with a null parent throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a tree inflated elsewhere, such as by a fragment's own inflater. The root must be a
   * ConstraintLayout, and every required ID must sit below it.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the missing ID in it. Lookups run in this
      // order, so if both anim_vip and z are absent, anim_vip is the one reported.
      id = R.id.anim_vip;
      // The view found is cast to the declared local type, so an ID that names a different widget
      // class in the XML fails with ClassCastException instead of a missing-view error.
      LottieAnimationView animVip = ViewBindings.findChildViewById(rootView, id);
      if (animVip == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      DotsIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_viewpager;
      ViewPager2 bannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewpager == null) {
        break missingId;
      }

      id = R.id.blurImageView;
      ImageView blurImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.blurImageView1;
      ImageView blurImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView1 == null) {
        break missingId;
      }

      id = R.id.c;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.card_close;
      CardView cardClose = ViewBindings.findChildViewById(rootView, id);
      if (cardClose == null) {
        break missingId;
      }

      id = R.id.cardtime;
      CardView cardtime = ViewBindings.findChildViewById(rootView, id);
      if (cardtime == null) {
        break missingId;
      }

      id = R.id.cardview2;
      CardView cardview2 = ViewBindings.findChildViewById(rootView, id);
      if (cardview2 == null) {
        break missingId;
      }

      id = R.id.cardviewsetserver;
      CardView cardviewsetserver = ViewBindings.findChildViewById(rootView, id);
      if (cardviewsetserver == null) {
        break missingId;
      }

      // The root cast happens after the first ten lookups; a root of another class passes those
      // and then fails here with ClassCastException.
      ConstraintLayout fragmentHome = (ConstraintLayout) rootView;

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.imageViewoncardview;
      ImageView imageViewoncardview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewoncardview == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.lottie_for_startvpn;
      LottieAnimationView lottieForStartvpn = ViewBindings.findChildViewById(rootView, id);
      if (lottieForStartvpn == null) {
        break missingId;
      }

      id = R.id.message;
      ImageView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_ping;
      TextView textPing = ViewBindings.findChildViewById(rootView, id);
      if (textPing == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView_name_server;
      TextView textViewNameServer = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameServer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeanim;
      LottieAnimationView timeanim = ViewBindings.findChildViewById(rootView, id);
      if (timeanim == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.v;
      ImageView v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.x;
      TextView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = R.id.z;
      ImageView z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the root is cast again for the rootView argument,
      // which is the same object as fragmentHome.
      return new FragmentHomeBinding((ConstraintLayout) rootView, animVip, bannerIndicator,
          bannerViewpager, blurImageView, blurImageView1, c, cardClose, cardtime, cardview2,
          cardviewsetserver, fragmentHome, frameLayout3, frameLayout4, imageViewoncardview,
          lottieAnimationView, lottieForStartvpn, message, tabLayout, textPing, textView11,
          textView19, textViewNameServer, time, timeanim, tool, v, viewPager, x, z);
    }
    // Runs only after a break, with id holding the missing view's ID. getResourceName gives its
    // package-qualified name, so a missing time view is reported in the form package:id/time.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the exception type is NullPointerException, code that wants to catch a layout
    // mismatch must catch that type, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
