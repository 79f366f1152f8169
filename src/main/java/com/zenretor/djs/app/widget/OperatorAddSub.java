/*
 * Numeric stepper made of an input field between minus and plus buttons. configure derives the
 * step, the allowed range, integer-only mode and the number of decimal places to show. onClick
 * adds or subtracts the step and keeps the result within that range. displayValue rounds every
 * value it shows half up to the current scale. While the user types, a text watcher sends any
 * number above the maximum to clampToRange. setValue passes its argument to configure as the step,
 * with an empty minimum and maximum.
 */
package com.zenretor.djs.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorsaren.qingxidazong.R;

import java.math.BigDecimal;

public class OperatorAddSub extends LinearLayout implements View.OnClickListener {

    private ImageButton addButton;

    private ImageButton subButton;

    /**
     * Value shown when a button is pressed on an empty field; an empty string means there is none.
     */
    private String defaultValue = "";
    private double minValue = 0;
    private double maxValue = 100;
    /**
     * Set to 1 when the step has no decimal point, which makes scale 0 and the keyboard
     * integer-only.
     */
    private int integerMode = 0;    // 是否为整数切换

    EditText inputField;

    private TextWatcher textWatcher;
    /**
     * Amount added or removed per click; it is 0 until configure runs, and onClick treats 0 as 1.
     */
    private float step = 0;
    /**
     * Decimal places for displayed values; it is -1 until configure runs, which leaves display
     * unrounded.
     */
    private int scale = -1;

    public OperatorAddSub(Context context) {
        super(context);
        init(context);
    }

