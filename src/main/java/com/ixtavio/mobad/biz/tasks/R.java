package com.ixtavio.mobad.biz.tasks;

public final class R {

    public static final class string {
        public static final int app_name = com.ixtavio.mobad.api.R.string.app_name;
    }
}
