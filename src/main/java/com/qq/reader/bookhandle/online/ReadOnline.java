package com.qq.reader.bookhandle.online;

public class ReadOnline {
    public interface ReadOnlineFile  {
    }

    public interface ReadOnlineResult  {
    }
}
