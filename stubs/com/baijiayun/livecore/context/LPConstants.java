// Stand-in for the live-class SDK's LPConstants: only the user types.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {
        Teacher, Student
    }
}
