/*
 * Implements one row of the moving-average settings: an on/off check box, a seek bar from 1 to
 * 300, minus and plus buttons, and a value label. Each listener is a static nested class that
 * holds the row and calls back into its package-level methods. Buttons, dragging and long presses
 * all change the seek bar progress, and every change goes through notifyChanged to the
 * AverageCellCheckCallback set by the owner. A long press repeats only if the owner supplied a
 * Handler through setHandler.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

/**
 * 平均值设定界面分为五行中的一行
 *
 */
public class KlineAverageCellView extends FrameLayout {

    /** 打开或者关闭开关 */
    CheckBox enableCheck;
    /** 值减小 */
    Button decreaseButton;
    /** 值增加 */
    Button increaseButton;
    /** 显示当前数值 */
    TextView valueText;
    /** 左侧标题 */
    TextView leftLabel;
    /** 右侧标题 */
    TextView rightLabel;
    /** SeekBar控件 */
    SeekBar seekBar;
    /** 标题 */
    private TextView titleText;
    /** 处理消息机制，主要是使用的Runable接口，保证长按时候能够持续响应 */
    Handler handler;
    /** check box选中状态发现变化时需要通过这个接口通知上层 */
    private AverageCellCheckCallback changeListener;

    /**
     * 减小按钮点击监听
     * 
     */
    private static class LeftClickListener implements OnClickListener {
        /**
         * Each listener keeps its own reference to the row it was built with, because a static
         * nested class has no implicit outer instance.
         */
        KlineAverageCellView view;

        public LeftClickListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public void onClick(View arg0) {
            view.decreaseProgress();
        }
    }

    private static class RightClickListener implements OnClickListener {
        KlineAverageCellView view;

        public RightClickListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public void onClick(View arg0) {
            view.increaseProgress();
        }
    }

    private static class CheckListener implements OnClickListener {
        KlineAverageCellView view;

        public CheckListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public void onClick(View arg0) {
            // Enables or disables the other controls to match the box, then reports the current
            // progress so the owner can record the new on/off state.
            view.setControlsEnabled(view.enableCheck.isChecked());
            int value = view.seekBar.getProgress();
            view.notifyChanged(view.enableCheck.isChecked(), value);
        }
    }

    private static class SeekListener implements OnSeekBarChangeListener {
        KlineAverageCellView view;

        public SeekListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This also fires for programmatic setProgress calls, such as from increaseProgress or
            // setValue, when the value actually changes. So the label and the owner are updated on
            // both paths.
            view.valueText.setText(String.valueOf(progress));
            view.notifyChanged(view.enableCheck.isChecked(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports the final value again when a drag ends, so the owner may receive the same
            // value twice.
            int progress = view.seekBar.getProgress();
            view.notifyChanged(view.enableCheck.isChecked(), progress);
        }

    }

    private static class RightLongClickListener implements OnLongClickListener {
        KlineAverageCellView view;

