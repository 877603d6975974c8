/*
 * The SDK's message dialogs: a message with one button (several names for the same dialog), or a
 * choice between two buttons. A DialogCallback is a click listener that only needs onConfirm.
 */
package com.pelretia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Builds and shows AlertDialogs that the back key cannot close. The six one-button names all go
 * through the private four-argument startProc, which creates the dialog, and then through show,
 * which displays it. showChoice adds a title and a negative button beside the positive one.
 * DialogCallback turns any button click into a plain onConfirm call.
 */
public final class DialogHelper {
    public interface DialogCallback extends DialogInterface.OnClickListener {
        default void onConfirm() {
        }

        /**
         * The which argument is ignored, so one callback given for both buttons of showChoice
         * cannot tell them apart.
         */
        @Override
        default void onClick(DialogInterface dialog, int which) {
            onConfirm();
        }
    }

    /** Builds the one-button dialog without showing it. */
    public static AlertDialog startProc(Activity activity, String message, String button) {
        // With a null listener, clicking the button only closes the dialog.
        return startProc(activity, message, button, null);
    }

    /**
     * This is the shared builder for every one-button variant; setCancelable(false) means only the
     * button can close the dialog.
     */
    private static AlertDialog startProc(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(button, listener).create();
    }

    /**
     * The dialog is returned after it is shown, so the caller can dismiss it or keep a handle on
     * it.
     */
    public static AlertDialog show(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = startProc(activity, message, button, listener);
        dialog.show();
        return dialog;
    }

    /**
     * The names showMessage, showAlert, showMessageDialog, showAlertDialog and showActionMessage
     * all produce the same dialog as show.
     */
    public static AlertDialog showMessage(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return show(activity, message, button, listener);
    }

    public static AlertDialog showAlert(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return show(activity, message, button, listener);
    }

    public static AlertDialog showMessageDialog(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return show(activity, message, button, listener);
    }

    public static AlertDialog showAlertDialog(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return show(activity, message, button, listener);
    }

    public static AlertDialog showActionMessage(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        return show(activity, message, button, listener);
    }

    public static AlertDialog showChoice(Activity activity, String title, String message, String negative, String positive,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        // A null title, as DataProductionActivity2 passes, leaves the dialog with only a message
        // and two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(negative, negativeListener).setPositiveButton(positive, positiveListener).create();
        dialog.show();
        return dialog;
    }

    /**
     * This is only another name for showChoice.
     */
    public static AlertDialog showChoiceDialog(Activity activity, String title, String message, String negative, String positive,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        return showChoice(activity, title, message, negative, positive, negativeListener, positiveListener);
    }
}
