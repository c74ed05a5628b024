/*
 * Shows the privacy statement screen, reusing the webview_main layout, with a fixed title and a
 * back arrow that closes the screen.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonex.R;

public class PrivacyActivity extends BaseActivity {
    private Context context=this;
    private ImageView titlebar_back;
    private TextView titlebar_title,titlebar_right;
    private RelativeLayout titlebar_layout;
    private TextView copyright_text;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);
        initView();
    }

    private void initView() {
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);

        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        titlebar_title.setText("隐私声明");
        titlebar_right=(TextView)findViewById(R.id.titlebar_right);
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);

        // Binds the text view with the webview_text id. No text is assigned to it in this class.
        copyright_text=(TextView)findViewById(R.id.webview_text);

        // The back arrow is the only click handler on this screen, and it just closes the
        // activity.
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
