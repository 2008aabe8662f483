package com.beltero.mainsdk.dialogs;

/** The answers to the storage-permission explanation shown before speech and video. */
public class PermissionDialog {
    public interface PermissionDialogListener {
        void onCancel();

        void onConfirm();
    }
}
