/*
 * Caches the child views of one bookshelf list row and offers setters that adapters call on each
 * bind. These setters fill in the title, subtitle, placeholder cover and type label, and toggle
 * the check box, listen tag, private tag and divider. The views are looked up by id once, in the
 * constructor. One setter depends on the ROM: on Huawei devices the check box's surrounding layout
 * is shown or hidden together with the box.
 */
package com.qq.reader.module.bookshelfcategory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;

public  class BookItemViewHolder
{
    public TextView titleView;
    
    public TextView discountView;
    
    public LinearLayout iconLayout;
    
    public CheckBox checkBox;
    
    public ImageView coverView;
	
    public TextView typeView;
	
	private int titleHash = -1;
	
	//听书标志
	private View listenTag;
	
    private ImageView privateTag;
    
    private View dividerView;
    
    /**
     * findViewById returns null for an id the inflated layout lacks, and the setter that uses that
     * field would then throw a NullPointerException.
     */
    public BookItemViewHolder(View convertView)
    {
    	iconLayout = (LinearLayout) convertView.findViewById(R.id.instand_icone_layout);
    	coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
    	titleView = (TextView) convertView.findViewById(R.id.tv_title);
        discountView = (TextView) convertView.findViewById(R.id.tv_rabate);
        checkBox = (CheckBox) convertView.findViewById(R.id.instand_icone);
        typeView = (TextView) convertView.findViewById(R.id.book_type);
        listenTag = convertView.findViewById(R.id.listen_tag);
        privateTag = (ImageView) convertView.findViewById(R.id.private_tag); 
        dividerView =convertView.findViewById(R.id.bookshelf_listview_item_divider);
    }
    
    public void updateHash(String path)
    {
    	titleHash = path.hashCode();
    }

    public void setTitle(String path)
    {
    	titleView.setText(path);
    }
    
    public void setSubtitle(String text, boolean isSelected){
        discountView.setSelected(isSelected);
        discountView.setText(text);
    }
    
    /**
     * color is a color resource id, not a color value. It is resolved through the application's
     * resources, not through the row's context.
     */
    public void setDiscountColor(int color){
        discountView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(color));
    }
    
    public void setChecked(boolean value){
    	 checkBox.setChecked(value);
    }
    
    /**
     * On Huawei the whole icon layout is removed along with the box, so no empty gap is left. On
     * other ROMs only the box itself is toggled.
     */
    public void setCheckVisible(boolean value){
    	//华为 不显示checkbox跟空间隔
    	if(RomUtils.isHuawei()){
    		iconLayout.setVisibility(value ? View.VISIBLE : View.GONE);
    	}
    	checkBox.setVisibility(value ? View.VISIBLE : View.GONE);
    }
    
    public void setPrivateVisible(boolean value){
    	if(value){
    		privateTag.setVisibility(View.VISIBLE);
    	}else{
    		privateTag.setVisibility(View.GONE);
    	}
    }
    /**
     * The label is the text after the last dot, upper-cased: "novel.txt" gives "TXT". A null name,
     * a name with no dot, or one ending in a dot falls back to the app name. Both paths make the
     * label visible and reset the cover to the default image.
     */
    public void setType(String bookName)
	{
		String typeName = null;
		if (bookName != null)
		{
			int index = bookName.lastIndexOf(".");
			if (index != -1)
			{
				typeName = bookName.substring(index + 1, bookName.length());
			}

		}
		if (typeName != null && typeName.length() > 0)
		{
			typeView.setText(typeName.toUpperCase());
			typeView.setVisibility(View.VISIBLE);
			coverView.setImageResource(R.drawable.book_default_cover);
		}
		else
		{
			typeView.setVisibility(View.VISIBLE);
			coverView.setImageResource(R.drawable.book_default_cover);
			typeView.setText(ReaderApplication.getReaderApplication().getString(R.string.app_name));
		}
		
	}
    public void setListenVisible(boolean value){
    	
    	if(value){
    		listenTag.setVisibility(View.VISIBLE);
    	}else{
    		listenTag.setVisibility(View.GONE);
    	}
    }
    public void hideType()
	{
    	typeView.setVisibility(View.GONE);
	}
    
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDividerVisibility(int visiable) {
        dividerView.setVisibility(visiable);
    }
}

//end class BookItemViewHolder
