/*
 * Shows a Dialog whose content is this fragment's own view, and tears both down together.
 * onGetLayoutInflater creates the dialog through onCreateDialog and setupDialog, onActivityCreated
 * moves the view into it and wires the listeners, onStart shows it and onStop hides it. Dismissal
 * paths lead to dismissInternal, which closes the dialog and removes the fragment by popping its
 * back stack entry or by a remove transaction. The dismissing, dismissed and showing flags, shared
 * by the lifecycle methods, keep that work from running twice.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class MyDefineDialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    boolean cancelable = true;
    /**
     * Forwards a cancel to onCancel with the fragment's own dialog, and does nothing once
     * onDestroyView has cleared that field.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override // android.content.DialogInterface.OnCancelListener
        public void onCancel(@Nullable DialogInterface dialog) {
            Dialog currentDialog = MyDefineDialogFragment.this.dialog;
            if (currentDialog != null) {
                MyDefineDialogFragment.this.onCancel(currentDialog);
            }
        }
    };
    /**
     * Created in onGetLayoutInflater and set to null in onDestroyView; the listeners, onStart and
     * onStop check it for null.
     */
    @Nullable
    Dialog dialog;
    /**
     * Minus one means no back stack entry; at zero or above, dismissInternal pops that entry
     * instead of committing a remove.
     */
    int backStackId = -1;
    /**
     * While true, onDismiss does not call dismissInternal; onStart sets it back to false.
     */
    boolean dismissed;
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override // android.content.DialogInterface.OnDismissListener
        public void onDismiss(@Nullable DialogInterface dialog) {
            Dialog currentDialog = MyDefineDialogFragment.this.dialog;
            if (currentDialog != null) {
                MyDefineDialogFragment.this.onDismiss(currentDialog);
            }
        }
    };
    /**
     * Posted by dismissInternal when it runs off the handler's thread, so onDismiss still runs on
     * that thread.
     */
    private Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            MyDefineDialogFragment fragment = MyDefineDialogFragment.this;
            fragment.dismissListener.onDismiss(fragment.dialog);
        }
    };
    /**
     * Makes dismissInternal run at most once until onAttach clears it while not showing.
     */
    boolean dismissing;
    /**
     * Built in onCreate with the no-argument constructor, so it is tied to the looper of the
     * thread that ran onCreate.
     */
    private Handler handler;
    boolean showing;
    /**
     * When false, onGetLayoutInflater creates no dialog and onActivityCreated skips all dialog
     * setup.
     */
    boolean showsDialog = true;
    int style = 0;
    int theme = 0;

    void dismissInternal(boolean allowStateLoss, boolean fromAnimation) {
        // A second call, such as the one onDismiss makes after the dialog closes, returns here
        // without doing anything.
        if (!this.dismissing) {
            this.dismissing = true;
            this.showing = false;
            Dialog currentDialog = this.dialog;
            if (currentDialog != null) {
                // The listener is cleared so dialog.dismiss does not call back into onDismiss; the
                // call is made directly below unless the dismissal came from the dialog itself.
                currentDialog.setOnDismissListener(null);
                this.dialog.dismiss();
                if (!fromAnimation) {
                    if (Looper.myLooper() == this.handler.getLooper()) {
                        onDismiss(this.dialog);
                    } else {
                        this.handler.post(this.dismissRunnable);
                    }
                }
            }
            this.dismissed = true;
            if (this.backStackId >= 0) {
                // Pops to the saved entry with flag 1, then resets the id so it is not popped
                // twice and returns before the remove transaction.
                getParentFragmentManager().popBackStack(this.backStackId, 1);
                this.backStackId = -1;
                return;
            }
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(this);
            // commitAllowingStateLoss still commits after the host has saved its state, where
            // commit would throw; onDismiss always asks for it.
            if (allowStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
    }

    @StyleRes
    public int getTheme() {
        return this.theme;
    }

    @Override
    @MainThread
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.showsDialog) {
            View view = getView();
            if (view != null) {
                // The view becomes the dialog's content, so it must have no parent; a view already
                // placed in a container makes this throw.
                if (view.getParent() == null) {
                    this.dialog.setContentView(view);
                } else {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                this.dialog.setOwnerActivity(activity);
            }
            // Attached only here, after the dialog exists, so cancel and dismiss events reach
            // onCancel and onDismiss.
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setOnCancelListener(this.cancelListener);
            this.dialog.setOnDismissListener(this.dismissListener);
            if (savedInstanceState != null) {
                Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
                if (dialogState != null) {
                    this.dialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    @Override
    @MainThread
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!this.showing) {
            this.dismissing = false;
        }
    }

    @Override
    @MainThread
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        // Reset before saved state is read; each default matches a value onSaveInstanceState
        // leaves out, so, for example, cancelable true is never saved and reads back as true.
        this.showsDialog = true;
        if (savedInstanceState != null) {
            this.style = savedInstanceState.getInt("android:style", 0);
            this.theme = savedInstanceState.getInt("android:theme", 0);
            this.cancelable = savedInstanceState.getBoolean("android:cancelable", true);
            this.showsDialog = savedInstanceState.getBoolean("android:showsDialog", this.showsDialog);
            this.backStackId = savedInstanceState.getInt("android:backStackId", -1);
        }
    }

    @MainThread
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Subclasses can override this to supply their own dialog; the theme is zero unless one
        // was restored.
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    @MainThread
    public void onDestroyView() {
        super.onDestroyView();
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            // Marked dismissed first, so the onDismiss call below, made only when no dismissal is
            // under way, does not reach dismissInternal; an overriding subclass still hears of it.
            this.dismissed = true;
            currentDialog.setOnDismissListener(null);
            this.dialog.dismiss();
            if (!this.dismissing) {
                onDismiss(this.dialog);
            }
            // Clearing the field stops the listeners, onStart and onStop from touching a dialog
            // that is gone.
            this.dialog = null;
        }
    }

    @Override
    @MainThread
    public void onDetach() {
        super.onDetach();
        // A fragment detached while not showing counts as already dismissing, so dismissInternal
        // does nothing until onAttach resets the flag.
        if (!this.showing && !this.dismissing) {
            this.dismissing = true;
        }
    }

    /**
     * Empty hook reached through cancelListener; subclasses override it to react to a cancel.
     */
    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(@NonNull DialogInterface dialog) {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reached when the dialog closes without dismissInternal; the fragment is then removed
        // with state loss allowed, and fromAnimation true keeps onDismiss from being called again.
        if (!this.dismissed) {
            dismissInternal(true, true);
        }
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        if (!this.showsDialog) {
            return super.onGetLayoutInflater(savedInstanceState);
        }
        // Runs before the view is inflated, so it inflates with the dialog's context; if
        // onCreateDialog returns null, the fragment's context is used.
        this.dialog = onCreateDialog(savedInstanceState);
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            setupDialog(currentDialog, this.style);
            return (LayoutInflater) this.dialog.getContext().getSystemService("layout_inflater");
        }
        return (LayoutInflater) getContext().getSystemService("layout_inflater");
    }

    @Override
    @MainThread
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            Bundle dialogState = currentDialog.onSaveInstanceState();
            if (dialogState != null) {
                outState.putBundle("android:savedDialogState", dialogState);
            }
        }
        int style = this.style;
        if (style != 0) {
            outState.putInt("android:style", style);
        }
        int theme = this.theme;
        if (theme != 0) {
            outState.putInt("android:theme", theme);
        }
        boolean cancelable = this.cancelable;
        if (!cancelable) {
            outState.putBoolean("android:cancelable", cancelable);
        }
        boolean showsDialog = this.showsDialog;
        if (!showsDialog) {
            outState.putBoolean("android:showsDialog", showsDialog);
        }
        int backStackId = this.backStackId;
        if (backStackId != -1) {
            outState.putInt("android:backStackId", backStackId);
        }
    }

    @Override
    @MainThread
    public void onStart() {
        super.onStart();
        Dialog currentDialog = this.dialog;
        if (currentDialog == null) {
            return;
        }
        // Cleared on each start so a later dismissal goes through dismissInternal again.
        this.dismissed = false;
        currentDialog.show();
    }

    @Override
    @MainThread
    public void onStop() {
        super.onStop();
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            // Hidden rather than dismissed, so the next onStart can show the same dialog.
            currentDialog.hide();
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public void setupDialog(@NonNull Dialog dialog, int style) {
        // Styles 1 and 2 only request window feature 1; style 3 first adds window flags 24; any
        // other style, such as the default 0, leaves the dialog unchanged.
        switch (style) {
            case 1:
            case 2:
                break;
            case 3:
                dialog.getWindow().addFlags(24);
                break;
            default:
                return;
        }
        dialog.requestWindowFeature(1);
    }
}
