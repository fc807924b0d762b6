/*
 * Checks and applies category operations on bookmarks through MarkDbHandler, and reports each
 * outcome to the UI by posting a Message to the Handler it was given. A failure posts what=20001
 * with a localized toast string in obj; the one exception is delete with an empty name, which
 * returns silently. A success posts 20005 for add (after 300 ms), 20002 for rename (with the new
 * name in obj) or 20006 for delete. The count and list queries read the database directly and
 * return their results synchronously.
 */
package com.qq.reader.module.bookshelfcategory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oppo.book.R;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.common.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager
{

	private Context context;
	private Handler uiHandler;
	
	/**
	 * These labels are resolved once, when the class is first initialized, and are not refreshed
	 * after that.
	 */
	public final static String BOOK_CITY_ORIGINAL = Utility.getStringById(R.string.book_city_original);
	public final static String LOCAL_IMPORT = Utility.getStringById(R.string.local_import);
	public final static String BOOKLIST_PACKET_TO = Utility.getStringById(R.string.abs_base_booklist_packet_to);
	

	public CategoryManager(Context context, Handler h)
	{
		this.context = context;
		this.uiHandler = h;
	}

	/**
	 * Gives -1 rather than 0 when the database returns no list, which keeps a failed query
	 * distinct from an empty one.
	 */
	public int getCategoryCount()
	{
		List<Mark> list = MarkDbHandler.getInstance().getCategoryMarks();
		if (list != null)
		{
			return list.size();
		}

		return -1;
	}

	public int getLocalCategoryCount()
	{
		List<Mark> list = MarkDbHandler.getInstance().getLocalCategoryMarks();
		if (list != null)
		{
			return list.size();
		}

		return -1;
	}

	/**
	 * The unknown category also counts online books, so its total is the sum of both: 3 unknown
	 * plus 5 online gives 8. Any other id returns its own count.
	 */
	public int getCountByCategory(int categoryId)
	{
		if (categoryId == Mark.CATEGORY_UNKNOWN_VALUE_ID)
		{
			int localCount = MarkDbHandler.getInstance().getMarkCountByCategory(Mark.CATEGORY_UNKNOWN_VALUE_ID);
			int cloudCount = MarkDbHandler.getInstance().getMarkCountByCategory(Mark.CATEGORY_ONLINE_VALUE_ID);
			return cloudCount + localCount;
		}
		return MarkDbHandler.getInstance().getMarkCountByCategory(categoryId);
	}

	public ArrayList<MetroItem> getMetroItems()
	{
		return MarkDbHandler.getInstance().getMetroItems();
	}
	
	/**
	 * Copies every item except the all-books and online entries, leaving only the other
	 * categories.
	 */
	public ArrayList<MetroItem> getCustomMetroItems()
	{
		ArrayList<MetroItem> list = MarkDbHandler.getInstance().getMetroItems();
		ArrayList<MetroItem> remList = new ArrayList<MetroItem>();
		for(MetroItem item : list){
			if(item.getId() == Mark.CATEGORY_ALL_VALUE_ID || item.getId() == Mark.CATEGORY_ONLINE_VALUE_ID){
				continue;
			}
			remList.add(item);
		}
		return remList;
	}

	public boolean addCategory(String categoryName)
	{
		if (categoryName == null || categoryName.length() == 0)
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_null_name);
			uiHandler.sendMessage(msg);
			return false;
		}

		// The new name is rejected if it equals any existing item's getName(), case-sensitively.
		boolean canRename = true;
		ArrayList<MetroItem> list = MarkDbHandler.getInstance().getMetroItems();
		for (MetroItem item : list)
		{
			if (item.getName().equals(categoryName))
			{
				canRename = false;
				break;
			}
		}

		if (!canRename)
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_duplicate);
			uiHandler.sendMessage(msg);
			return false;
		}

		if (!MarkDbHandler.getInstance().addCategory(categoryName))
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_error);
			uiHandler.sendMessage(msg);
			return false;
		}

		// A successful add posts its notice 300 ms later, with no payload.
		Message msg = Message.obtain();
		msg.what = 20005;
		uiHandler.sendMessageDelayed(msg, 300);

		return true;
	}

	public void renameCategory(String oldName, String newName)
	{
		if (newName == null || newName.length() == 0)
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_null_name);
			uiHandler.sendMessage(msg);
			return;
		}

		boolean canRename = true;
		// Unlike addCategory, the duplicate check here compares against getDisplayName().
		ArrayList<MetroItem> list = MarkDbHandler.getInstance().getMetroItems();
		for (MetroItem item : list)
		{
			if (item.getDisplayName().equals(newName))
			{
				canRename = false;
				break;
			}
		}

		if (!canRename)
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_duplicate);
			uiHandler.sendMessage(msg);
			return;
		}

		// oldName is not checked here; it goes straight to the database call.
		if (!MarkDbHandler.getInstance().renameCategory(oldName, newName))
		{
			Message msg = Message.obtain();
			msg.what = 20001;
			msg.obj = context.getResources().getString(R.string.toast_catgory_error);
			uiHandler.sendMessage(msg);
			return;
		}

		Message msg = Message.obtain();
		msg.what = 20002;
		msg.obj = newName;
		uiHandler.sendMessage(msg);

	}

	/**
	 * A null or empty name returns without posting any message.
	 */
	public void deleteCategory(String categoryName)
	{
		if (categoryName == null || categoryName.length() == 0)
		{
			return;
		}
		// The error toast is posted only when the database call returns false.
		if (MarkDbHandler.getInstance().deleteCategory(categoryName))
		{
			Message msg = Message.obtain();
			msg.what = 20006;
			uiHandler.sendMessage(msg);
			return;
		}

		Message msg = Message.obtain();
		msg.what = 20001;
		msg.obj = context.getResources().getString(R.string.toast_catgory_error);
		uiHandler.sendMessage(msg);
	}

}
