/*
 * Maps list positions to alphabet sections and back for a fast-scroll list, comparing each item's
 * toString, through SortKeyUtils.toIndexKey, against a single section letter. It registers as a
 * data set observer on the adapter in its constructor and clears its letter-to-position cache on
 * every change or invalidation, so cached positions last only as long as the current data.
 */
package com.qq.reader.filebrowser;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.qq.reader.core.utils.SortKeyUtils;

import java.text.Collator;

public class AlphabetIndexer extends DataSetObserver implements SectionIndexer {
    private String[] sections;

    protected BaseAdapter adapter;
    protected CharSequence alphabet;
    private int alphabetLength;
    /**
     * Keyed by section letter; a non-negative value is a known result, and a negative one is used
     * as the negated upper bound of a search.
     */
    private SparseIntArray positionCache;
    private Collator collator;

    public AlphabetIndexer(BaseAdapter adapter, CharSequence alphabet) {
        this.adapter = adapter;
        this.alphabet = alphabet;
        this.alphabetLength = alphabet.length();
        this.sections = new String[alphabetLength];
        for (int i = 0; i < alphabetLength; i++) {
            this.sections[i] = Character.toString(this.alphabet.charAt(i));
        }

        this.positionCache = new SparseIntArray(this.alphabetLength);

        this.adapter.registerDataSetObserver(this);

        this.collator = Collator.getInstance();
        // PRIMARY strength ignores case and accents, so 'a' and 'A' compare equal.
        this.collator.setStrength(Collator.PRIMARY);
    }

    public Object[] getSections() {
        return this.sections;
    }

    /**
     * Only keyA is turned into an index key; keyB is compared as given.
     */
    protected int compareKeys(String keyA, String keyB) {
        String tempA;
        tempA = SortKeyUtils.toIndexKey(keyA);
        return this.collator.compare(tempA, keyB);
    }

    public int getPositionForSection(int sectionIndex) {
        SparseIntArray cache = this.positionCache;
        BaseAdapter curAdapter = this.adapter;
        if (curAdapter == null || this.alphabet == null)
            return 0;

        if (sectionIndex <= 0)
            return 0;
        if (sectionIndex >= this.alphabetLength)
            sectionIndex = this.alphabetLength - 1;

        int count = curAdapter.getCount();
        int start = 0, end = count;
        char letter = this.alphabet.charAt(sectionIndex);
        String keyLetter = Character.toString(letter);
        int pos = cache.get(letter, Integer.MIN_VALUE);

        if (Integer.MIN_VALUE != pos) {
            if (pos < 0)
                end = -pos;
            else
                return pos;
        }
        if (sectionIndex > 0) {
            char prevLetter = this.alphabet.charAt(sectionIndex - 1);
            pos = cache.get(prevLetter, Integer.MIN_VALUE);

            // When the previous letter does not sort after this one, its position bounds the
            // search from below.
            if (pos != Integer.MIN_VALUE
                    && this.collator.compare(Character.toString(prevLetter), keyLetter) <= 0)
                start = Math.abs(pos);
        }
        // Binary search for the first item matching the letter: equal items pull end down until
        // start reaches them, smaller items push start past pos, and larger ones pull end down.
        // E.g. count 10, start 0: a smaller item at pos 5 gives start 6 and pos 8; a larger item
        // at 8 gives end 8 and pos 7.
        pos = (end + start) / 2;

        while (pos < end) {
            String key = curAdapter.getItem(pos).toString();
            if (key != null) {
                int curLetter = compareKeys(key, keyLetter);
                if (0 == curLetter) {
                    if (start == pos)
                        //find the target
                        break;
                    end = pos;
                } else {
                    if (curLetter < 0) {
                        pos++;
                        // Running off the end returns count, meaning every checked item sorts
                        // before the letter.
                        if (pos >= count) {
                            pos = count;
                            break;
                        }
                        start = pos;
                    } else
                        end = pos;
                }

                pos = (end + start) / 2;
            } else {
                // A null key steps pos back one and stops at 0.
                if (pos == 0)
                    break;

                pos--;
            }
        }
        cache.put(letter, pos);


        return pos;
    }

    /**
     * Linear scan that returns the first section whose letter equals the item's index key, or 0
     * when none does; in a mixed-case alphabet, the earlier of the two case forms wins.
     */
    public int getSectionForPosition(int position) {
        Object item = adapter.getItem(position);
        String key = item.toString();
        for (int i = 0; i < alphabetLength; i++) {
            if (compareKeys(key, Character.toString(this.alphabet.charAt(i))) == 0) {
                return i;
            }
        }
        return 0;
    }

    public void onChanged() {
        super.onChanged();
        positionCache.clear();
    }

    public void onInvalidated() {
        super.onInvalidated();
        positionCache.clear();
    }
}
