/*
 * Bottom sheet built through newInstance, which packs the animation resource, two texts and an
 * optional message array into the fragment arguments, so they survive recreation. onCreateView
 * reads them back. Each message becomes a white TextView placed right after its mark in that
 * mark's own row; messages beyond the third are dropped. The dismiss listener is a plain field, so
 * it is null after recreation.
 */
package com.example.myvpn;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.databinding.FragmentNoticeBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Notice sheet: an animation, a title, a text and up to three messages, each placed right after
 * its mark (lottieAnimationView4/5/6). button2 closes it; the dismiss listener runs on close.
 */
public class notice extends BottomSheetDialogFragment {

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Not kept in the arguments; after the system recreates the sheet this is null and onDismiss
     * skips it.
     */
    private DismissListener dismissListener;

    public static notice newInstance(int rawAnim, String title, String text, String[] messages) {
        notice fragment = new notice();
        Bundle args = new Bundle();
        args.putInt("anim", rawAnim);
        args.putString("title", title);
        args.putString("text", text);
        args.putStringArray("messages", messages);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(DismissListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.dismissListener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentNoticeBinding binding = FragmentNoticeBinding.inflate(inflater, container, false);
        // Throws when the fragment was created without arguments, as happens when newInstance is
        // bypassed.
        Bundle args = requireArguments();
        binding.animForNotice.setAnimation(args.getInt("anim"));
        binding.animForNotice.playAnimation();
        binding.textViewNotice.setText(args.getString("title"));
        binding.textViewNotice2.setText(args.getString("text"));

        String[] messages = args.getStringArray("messages");
        LottieAnimationView[] marks = {binding.lottieAnimationView4, binding.lottieAnimationView5, binding.lottieAnimationView6};
        // Runs min(3, messages.length) times, and a null array adds nothing; with two messages
        // only the first two marks get a text.
        for (int i = 0; i < marks.length && messages != null && i < messages.length; i++) {
            TextView message = new TextView(requireContext());
            message.setText(messages[i]);
            message.setTextColor(Color.WHITE);
            // The padding is in raw pixels, not dp.
            message.setPadding(24, 0, 0, 0);
            ViewGroup row = (ViewGroup) marks[i].getParent();
            // Inserting at the mark's index plus one keeps the text directly after its mark, even
            // when the row holds other children.
            row.addView(message, row.indexOfChild(marks[i]) + 1);
        }

        binding.button2.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first so the dialog fragment finishes its own dismissal. The listener fires
        // on every dismissal, including a back press or a swipe, not only button2.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
