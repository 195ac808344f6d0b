/*
 * Bottom sheet in the app's sheet theme that inflates its layout, plays the bundled no-internet
 * Lottie animation and closes when its single button is pressed.
 */
package com.example.myvpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myvpn.databinding.InternetBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The "no internet" sheet; its button closes it.
 */
public class ItemListDialogFragment extends BottomSheetDialogFragment {

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment adds the returned root itself.
        InternetBinding binding = InternetBinding.inflate(inflater, container, false);
        binding.animLottieInternet.setAnimation(R.raw.nointernet);
        binding.animLottieInternet.playAnimation();
        binding.button.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}
