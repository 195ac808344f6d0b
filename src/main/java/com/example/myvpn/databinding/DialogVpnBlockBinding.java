/*
 * Binds the dialog_vpn_block layout, whose root is a LinearLayout, to two buttons and two text
 * views. inflate creates the tree and passes it to bind, which finds each child by id and builds
 * the holder, or throws NullPointerException naming the first id it could not find.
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

import com.example.myvpn.R;

public final class DialogVpnBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseApp;

  @NonNull
  public final Button btnVpnSettings;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogVpnBlockBinding(@NonNull LinearLayout rootView, @NonNull Button btnCloseApp,
      @NonNull Button btnVpnSettings, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnCloseApp = btnCloseApp;
    this.btnVpnSettings = btnVpnSettings;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vpn_block, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which makes a non-null parent mandatory.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnBlockBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Checked in the order btnCloseApp, btnVpnSettings, dialogMessage, dialogTitle. If only
    // dialogTitle is absent, the three earlier views are found first and the message then names
    // dialogTitle.
    missingId: {
      id = R.id.btnCloseApp;
      Button btnCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseApp == null) {
        break missingId;
      }

      id = R.id.btnVpnSettings;
      Button btnVpnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnVpnSettings == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root has another
      // type.
      return new DialogVpnBlockBinding((LinearLayout) rootView, btnCloseApp, btnVpnSettings,
          dialogMessage, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting every absence as NullPointerException means callers see the same exception type
    // whichever child is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
