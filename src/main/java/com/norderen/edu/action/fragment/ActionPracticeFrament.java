/*
 * Lists and posts comments for one activity inside an ActionDetailActivity, which does the actual
 * loading. onCreateView asks the host for the first page, using the current time as the cursor,
 * and the host hands each page back through activityCommentListSuccess, which appends it to
 * mComment, the list the adapter shows. Loading more passes the createTime of the last listed
 * comment as the next cursor. practice, and taps on a commenter's name, open a bottom popup with
 * an input box after a login check. Sending posts the text, then clears the list and reloads from
 * just past the current time.
 */
package com.norderen.edu.action.fragment;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.action.bean.ActionCommentBean;
import com.norderen.edu.login.activity.LoginAct;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActionPracticeFrament extends BaseKitFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    @BindView(R.id.t_refresh)
    TwinklingRefreshLayout tRefresh;


    /**
     * Read from the arguments in init and sent with every posted comment.
     */
    private String activityId;
    /**
     * The cast in onCreateView throws ClassCastException unless the fragment is hosted by
     * ActionDetailActivity.
     */
    private ActionDetailActivity mActivity;
    /**
     * Created on first use and then reused; later openings only replace its content view.
     */
    private PopupWindow commentPopup;
    /**
     * Shared by reference with commentAdpter, so it is changed in place and each change is
     * followed by notifyDataSetChanged instead of a new list.
     */
    private List<ActionCommentBean.DataEntity> mComment=new ArrayList<>();
    private CommentAdpter commentAdpter;

    public static Fragment newInstance(String activityId) {
        Bundle args = new Bundle();
        args.putString("activityId", activityId);
        ActionPracticeFrament fragment = new ActionPracticeFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_class_action_practice, container, false);
        unbinder = ButterKnife.bind(this, view);
        mActivity = ((ActionDetailActivity) _mActivity);
        // The first page is requested with the current time as cursor before init has built the
        // adapter that activityCommentListSuccess updates.
        mActivity.getCommentList(TimeUtils.getNowMills());
        init();
        tRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                // The last listed comment's createTime is the cursor for the next page; with
                // nothing loaded there is no cursor, so the load-more spinner is just stopped.
                if(mComment!=null&&mComment.size()>0){
                    mActivity.getCommentList(mComment.get(mComment.size()-1).getCreateTime());

                }else{
                    tRefresh.finishLoadmore();
                }
            }
        });
        tRefresh.setNestedScrollingEnabled(false);
        // Pull-to-refresh stays off, and load-more starts off until activityCommentListSuccess
        // receives a page with items.
        tRefresh.setEnableRefresh(false);
        tRefresh.setEnableLoadmore(false);
        return view;

    }

    private void init() {
        activityId = getArguments().getString("activityId");

        rvComment.addItemDecoration(new RecycleViewDivider(
                _mActivity, LinearLayoutManager.HORIZONTAL,  2, Color.parseColor("#cccccc")));        rvComment.setLayoutManager(new LinearLayoutManager(_mActivity));
        commentAdpter= new CommentAdpter(mComment);
        rvComment.setAdapter(commentAdpter);
        // The adapter shows this layout while mComment is empty, including before the first page
        // arrives.
        commentAdpter.setEmptyView(R.layout.null_data,rvComment);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A logged-in user gets an empty comment popup; anyone else is sent to LoginAct and no popup
     * opens.
     */
    public void practice() {
        if (App.getApp().getUserInfo() != null) {
            showCommit(null);
        } else {
            Intent intent = new Intent(mActivity, LoginAct.class);
            mActivity.startActivity(intent);
        }
    }





    private void showCommit(String defaultTexts) {

        ViewGroup commentView = (ViewGroup) _mActivity.getLayoutInflater().inflate(R.layout.practice_popup_comment, null);
        final EditText ed_content = (EditText) commentView.findViewById(R.id.ed_content);
        final Button bt_send = (Button) commentView.findViewById(R.id.bt_send);

        if (!StringUtils.isEmpty(defaultTexts)) {
            ed_content.setText(defaultTexts);
        }
        if (commentPopup == null) {
            commentPopup = new PopupWindow(commentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            commentPopup.setContentView(commentView);
        }
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so the popup ends with ADJUST_RESIZE
        // and the window is resized when the keyboard appears.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示位置
        commentPopup.showAtLocation(rvComment, Gravity.BOTTOM, 0, 0);

        //关闭时隐藏软键盘
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, whether after a send or a touch outside, so the keyboard
                // opened for ed_content does not stay up.
                hideSoftInput(_mActivity, ed_content.getWindowToken());
            }
        });
        //发送信息
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = ed_content.getText().toString();
                // Blank text is refused with a toast and nothing is posted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    HashMap<String, Object> userParam = new HashMap<>();
                    userParam.put("activityId", activityId);
                    userParam.put("activityComment", content);

                    // The body is a JSON object with the keys activityId and activityComment; only
                    // a successful response is handled, so a failed post leaves the popup open
                    // with the text still in it.
                    OkGo.<String>post(ServerApi.sendActivityComment)
                            .tag(this)
                            .upJson(new Gson().toJson(userParam))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    respneseData(response);

                                }

                                private void respneseData(Response<String> response) {
                                    ToastUtils.showShort("发送成功");
                                    // Cleared first so the reloaded page replaces the list rather
                                    // than being appended to it; the adapter is told at once.
                                    mComment.clear();
                                    commentAdpter.notifyDataSetChanged();
                                    // Reloads with a cursor 5000 ms past the device's current time
                                    // rather than exactly now, leaving a margin for the new
                                    // comment's createTime.
                                    mActivity.getCommentList(TimeUtils.getNowMills()+5000);
                                    ed_content.setText("");
                                    // Dismissing also fires the dismiss listener, which hides the
                                    // keyboard.
                                    commentPopup.dismiss();
                                }
                            });

                }
            }
        });
        //延时弹出软键盘
        final Timer timer = new Timer();
        // Runs on the Timer's own thread after 200 ms, once the popup has been shown, and then
        // ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Delayed so the popup and its EditText are on screen before the keyboard is
                // requested.
                showKeyboard(ed_content);
                timer.cancel();
            }
        }, 200);

    }
    /**
     * 弹软件盘
     */
    public static void showKeyboard(EditText edittext) {
        // A null field does nothing; flags 0 requests the keyboard with no extra options.
        if (edittext != null) {
            InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edittext, 0);
        }
    }



    public static void hideSoftInput(Context context,IBinder token) {
        // A null token, as from a view not attached to a window, does nothing; HIDE_NOT_ALWAYS
        // leaves the keyboard up if it was forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Appends one page from the host; data must not be null. An empty page while comments are
     * already shown means the end was reached and a toast says so, whereas an empty first page
     * leaves the empty view showing. Load-more is enabled after any non-empty page, and this
     * method never turns it off again.
     */
    public void activityCommentListSuccess(List<ActionCommentBean.DataEntity> data){
        if(data.size()==0&&mComment.size()>0){
            ToastUtils.showShort("没有更多啦");
        }
        mComment.addAll(data);
        commentAdpter.notifyDataSetChanged();
        tRefresh.finishLoadmore();
        if(data.size()>0){
            tRefresh.setEnableLoadmore(true);
        }
    }

    //验证登陆
    private boolean isLogin() {
        // Returns false and opens LoginAct when no user info is stored, so callers simply skip
        // their action.
        boolean isLogin = true;
        if (App.getApp().getUserInfo() == null) {
            Intent intent = new Intent(mActivity, LoginAct.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }
    /**
     * Binds each comment into an item_class_comment row, reading straight from the mComment list
     * it was given.
     */
    class CommentAdpter extends BaseQuickAdapter<ActionCommentBean.DataEntity, BaseViewHolder> {

        public CommentAdpter(@Nullable List<ActionCommentBean.DataEntity> data) {
            super(R.layout.item_class_comment, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final ActionCommentBean.DataEntity item) {
            ImageView iv_head=helper.getView(R.id.iv_head);
            // A null photo shows the me_head drawable; otherwise the image loads through Glide
            // with the app's shared options.
            if(item.getPhoto()!=null){
                Glide.with(mContext).load(item.getPhoto()).apply(App.getApp().getGlideoptions()).into(iv_head);
            }else {
                iv_head.setImageResource(R.drawable.me_head);

            }
            helper.setText(R.id.tv_name,item.getNickName());
            // Formats the createTime milliseconds as year-month-day in the device locale, dropping
            // the time of day.
            DateFormat dateYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            helper.setText(R.id.tv_time,TimeUtils.millis2String(item.getCreateTime(),  dateYYYYMMDD));
            helper.setText(R.id.tv_body,item.getActivityComment());
            // Tapping a name opens the comment popup pre-filled with "@name:" as a reply, but only
            // after the login check passes.
            helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLogin()) {
                        showCommit("@" + item.getNickName() + ":");
                    }
                }
            });
        }
    }
}
