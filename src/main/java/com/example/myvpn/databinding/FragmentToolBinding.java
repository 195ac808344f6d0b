/*
 * Gives typed access to the views of the fragment_tool layout, so callers need no lookups of their
 * own. Either inflate method builds the tree from that layout and hands its root to bind. bind
 * finds each required child by resource ID, casts the root to ConstraintLayout and passes every
 * reference to the private constructor. If any view is absent, bind throws instead of returning,
 * so a returned binding never holds a null field. The references are final and never change after
 * that.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class FragmentToolBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; it is the same object as the public constraintLayout
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurImageView;

  @NonNull
  public final LinearLayout bug;

  @NonNull
  public final LinearLayout cardServerData;

  @NonNull
  public final LinearLayout cardViewSetting;

  @NonNull
  public final LinearLayout cardViewShare;

  @NonNull
  public final LinearLayout cardViewTelegram;

  @NonNull
  public final LinearLayout cardviewSupport;

  /**
   * This is not a child lookup: bind fills it by casting the root, so it is the very
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final LinearLayout kill;

  @NonNull
  public final LinearLayout languages;

  @NonNull
  public final LinearLayout power;

  @NonNull
  public final LinearLayout privacy;

  @NonNull
  public final CardView setting1;

  @NonNull
  public final LinearLayout shareVpn;

  @NonNull
  public final TextView textServerNumber;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textpower;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final LinearLayout tun;

  @NonNull
  public final LinearLayout version;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor only stores them.
   */
  private FragmentToolBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blurImageView,
      @NonNull LinearLayout bug, @NonNull LinearLayout cardServerData,
      @NonNull LinearLayout cardViewSetting, @NonNull LinearLayout cardViewShare,
      @NonNull LinearLayout cardViewTelegram, @NonNull LinearLayout cardviewSupport,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView imageViewClose, @NonNull LinearLayout kill, @NonNull LinearLayout languages,
      @NonNull LinearLayout power, @NonNull LinearLayout privacy, @NonNull CardView setting1,
      @NonNull LinearLayout shareVpn, @NonNull TextView textServerNumber,
      @NonNull TextView textView10, @NonNull TextView textpower, @NonNull ImageView tool,
      @NonNull LinearLayout tun, @NonNull LinearLayout version) {
    this.rootView = rootView;
    this.blurImageView = blurImageView;
    this.bug = bug;
    this.cardServerData = cardServerData;
    this.cardViewSetting = cardViewSetting;
    this.cardViewShare = cardViewShare;
    this.cardViewTelegram = cardViewTelegram;
    this.cardviewSupport = cardviewSupport;
    this.constraintLayout = constraintLayout;
    this.frameLayout3 = frameLayout3;
    this.imageViewClose = imageViewClose;
    this.kill = kill;
    this.languages = languages;
    this.power = power;
    this.privacy = privacy;
    this.setting1 = setting1;
    this.shareVpn = shareVpn;
    this.textServerNumber = textServerNumber;
    this.textView10 = textView10;
    this.textpower = textpower;
    this.tool = tool;
    this.tun = tun;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below, so both paths bind the same detached-or-added
    // root.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if a view is missing the exception comes with the root already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below. Because id is set before
    // each lookup, it still names the view that was not found.
    missingId: {
      id = R.id.blurImageView;
      // Lookups run in this fixed order, so only the first absent view is reported; a layout
      // lacking both bug and kill reports bug.
      ImageView blurImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.bug;
      LinearLayout bug = ViewBindings.findChildViewById(rootView, id);
      if (bug == null) {
        break missingId;
      }

      id = R.id.card_server_data;
      LinearLayout cardServerData = ViewBindings.findChildViewById(rootView, id);
      if (cardServerData == null) {
        break missingId;
      }

      id = R.id.cardView_setting;
      LinearLayout cardViewSetting = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSetting == null) {
        break missingId;
      }

      id = R.id.cardView_share;
      LinearLayout cardViewShare = ViewBindings.findChildViewById(rootView, id);
      if (cardViewShare == null) {
        break missingId;
      }

      id = R.id.cardView_telegram;
      LinearLayout cardViewTelegram = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTelegram == null) {
        break missingId;
      }

      id = R.id.cardview_support;
      LinearLayout cardviewSupport = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSupport == null) {
        break missingId;
      }

      // The root is taken by cast rather than by findChildViewById, which searches below the root;
      // a root of any other type throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView_close;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.kill;
      LinearLayout kill = ViewBindings.findChildViewById(rootView, id);
      if (kill == null) {
        break missingId;
      }

      id = R.id.languages;
      LinearLayout languages = ViewBindings.findChildViewById(rootView, id);
      if (languages == null) {
        break missingId;
      }

      id = R.id.power;
      LinearLayout power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.privacy;
      LinearLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.setting1;
      CardView setting1 = ViewBindings.findChildViewById(rootView, id);
      if (setting1 == null) {
        break missingId;
      }

      id = R.id.share_vpn;
      LinearLayout shareVpn = ViewBindings.findChildViewById(rootView, id);
      if (shareVpn == null) {
        break missingId;
      }

      id = R.id.text_server_number;
      TextView textServerNumber = ViewBindings.findChildViewById(rootView, id);
      if (textServerNumber == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textpower;
      TextView textpower = ViewBindings.findChildViewById(rootView, id);
      if (textpower == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tun;
      LinearLayout tun = ViewBindings.findChildViewById(rootView, id);
      if (tun == null) {
        break missingId;
      }

      id = R.id.version;
      LinearLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all twenty-one child lookups succeeded.
      return new FragmentToolBinding((ConstraintLayout) rootView, blurImageView, bug,
          cardServerData, cardViewSetting, cardViewShare, cardViewTelegram, cardviewSupport,
          constraintLayout, frameLayout3, imageViewClose, kill, languages, power, privacy, setting1,
          shareVpn, textServerNumber, textView10, textpower, tool, tun, version);
    }
    // Turns the numeric id into its full resource name, so the message names the view rather than
    // printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
