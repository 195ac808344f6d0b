/*
 * Inflates the generated server layout binding as the content of a Material bottom sheet dialog
 * and gives holders of the fragment a public way to dismiss it.
 */
package com.example.myvpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myvpn.databinding.ServerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Server bottom sheet; server tabs hosted inside it close it through closeBottomSheet().
 */
public class server extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without attaching to container because the dialog fragment adds the
        // returned view itself; the binding object is not kept.
        return ServerBinding.inflate(inflater, container, false).getRoot();
    }

    public void closeBottomSheet() {
        dismiss();
    }
}
