/*
 * Binds the privacy layout, whose root is a CardView containing a header, a scroll area, text
 * views, a close image, a button and a button container. Callers get an instance from inflate,
 * which builds the view tree and delegates to bind, or from bind on an existing tree. bind looks
 * up eight descendants by id, takes the root as privacyCard, and passes them all to the private
 * constructor.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class PrivacyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final RelativeLayout header;

  /**
   * Refers to the root card itself, not to a card nested inside it.
   */
  @NonNull
  public final CardView privacyCard;

  @NonNull
  public final ImageView privacyClose;

  @NonNull
  public final TextView privacyContact;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final Button privacyViewFull;

  @NonNull
  public final ScrollView scrollContent;

  private PrivacyBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonsContainer,
      @NonNull RelativeLayout header, @NonNull CardView privacyCard,
      @NonNull ImageView privacyClose, @NonNull TextView privacyContact,
      @NonNull TextView privacyText, @NonNull TextView privacyTitle,
      @NonNull Button privacyViewFull, @NonNull ScrollView scrollContent) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.header = header;
    this.privacyCard = privacyCard;
    this.privacyClose = privacyClose;
    this.privacyContact = privacyContact;
    this.privacyText = privacyText;
    this.privacyTitle = privacyTitle;
    this.privacyViewFull = privacyViewFull;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root proper layout params while
    // still returning the root itself.
    View root = inflater.inflate(R.layout.privacy, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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

      // The root must be a CardView. This cast runs before the later lookups, so a wrong root type
      // throws ClassCastException before any missing close, text or button view is reported.
      CardView privacyCard = (CardView) rootView;

      id = R.id.privacy_close;
      ImageView privacyClose = ViewBindings.findChildViewById(rootView, id);
      if (privacyClose == null) {
        break missingId;
      }

      id = R.id.privacy_contact;
      TextView privacyContact = ViewBindings.findChildViewById(rootView, id);
      if (privacyContact == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.privacy_view_full;
      // The found view is cast to Button, so a different widget under this id throws
      // ClassCastException instead of a missing-view error.
      Button privacyViewFull = ViewBindings.findChildViewById(rootView, id);
      if (privacyViewFull == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // privacyCard and the first argument are the same object, stored twice.
      return new PrivacyBinding((CardView) rootView, buttonsContainer, header, privacyCard,
          privacyClose, privacyContact, privacyText, privacyTitle, privacyViewFull, scrollContent);
    }
    // For example, with only scroll_content missing, the message ends in id/scroll_content,
    // because it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
