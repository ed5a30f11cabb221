/*
 * Two tip states: a normal one and no internet connection.
 */
package com.galvebex.addis.aliplayer.view.tipsview;

public enum ErrorInfo {
    Normal, UnConnectInternet
}
