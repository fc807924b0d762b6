/*
 * Holds a nested bean that pairs two strings, encryptKey and encryptValue, each reached through a
 * plain getter and setter. It extends BaseEntity and has no other logic.
 */
package com.qq.reader.common.utils;

import com.qq.reader.common.gsonbean.BaseEntity;

public class ParamEncryptHelper {

    public static class EncryptKVBean extends BaseEntity {
        private String encryptKey;
        private String encryptValue;

        public String getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
        }

        public String getEncryptValue() {
            return encryptValue;
        }

        public void setEncryptValue(String encryptValue) {
            this.encryptValue = encryptValue;
        }
    }
}
