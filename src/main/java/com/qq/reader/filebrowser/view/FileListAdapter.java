/*
 * Backs the local-file list by drawing each FileEntry into an IconifiedTextView, with a state icon
 * and a file-type icon chosen from the entry's type code and type text. Tapping an entry whose
 * type is 0 or 1 toggles it between the two, refreshes the list and reports the new state through
 * OnItemCheckListener. updateItemState marks a file as imported or unchecked by path and
 * broadcasts a category refresh. Drawables are held through weak references, so they are reused
 * while still in use elsewhere and reloaded from resources otherwise.
 */
package com.qq.reader.filebrowser.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oppo.book.R;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.filebrowser.AlphabetIndexer;

import java.lang.ref.WeakReference;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntry> items;
    /**
     * Each getter reloads from resources whenever get() returns null.
     */
    private WeakReference<Drawable> checkedIcon, uncheckedIcon;
    private WeakReference<Drawable> folderIcon;
    private WeakReference<Drawable> arrowIcon;
    private OnItemCheckListener listener;
    private ToastMaker toastMaker = null;
    private AlphabetIndexer indexer;

    public FileListAdapter(Context context, List<FileEntry> items) {
        super();
        this.context = context;
        this.items = items;
        // The indexer registers itself as this adapter's observer, so every notifyDataSetChanged
        // also clears its position cache.
        this.indexer = new AlphabetIndexer(
            this,
            " 123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    public ToastMaker getToastMaker() {
        return toastMaker;
    }

    /**
     * Acts on the first entry whose path or File path equals path; with no match there is no
     * broadcast and no refresh.
     */
    public void updateItemState(String path, boolean imported) {
        if (this.getCount() > 0) {
            FileEntry entry = null;
            for (FileEntry e : items) {
                if ((e.getPath() != null && e.getPath().equals(path))
                    || (e.getFile() != null && path.equals(e.getFile()
                    .getPath()))) {
                    entry = e;
                    break;
                }
            }
            if (entry != null) {
                Intent intentCateGroryAll = new Intent(
                    AppConfig.appCategoryGotoAllReceiverAction);
                context.getApplicationContext().sendBroadcast(
                    intentCateGroryAll, CommonConstant.BROADCAST_PERMISSION);
                if (imported) {
                    // 3 turns the row into the imported label; 0 restores an unchecked checkbox.
                    entry.setType(3);
                } else {
                    entry.setType(0);
                }
                this.notifyDataSetChanged();
            }
        }
    }

    public void setItems(List<FileEntry> items) {
        this.items = items;
    }

    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        // Positions at or beyond the count give null; a negative position reaches List.get and
        // throws.
        if (position < getCount())
            return items.get(position);

        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconifiedTextView itemView = null;
        final FileEntry entry = items.get(position);
        boolean showDivider = false;
        // Dividers show only when there are at least two rows.
        if (items.size() > 1) {
            showDivider = true;
        }
        // A newly inflated row needs bindViews before setDate, because setDate uses the child
        // views that bindViews looks up.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = (IconifiedTextView) inflater.inflate(
                R.layout.localbook_list_item, parent, false);
            itemView.bindViews();
            itemView.setDate(entry, getStateIcon(entry.getType()),
                getIconForFile(entry), showDivider);


        } else {
            itemView = (IconifiedTextView) convertView;
            itemView.setDate(entry, getStateIcon(entry.getType()),
                getIconForFile(entry), showDivider);

        }
        // state is captured at bind time; the click's notifyDataSetChanged rebinds the row, so the
        // next click sees the new value.
        int state = entry.getType();
        if (state == 0 || state == 1) {
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    boolean bChecked = true;
                    // E.g. a row of type 0 becomes 1 and reports checked=true; a row of type 1
                    // becomes 0 and reports false.
                    if (state == 0) {
                        entry.setType(1);
                        bChecked = true;
                    } else {
                        entry.setType(0);
                        bChecked = false;
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemChecked(entry, bChecked);
                    }
                }
            });
        } else {
            // A recycled row that had a toggle listener loses it here when it has a state icon
            // view, so taps on it do nothing.
            if (itemView.getIcon() != null) {
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }
        return itemView;
    }

    /**
     * Types 0, 1 and 3 use the document icon for the type text, 4 the archive icon and 2 the
     * folder icon; any other type gives null.
     */
    public Drawable getIconForFile(FileEntry entry) {
        String type = entry.getTypeText();
        int type_id = entry.getType();
        switch (type_id) {
            case 0:
            case 1:
            case 3:
                return getDocumentIcon(type);
            case 4:
                return getArchiveIcon(type);
            case 2:
                if (folderIcon != null && folderIcon.get() != null) {
                    return folderIcon.get();
                } else {
                    Drawable selectedFolderIcon = context.getResources()
                        .getDrawable(R.drawable.netdisk_icon_folder);
                    if (selectedFolderIcon != null) {
                        folderIcon = new WeakReference<Drawable>(
                            selectedFolderIcon);
                        return folderIcon.get();
                    }
                }
                // Reached only when the folder drawable could not be loaded.
                return getArchiveIcon(type);
        }
        return null;
    }

    /**
     * Returns the checkbox for 0 and 1 and the grey arrow for 4; 2, 3 and other codes get null,
     * which setDate turns into hidden icons or the imported label.
     */
    public Drawable getStateIcon(int state) {
        switch (state) {
            case 0:
                if (uncheckedIcon != null && uncheckedIcon.get() != null) {
                    return uncheckedIcon.get();
                } else {
                    Drawable uncheckedIconTmp = context.getResources()
                        .getDrawable(R.drawable.checkbox_off);
                    if (uncheckedIconTmp != null) {
                        uncheckedIcon = new WeakReference<Drawable>(
                            uncheckedIconTmp);
                        return uncheckedIcon.get();
                    } else {
                        return null;
                    }
                }
            case 1:
                if (checkedIcon != null && checkedIcon.get() != null) {
                    return checkedIcon.get();
                } else {
                    Drawable checkedIconTmp = context.getResources()
                        .getDrawable(R.drawable.checkbox_on);
                    if (checkedIconTmp != null) {
                        checkedIcon = new WeakReference<Drawable>(checkedIconTmp);
                        return checkedIcon.get();
                    }
                }
                // falls through to the grey arrow when no drawable was loaded
            case 4:
                if (arrowIcon != null && arrowIcon.get() != null) {
                    return arrowIcon.get();
                } else {
                    Drawable arrowIconTmp = context.getResources().getDrawable(
                        R.drawable.arrow_right_grey);
                    if (arrowIconTmp != null) {
                        arrowIcon = new WeakReference<Drawable>(arrowIconTmp);
                        return arrowIcon.get();
                    } else {
                        return null;
                    }
                }
            default:
                break;

        }
        return null;
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    private Drawable getArchiveIcon(String archiveTxt) {
        // Unknown or null type text keeps the generic compressed icon; matching is exact and
        // case-sensitive.
        int archiveIcon = R.drawable.netdisk_icon_compressed;
        if ("rar".equals(archiveTxt)) {
            archiveIcon = R.drawable.netdisk_icon_rar;
        } else if ("zip".equals(archiveTxt)) {
            archiveIcon = R.drawable.netdisk_icon_zip;
        }
        Drawable iconDrawable = context.getResources().getDrawable(archiveIcon);
        return iconDrawable;
    }

    private Drawable getDocumentIcon(String documentTxt) {
        // Type texts are matched exactly, so "TXT" or null fall back to the unknown-document icon.
        int icon_id = R.drawable.netdisk_icon_unknow;
        if ("txt".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_txt;
        } else if ("pdf".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_pdf;
        } else if ("word".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_word;
        } else if ("excel".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_excel;
        } else if ("ppt".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_ppt;
        } else if ("epub".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_epub;
        } else if ("umd".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_umd;
        } else if ("teb".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_teb;
        } else if ("chm".equals(documentTxt)) {
            icon_id = R.drawable.netdisk_icon_chm;
        }
        return context.getResources().getDrawable(icon_id);
    }
}
