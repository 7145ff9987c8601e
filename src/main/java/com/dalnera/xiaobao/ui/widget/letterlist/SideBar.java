/*
 * Draws a vertical A–Z index strip with the letters in equal-height rows, and reports the letter
 * under the finger while the user presses or drags. Touch handling and drawing share
 * selectedIndex: a touch updates it and calls invalidate, and onDraw then highlights that row. A
 * registered listener receives each newly selected letter. An optional TextView shows that letter
 * as a popup and is hidden again when the touch ends.
 */
package com.dalnera.xiaobao.ui.widget.letterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

/**
 * 字母索引的快速滑动条
 */
public class SideBar extends View {
    /**
     * Row height and the touch-to-row mapping both divide by this array's length.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};// 快速索引的sidebar
    private OnSelectChangeListener listener;// 选中改变监听器
    private TextView textView; // 显示当前选中字母的视图
    /**
     * -1 means no row is highlighted; it is reset on touch up or cancel.
     */
    private int selectedIndex = -1;// 选中项的位置
    /**
     * Shared across all rows and reset after each letter, so the highlight colour and fake bold do
     * not carry into the next row.
     */
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 绘制字母的索引表
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int wid = getWidth();// width
        // Integer division, so a 520 px view gives 20 px rows and any remainder is left empty at
        // the bottom.
        final int height = getHeight() / LETTERS.length;// 每个字母的高度
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            //设置字体
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半
            float xpos = wid / 2
                    - paint.measureText(LETTERS[i]) / 2;
            // Baseline at the bottom of row i: with 20 px rows, "A" sits on y=20 and "B" on y=40.
            float ypos = height * i + height;
            canvas.drawText(LETTERS[i], xpos, ypos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int lastIndex = selectedIndex;
        // Maps y in proportion to the full height: y=130 on 520 px gives 6.5, which truncates to
        // 6, "G". A drag slightly above the view, such as y=-5, gives -0.25, which truncates to 0,
        // "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the touch clears the background, the highlight and the popup.
                setBackgroundResource(R.color.alph);
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundColor(Color.parseColor("#28000000"));
                // The callback fires only when the row changes, so holding on one letter does not
                // repeat it.
                if (lastIndex != index) {
                    // Drags far enough above or below the view give out-of-range rows, which are
                    // ignored.
                    if (index >= 0 && index < LETTERS.length) {// 不能越界
                        if (listener != null) {
                            listener.onLetterSelected(LETTERS[index]);
                        }
                        if (textView != null) {
                            textView.setText(LETTERS[index]);
                            textView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes the event, so the view keeps getting the moves and the up event of the
        // gesture.
        return true;
    }

    /**
     * 选中
     */
    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectChangeListener {
        void onLetterSelected(String s);
    }
}
