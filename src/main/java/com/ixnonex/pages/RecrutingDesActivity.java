/*
 * Edits a recruitment description and hands it back to the calling screen through setResult. The
 * position extra received at start is returned unchanged alongside the trimmed text, so the caller
 * can tell which item was edited. A label under the field shows 100 minus the current text length,
 * followed by 字.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.utils.T;
import com.ixnonex.R;

public class RecrutingDesActivity extends BaseActivity implements View.OnClickListener {
    private Context context=this;
    private ImageView titlebar_back;
    private TextView titlebar_title,titlebar_right;
    private RelativeLayout titlebar_layout;

    private EditText recruting_des_edit;
    private TextView recruting_des_text;

    /**
     * Taken from the "position" extra, defaulting to 0 when the extra is absent. It is only echoed
     * back in the result.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruting_des_main);
        initView();
    }

    private void initView() {
        Intent intent=getIntent();
        position=intent.getIntExtra("position",0);

        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        titlebar_title.setText("招募描述");
        titlebar_right=(TextView)findViewById(R.id.titlebar_right);
        titlebar_right.setText("保 存");
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);

        recruting_des_edit=(EditText)findViewById(R.id.recruting_des_edit);

        recruting_des_text=(TextView)findViewById(R.id.recruting_des_text);

        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);

        recruting_des_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed length, spaces included. For example, 12 characters
                // typed gives "88 字". Nothing here keeps the number from dropping below zero.
                recruting_des_text.setText((100-s.length())+" 字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                // Text that is empty after trimming blocks the save with a toast, and the break
                // keeps the screen open.
                String edit=recruting_des_edit.getText().toString().trim();
                if (TextUtils.isEmpty(edit)){
                    T.showShort(context,"内容不能为空");
                    break;
                }
                Intent intent=new Intent();
                intent.putExtra("position",position);
                intent.putExtra("edit",edit);
                // Returns result code 1 with the position and the trimmed text. Leaving through
                // the back arrow finishes without setResult, so the caller receives the default
                // cancelled result instead.
                setResult(1,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
