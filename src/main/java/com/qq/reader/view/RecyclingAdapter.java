/*
 * Provides an abstract adapter whose obtainView gets views from the subclass through getView. When
 * hasStableIds is set, it remembers each created view with its position in scrapViews, so a later
 * request for that position hands the view back as recycledView. Observers go to a
 * DataSetObservable the adapter owns.
 */
package com.qq.reader.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

public abstract class RecyclingAdapter {
    
    private ArrayList<ScrapEntry> scrapViews;
    private DataSetObservable observable = new DataSetObservable();
    private boolean hasStableIds;
    
    
    /**
     * Observers are passed straight to observable, which is created with the adapter.
     */
    void registerObserver(DataSetObserver observer)
    {
        observable.registerObserver(observer);
    }
    
    void unregisterObserver(DataSetObserver observer)
    {
        observable.unregisterObserver(observer);
    }
    
   
    // 启用缓存时按位置复用已创建的视图
    final View obtainView(int position, View view)
    {
        View realView = null;
        if (hasStableIds)
        {
            // Linear scan: the first entry with this position and a non-null view is passed to
            // getView. A hit leaves the list unchanged.
            for (int i = 0; i < scrapViews.size();i++)
            {
                ScrapEntry scrapEntry = scrapViews.get(i);
                if (scrapEntry != null)
                {
                    if (scrapEntry.position == position)
                    {
                        realView = scrapEntry.view;
                        if (realView != null)
                        {
                            return getView(position,view,realView);
                        }
                    }
                }
                
            }
            // On a miss the new view is cached, so asking for position 3 twice calls getView(3,
            // view, null), then getView(3, view, cached).
            if (realView == null)
            {
                realView = getView(position,view, null);
            }
            scrapViews.add(new ScrapEntry(realView, position));
        }

        // With hasStableIds false this is the only getView call; after a miss it repeats only if
        // getView returned null.
        if (realView == null)
        {
            realView = getView(position, view, null);
        }
        return realView;
    }
    
    public abstract int getCount();
    
    public abstract View getView(int position, View convertView, View recycledView);
    
    public abstract void bindView(int position, View view);
    
    private class ScrapEntry
    {
        View view;
        int position;
        
        public ScrapEntry(View view, int position)
        {
            this.view = view;
            this.position = position;
        }
    }
}
