/*
 * The SDK's two-button dialog (layout dialog_base): a title, a message or a custom view, a left
 * (negative) and a right (positive) button whose clicks go to the DialogActionListener. Callers
 * use two sets of names for its members; both are served.
 */
package com.pelretia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvazo.mhbsdk.R;

/**
 * Builds a non-cancelable two-button dialog from layout dialog_base, with an optional custom view
 * placed in its content area. Each setter returns the builder so calls can be chained, and each
 * has a second name that simply forwards to it. Clicks on the left or right button go to the
 * listener chosen at click time. The interface's default methods forward onCancel to fetchData and
 * onConfirm to makeFile, so an implementation may override either name of each.
 */
public class DialogBuilder {
    public interface DialogActionListener {
        /**
         * The left button lands here; by default it passes on to fetchData, so a listener that
         * overrides only fetchData still gets the cancel.
         */
        default void onCancel(DialogBuilder dialog) {
            fetchData(dialog);
        }

        /**
         * The right button lands here; by default it passes on to makeFile.
         */
        default void onConfirm(DialogBuilder dialog) {
            makeFile(dialog);
        }

        default void fetchData(DialogBuilder dialog) {
        }

        default void makeFile(DialogBuilder dialog) {
        }
    }

    public final Context makeFile;
    public Dialog dialog;
    /**
     * This refers to the same Dialog object as dialog, as assigned in the constructor; assigning
     * either field later does not change the other.
     */
    public Dialog fetchPreData;
    public DialogActionListener actionListener;
    /**
     * This is the fallback listener; it is consulted only while actionListener is null.
     */
    public DialogActionListener startProc;
    private final TextView title;
    private final TextView message;
    private final Button left;
    private final Button right;

    public DialogBuilder(Activity activity) {
        this(activity, null);
    }

    public DialogBuilder(Activity activity, View content) {
        makeFile = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_base);
        // The back key cannot close the dialog, and neither button handler here dismisses it, so
        // the listener must close it.
        dialog.setCancelable(false);
        fetchPreData = dialog;
        title = dialog.findViewById(R.id.dialog_title);
        message = dialog.findViewById(R.id.dialog_message);
        left = dialog.findViewById(R.id.button_left);
        right = dialog.findViewById(R.id.button_right);
        // With a null content view, the content_view container stays empty.
        if (content != null) {
            ((ViewGroup) dialog.findViewById(R.id.content_view)).addView(content);
        }
        // The listener is looked up on each click, so a listener set after construction still
        // receives it; with no listener set, a click does nothing.
        left.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onCancel(this);
            }
        });
        right.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onConfirm(this);
            }
        });
    }

    /**
     * actionListener takes precedence over startProc.
     */
    private DialogActionListener listener() {
        return actionListener != null ? actionListener : startProc;
    }

    public DialogBuilder setTitle(String text) {
        title.setText(text);
        return this;
    }

    public DialogBuilder makeFile(String text) {
        return setTitle(text);
    }

    public DialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    public DialogBuilder startProc(String text) {
        return setMessage(text);
    }

    public DialogBuilder setNegativeButton(String text) {
        left.setText(text);
        return this;
    }

    public DialogBuilder fetchData(String text) {
        return setNegativeButton(text);
    }

    public DialogBuilder setPositiveButton(String text) {
        right.setText(text);
        return this;
    }

    public DialogBuilder configure(String text) {
        return setPositiveButton(text);
    }
}
