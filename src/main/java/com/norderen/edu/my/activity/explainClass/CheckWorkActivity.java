/*
 * Lets a reviewer write feedback on one submitted work item and send it to the server. The item
 * arrives as JSON in the "workData" intent extra and is parsed once in init. Tapping tv_check
 * checks that the text is not empty, then posts the item id and the text as a JSON body to
 * ServerApi.replyWork through OkGo. A status of 1 in the response closes the screen; any other
 * status shows the server's message.
 */
package com.norderen.edu.my.activity.explainClass;

import com.norderen.edu.common.config.ServerApi;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.bean.ClassRceiced;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.HashMap;

public class CheckWorkActivity extends BaseKitActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_work_name)
    TextView tvWorkName;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;

    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Parsed from the intent in init; only its id is used, as the target of the reply.
     */
    private ClassRceiced.DataEntity workData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_check_work);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        String workData = getIntent().getStringExtra("workData");
        // Gson maps the JSON fields onto DataEntity by field name.
        this.workData = new Gson().fromJson(workData, ClassRceiced.DataEntity.class);

    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used; the request is built and sent directly in replyWork.
        return null;
    }


    @OnClick(R.id.tv_check)
    public void onViewClicked() {
        String replyWork = etContent.getText().toString();
        // Empty input never reaches the network; the user is asked to enter review text instead.
        if (!StringUtils.isEmpty(replyWork)) {
            replyWork(workData.getId(),replyWork);
        } else {
            Toastshow("请输入批阅内容");
        }


    }
    public void replyWork(int id,String replyWork) {
        // The map becomes the request body {"id": ..., "replyWork": ...} through Gson, so these
        // keys are the field names the server receives.
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("id", id);
        userParam.put("replyWork", replyWork);
        // tag(this) ties the request to this activity, so OkGo can cancel it by that tag.
        OkGo.<String>post(ServerApi.replyWork)
                .upJson(new Gson().toJson(userParam))
                .tag(this)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // A cached response is handled exactly like a fresh one.
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network and HTTP failures only show a "server busy" toast, and the
                        // screen stays open so the user can retry.
                        Toastshow("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // The screen closes only when status equals 1.
                        if(baseBean.getStatus()==1){
                            finish();
                        }else{
                            Toastshow(baseBean.getMessage());
                        }
                    }
                });


    }


}
