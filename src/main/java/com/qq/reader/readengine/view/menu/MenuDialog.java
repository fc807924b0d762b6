package com.qq.reader.readengine.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.view.GuideHighlight;
import com.qq.reader.view.GuideTarget;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog implements GuideTarget
{

    /**
     * The Interface ItemSelectListener.
     */
    public static interface ItemSelectListener
    {

        /**
         * Called when a item in this menu dialog is selected.
         * 
         * @param itemID
         *            The ID of the item that has been selected.
         * @return True if this menu item has been handled, false
         *         otherwise.
         */
        public abstract boolean onItemSelected(int itemID);
    }

    /**
     * The Interface ItemProvider.
     */
    public static interface ItemProvider
    {

        /**
         * Get menu item rectangle.
         * 
         * @param id
         *            the id
         * @return the highlight
         */
        public abstract GuideHighlight getHighlight(int id);

        /**
         * Get menu item rectangle position.
         * 
         * @param id
         *            the id
         * @return the positions
         */
        public abstract int[] getPositions(int id, View anchor);
    }

    /**
     * The Class MenuAdapter.
     */
    private class MenuAdapter extends BaseAdapter
    {

        /**
         * Instantiates a new menu adapter.
         * 
         * @param c
         *            the c
         */
        public MenuAdapter(Context c)
        {
            // The five lists are parallel: index i in each describes the same item, so every add
            // or update must touch all five together.
            context = c;
            titles = new ArrayList<String>();
            icons = new ArrayList<Drawable>();
            ids = new ArrayList<Integer>();
            checkedStates = new ArrayList<Boolean>();
            flags = new ArrayList<Integer>();
        }

        /**
         * Adds the item.
         * 
         * @param id
         *            the id
         * @param title
         *            the title
         * @param icon
         *            the icon
         * @return true, if successful
         */
        public boolean addItem(int id, String title, Drawable icon,boolean isNew,int menuTipNum)
        {
            // Each List.add returns true for an ArrayList, so the && chain never short-circuits
            // and all five lists grow by one; the result is always true.
            return titles.add(title) && icons.add(icon) && ids.add(id) && checkedStates.add(isNew) && flags.add(menuTipNum);
        }

        /**
         * Updates the item with the given id.
         * 
         * @param id
         *            the id
         * @param title
         *            the title
         * @param icon
         *            the icon
         */
        public void updateItem(int id, String title, Drawable icon,boolean isNew,int menuTipNum)
        {
            // Only the first item whose id matches is changed; an id that is absent leaves the
            // menu untouched, and duplicate ids after the first are never reached.
            for (int i = 0; i < ids.size(); i++)
            {
                if (getItemId(i) == id)
                {
                    titles.set(i, title);
                    icons.set(i, icon);
                    checkedStates.set(i, isNew);
                    flags.set(i, menuTipNum);
                    return;
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override public int getCount()
        {
            // The title list sets the count; it stays equal to the other lists only while they are
            // written together.
            return titles.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override public Object getItem(int position)
        {
            return getTitle(position);
        }

        /**
         * Gets the title.
         * 
         * @param position
         *            the position
         * @return the title
         */
        public String getTitle(int position)
        {
            return titles.get(position);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override public long getItemId(int position)
        {
            // The int id is widened to long here and narrowed back with a cast when it is passed
            // to the select listener, so the value round-trips unchanged.
            return ids.get(position);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View convertView,ViewGroup parent)
        {
            // Recycled views are reused, but the touch listener and the view lookups below are
            // redone on every call, so a stale position from an earlier bind is always replaced.
            if(convertView ==null){
                convertView = LayoutInflater.from(context).inflate(LayoutRes2.menuitem, null);
            }
            
            final TextView name = (TextView)convertView.findViewById(IdRes2.menu_name);
            final TextView icon = (TextView)convertView.findViewById(IdRes2.menu_icon);
            
            // The touch listener consumes every event by returning true, so the grid's own item
            // click never fires; selection happens only on ACTION_UP here.
            convertView.setOnTouchListener(new View.OnTouchListener()
            {
                
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    int action = event.getAction();
                    switch(action){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Both text views are pressed by hand because the consumed touch stops the
                        // normal pressed-state propagation from the row.
                        name.setPressed(true);
                        icon.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        name.setPressed(false);
                        icon.setPressed(false);
                        if (selectListener != null)
                        {
                            selectListener.onItemSelected((int) getItemId(position));
                        }
                        // The dialog closes after every release, whether or not a listener is set
                        // and whatever the listener returns.
                        cancel();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        name.setPressed(false);
                        icon.setPressed(false);
                        break;
                    }
                    return true;
                }
            });
            
            // A new holder is built on each bind rather than stored in a tag, so it only caches
            // lookups for this one call.
            ViewHolder holder = new ViewHolder(convertView);
            
            holder.setName(titles.get(position));
            holder.setIcon(icons.get(position));
            holder.setNewVisible(checkedStates.get(position));
            holder.setTipNum(flags.get(position));
            return convertView;
        }
        
        private class ViewHolder{
            
            private TextView iconView;
            private TextView nameView;
            private ImageView newBadge;
            private TextView tipView;
            public ViewHolder(View view){
                iconView = (TextView)view.findViewById(IdRes2.menu_icon);
                nameView = (TextView)view.findViewById(IdRes2.menu_name);
                newBadge = (ImageView) view.findViewById(IdRes2.menu_new);
                tipView = (TextView)view.findViewById(IdRes2.menu_tip_num);
            }
            
            public void setIcon(Drawable icon){
                iconView.setBackgroundDrawable(icon);
            }
            
            public void setName(String name){
                nameView.setText(name);
            }
            
            public void setNewVisible(boolean isNew){
                newBadge.setVisibility(isNew?View.VISIBLE:View.GONE);
            }
            
            public void setTipNum(int num){
                // A count of zero or below hides the badge; for example 0 hides it and 5 shows the
                // formatted count.
                if(num<=0){
                    tipView.setVisibility(View.GONE);
                }else{
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(WordCountFormatter.formatCount(num));
                }
                
            }
        }
        

        /** The ids. */
        List<Integer> ids;

        /** The icons. */
        List<Drawable> icons;

        List<Boolean> checkedStates;
        
        List<Integer> flags;
        
        /** The titles. */
        List<String> titles;

        /** The context. */
        Context context;
    }

    /**
     * Instantiates a new menu dialog.
     * 
     * @param ctx
     *            the ctx
     */
    public MenuDialog(Activity ctx, int columns, Mark mMark)
    {
        context = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated here only to set the column count on its grid; initDialog is then
        // given the same view and layout id.
        View aggdlg = inflater.inflate(LayoutRes2.readermenu,
                null);
        final GridView gv = (GridView) aggdlg
                .findViewById(IdRes2.gridview);
    
        gv.setNumColumns(columns);
        
        initDialog(ctx, aggdlg, LayoutRes2.readermenu, true, false, true);
        // The grid is looked up again from the built dialog, and that instance gets the adapter.
        gridView = (GridView) mDialog.findViewById(IdRes2.gridview);
        adapter = new MenuAdapter(context);
        gridView.setAdapter(adapter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface#cancel()
     */
    @Override public void cancel()
    {
        super.cancel();
    }

    @Override public void onDismiss()
    {
        super.onDismiss();
    }

    /**
     * Sets the item select listener.
     * 
     * @param itemselectlistener
     *            the new item select listener
     */
    public void setItemSelectListener(
            final ItemSelectListener itemselectlistener)
    {
        selectListener = itemselectlistener;
    }

    /**
     * Adds the item.
     * 
     * @param id
     *            the id
     * @param menu_name
     * @param DrawableID
     *            the drawable id
     * @return true, if successful
     */
    public boolean addItem(int id, String menu_name, int DrawableID)
    {
        // The adapter is set in the constructor, so this check only matters if it were cleared
        // later; without it nothing is added and false is returned.
        if (adapter != null)
        {
            return adapter.addItem(id, menu_name,
                    context.getResources().getDrawable(DrawableID),false,0);
        }
        return false;
    }
    
    /**
     * Adds the item.
     * 
     * @param id
     *            the id
     * @param menu_name
     * @param DrawableID
     *            the drawable id
     * @return true, if successful
     */
    public boolean addItem(int id, String menu_name, int DrawableID,boolean isNew,int tipNum)
    {
        if (adapter != null)
        {
            return adapter.addItem(id, menu_name,
                    context.getResources().getDrawable(DrawableID),isNew,tipNum);
        }
        return false;
    }
    
    /**
     * Adds the item.
     * 
     * @param id
     *            the id
     * @param menu_name
     * @param DrawableID
     *            the drawable id
     * @return true, if successful
     */
    public boolean addItem(int id, String menu_name, int DrawableID,boolean isNew)
    {
        if (adapter != null)
        {
            return adapter.addItem(id, menu_name,
                    context.getResources().getDrawable(DrawableID),isNew,0);
        }
        return false;
    }
    
    /**
     * 更新Item
     * @param id
     * @param menu_name
     * @param DrawableID
     * @param isNew
     */
    public void updateItem(int id, String menu_name, int DrawableID,boolean isNew,int tipNum){
        if(adapter!=null){
            adapter.updateItem(id, menu_name,
                    context.getResources().getDrawable(DrawableID),isNew,tipNum);
        }
    }
    
    /**
     * 更新Item
     * @param id
     * @param menu_name
     * @param DrawableID
     * @param isNew
     */
    public void updateItem(int id, String menu_name, int DrawableID,boolean isNew){
        if(adapter!=null){
            adapter.updateItem(id, menu_name,
                    context.getResources().getDrawable(DrawableID),isNew,0);
        }
    }
    
    /**
     * Show.
     */
    @Override
    public void show()
    {
        mDialog.show();
    }
    
    /**
     * 刷新界面
     */
    public void refresh(){
        // Items added or updated after the grid is shown only appear once this is called.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 更新列数
     */
    public void updateColumns(){
        // The column count is set to the number of items, so all of them sit in a single row; for
        // example 5 items give 5 columns.
        gridView.setNumColumns(adapter.getCount());
    }

    /** The ctx. */
    private Context context;

    /** The grid view. */
    private GridView gridView;

    /** The adapter. */
    private MenuAdapter adapter;

    /** The selectlistener. */
    private ItemSelectListener selectListener;

    private ItemProvider itemProvider;

    /**
     * The first result is kept and returned for every later id, so both caches assume a single
     * guide target for the life of the dialog.
     */
    private int[] cachedPositions;

    private GuideHighlight cachedHighlight;

    /**
     * 设置获取菜单项的Item provider
     * 
     * @param provider
     *            Item provider
     */
    public void setItemProvider(ItemProvider provider)
    {
        itemProvider = provider;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.qq.reader.view.GuideTarget#onTargetChanged(int)
     */
    @Override
    public void onTargetChanged(int id)
    {
    }

    @Override
    public int[] getTargetLocation(int id)
    {
        // 获取target位置信息
        if (cachedPositions == null && itemProvider != null)
        {
            // The anchor is the fourth visible child; getChildAt returns null when fewer than four
            // children are laid out, and that null is passed to the provider.
            cachedPositions = itemProvider.getPositions(id, gridView.getChildAt(3));
        }
        return cachedPositions;
    }

    @Override
    public GuideHighlight getHighlightRect(int id)
    {
        if (cachedHighlight == null && itemProvider != null)
        {
            cachedHighlight = itemProvider.getHighlight(id);
        }
        return cachedHighlight;
    }
}
