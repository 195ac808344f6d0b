/*
 * Binds the dialog_premium_battery layout into final fields: a LinearLayout root, a Lottie
 * animation view, a close Button, a Material switch and two TextViews. The field l is also filled
 * in by bind. Both inflate overloads route the inflated root into bind. bind looks up five
 * children by id and reuses the root for l, then builds the instance only if none is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogPremiumBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animVpn;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout l;

  @NonNull
  public final SwitchMaterial switchSaveEnergy;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call in bind. rootView and l are both LinearLayout, and the two
   * TextViews share a type, so a swap would still compile but would bind the wrong views.
   */
  private DialogPremiumBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animVpn, @NonNull Button btnClose,
      @NonNull LinearLayout l, @NonNull SwitchMaterial switchSaveEnergy,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.animVpn = animVpn;
    this.btnClose = btnClose;
    this.l = l;
    this.switchSaveEnergy = switchSaveEnergy;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPremiumBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads the parent for layout params. Attaching happens afterwards through
    // addView and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_premium_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPremiumBatteryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.anim_vpn;
      LottieAnimationView animVpn = ViewBindings.findChildViewById(rootView, id);
      if (animVpn == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No lookup is made for l: bind passes the root itself, cast to LinearLayout, so l and
      // getRoot() return the same object. Because no lookup runs, l can never be the reported
      // missing view, and id still holds R.id.btn_close at this point.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.switch_save_energy;
      SwitchMaterial switchSaveEnergy = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveEnergy == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPremiumBatteryBinding((LinearLayout) rootView, animVpn, btnClose, rootLayout,
          switchSaveEnergy, tvMessage, tvTitle);
    }
    // If tv_title is the only absent view, id is R.id.tv_title here, and the NullPointerException
    // message names that id in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
