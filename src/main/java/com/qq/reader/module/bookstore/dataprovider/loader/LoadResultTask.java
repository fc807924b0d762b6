/*
 * A LiveData holder through which a LoadResult can be posted and observed.
 */
package com.qq.reader.module.bookstore.dataprovider.loader;

import androidx.lifecycle.MutableLiveData;

public class LoadResultTask extends MutableLiveData<LoadResult> {

}
