// Replacement of an Alipay-style pay-password keypad (com.mock.alipay, not served by a registry):
// what PasswordKeypad reports.
package com.mock.alipay;

public interface Callback {
    void onForgetPassword();

    /** All digits are typed; the caller checks them and answers with setPasswordState. */
    void onInputCompleted(CharSequence password);

    /** setPasswordState(true) was called. */
    void onPasswordCorrectly();

    void onCancel();
}
