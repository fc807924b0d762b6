/*
 * Gives page script short toasts and one reusable progress dialog, which showProgress displays and
 * cancelProgress hides on the same instance.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.widget.Toast;

import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.web.js.core.JsBridge;

public class JSToast extends JsBridge.JsHandler
{
    private Activity mAct;
    private LoginLoadingDialog mProgressDlg;

    public JSToast(Activity act)
    {
        mAct = act;
    }

    public void showToast(String msg){
        ToastMaker.makeText(mAct, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast()
    {
        // Shows a fixed text and takes no input from the page.
        ToastMaker.makeText(mAct, "test", Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String message)
    {
        // The dialog is built once and reused, so the message from the first call sticks and later
        // messages are ignored.
        if (null == mProgressDlg)
        {
            mProgressDlg = new LoginLoadingDialog(mAct);
            mProgressDlg.setMessage(message);

            mProgressDlg.setCanceledOnTouchOutside(false);
        }

        // Calling again while the dialog is visible does not show it a second time.
        if (!mProgressDlg.isShowing())
        {
            mProgressDlg.show();
        }
    }

    /**
     * Returns true only when a visible dialog was cancelled; it returns false if no dialog exists,
     * if it is hidden, or if cancelling throws.
     */
    public boolean cancelProgress()
    {
        try
        {
            if (null != mProgressDlg && mProgressDlg.isShowing())
            {
                mProgressDlg.cancel();

              return true;
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

}
