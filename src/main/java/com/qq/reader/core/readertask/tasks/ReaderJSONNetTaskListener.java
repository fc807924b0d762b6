package com.qq.reader.core.readertask.tasks;

/**
 * The callbacks of a protocol task under the name its callers use: the same members as
 * ReaderProtocolTaskListener.
 */
public interface ReaderJSONNetTaskListener extends ReaderProtocolTaskListener {
}
