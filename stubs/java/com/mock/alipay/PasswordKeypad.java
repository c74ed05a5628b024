// Replacement of an Alipay-style pay-password keypad (com.mock.alipay, not served by a registry):
// a bottom DialogFragment with a digit pad. When the set number of digits is typed it reports
// onInputCompleted; the caller answers with setPasswordState (true: onPasswordCorrectly; false:
// the input is cleared and the message shown). Cancel or back reports onCancel.
package com.mock.alipay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixnonex.R;

public class PasswordKeypad extends DialogFragment {
    private static final int[] DIGIT_KEYS = {R.id.stub_key_0, R.id.stub_key_1, R.id.stub_key_2, R.id.stub_key_3,
            R.id.stub_key_4, R.id.stub_key_5, R.id.stub_key_6, R.id.stub_key_7, R.id.stub_key_8, R.id.stub_key_9};

    private int passwordCount = 6;
    private Callback callback;
    private final StringBuilder input = new StringBuilder();
    private TextView inputView;
    private TextView errorView;

    public void setPasswordCount(int count) {
        passwordCount = count;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPasswordState(boolean correct) {
        setPasswordState(correct, null);
    }

    public void setPasswordState(boolean correct, String message) {
        if (correct) {
            if (callback != null) {
                callback.onPasswordCorrectly();
            }
            return;
        }
        input.setLength(0);
        if (inputView != null) {
            showInput();
            errorView.setText(message);
            errorView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.stub_password_keypad, container, false);
        input.setLength(0);
        inputView = (TextView) view.findViewById(R.id.stub_keypad_input);
        errorView = (TextView) view.findViewById(R.id.stub_keypad_error);
        showInput();
        for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
            final char key = (char) ('0' + digit);
            view.findViewById(DIGIT_KEYS[digit]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type(key);
                }
            });
        }
        view.findViewById(R.id.stub_key_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    input.setLength(input.length() - 1);
                    showInput();
                }
            }
        });
        view.findViewById(R.id.stub_keypad_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onForgetPassword();
                }
            }
        });
        view.findViewById(R.id.stub_keypad_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void type(char digit) {
        if (input.length() >= passwordCount) {
            return;
        }
        input.append(digit);
        errorView.setVisibility(View.GONE);
        showInput();
        if (input.length() == passwordCount && callback != null) {
            callback.onInputCompleted(input.toString());
        }
    }

    private void showInput() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < passwordCount; i++) {
            shown.append(i < input.length() ? " ● " : " ○ ");
        }
        inputView.setText(shown.toString().trim());
    }
}
