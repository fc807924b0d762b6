package com.qq.reader.module.readday;

public class ReadDayManager {
    public interface ReadDayListener  {
    }
}
