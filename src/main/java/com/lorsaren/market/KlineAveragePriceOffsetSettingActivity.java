/*
 * Runs the K-line moving-average settings screen, made of five KlineAverageCellView rows. onCreate
 * registers itself as each row's listener, shares its Handler with the rows, tints each seek bar
 * and loads the saved values from KlineSettings. Each row change arrives in onItemToggled, which
 * writes that row's slot into settings and saves at once. Back finishes with RESULT_OK.
 */
package com.lorsaren.market;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import app.prefs.KlineSettings;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;

/**
 * K线均价设置界面
 * 
 *
 */
public class KlineAveragePriceOffsetSettingActivity extends FinishAnimationActivity implements AverageCellCheckCallback {
    /**
     * The shared settings object that onItemToggled writes into. It is assigned in onCreate before
     * the first setValue call, which already triggers a write.
     */
    KlineSettings settings;

    /**
     * 设置五个图像指标线的图像特征
     * 
     * @param cellView KLine特征控件
     * @param lineType 图像特征的resId id
     */
    private void applyProgressStyle(KlineAverageCellView cellView, int lineType) {
        // Rebuilds the seek bar's layer list. The background and secondary-progress layers get the
        // normal drawable, and the progress layer becomes a left-anchored horizontal clip of the
        // given colour drawable. Layers with other ids are left null in the new array.
        LayerDrawable layers = cellView.getProgressLayers();

        final int totalLayer = layers.getNumberOfLayers();
        Drawable[] newLayers = new Drawable[totalLayer];
        for (int i = 0; i < totalLayer; i++) {
            Drawable layer = null;
            switch (layers.getId(i)) {
            case android.R.id.background:
                layer = getResources().getDrawable(R.drawable.seekbar_progress_normal);
                break;
            case android.R.id.secondaryProgress:
                layer = getResources().getDrawable(R.drawable.seekbar_progress_normal);
                break;
            case android.R.id.progress:
                ClipDrawable delgate = (ClipDrawable) layers.getDrawable(i);
                ClipDrawable progressLayer = new ClipDrawable(getResources().getDrawable(lineType), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                // Copying the old clip level (0 to 10000) keeps the filled width matching the
                // current progress until the seek bar next updates it.
                progressLayer.setLevel(delgate.getLevel());
                layer = progressLayer;
                break;
            }
            if (layer != null) {
                newLayers[i] = layer;
            }
        }

        layers = new LayerDrawable(newLayers);
        cellView.setProgressDrawable(layers);
    }

    /**
     * 点击返回键
     */
    @Override
    public final void finishWithAnimation() {
        // The result is set before the parent finish runs, so the caller sees RESULT_OK on back.
        setResult(RESULT_OK);
        super.finishWithAnimation();
    }

    @Override
    public final void onItemToggled(View view, boolean selected, int progress) {
        // The row's view id picks slot 1 to 5, and ids of other views fall through. Checked stores
        // draw=1 and the new period. Unchecked stores draw=0 and keeps the previous period. Every
        // matched slot clears its remove flag.
        switch (view.getId()) {
        case R.id.cell_layout_id_1:
            if (selected) {
                settings.drawKline1 = 1;
                settings.kline1 = progress;
            } else {
                settings.drawKline1 = 0;
            }
            settings.removeKline1 = 0;
            break;
        case R.id.cell_layout_id_2:
            if (selected) {
                settings.drawKline2 = 1;
                settings.kline2 = progress;
            } else {
                settings.drawKline2 = 0;
            }
            settings.removeKline2 = 0;
            break;
        case R.id.cell_layout_id_3:
            if (selected) {
                settings.drawKline3 = 1;
                settings.kline3 = progress;
            } else {
                settings.drawKline3 = 0;
            }
            settings.removeKline3 = 0;
            break;
        case R.id.cell_layout_id_4:
            if (selected) {
                settings.drawKline4 = 1;
                settings.kline4 = progress;
            } else {
                settings.drawKline4 = 0;
            }
            settings.removeKline4 = 0;
            break;
        case R.id.cell_layout_id_5:
            if (selected) {
                settings.drawKline5 = 1;
                settings.kline5 = progress;
            } else {
                settings.drawKline5 = 0;
            }
            settings.removeKline5 = 0;
            break;

        }
        // Saves on every callback, including each 10 ms step of a long press and each drag change.
        settings.save();
    }

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void refresh(boolean refresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_kline_average);
        TextView title = (TextView) this.findViewById(R.id.title_id);
        ImageButton back = (ImageButton) this.findViewById(R.id.back_id);
        KlineAverageCellView cellLayout1 = (KlineAverageCellView) this.findViewById(R.id.cell_layout_id_1);
        KlineAverageCellView cellLayout2 = (KlineAverageCellView) this.findViewById(R.id.cell_layout_id_2);
        KlineAverageCellView cellLayout3 = (KlineAverageCellView) this.findViewById(R.id.cell_layout_id_3);
        KlineAverageCellView cellLayout4 = (KlineAverageCellView) this.findViewById(R.id.cell_layout_id_4);
        KlineAverageCellView cellLayout5 = (KlineAverageCellView) this.findViewById(R.id.cell_layout_id_5);
        cellLayout1.setChangeListener(this);
        cellLayout2.setChangeListener(this);
        cellLayout3.setChangeListener(this);
        cellLayout4.setChangeListener(this);
        cellLayout5.setChangeListener(this);
        // All five rows share the activity's Handler, which drives their long-press repeat loops.
        cellLayout1.setHandler(this.getHandler());
        cellLayout2.setHandler(this.getHandler());
        cellLayout3.setHandler(this.getHandler());
        cellLayout4.setHandler(this.getHandler());
        cellLayout5.setHandler(this.getHandler());

        // Each row gets its own colour, applied by replacing the progress drawable before any
        // values are loaded.
        applyProgressStyle(cellLayout1, R.drawable.seekbar_progress_completed_white);
        applyProgressStyle(cellLayout2, R.drawable.seekbar_progress_completed_yellow);
        applyProgressStyle(cellLayout3, R.drawable.seekbar_progress_completed_red);
        applyProgressStyle(cellLayout4, R.drawable.seekbar_progress_completed_green);
        applyProgressStyle(cellLayout5, R.drawable.seekbar_progress_completed_purple);
        cellLayout1.setTitle(R.string.kline_average_price1);
        cellLayout2.setTitle(R.string.kline_average_price2);
        cellLayout3.setTitle(R.string.kline_average_price3);
        cellLayout4.setTitle(R.string.kline_average_price4);
        cellLayout5.setTitle(R.string.kline_average_price5);

        back.setOnClickListener(new OffsetSettingConfirmListener(this));
        title.setText(R.string.kline_average_setting);

        // set initial data
        settings = KlineSettings.getInstance(this);

        // Listeners are already set, so each setValue writes back through onItemToggled. For
        // example, drawKline1 of 1 with kline1 of 5 checks row 1, shows 5, stores draw 1 and
        // period 5, clears removeKline1 and saves.
        cellLayout1.setValue(settings.drawKline1 == 1, settings.kline1);
        cellLayout2.setValue(settings.drawKline2 == 1, settings.kline2);
        cellLayout3.setValue(settings.drawKline3 == 1, settings.kline3);
        cellLayout4.setValue(settings.drawKline4 == 1, settings.kline4);
        cellLayout5.setValue(settings.drawKline5 == 1, settings.kline5);

    }
}
