/*
 * Confirms that a band was created. Tapping the single button opens TeamInfoActivity for the id
 * received in the "id" extra, then closes this screen.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.ixnonex.R;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.comm.BaiduUtils;

public class CreateTeamResultActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private Button registe_success;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_success);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // The id is only carried through; a missing extra gives null, which is forwarded as is.
        id = getIntent().getStringExtra("id");
        registe_success = (Button) findViewById(R.id.registe_success);
        registe_success.setText("你 已 成 功 创 建 乐 队");
        registe_success.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registe_success:
                Intent intent = new Intent(context, TeamInfoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                // Finishing after the start keeps this confirmation out of the back stack.
                finish();
                break;
        }
    }

    /**
     * Lifecycle calls go to BaiduUtils in the same pairs as on the create screen.
     */
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);
    }

    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
