package com.qq.reader.bookhandle.download.task.state;

/**
 * What happens to a download task; ObtainUrlTask turns each action into the task's next state.
 */
public enum TaskActionEnum {
    /** The task is added and waits for its turn. */
    Prepare,
    /** The download starts (or starts again). */
    Start,
    /** Data has arrived; the state stays, the progress changes. */
    Receive,
    Pause,
    Finish,
    Install,
    InstallFinish,
    Err,
    Remove
}
