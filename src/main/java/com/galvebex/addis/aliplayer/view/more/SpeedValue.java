/*
 * Four playback rates. SpeedView maps each ordinal to a radio button id, so the declared order
 * must match its SPEED_IDS table.
 */
package com.galvebex.addis.aliplayer.view.more;

public enum SpeedValue {
    /**
     * For example, Twice has ordinal 3 and selects the last id in that table.
     */
    One(1f), OneQuartern(1.25f), OneHalf(1.5f), Twice(2f);

    private final float value;

    SpeedValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
