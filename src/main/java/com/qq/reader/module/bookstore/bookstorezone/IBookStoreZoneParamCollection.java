package com.qq.reader.module.bookstore.bookstorezone;

import android.os.Parcelable;

/**
 * What a bookstore zone page (finished books, monthly tickets) needs for each of its zone types
 * (1 boy, 2 girl, 3 publish): its title and data url, and where a category opens.
 */
public interface IBookStoreZoneParamCollection extends Parcelable {
    String getZoneTitle(int zoneType);

    String getZoneUrl(int zoneType);

    /** The action parameters of the category page a tap opens. */
    String getJumpParams();

    /** The "from" mark of that category page. */
    String getJumpFrom();
}
