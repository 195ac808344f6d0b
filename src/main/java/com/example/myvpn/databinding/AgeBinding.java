/*
 * Binds the views of the age layout into one object with typed final fields: a LinearLayout root,
 * an age NumberPicker, a gender RadioGroup with two RadioButtons, a TextView and a submit Button.
 * Callers either inflate the layout through an inflate overload or pass an already inflated view
 * to bind. Both paths end in bind, which must resolve every child before the private constructor
 * runs, so a returned instance never holds a null field. Each field is set once and never
 * reassigned.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class AgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker agePicker;

  @NonNull
  public final RadioButton femaleRadio;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RadioButton maleRadio;

  @NonNull
  public final TextView selectedAgeText;

  @NonNull
  public final Button submitButton;

  private AgeBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker agePicker,
      @NonNull RadioButton femaleRadio, @NonNull RadioGroup genderGroup,
      @NonNull RadioButton maleRadio, @NonNull TextView selectedAgeText,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.agePicker = agePicker;
    this.femaleRadio = femaleRadio;
    this.genderGroup = genderGroup;
    this.maleRadio = maleRadio;
    this.selectedAgeText = selectedAgeText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached; the caller must add getRoot() to a container or dialog itself.
   */
  @NonNull
  public static AgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root.
    // Attaching is done by the next step, so attachToParent alone decides it and the root is added
    // at most once. Precondition: parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below, with id still
    // holding the id being searched for. The success path returns from inside the block and never
    // reaches that code.
    missingId: {
      id = R.id.agePicker;
      NumberPicker agePicker = ViewBindings.findChildViewById(rootView, id);
      if (agePicker == null) {
        break missingId;
      }

      id = R.id.femaleRadio;
      RadioButton femaleRadio = ViewBindings.findChildViewById(rootView, id);
      if (femaleRadio == null) {
        break missingId;
      }

      id = R.id.genderGroup;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.maleRadio;
      RadioButton maleRadio = ViewBindings.findChildViewById(rootView, id);
      if (maleRadio == null) {
        break missingId;
      }

      id = R.id.selectedAgeText;
      TextView selectedAgeText = ViewBindings.findChildViewById(rootView, id);
      if (selectedAgeText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new AgeBinding((LinearLayout) rootView, agePicker, femaleRadio, genderGroup, maleRadio,
          selectedAgeText, submitButton);
    }
    // Example: if agePicker is found but femaleRadio is not, id holds R.id.femaleRadio, and the
    // message ends with that id's full resource name in package:type/entry form, ending in
    // id/femaleRadio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
