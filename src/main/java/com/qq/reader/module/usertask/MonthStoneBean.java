/*
 * Data holder for a list of periods, each pairing a minute count with an integer status. It has no
 * logic beyond getters and setters.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 精力瓶
 */
public class MonthStoneBean extends BaseEntity {
    /**
     * Null until set, so callers should expect null as well as an empty list.
     */
    private java.util.List<PeriodEntity> period;

    public void setPeriod(java.util.List<PeriodEntity> period) {
        this.period = period;
    }

    public java.util.List<PeriodEntity> getPeriod() {
        return period;
    }

    public class PeriodEntity extends BaseEntity {
        private int minutes;
        private int status;

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getStatus() {
            return status;
        }

    }

}
