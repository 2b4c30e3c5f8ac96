/*
 * Callback pair that a dialog calls with its outcome, as PaymentItemDialog does.
 */
package app.callback;

/**
 * Confirm / cancel answer of a dialog.
 */
public interface CancelableCallback {
    void onConfirm();

    void onCancel();
}
