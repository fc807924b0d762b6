/*
 * Reads an author entry from its JSON object, shows the name and introduction in a list row, and
 * on a tap opens the author's page with the author's id, name and avatar. The fields stay strings,
 * never null: they start empty (level "0"), and optString gives "" for a missing key.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

/**
 * An author: name, avatar, level and introduction; a tap opens the author's page.
 */
public class AuthorItem extends CallbackItem {
    private String authorId = "";
    private String name = "";
    private String avatarUrl = "";
    private String level = "0";
    private String intro = "";

    @Override
    public void parseData(JSONObject json) {
        authorId = json.optString("authorId");
        name = json.optString("name");
        avatarUrl = json.optString("icon");
        // The level keeps "0" when the JSON has no "level" key.
        level = json.optString("level", "0");
        intro = json.optString("intro");
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLevel() {
        return level;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * The jump is made here directly from the parsed fields; the inherited callback is not used.
     */
    @Override
    public void dispatchEvent(ActivityHolder holder) {
        QurlJumper.openAuthorPage(holder.getHostActivity(), authorId, name, avatarUrl, null);
    }

    @Override
    public void bindView(View view, int position, String statPage) {
        // Each view is looked up and checked for null, so this row binding also works for a layout
        // that lacks one of them.
        TextView titleView = view.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(name);
        }
        TextView contentView = view.findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setText(intro);
        }
    }
}
