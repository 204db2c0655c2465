package com.norderen.edu.other.iview;

/**
 * WebActivity 的 iview，网页页面没有需要回调的数据
 */
public interface WebIView {
}
