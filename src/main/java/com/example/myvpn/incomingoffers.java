/*
 * Bottom sheet in the app's sheet theme offering two ways in. Each action button starts its
 * activity from the sheet's context and then dismisses the sheet; close only dismisses it.
 */
package com.example.myvpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myvpn.databinding.IncomingoffersBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Offer shown to logged-out users: button opens sign-up, button1 opens log-in, close dismisses.
 */
public class incomingoffers extends BottomSheetDialogFragment {

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IncomingoffersBinding binding = IncomingoffersBinding.inflate(inflater, container, false);
        // requireContext runs before dismiss, while the fragment is still attached to its context.
        binding.button.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), signup.class));
            dismiss();
        });
        binding.button1.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), login.class));
            dismiss();
        });
        binding.close.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}
