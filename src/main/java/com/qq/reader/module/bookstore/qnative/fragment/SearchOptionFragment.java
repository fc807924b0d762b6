/*
 * Shows a grid of search filter options read from a local file and keeps the user's choices per
 * category. initWithArguments must run before the view is created: it reads the JSON in the "data"
 * argument, loads the OptionModel from the file it names, and makes one empty selection list per
 * category key. Each tap goes through the adapter's click handler, which checks the category's
 * limit, edits selectedOptions, passes the joined option names to the listener and redraws the
 * grid. selectedOptions is the shared state: buildQueryString writes it out as "key=id,id&key=-1",
 * and restoreOptions reads such a string back in.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ReaderToast;
import com.qq.reader.core.utils.FileUtils;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.model.OptionModel;
import com.qq.reader.module.bookstore.qnative.model.OptionModel.OptionItem;
import com.qq.reader.widget.stickygridview.StickyGridHeadersGridView;
import com.qq.reader.widget.stickygridview.StickyHeaderAdapter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class SearchOptionFragment extends BaseFragment
{
    /**
     * Receives the category key and the selected option names joined with "、". An empty string
     * means the category was cleared.
     */
    public static interface OptionChangeListener
    {
        void onOptionChanged(String categoryKey, String selectedOptionNames);
    }

    private View rootView;
    private StickyGridHeadersGridView gridView;
    private Bundle arguments;
    private String dataJson;
    private OptionModel model;
    private String fileName;
    /**
     * Pixel height given to every grid cell, read from resources in onCreateView.
     */
    private int gridHeight;
    private OptionGridAdapter adapter;
    private OptionChangeListener listener;
    /**
     * Maps each category key to its selected option ids. Keys come only from initSelectedMap. The
     * lists hold ids rather than item names, and their size is what the category limit is checked
     * against.
     */
    private HashMap<String, ArrayList<String>> selectedOptions = new HashMap<String, ArrayList<String>>();
    /**
     * Category title from the "name" field of the data JSON, shown in the too-many-choices toast.
     */
    private String title;
    private RelativeLayout headerLayout;

    /**
     * Order matters: parseArguments loads the model, and initSelectedMap then reads the model's
     * keys and counts.
     */
    public void initWithArguments(Bundle bundle)
    {
        arguments = bundle;
        parseArguments();
        initSelectedMap();
    }

    // Parses "key=id1,id2&key2=-1" and selects the known, valid ids.
    public void restoreOptions(String options)
    {
        if (TextUtils.isEmpty(options))
        {
            return;
        }
        // Example: "a=3,5&b=-1" splits into "a=3,5" and "b=-1". The first adds 3 and 5 to a if
        // they belong to that category. The second adds nothing, because -1 is the no-selection
        // marker.
        String[] splits = options.split("&");
        Set<String> keys = selectedOptions.keySet();
        for (int i = 0; splits != null && i < splits.length; i++)
        {
            String s = splits[i];
            int index = s.indexOf("=");
            if (index < 0)
            {
                continue;
            }
            String key = s.substring(0, index);
            // Keys not made by initSelectedMap are skipped, so restoring never adds a category.
            if (TextUtils.isEmpty(key) || !keys.contains(key))
            {
                continue;
            }
            // A pair that ends at "=" has nothing after it and is skipped.
            index++;
            if (index >= s.length())
            {
                continue;
            }
            String idStr = s.substring(index);
            String[] ids = idStr.split(",");
            for (int j = 0; ids != null && j < ids.length; j++)
            {
                String id = ids[j];
                // Each accepted id fires the listener with the names joined so far for that key.
                if (!id.equals("-1") && isValidOption(key, id))
                {
                    ArrayList<String> list = selectedOptions.get(key);
                    if (list == null)
                    {
                        list = new ArrayList<String>();
                    }
                    list.add(id);
                    selectedOptions.put(key, list);
                    if (listener != null)
                    {
                        listener.onOptionChanged(key, joinOptionNames(key));
                    }
                }
            }
        }
    }

    public void setOnOptionChangeListener(OptionChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Empties the list in place but keeps the key, so buildQueryString writes it as "key=-1". The
     * grid is redrawn and the listener gets an empty name string.
     */
    public void clearOption(String key)
    {
        try
        {
            ArrayList<String> categoryList = selectedOptions.get(key);
            if (categoryList != null)
            {
                categoryList.clear();
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        if (listener != null)
        {
            listener.onOptionChanged(key, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read before the adapter exists, because getView sizes each new cell with it.
        gridHeight = getResources().getDimensionPixelOffset(R.dimen.search_option_grid_height);
        rootView = View.inflate(getActivity(), R.layout.search_option_fragment_ui, null);
        // Kept so getHeaderCount can change its top padding.
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content_bg);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gridview);
        // setOverScrollMode exists only from API level 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Needs the model from initWithArguments, because the adapter is built on it.
        setupGrid();
    }

    @Override
    public void loadInBackground()
    {
    }

    @Override
    public void onLoadFinished()
    {
    }

    @Override
    public void initViews()
    {
    }

    /**
     * Returns the name of the first item in the given category index whose values hold the id.
     * Returns "" when no item does or when the model lookup throws.
     */
    private String findOptionName(int category, String optionId)
    {
        try
        {
            for (int i = 0; i < model.items.size(); i++)
            {
                OptionItem item = model.items.get(i);
                if (item.category == category)
                {
                    if (item.values.contains(optionId))
                    {
                        return item.name;
                    }
                }
            }    
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the position of key in model.groups.keys, which is the category index that items
     * carry. Returns -1 when the key is absent or null.
     */
    private int indexOfCategory(String key)
    {
        try
        {
            for (int i = 0; i < model.groups.keys.size(); i++)
            {
                String k = model.groups.keys.get(i);
                if (k != null && key != null && k.equals(key))
                {
                    return i;
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Example: selected ids ["3","5"] whose items are named X and Y give "X、Y". An empty or
     * missing list gives "".
     */
    private String joinOptionNames(String key)
    {
        String result = "";
        ArrayList<String> options = selectedOptions.get(key);
        for (int i = 0; options != null && i < options.size(); i++)
        {
            String name = findOptionName(indexOfCategory(key), options.get(i));
            result += name;
            if (i != options.size() - 1)
            {
                result += "、";
            }
        }
        return result;
    }
    
    /**
     * Same join as joinOptionNames, but the category index comes from the item, so no key-to-index
     * search is needed.
     */
    private String joinItemNames(OptionItem item)
    {
        String result = "";
        try
        {
            String key = getCategoryKey(item);
            ArrayList<String> options = selectedOptions.get(key);
            for (int i = 0; options != null && i < options.size(); i++)
            {
                String name = findOptionName(item.category, options.get(i));
                result += name;
                if (i != options.size() - 1)
                {
                    result += "、";
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return result;
    }

    // Categories without a selection are written as "key=-1".
    public String buildQueryString()
    {
        // Entries come in HashMap order, so the order of categories in the string is not fixed.
        // Example: a→[] and b→["3","5"] give "a=-1&b=3,5" or "b=3,5&a=-1".
        String queryString = "";
        try
        {
            Set<String> keys = selectedOptions.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext())
            {
                String category = iterator.next();
                ArrayList<String> options = selectedOptions.get(category);
                if (options == null || options.size() == 0)
                {
                    queryString += (category + "=" + "-1");
                }
                else
                {
                    queryString += (category + "=");
                    for (int i = 0; i < options.size(); i++)
                    {
                        queryString += options.get(i);
                        if (i != options.size() - 1)
                        {
                            queryString += ",";
                        }
                    }
                }
                // The separator is added only between entries, so the string never ends in "&".
                if (iterator.hasNext())
                {
                    queryString += "&";
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return queryString;
    }

    
    /**
     * Builds one empty list per category key. The keys and counts lists are paired by index; if
     * their sizes differ, the loop breaks at once and no key is added. The count is only the
     * list's initial capacity, while the limit itself is checked through getMaxSelectable.
     */
    private void initSelectedMap()
    {
        for (int i = 0; i < model.groups.counts.size(); i++)
        {
            if (model.groups.counts.size() == model.groups.keys.size())
            {
                String key = model.groups.keys.get(i);
                ArrayList<String> selectedItems = new ArrayList<String>(model.groups.counts.get(i).intValue());
                selectedOptions.put(key, selectedItems);
            }
            else
            {
                break;
            }
        }
    }

    /**
     * fileName and model are filled only while still null, so a second call re-reads dataJson but
     * keeps the first model. A JSON parse failure is logged and leaves fileName null, which is
     * then passed to model.load.
     */
    private void parseArguments()
    {
        dataJson = arguments.getString("data");
        if (fileName == null)
        {
            try
            {
                JSONObject optionObj = new JSONObject(dataJson);
                title = optionObj.optString("name");
                String url = optionObj.optString("file_name");
                // The file_name value is turned into a local path by FileUtils before the model
                // loads it.
                fileName = FileUtils.getLocalFilePath(url);
            }
            catch (Exception e)
            {
                Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
                e.printStackTrace();
            }
        }
        if (model == null)
        {
            model = new OptionModel();
            model.load(fileName);
        }
    }

    private void setupGrid()
    {
        adapter = new OptionGridAdapter(model);
        gridView.setAdapter(adapter);
        // Three cells per row; headers scroll away with the content.
        gridView.setNumColumns(3);
        gridView.setAreHeadersSticky(false);
    }

    /**
     * Used for single-choice categories, so a new pick replaces the old one instead of adding to
     * it.
     */
    private void clearItemSelection(OptionItem item)
    {
        try
        {
            ArrayList<String> options = selectedOptions.get(model.groups.keys.get(item.category));
            if (options != null)
            {
                options.clear();
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * A count of 1 marks a single-choice category. Any lookup failure answers false.
     */
    private boolean isSingleChoice(OptionItem item)
    {
        try
        {
            return model.groups.counts.get(item.category).intValue() == 1 ? true : false;
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True if any one of the item's ids is in its category's list, so an item counts as selected
     * even when only some of its ids were restored.
     */
    private boolean isItemSelected(OptionItem item)
    {
        try
        {
            ArrayList<String> options = selectedOptions.get(model.groups.keys.get(item.category));
            if (options != null)
            {
                for (int i = 0; i < item.values.size(); i++)
                {
                    if (options.contains(item.values.get(i)))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds all of the item's ids, so one tap can add several ids, and each of them counts toward
     * the limit.
     */
    private void addItemOptions(OptionItem item)
    {
        try
        {
            ArrayList<String> options = selectedOptions.get(getCategoryKey(item));
            if (options != null)
            {
                for (int i = 0; i < item.values.size(); i++)
                {
                    options.add(item.values.get(i));
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * True only if some item of that category holds the id. restoreOptions uses it to drop ids the
     * loaded model does not have.
     */
    private boolean isValidOption(String key, String optionId)
    {
        try
        {
            for (int i = 0; i < model.items.size(); i++)
            {
                OptionItem item = model.items.get(i);
                if (item.category == indexOfCategory(key))
                {
                    if (item.values.contains(optionId))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes one occurrence of each of the item's ids.
     */
    private void removeItemOptions(OptionItem item)
    {
        try
        {
            ArrayList<String> options = selectedOptions.get(getCategoryKey(item));
            if (options != null)
            {
                for (int i = 0; i < item.values.size(); i++)
                {
                    options.remove(item.values.get(i));
                }   
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
    }
    

    /**
     * Compares the number of ids already selected, plus one, with the category count. Example:
     * count 2 with ids ["3","5"] selected gives 3 > 2, so the answer is false. A category without
     * a list throws inside the try; the catch logs it and the method answers true.
     */
    private boolean canSelectMore(OptionItem item)
    {
        try
        {
            String key = getCategoryKey(item);
            ArrayList<String> options = selectedOptions.get(key);
            if (options.size() + 1 > getMaxSelectable(item))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the key at the item's category index, or null when that index is out of range.
     */
    private String getCategoryKey(OptionItem item)
    {
        try
        {
            return model.groups.keys.get(item.category);
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when the lookup fails, which makes canSelectMore answer false whenever a list
     * exists.
     */
    private int getMaxSelectable(OptionItem item)
    {
        try
        {
            return model.groups.counts.get(item.category).intValue();
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("NativeFragmentForSearchOption", e, null, null);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Feeds model.items to the grid as cells and model.headers as section headers. It reads and
     * changes the fragment's selection through the outer class's methods.
     */
    private class OptionGridAdapter extends BaseAdapter implements StickyHeaderAdapter
    {
        private OptionModel model;

        public OptionGridAdapter(OptionModel model)
        {
            this.model = model;
        }

        @Override
        public int getHeaderId(int position)
        {
            try
            {
                return model.headers.items.get(position).id;
            }
            catch (Exception e)
            {
                Log.printErrStackTrace("OptionGridViewAdapter", e, null, null);
                e.printStackTrace();
            }
            return 0;
        }
        
        /**
         * Also sets the header layout's padding as a side effect: none when headers exist, and a
         * top padding from resources when there are none.
         */
        @Override
        public int getHeaderCount()
        {
            int headerCount = 0;
            try
            {
                headerCount = model.headers.count;
                if (headerLayout != null)
                {
                    if (headerCount > 0)
                    {
                        headerLayout.setPadding(0, 0, 0, 0);
                    }
                    else
                    {
                        headerLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.search_tool_option_fragment_header_empty_padding_top), 0, 0);
                    }
                }
            }
            catch (Exception e)
            {
                Log.printErrStackTrace("OptionGridViewAdapter", e, null, null);
                e.printStackTrace();
            }
            return headerCount;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.search_option_header_ui, null);
            }
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_increasement);
            // Only the first header shows the extra block.
            if (position == 0)
            {
                ll.setVisibility(View.VISIBLE);
            }
            else
            {
                ll.setVisibility(View.GONE);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_header_text);
            // position is the header's index (the grid's headers), the entries are one per item
            tv.setText(headerTitle(position));
            if (TextUtils.isEmpty(tv.getText().toString()))
            {
                // A header with empty text is hidden but keeps its space. A recycled view is made
                // visible again when its new header has text.
                convertView.setVisibility(View.INVISIBLE);
            }
            else
            {
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private String headerTitle(int header)
        {
            for (OptionModel.Header entry : model.headers.items)
            {
                if (entry.id == header)
                {
                    return entry.title;
                }
            }
            return "";
        }

        @Override
        public Object getItem(int position)
        {
            return getItemData(position);
        }

        @Override
        public int getCount()
        {
            try
            {
                return model.items.size();
            }
            catch (Exception e)
            {
                Log.printErrStackTrace("OptionGridViewAdapter", e, null, null);
                e.printStackTrace();
            }
            return 0;
        }

        public OptionItem getItemData(int position)
        {
            return model.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.search_option_grid_layout, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight));
            }
            // Each call re-reads the item and its selection state, so a recycled view is fully
            // reset for its new position.
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            final OptionItem item = getItemData(position);
            checkBox.setText(item.name);
            boolean isSelected = isItemSelected(item);
            checkBox.setChecked(isSelected);
            // Colors: the selected color when checked; greyed when unchecked in a full
            // multi-choice category; the normal color otherwise. Example: with count 2 and two ids
            // selected, every other cell of that category is greyed. Single-choice cells never
            // grey out, because a tap replaces the old choice.
            if (!checkBox.isChecked())
            {
                if (!canSelectMore(item) && !isSingleChoice(item))
                {
                    checkBox.setTextColor(getActivity().getResources().getColor(R.color.search_option_disable_textcolor));
                }
                else
                {
                    checkBox.setTextColor(getActivity().getResources().getColor(R.color.search_option_grid_textcolor));
                }
            }
            else
            {
                checkBox.setTextColor(getActivity().getResources().getColor(R.color.search_right_custom_text_color_selected));
            }
            
            // The listener is replaced on every bind with one tied to this position's item and
            // checkbox.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This is the state the tap asks for: the opposite of what the checkbox shows
                    // now.
                    boolean selected = !checkBox.isChecked();
                    // Adding to a full multi-choice category only shows a toast with the limit and
                    // the title, and nothing else changes.
                    if (selected && !canSelectMore(item) && !isSingleChoice(item))
                    {
                        String hintMsg = Utility.formatStringById(R.string.search_max_can_selected, getMaxSelectable(item), title);
                        ReaderToast.makeText(getActivity(), hintMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selected == false)
                    {
                        removeItemOptions(item);
                    }
                    else
                    {
                        // A single-choice category replaces its previous selection.
                        if (isSingleChoice(item))
                        {
                            clearItemSelection(item);
                        }
                        addItemOptions(item);
                    }
                    // The listener gets the category's full joined names after the change.
                    listener.onOptionChanged(getCategoryKey(item), joinItemNames(item));
                    checkBox.setChecked(selected);
                    // Redraws every cell, because one change can grey or ungrey the other cells of
                    // the same category.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

}
