package com.qq.reader.common.download;

/**
 * States of a download task. The Deactive states are those of a task that was waiting or running
 * when its module was stopped; it takes them up again when the module starts.
 */
public enum TaskStateEnum {
    Prepared,
    Started,
    Paused,
    Failed,
    Finished,
    Installing,
    InstallCompleted,
    DeactivePrepared,
    DeactiveStarted,
    Removed
}
