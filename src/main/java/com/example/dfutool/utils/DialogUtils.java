/*
 * Keeps at most one message dialog open: each show first dismisses the last one. Back and outside
 * touches can't close it, so the button listener must dismiss it with the dialog it is given.
 */
package com.example.dfutool.utils;

import android.app.Activity;
import android.app.Dialog;

import com.example.dfutool.databinding.MultiButtonDialogBinding;

/**
 * Shows one message dialog at a time; its button hands the dialog to the caller's listener.
 */
public class DialogUtils {
    private static Dialog dialog;

    public interface OnButtonClickListener {
        void onClick(Dialog dialog);
    }

    public static void showMultiButtonDialog(Activity activity, int messageRes, OnButtonClickListener listener) {
        // Closes only the dialog recorded here; a dialog shown by other code is left alone.
        dismissDialog();
        MultiButtonDialogBinding binding = MultiButtonDialogBinding.inflate(activity.getLayoutInflater());
        Dialog shown = new Dialog(activity);
        binding.tvContent.setText(messageRes);
        // Captures this dialog, so a late click still reaches the dialog it came from.
        binding.btnRight.setOnClickListener(v -> listener.onClick(shown));
        shown.setCancelable(false);
        shown.setContentView(binding.getRoot());
        shown.show();
        dialog = shown;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
