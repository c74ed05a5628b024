// Replacement of the app's private utility library com.andoridtools: the bottom dialog that the
// pickers share: the caller's title as the cancel button, "确定" to confirm, the wheels side by side.
package com.andoridtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.utils.DefineDialogUtils;
import com.ixnonex.R;

class PickerFrame {
    static Dialog build(Context context, String cancelText, LoopView[] wheels, final Runnable onConfirm, final Runnable onCancel) {
        final Dialog dialog = DefineDialogUtils.DefineBottomDialog(context, R.layout.stub_picker_dialog);
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.stub_picker_wheels);
        for (LoopView wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.stub_picker_cancel);
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onCancel.run();
            }
        });
        dialog.findViewById(R.id.stub_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm.run();
            }
        });
        return dialog;
    }
}