    public OperatorAddSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OperatorAddSub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.widget_operator_add_sub, this);
        addButton = (ImageButton) view.findViewById(R.id.btn_add);
        subButton = (ImageButton) view.findViewById(R.id.btn_sub);
        inputField = (EditText) view.findViewById(R.id.et_value);

        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The default range of 0 to 10,000,000 applies until configure replaces it.
        setRange("0", "10000000");
    }

    /**
     * An inverted range collapses to the minimum, so 50 and 10 become 50 to 50. An unparsable
     * bound keeps the earlier values, although min is already updated when only max fails.
     */
    private void setRange(String min, String max) {
        try {
            minValue = Double.parseDouble(min);
            maxValue = Double.parseDouble(max);
            if (minValue > maxValue) {
                maxValue = minValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getValue() {
        return inputField.getText().toString();
    }

    public final void setValue(String value) {
        configure("", "", value);
    }

    /**
     * 配置
     * 
     * @param min 最小
     * @param max 最大
     * @param step 最小数量
     */
    public final void configure(String min, String max, String step) {
        // Integer mode depends only on the step text: "5" selects integers and "0.5" selects
        // decimals.
        int integerMode = 0;
        if (step != null && !step.equals("")) {
            if (step.contains(".")) {
                integerMode = 0;
            } else {
                integerMode = 1;
            }
        } else {
            integerMode = 0;
        }
        // With all three arguments empty, the step becomes 1 and the minimum follows it. The
        // result is a range of 1 to 10,000,000 with scale 0, but decimal mode, because the step
        // was empty when the mode was chosen.
        if (step.equals("")) {
            step = "1";
        }
        if (min.equals("")) {
            min = step;
        }
        if (max.equals("")) {
            max = "10000000";
        }
        setRange(min, max);
        this.integerMode = integerMode;
        this.step = Float.valueOf(step);
        switch (this.integerMode) {
            case 1:
                scale = 0;
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                // decimal places up to the last non-zero digit of the step
                int scaleRe = 0;
                int stepLen = 0;
                if (step.contains(".") && !step.equals("")) {
                    step = step.substring(step.indexOf(".") + 1);
                    stepLen = step.length();
                    // For "0.050" the digits after the point are 0, 5 and 0, and the last non-zero
                    // digit is at position 2, so scale is 2; "1.0" gives 0.
                    for (int i = 0; i < stepLen; i++) {
                        char stepChar = step.charAt(i);
                        if (stepChar != 0x30) {
                            scaleRe = i + 1;
                        }
                    }
                }
                scale = scaleRe;
                inputField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
        }
        if (textWatcher != null) {
            inputField.addTextChangedListener(textWatcher);
        } else {
            inputField.addTextChangedListener(new OperatorTextWatcher(OperatorAddSub.this));
        }
    }

    public final EditText getEditText() {
        return inputField;
    }

    /**
     * Replaces an out-of-range number with the nearer bound, rounded to the current scale, and
     * shows it. For example, max 100 with scale 2 turns 150 into "100.00". In-range values are
     * left alone, nothing is shown when scale is -1, and non-numeric text throws
     * NumberFormatException.
     */
    public final void clampToRange(String val) {
        double newValue = Double.parseDouble(val);
        if (newValue > maxValue) {
            newValue = maxValue;
            if (scale != -1) {
                BigDecimal s1b = new BigDecimal(newValue);
                BigDecimal scaled = s1b.setScale(scale, BigDecimal.ROUND_HALF_UP);
                val = scaled.toString();
                displayValue(val);
            }
        }
        if (newValue < minValue) {
            newValue = minValue;
            if (scale != -1) {
                BigDecimal s1b = new BigDecimal(newValue);
                BigDecimal scaled = s1b.setScale(scale, BigDecimal.ROUND_HALF_UP);
                val = scaled.toString();
                displayValue(val);
            }
        }
    }

    public final void setHint(String hint) {
        inputField.setHint(hint);
    }

    public final void setDefaultValue(String value) {
        defaultValue = value;
    }

    /**
     * Empty text is shown as it is; any other text must parse as a BigDecimal, and with scale 2
     * "3.456" shows as "3.46".
     */
    public final void displayValue(String val) {
        String numStr = val;
        if (scale != -1 && !val.equals("")) {
            BigDecimal bigDecimal = new BigDecimal(val);
            BigDecimal s1b = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            numStr = s1b.toString();
        }
        inputField.setText(numStr);
    }

    @Override
    public void onClick(View v) {

        // Keeps a click from doing nothing when configure has not set a step.
        if (this.step == 0) {
            this.step = 1;
        }
        String val = getValue();
        // An empty field counts as 0, but text that is not a number throws here.
        float value = Float.parseFloat(val.equals("") ? "0" : val);
        switch (v.getId()) {
            case R.id.btn_add:
                // The first press on an empty field shows defaultValue instead of stepping.
                if (val.equals("") && !defaultValue.equals("")) {
                    value = Float.parseFloat(defaultValue);
                } else {
                    value += step;
                    if (value > maxValue) {
                        value = (float) maxValue;
                    }
                    // The maximum is applied first and then the minimum, so from an empty field
                    // with min 10 and step 1, plus gives 1 and is raised to 10.
                    if (value < minValue && value != 0)
                        value = (float) minValue;
                }
                break;
            case R.id.btn_sub:
                if (val.equals("") && !defaultValue.equals("")) {
                    value = Float.parseFloat(defaultValue);
                } else {
                    value -= step;
                    // A result of exactly 0 is exempt from the minimum, so with min 1 and step 1,
                    // pressing minus at 1 gives 0.
                    if (value < minValue && value != 0)
                        value = (float) minValue;
                    if (value > maxValue) {
                        value = (float) maxValue;
                    }
                }
                // When the field's hint is 未设置 (not set), reaching 0 clears the field so the hint
                // shows again.
                if ((value == 0) && inputField.getHint() != null && inputField.getHint().toString().equals("未设置")) {
                    displayValue("");
                    return;
                }
                break;
            default:
                break;
        }

        if (scale != -1) {
            // Rounding half up to the scale hides float error, so 0.1 plus 0.2 with scale 1 shows
            // 0.3.
            BigDecimal bigDecimal = new BigDecimal(value);
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            val = bigDecimal.toString();
        } else {
            // Without a configured scale, the float's own text is used, such as "3.0".
            val = value + "";
        }

        displayValue(val);
    }

    /**
     * Enables or disables both buttons and the field together with the layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        inputField.setEnabled(enabled);
    }

    /**
     * 输入时超过上限的值立即改为上限；下限在提交时由 clampToRange 检查，以免输入中途被改写。
     */
    private static final class OperatorTextWatcher implements TextWatcher {
        /**
         * The stepper whose maximum and display this watcher uses.
         */
        private final OperatorAddSub operator;
        /** 正在改写为上限：上限按小数位四舍五入后可能仍略大于上限，改写触发的回调不再改写 */
        private boolean clamping;

        OperatorTextWatcher(OperatorAddSub operator) {
            this.operator = operator;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (!clamping && Double.parseDouble(s.toString()) > operator.maxValue) {
                    clamping = true;
                    // With scale -1, clampToRange shows nothing, so the over-maximum text stays as
                    // typed.
                    operator.clampToRange(s.toString());
                    clamping = false;
                }
            } catch (NumberFormatException e) {
                // 空串或未输完的数字
            }
        }
    }
}
