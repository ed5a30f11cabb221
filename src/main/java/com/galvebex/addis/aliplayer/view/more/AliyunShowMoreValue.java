/*
 * Carries the starting speed, volume and screen brightness into ShowMoreView. That view checks the
 * matching speed button and sets its two seek bars from these values. No range is enforced here.
 */
package com.galvebex.addis.aliplayer.view.more;

/**
 * The values the more view starts from.
 */
public class AliyunShowMoreValue {
    private SpeedValue speed;
    /**
     * Used as seek bar progress, so values are expected to lie between 0 and 100. The same holds
     * for screenBrightness.
     */
    private int volume;
    private int screenBrightness;

    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }
}
