package com.galvebex.addis.aliplayer.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.galvebex.addis.aliplayer.R;

/**
 * The speed choice: one radio button per SpeedValue, the one of the starting speed checked.
 */
public class SpeedView extends FrameLayout {
    private static final int[] SPEED_IDS = {
            R.id.rb_speed_normal, R.id.rb_speed_onequartern, R.id.rb_speed_onehalf, R.id.rb_speed_twice};
    private OnSpeedCheckedChangedListener onSpeedCheckedChangedListener;

    public SpeedView(Context context, AliyunShowSpeedValue value) {
        this(context, R.layout.alivc_view_speed, value.getSpeed());
    }

    /**
     * Inflates a layout holding the speed group and checks the given speed before listening.
     */
    protected SpeedView(Context context, int layoutId, SpeedValue speed) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        RadioGroup group = findViewById(R.id.rg_speed);
        // The ids follow the order of SpeedValue.
        group.check(SPEED_IDS[speed.ordinal()]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onSpeedCheckedChangedListener != null) {
                    onSpeedCheckedChangedListener.onSpeedChanged(group, checkedId);
                }
            }
        });
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        onSpeedCheckedChangedListener = listener;
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }
}
