/*
 * Mutable, unsynchronized pair of an arbitrary value and a boolean flag, starting as null and
 * false.
 */
package com.valbelix.power;

public class ValueHolder {
    private Object value;
    private boolean flag;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
