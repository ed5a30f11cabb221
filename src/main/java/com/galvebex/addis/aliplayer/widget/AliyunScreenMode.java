/*
 * The player's two screen modes. changeScreenMode requests landscape for Full and portrait for
 * Small.
 */
package com.galvebex.addis.aliplayer.widget;

public enum AliyunScreenMode {
    Small, Full
}
