/*
 * Alphabet index bar. onDraw splits the view's height into equal cells, one per letter.
 * onTouchEvent maps the finger's y position to the same cells and reports a letter each time the
 * cell under the finger changes. Lifting the finger clears the selection and the tinted
 * background. setMode switches between the 26-letter set and the set that starts with "#".
 */
package com.zenretor.djs.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条。按下或滑过某个字母时回调 OnValueChangedListener。
 * 模式0(按拼音首字母排列的列表)为A到Z；模式1(按名称排列的列表)在A前多一个"#"，
 * 对应首字不是字母的名称。
 */
public class MySideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final String[] LETTERS_WITH_HASH = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String[] letters = LETTERS;
    /**
     * -1 means no letter is selected, so the first cell touched is always reported.
     */
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener listener;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public final void setMode(int mode) {
        // Any mode other than 1 gives plain A to Z.
        letters = (mode == 1) ? LETTERS_WITH_HASH : LETTERS;
        invalidate();
    }

    public final void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 540 with 27 symbols gives cells 20 px tall.
        float cellHeight = getHeight() / (float) letters.length;
        float x = getWidth() / 2f;
        // With 20 px cells and 24 px text, letter i's baseline is at 20*i + 22.
        for (int i = 0; i < letters.length; i++) {
            // 文字基线放在每格的中间偏下
            float y = cellHeight * i + (cellHeight + paint.getTextSize()) / 2f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Clearing the selection lets a new touch on the same letter report it again.
            selected = -1;
            setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        setBackgroundColor(0x22000000);
        // For example, y = 100 on a 520 px bar with 26 letters gives 5, which is "F". A y slightly
        // above the top truncates toward zero and still gives 0; further out the index falls out
        // of range and is ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        // Reporting only on a change keeps a finger resting on one letter from firing on every
        // move.
        if (index >= 0 && index < letters.length && index != selected) {
            selected = index;
            if (listener != null) {
                listener.onValueChanged(letters[index]);
            }
        }
        // Always true, so the view keeps receiving the moves and the release of this gesture.
        return true;
    }
}
