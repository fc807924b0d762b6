/*
 * Simple alert dialog that installs ImageDialogController when constructed. Once the base onCreate
 * has built the views, it binds the image header, gives both buttons the cancel drawable and turns
 * the title white.
 */
package com.brivozo.dialog;

import android.os.Bundle;

import androidx.annotation.AttrRes;

import com.heytap.nearx.theme1.com.color.support.dialog.app.NearSimpleAlertDialog;
import com.brivozo.R;

public class NearImageDialog extends NearSimpleAlertDialog {

    protected NearImageDialog(){
        super(null);
        initController(0);
    }

    void initController(@AttrRes int defStyleAttr) {
        mController = new ImageDialogController(getContext(), this, getWindow());
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageDialogController controller = (ImageDialogController) mController;
        controller.bindViews();
        controller.setCloseBackground();
        controller.setTitleTextWhite();
    }

}
