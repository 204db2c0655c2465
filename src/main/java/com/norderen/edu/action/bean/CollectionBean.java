/*
 * Carries one integer field, data, defaulting to 1, readable and writable through accessors.
 */
package com.norderen.edu.action.bean;

import com.norderen.edu.common.bean.BaseBean;

public class CollectionBean extends BaseBean{

    private int data = 1;


    public void setData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
