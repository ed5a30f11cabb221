package com.galvebex.addis.aliplayer.view.more;

/**
 * The speed the speed view starts from.
 */
public class AliyunShowSpeedValue {
    private SpeedValue speed;

    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed;
    }
}
