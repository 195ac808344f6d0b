/*
 * Binds the fragment_buy_personal layout, rooted in a ScrollView, to nineteen typed children.
 * These are three card views and three select buttons named left, middle and right; two SeekBar
 * sliders, each sharing a name with a text view and a thumb icon; a horizontal scroll view;
 * several text views; and a register button. inflate produces the tree and hands it to bind, which
 * searches every child by id and returns one holder with all of them or throws
 * NullPointerException for the first id not found. This class sets no slider range, price or
 * selection state.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

/**
 * Every public field is assigned once in the constructor and never reassigned, so a holder always
 * points at the views of the one tree it was bound to.
 */
public final class FragmentBuyPersonalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CardView cardviewLeft;

  @NonNull
  public final CardView cardviewMiddle;

  @NonNull
  public final CardView cardviewRight;

  @NonNull
  public final TextView daysSelectedText;

  /**
   * daysSlider and volumeSlider are plain SeekBars here; their ranges and listeners are not set in
   * this class.
   */
  @NonNull
  public final SeekBar daysSlider;

  /**
   * The thumb icons are separate ImageViews, not part of the SeekBars, and nothing here keeps them
   * positioned with the sliders.
   */
  @NonNull
  public final ImageView daysThumbIcon;

  @NonNull
  public final TextView finalPriceTextView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final TextView personalText;

  /**
   * planDetailsCard is declared as a TextView, so the view with that id must be a TextView or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final TextView planDetailsCard;

  @NonNull
  public final TextView planDetailsTextView;

  @NonNull
  public final Button selectButtonLeft;

  @NonNull
  public final Button selectButtonMiddle;

  @NonNull
  public final Button selectButtonRight;

  @NonNull
  public final TextView titleOrderCustom;

  @NonNull
  public final TextView volumeSelectedText;

  @NonNull
  public final SeekBar volumeSlider;

  @NonNull
  public final ImageView volumeThumbIcon;

  private FragmentBuyPersonalBinding(@NonNull ScrollView rootView, @NonNull Button btnRegister,
      @NonNull CardView cardviewLeft, @NonNull CardView cardviewMiddle,
      @NonNull CardView cardviewRight, @NonNull TextView daysSelectedText,
      @NonNull SeekBar daysSlider, @NonNull ImageView daysThumbIcon,
      @NonNull TextView finalPriceTextView, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull TextView personalText, @NonNull TextView planDetailsCard,
      @NonNull TextView planDetailsTextView, @NonNull Button selectButtonLeft,
      @NonNull Button selectButtonMiddle, @NonNull Button selectButtonRight,
      @NonNull TextView titleOrderCustom, @NonNull TextView volumeSelectedText,
      @NonNull SeekBar volumeSlider, @NonNull ImageView volumeThumbIcon) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cardviewLeft = cardviewLeft;
    this.cardviewMiddle = cardviewMiddle;
    this.cardviewRight = cardviewRight;
    this.daysSelectedText = daysSelectedText;
    this.daysSlider = daysSlider;
    this.daysThumbIcon = daysThumbIcon;
    this.finalPriceTextView = finalPriceTextView;
    this.horizontalScrollView = horizontalScrollView;
    this.personalText = personalText;
    this.planDetailsCard = planDetailsCard;
    this.planDetailsTextView = planDetailsTextView;
    this.selectButtonLeft = selectButtonLeft;
    this.selectButtonMiddle = selectButtonMiddle;
    this.selectButtonRight = selectButtonRight;
    this.titleOrderCustom = titleOrderCustom;
    this.volumeSelectedText = volumeSelectedText;
    this.volumeSlider = volumeSlider;
    this.volumeThumbIcon = volumeThumbIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attach gives a detached ScrollView root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attach stays false so the root is added
    // at most once, by the branch below.
    View root = inflater.inflate(R.layout.fragment_buy_personal, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyPersonalBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // The nineteen lookups run alphabetically by id, from btn_register to volume_thumb_icon, and
    // stop at the first null. For example, if only days_slider and volume_slider were missing, the
    // error would name days_slider alone.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cardview_left;
      CardView cardviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (cardviewLeft == null) {
        break missingId;
      }

      id = R.id.cardview_middle;
      CardView cardviewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (cardviewMiddle == null) {
        break missingId;
      }

      id = R.id.cardview_right;
      CardView cardviewRight = ViewBindings.findChildViewById(rootView, id);
      if (cardviewRight == null) {
        break missingId;
      }

      id = R.id.days_selected_text;
      TextView daysSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (daysSelectedText == null) {
        break missingId;
      }

      id = R.id.days_slider;
      SeekBar daysSlider = ViewBindings.findChildViewById(rootView, id);
      if (daysSlider == null) {
        break missingId;
      }

      id = R.id.days_thumb_icon;
      ImageView daysThumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (daysThumbIcon == null) {
        break missingId;
      }

      id = R.id.finalPriceTextView;
      TextView finalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (finalPriceTextView == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id of another type throws ClassCastException instead of reaching the
      // missing-id branch.
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.personal_text;
      TextView personalText = ViewBindings.findChildViewById(rootView, id);
      if (personalText == null) {
        break missingId;
      }

      id = R.id.planDetailsCard;
      TextView planDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (planDetailsCard == null) {
        break missingId;
      }

      id = R.id.planDetailsTextView;
      TextView planDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (planDetailsTextView == null) {
        break missingId;
      }

      id = R.id.select_button_left;
      Button selectButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (selectButtonLeft == null) {
        break missingId;
      }

      id = R.id.select_button_middle;
      Button selectButtonMiddle = ViewBindings.findChildViewById(rootView, id);
      if (selectButtonMiddle == null) {
        break missingId;
      }

      id = R.id.select_button_right;
      Button selectButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (selectButtonRight == null) {
        break missingId;
      }

      id = R.id.title_order_custom;
      TextView titleOrderCustom = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderCustom == null) {
        break missingId;
      }

      id = R.id.volume_selected_text;
      TextView volumeSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (volumeSelectedText == null) {
        break missingId;
      }

      id = R.id.volume_slider;
      SeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      id = R.id.volume_thumb_icon;
      ImageView volumeThumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeThumbIcon == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all nineteen children are found, so a root of a
      // different type surfaces as ClassCastException only when the children are all present.
      return new FragmentBuyPersonalBinding((ScrollView) rootView, btnRegister, cardviewLeft,
          cardviewMiddle, cardviewRight, daysSelectedText, daysSlider, daysThumbIcon,
          finalPriceTextView, horizontalScrollView, personalText, planDetailsCard,
          planDetailsTextView, selectButtonLeft, selectButtonMiddle, selectButtonRight,
          titleOrderCustom, volumeSelectedText, volumeSlider, volumeThumbIcon);
    }
    // Resolving the id to its resource name makes the message name the view, such as
    // package:id/btn_register, rather than show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
