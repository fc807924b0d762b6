package com.qq.reader.route.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Reports the listening time of the audio player (route /audioBookModule/player/reporttime/).
 */
public abstract class PlayerReportService implements IProvider {

    public abstract void reportTime();
}