        public RightLongClickListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public boolean onLongClick(View view1) {
            // The repeat starts only while the button is still held and a Handler exists. Without
            // setHandler, a long press does nothing beyond consuming the event.
            if (view.handler != null && view.increaseButton.isPressed()) {

                view.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable reposts itself every 10 ms until the button is released or
                        // the progress reaches 300. For example, holding from 295 steps five times
                        // and then stops.
                        if (view.seekBar.getProgress() < 300 && view.increaseButton.isPressed()) {
                            view.increaseProgress();
                            view.handler.postDelayed(this, 10);
                        }
                    }
                });
            }
            // Returning true consumes the long click, so the button's click listener does not add
            // another step on release.
            return true;
        }

    }

    private static class LeftLongClickListener implements OnLongClickListener {
        KlineAverageCellView view;

        public LeftLongClickListener(KlineAverageCellView fromView) {
            view = fromView;
        }

        @Override
        public boolean onLongClick(View view1) {
            if (view.handler != null && view.decreaseButton.isPressed()) {
                view.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops at 1 to match the floor in decreaseProgress. Going the other way,
                        // holding from 4 gives 3, 2, 1 and then ends the loop.
                        if (view.seekBar.getProgress() > 1 && view.decreaseButton.isPressed()) {
                            view.decreaseProgress();
                            view.handler.postDelayed(this, 10);
                        }
                    }
                });
            }
            return true;
        }
    }

    /**
     * 构造函数，加载布局并设置各控件监听
     */
    public KlineAverageCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.activity_kline_average_item, this);
        enableCheck = (CheckBox) view.findViewById(R.id.checkbox_id);
        decreaseButton = (Button) view.findViewById(R.id.left_id);
        increaseButton = (Button) view.findViewById(R.id.right_id);
        valueText = (TextView) view.findViewById(R.id.content_id);
        leftLabel = (TextView) view.findViewById(R.id.seekbar_text_left_id);
        rightLabel = (TextView) view.findViewById(R.id.seekbar_text_right_id);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar_id);
        titleText = (TextView) view.findViewById(R.id.title_id);

        // Each click, long-click and seek listener is given this row, so every event is routed to
        // this row's own methods.
        enableCheck.setOnClickListener(new CheckListener(this));
        decreaseButton.setOnClickListener(new LeftClickListener(this));
        decreaseButton.setOnLongClickListener(new LeftLongClickListener(this));
        increaseButton.setOnClickListener(new RightClickListener(this));
        increaseButton.setOnLongClickListener(new RightLongClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

    }

    /**
     * 数值加一，不超过SeekBar最大值
     */
    void increaseProgress() {
        // Clamps to the seek bar maximum. With max 300, a progress of 300 becomes 301 and is
        // clamped back to 300.
        int progress = seekBar.getProgress() + 1;
        if (progress > seekBar.getMax()) {
            progress = seekBar.getMax();
        }
        seekBar.setProgress(progress);
        valueText.setText(String.valueOf(progress));
    }

    /**
     * 设置除开关外各控件是否可用
     */
    void setControlsEnabled(boolean enabled) {
        decreaseButton.setEnabled(enabled);
        increaseButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
        leftLabel.setEnabled(enabled);
        rightLabel.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /**
     * 数值减一，最小为1
     */
    void decreaseProgress() {
        int progress = seekBar.getProgress() - 1;
        // Floors at 1, not 0. A progress of 1 becomes 0 and is raised back to 1.
        if (progress <= 0) {
            progress = 1;
        }
        seekBar.setProgress(progress);
        valueText.setText(String.valueOf(progress));
    }

    /**
     * 发生变化时，提示上层界面更新其他东西
     */
    final void notifyChanged(boolean on, int value) {
        // With no listener registered, changes only update the row's own views.
        if (this.changeListener != null) {
            this.changeListener.onItemToggled(this, on, value);
        }
    }

    /**
     * 返回SeekBar的progressDrawable布局
     * 
     * @return LayerDrawable SeekBar中progressDrawable布局
     */
    public final LayerDrawable getProgressLayers() {
        // The cast assumes the seek bar's progress drawable is a LayerDrawable and throws
        // ClassCastException otherwise.
        LayerDrawable layers = (LayerDrawable) this.seekBar.getProgressDrawable();
        return layers;
    }

    /**
     * 设置标题
     * 
     * @param resId 标题的resId
     */
    public final void setTitle(int resId) {
        this.titleText.setText(resId);
    }

    /**
     * 设置SeekBar中progressDrawable的Drawable对象
     * 
     * @param d Drawable对象
     */
    public final void setProgressDrawable(Drawable d) {
        this.seekBar.setProgressDrawable(d);
    }

    /**
     * 设置Handler实例，用于长按左右按钮时持续调整数值
     * 
     * @param handler
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 可监听到BUTTON选中改变 指示哪一个Item被选中了 以及中指示当前选中值是多少
     * 
     * @param listener AverageCellCheckCallback回调接口
     */
    public final void setChangeListener(AverageCellCheckCallback listener) {
        this.changeListener = listener;
    }

    /**
     * 设置控件属性值 开启/关闭开关 和左右两边按钮标题和对应的值 以及SeekBar数值范围
     * 
     * @param checked 是否开启开关
     * @param value 对应的值
     */
    public final void setValue(boolean checked, int value) {
        // setChecked does not invoke the check box's OnClickListener, so CheckListener does not
        // run here.
        enableCheck.setChecked(checked);
        leftLabel.setText(String.valueOf(1));
        rightLabel.setText(String.valueOf(300));
        valueText.setText(String.valueOf(value));
        seekBar.setProgress(value);
        seekBar.setMax(300);
        // The owner is told the initial state explicitly. It may already have been told once if
        // setProgress above changed the value.
        notifyChanged(enableCheck.isChecked(), value);
    }
}
