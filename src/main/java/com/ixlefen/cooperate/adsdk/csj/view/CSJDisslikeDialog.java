/*
 * A custom dislike dialog for the ad SDK's dialog base class. The constructor flattens the SDK's
 * nested filter words into one list of leaf choices. onCreate shows them as text rows in the
 * layout's list view. A tap dismisses the dialog and passes the tapped word to the
 * DislikeCallback. getLayoutId and getTTDislikeListViewIds tell the base class which layout and
 * list view the dialog uses.
 */
package com.ixlefen.cooperate.adsdk.csj.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.ixlefen.cooperate.adsdk.csj.CsjResources;

import java.util.ArrayList;
import java.util.List;

public class CSJDisslikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds leaf words only; built once in the constructor and never null.
     */
    final List<FilterWord> filterWords;
    private DislikeCallback listener;

    public CSJDisslikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * Replaces each word that has second options with its own flattened options; the parent is not
     * kept. For example, [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A null source gives an empty
     * list.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> src){
        List<FilterWord> result = new ArrayList<>();
        if (src == null){
            return result;
        }
        for (FilterWord child : src){
            if (child.hasSecondOptions()){
                result.addAll(flattenFilterWords(child.getOptions()));
            }else{
                result.add(child);
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This id must be the one returned by getTTDislikeListViewIds and present in
        // dlg_dislike_custom.
        TTDislikeListView lvDislikeCustom = (TTDislikeListView) findViewById(CsjResources.id.lv_dislike_custom);
        lvDislikeCustom.setAdapter(new FilterWordAdapter());
        lvDislikeCustom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before any listener check, so every tap closes the dialog even with no
                // listener set.
                CSJDisslikeDialog.this.dismiss();
                if (listener != null){
                    FilterWord filterWord = null ;
                    // If the item lookup fails, the word stays null, so onDislike can be called
                    // with null.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable throwable) {
                    }
                    listener.onDislike(filterWord);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return CsjResources.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[] {CsjResources.id.lv_dislike_custom};
    }

    public void setListener(DislikeCallback listener) {
        this.listener = listener;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * Reads the dialog's flattened list; each row is a TextView from item_dislike_text showing the
     * word's name.
     */
    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords==null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords==null? null: filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            TextView dislikeTv = (TextView) LayoutInflater.from(getContext()).inflate(
                    CsjResources.layout.item_dislike_text, parent, false
            );
            if (filterWord != null){
                dislikeTv.setText(filterWord.getName());
            }
            return dislikeTv;
        }
    }

    /**
     * Called after the dialog has been dismissed; the word may be null.
     */
    public interface DislikeCallback {
        void onDislike(FilterWord filterWord);
    }
}
