// Stand-in for the video SDK's IAliyunVodPlayer: only the player states.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completion, Replay, Error
    }
}
