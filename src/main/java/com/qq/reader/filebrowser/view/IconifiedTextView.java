/*
 * Displays one file-browser row: a file icon, an optional state icon or imported label, the name,
 * a tip and a type text. bindViews caches the child views once after inflation and must come
 * before setDate, which fills them from a FileEntry on each bind.
 */
package com.qq.reader.filebrowser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;

public class IconifiedTextView extends RelativeLayout {

    private ImageView fileIconView;
    private ImageView instantIconView;
    private TextView titleView;
    private TextView tipView;
    private TextView typeView;
    private TextView importedView;
    private View dividerView;

    /**
     * Returns the state icon view, which stays null until bindViews runs.
     */
    public ImageView getIcon() {
        return instantIconView;
    }

    public IconifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconifiedTextView(Context context) {
        super(context);
    }

    public void bindViews() {
        this.fileIconView = (ImageView) this.findViewById(R.id.fileicon);
        this.instantIconView = (ImageView) this.findViewById(R.id.instand_icone);
        this.titleView = (TextView) this.findViewById(R.id.filename);
        this.tipView = (TextView) this.findViewById(R.id.filetip);
        this.typeView = (TextView) this.findViewById(R.id.filetype_text);
        this.importedView = (TextView) this.findViewById(R.id.file_imported);
        this.dividerView = this.findViewById(R.id.divider);
    }

    /**
     * A state icon hides the imported label; without one, types 2 and 4 hide both, and every other
     * type shows the label. E.g. an imported entry of type 3 gets no icon and shows the label.
     */
    public void setDate(FileEntry entry, Drawable instantIcon, Drawable icon,
                        boolean showDivider) {
        if (instantIcon != null) {
            instantIconView.setVisibility(View.VISIBLE);
            instantIconView.setImageDrawable(instantIcon);
            importedView.setVisibility(View.GONE);
        } else {
            if (entry.getType() == 2
                || entry.getType() == 4) {
                importedView.setVisibility(View.GONE);
                instantIconView.setVisibility(View.GONE);
            } else {
                importedView.setVisibility(View.VISIBLE);
                instantIconView.setVisibility(View.GONE);
            }
        }
        fileIconView.setImageDrawable(icon);
        titleView.setText(entry.getName());
        tipView.setText(entry.getTipText());
        String typeText = entry.getTypeText();
        // Empty or null type text hides the type view instead of leaving a blank space.
        if (typeText != null && typeText.length() > 0) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(entry.getTypeText());
        } else {
            typeView.setVisibility(View.GONE);
        }

        // Divider visibility is set only when the RomUtils ROM check passes; otherwise it keeps
        // whatever the layout gives it.
        if (RomUtils.isHuawei()) {
            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
