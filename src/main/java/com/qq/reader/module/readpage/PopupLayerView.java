package com.qq.reader.module.readpage;

public class PopupLayerView {
    public interface ItemAdapter  {
    }
}
