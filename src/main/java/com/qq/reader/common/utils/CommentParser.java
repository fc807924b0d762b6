/*
 * The parser walks the comment once with one regex. It adds a token for each markup match and for
 * each stretch of plain text before, between or after the matches, in the order they appear.
 */
package com.qq.reader.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits comment text into its plain text and its [img]...[/img] and [url...]...[/url] parts.
 */
public class CommentParser {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_LINK = 2;

    /**
     * The reluctant quantifiers end each match at its first closing tag, so "[img]a[/img] x
     * [img]b[/img]" yields two images, not one. Since '.' stops at line breaks, markup that spans
     * lines stays text.
     */
    private static final Pattern MARKUP = Pattern.compile("\\[img.*?].*?\\[/img]|\\[url.*?].*?\\[/url.*?]");

    public static class CommentToken {
        public final int type;
        public final String text;

        public CommentToken(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * A null comment and an empty comment both give an empty list.
     */
    public static List<CommentToken> parse(String comment) {
        List<CommentToken> tokens = new ArrayList<CommentToken>();
        if (comment == null) {
            return tokens;
        }
        Matcher m = MARKUP.matcher(comment);
        int last = 0;
        while (m.find()) {
            // No empty text token is added when a match starts the comment or directly follows
            // another match.
            if (m.start() > last) {
                tokens.add(new CommentToken(TYPE_TEXT, comment.substring(last, m.start())));
            }
            String part = m.group();
            // A match that does not start with "[img" can only be a url part, so it becomes a
            // link.
            tokens.add(new CommentToken(part.startsWith("[img") ? TYPE_IMAGE : TYPE_LINK, part));
            last = m.end();
        }
        if (last < comment.length()) {
            tokens.add(new CommentToken(TYPE_TEXT, comment.substring(last)));
        }
        return tokens;
    }
}
