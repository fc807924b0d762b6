/*
 * Copies launch extras from a MainActivity intent into its fields: the int main_tab_tag and the
 * boolean fromjump. Each extra falls back to the field's current value when it is absent.
 */
package com.qq.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivityInjector {
    private SerializationService service;

    public void injectExtras(Object target) {
        this.service = ARouter.getInstance().navigation(SerializationService.class);
        // target must be a MainActivity; any other type throws ClassCastException.
        MainActivity targetContainer = (MainActivity) target;
        targetContainer.mainTabTag = targetContainer.getIntent().getIntExtra("main_tab_tag", targetContainer.mainTabTag);
        targetContainer.fromJump = targetContainer.getIntent().getBooleanExtra("fromjump", targetContainer.fromJump);
    }
}
