/*
 * Gives typed access to the views of the kill_switch layout, whose root is a CardView. Each
 * inflate method builds the tree and hands its root to bind. bind finds eleven children by ID,
 * takes the root itself by cast, and only then calls the private constructor; the first missing
 * child stops it with a NullPointerException naming that view. The stored references are final, so
 * the binding always points at the tree it was built from.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class KillSwitchBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as killSwitchCard.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final RelativeLayout header;

  /**
   * Not a separate card: bind sets it by casting the root, so it equals getRoot().
   */
  @NonNull
  public final CardView killSwitchCard;

  @NonNull
  public final ImageView killSwitchClose;

  @NonNull
  public final Button killSwitchDone;

  @NonNull
  public final ImageView killSwitchIcon;

  @NonNull
  public final Button killSwitchLearnMore;

  @NonNull
  public final TextView killSwitchStatusDesc;

  @NonNull
  public final ImageView killSwitchStatusIcon;

  @NonNull
  public final TextView killSwitchStatusText;

  @NonNull
  public final TextView killSwitchTitle;

  /**
   * A framework Switch, so bind needs the view with this ID to be of that type.
   */
  @NonNull
  public final Switch killSwitchToggle;

  private KillSwitchBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonsContainer,
      @NonNull RelativeLayout header, @NonNull CardView killSwitchCard,
      @NonNull ImageView killSwitchClose, @NonNull Button killSwitchDone,
      @NonNull ImageView killSwitchIcon, @NonNull Button killSwitchLearnMore,
      @NonNull TextView killSwitchStatusDesc, @NonNull ImageView killSwitchStatusIcon,
      @NonNull TextView killSwitchStatusText, @NonNull TextView killSwitchTitle,
      @NonNull Switch killSwitchToggle) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.header = header;
    this.killSwitchCard = killSwitchCard;
    this.killSwitchClose = killSwitchClose;
    this.killSwitchDone = killSwitchDone;
    this.killSwitchIcon = killSwitchIcon;
    this.killSwitchLearnMore = killSwitchLearnMore;
    this.killSwitchStatusDesc = killSwitchStatusDesc;
    this.killSwitchStatusIcon = killSwitchStatusIcon;
    this.killSwitchStatusText = killSwitchStatusText;
    this.killSwitchTitle = killSwitchTitle;
    this.killSwitchToggle = killSwitchToggle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KillSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KillSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true the root is added
    // below, and a null parent then throws.
    View root = inflater.inflate(R.layout.kill_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any add, so on a missing view the root is already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static KillSwitchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: any null lookup breaks to the throw, and id, set just before each lookup,
    // then names the view that failed.
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast instead of searched, since the child search starts below it; placed
      // between lookups, it does not change which missing view is reported first.
      CardView killSwitchCard = (CardView) rootView;

      id = R.id.kill_switch_close;
      ImageView killSwitchClose = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchClose == null) {
        break missingId;
      }

      id = R.id.kill_switch_done;
      Button killSwitchDone = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchDone == null) {
        break missingId;
      }

      id = R.id.kill_switch_icon;
      ImageView killSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchIcon == null) {
        break missingId;
      }

      id = R.id.kill_switch_learn_more;
      Button killSwitchLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchLearnMore == null) {
        break missingId;
      }

      id = R.id.kill_switch_status_desc;
      TextView killSwitchStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchStatusDesc == null) {
        break missingId;
      }

      id = R.id.kill_switch_status_icon;
      ImageView killSwitchStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchStatusIcon == null) {
        break missingId;
      }

      id = R.id.kill_switch_status_text;
      TextView killSwitchStatusText = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchStatusText == null) {
        break missingId;
      }

      id = R.id.kill_switch_title;
      TextView killSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchTitle == null) {
        break missingId;
      }

      id = R.id.kill_switch_toggle;
      Switch killSwitchToggle = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchToggle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast root and killSwitchCard are one
      // object.
      return new KillSwitchBinding((CardView) rootView, buttonsContainer, header, killSwitchCard,
          killSwitchClose, killSwitchDone, killSwitchIcon, killSwitchLearnMore, killSwitchStatusDesc,
          killSwitchStatusIcon, killSwitchStatusText, killSwitchTitle, killSwitchToggle);
    }
    // Turns the failing ID into its full resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
