/*
 * Shows a confirm dialog asking whether to remove one shelf item from a category, with the item's
 * display name placed between two string resources in the message. Confirming hands the item to
 * the RemoveListener and then closes the dialog; cancelling only closes it.
 */
package com.qq.reader.module.bookshelfcategory;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.view.BaseDialog;

/***
 * 
 * @描述:单个书籍在分类中移除
 */
public class CategoryRemoveDialog extends BaseDialog
{
    TextView        mTitleView;
    TextView mSureButton;
    TextView        mCancelButton;
    RemoveListener  mListener;

    public CategoryRemoveDialog( final Activity activity, final MetroItem metroItem )
    {
        // The dialog is built only when none exists yet. FLAG_DIM_BEHIND dims the screen behind
        // it.
        if (mDialog == null)
        {
            initDialog( activity, null, R.layout.category_dialog_remove, true, false, true );
            mDialog.getWindow().addFlags( LayoutParams.FLAG_DIM_BEHIND );
            mTitleView = (TextView) mDialog.findViewById( R.id.text_op_name );
            StringBuffer sb = new StringBuffer();
            sb.append( activity.getResources().getString( R.string.txt_catgory_one_remove_1 ) ).append( metroItem.getDisplayName() )
                    .append( activity.getResources().getString( R.string.txt_catgory_one_remove_2 ) );
            mTitleView.setText( sb.toString() );
            mSureButton = (TextView) mDialog.findViewById( R.id.sureButton );
            mSureButton.setOnClickListener( new View.OnClickListener()
                {

                    @Override
                    public void onClick( View v )
                    {
                        // The listener is called before the dialog closes, so setListener must
                        // have been called before the user can confirm.
                        mListener.onRemove( metroItem );
                        cancel();
                    }
                } );

            mCancelButton = (TextView) mDialog.findViewById( R.id.cancelButton );
            mCancelButton.setOnClickListener( new View.OnClickListener()
                {

                    @Override
                    public void onClick( View v )
                    {
                        cancel();
                    }
                } );
        }

    }

    public void setListener( RemoveListener listener )
    {
        // Replaces any earlier listener, so only the latest one hears of a confirmed removal.
        mListener = listener;
    }

    public interface RemoveListener
    {
        public void onRemove( MetroItem item );
    }

    
}
