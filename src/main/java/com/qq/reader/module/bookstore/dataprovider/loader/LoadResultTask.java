package com.qq.reader.module.bookstore.dataprovider.loader;

import com.qq.reader.common.livedata.ObservableLiveData;

public class LoadResultTask extends ObservableLiveData<LoadResult> {

}
