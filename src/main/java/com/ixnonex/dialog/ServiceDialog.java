/*
 * Builds a dialog whose content is inflated from R.layout.servicedialog, themed with
 * R.style.Dialog, and closed by its one button. Callers construct a Builder with a context, call
 * create(), and then show the dialog it returns.
 */
package com.ixnonex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnonex.R;

public class ServiceDialog extends Dialog {

    public ServiceDialog(@NonNull Context context) {
        super(context);
    }

    public ServiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Button servicedialog_btn;
        /**
         * The context passed to this Builder.
         */
        private Context context;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog that is not yet shown. That
         * layout's button is wired to dismiss the dialog created in the same call.
         */
        public ServiceDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.servicedialog, null);
            servicedialog_btn = (Button) layout.findViewById(R.id.servicedialog_btn);

            final ServiceDialog serviceDialog = new ServiceDialog(context, R.style.Dialog);
            servicedialog_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });

            serviceDialog.setContentView(layout);
            return serviceDialog;
        }
    }
}
