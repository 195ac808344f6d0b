/*
 * Binds the dialog_share_vpn layout into final fields: a ConstraintLayout root, cable, hotspot and
 * wifi Buttons, a close ImageView, a LinearLayout container and a Material switch. The field
 * constraintLayout is also filled in by bind. Both inflate overloads route the inflated root into
 * bind. bind looks up six children by id and reuses the root for constraintLayout, then builds the
 * instance only if every lookup succeeded.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogShareVpnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCable;

  @NonNull
  public final Button btnHotspot;

  @NonNull
  public final Button btnWifi;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageViewClose2;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final SwitchMaterial switchToggle;

  /**
   * rootView and constraintLayout receive the same object from bind, and btnCable, btnHotspot and
   * btnWifi share a type. Argument order must therefore match the call in bind exactly.
   */
  private DialogShareVpnBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCable,
      @NonNull Button btnHotspot, @NonNull Button btnWifi,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageViewClose2,
      @NonNull LinearLayout linearLayoutContainer, @NonNull SwitchMaterial switchToggle) {
    this.rootView = rootView;
    this.btnCable = btnCable;
    this.btnHotspot = btnHotspot;
    this.btnWifi = btnWifi;
    this.constraintLayout = constraintLayout;
    this.imageViewClose2 = imageViewClose2;
    this.linearLayoutContainer = linearLayoutContainer;
    this.switchToggle = switchToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareVpnBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller adds getRoot() wherever
    // the dialog content belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attachment is done by the
    // explicit addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareVpnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_cable;
      Button btnCable = ViewBindings.findChildViewById(rootView, id);
      if (btnCable == null) {
        break missingId;
      }

      id = R.id.btn_hotspot;
      Button btnHotspot = ViewBindings.findChildViewById(rootView, id);
      if (btnHotspot == null) {
        break missingId;
      }

      id = R.id.btn_wifi;
      Button btnWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnWifi == null) {
        break missingId;
      }

      // No lookup is made for constraintLayout: the root itself is cast and reused, so the field
      // and getRoot() return the same view. This cast runs after the three button lookups but
      // before the rest. A root that is not a ConstraintLayout therefore throws ClassCastException
      // here, even if later views such as switch_toggle are also missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageView_close2;
      ImageView imageViewClose2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose2 == null) {
        break missingId;
      }

      id = R.id.linear_layout_container;
      LinearLayout linearLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      // switch_toggle is the last lookup, so it is reported only when all five earlier views were
      // found.
      id = R.id.switch_toggle;
      SwitchMaterial switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      return new DialogShareVpnBinding((ConstraintLayout) rootView, btnCable, btnHotspot, btnWifi,
          constraintLayout, imageViewClose2, linearLayoutContainer, switchToggle);
    }
    // Example: if the three buttons are found but imageView_close2 is absent, id holds
    // R.id.imageView_close2, and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
