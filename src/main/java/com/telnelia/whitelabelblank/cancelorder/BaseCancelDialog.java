/*
 * Shows a confirm-or-cancel dialog whose title and subtitle string resources come from subclasses.
 * The registered listener is called only when OK is pressed. The instance is retained across
 * configuration changes, which keeps the listener set through setListener with it. Either button,
 * or the fragment being paused, dismisses the dialog.
 */
package com.telnelia.whitelabelblank.cancelorder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import timber.log.Timber;

import ua.com.evos.taxi7979.R;

public abstract class BaseCancelDialog extends AppCompatDialogFragment {

    /**
     * Must be set before OK is pressed, since onOkClicked calls it with no null check; it is not
     * saved to the bundle.
     */
    private CancelConfirmListener listener;

    public BaseCancelDialog() {
        // Retaining the instance keeps listener across configuration changes, because nothing
        // restores it from saved state.
        setRetainInstance(true);
    }

    protected abstract int getSubtitleRes();

    protected abstract int getTitleRes();

    private void onOkClicked(View view) {
        // The listener is notified before dismiss(), while the dialog is still showing.
        listener.onConfirm();
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        Timber.w("onResume()");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed and the window background made transparent, so only the
        // inflated layout is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setListener(CancelConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_looking_for_car, container, false);
        ((TextView) view.findViewById(R.id.dialog_cancel_looking_for_car_title)).setText(getTitleRes());
        ((TextView) view.findViewById(R.id.dialog_cancel_looking_for_car_subtitle)).setText(getSubtitleRes());
        ((Button) view.findViewById(R.id.dialog_cancel_looking_for_car_okButton)).setOnClickListener(this::onOkClicked);
        ((Button) view.findViewById(R.id.dialog_cancel_looking_for_car_cancelButton)).setOnClickListener(this::onCancelClicked);
        return view;
    }


    @Override
    public void onDestroy() {
        Timber.w("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Timber.w("onDestroyView()");
        Dialog dialog = getDialog();
        // A retained dialog would otherwise send its dismiss message when its view is torn down on
        // a configuration change, closing it; clearing the message keeps it open.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Timber.w("onPause()");
        // Uses the same dismiss() call as the Cancel button. Reaching this step ends the dialog like
        // Cancel, without notifying the listener.
        dismiss();
        super.onPause();
    }

    /**
     * Callback for the OK button only; Cancel and pausing never call it.
     */
    public interface CancelConfirmListener {
        void onConfirm();
    }
}
