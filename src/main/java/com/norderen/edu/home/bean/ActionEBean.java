package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 单个活动（按 id 查询）。data 被转成 JSON 后按 ActionBean.DataEntity 读回。
 */
public class ActionEBean extends BaseBean {

    private ActionBean.DataEntity data;

    public ActionBean.DataEntity getData() {
        return data;
    }
}
