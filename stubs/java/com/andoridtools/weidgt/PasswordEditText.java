// Replacement of the app's private utility library com.andoridtools: a 6-digit PIN field drawn as
// six boxes with a dot for each digit typed (the text itself is not drawn).
package com.andoridtools.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {
    private static final int COUNT = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / COUNT;
        float height = getHeight();
        paint.setColor(0xFF999999);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        int typed = length();
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, paint);
        }
    }
}
