/*
 * Shows a course's comments in a RecyclerView inside a pull-to-refresh layout and lets a logged-in
 * user post new ones. Comment pages are requested through the host CourseActivity's
 * findCommentsData. The request passes null when the view opens or refreshes, and passes the last
 * loaded item's update time on load more. seCommentData appends each page it is given. The list
 * mComment is the adapter's own data list, so each change is followed by notifyDataSetChanged.
 * Posting goes through one reused bottom PopupWindow that sends courseId and the typed text as
 * JSON, then clears the list and requests it again from the start.
 */
package com.norderen.edu.course.fragment;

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
import android.widget.ImageView;
import android.widget.PopupWindow;

import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.course.bean.ClassComment;
import com.norderen.edu.course.presenter.CoursePresenter;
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

public class PracticeFrament extends BaseKitFragment {

    private CoursePresenter pre;
    private CourseActivity mActivity;
    Unbinder unbinder;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.t_refresh)
    TwinklingRefreshLayout tRefresh;
    /**
     * Backing list handed to CommentAdpter in init, so clearing or appending here changes what the
     * adapter shows once it is notified.
     */
    List<ClassComment.DataEntity> mComment=new ArrayList<>();
    private CommentAdpter commentAdpter;
    private PopupWindow commentPopup;
    /**
     * Stays 0 until setCourseId is called; it is the id sent with every posted comment.
     */
    private int courseId;

    /**
     * The argument bundle is empty; the course id is supplied afterwards through setCourseId.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        PracticeFrament fragment = new PracticeFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_class_practice, container, false);

        // Binding must come before init and the refresh listener, which use rvComment and
        // tRefresh; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // CourseActivity.
        mActivity = (CourseActivity) _mActivity;
        // The fragment instance keeps mComment when its view is destroyed and recreated, so old
        // rows are dropped before the first page is requested again.
        mComment.clear();
        mActivity.findCommentsData(null);

        init();
        tRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Rows are cleared and the adapter notified at once, so stale comments vanish
                // before the new first page arrives.
                mComment.clear();
                commentAdpter.notifyDataSetChanged();
                mActivity.findCommentsData(null);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The update time of the last loaded row is the paging cursor. For example, if the
                // last row's updateTime is 1500, the string "1500" is passed on.
                if (mComment!=null&&mComment.size()>0) {
                    mActivity.findCommentsData(String.valueOf(mComment.get(mComment.size()-1).getUpdateTime()));
                }else {
                    // With nothing loaded there is no cursor to page from, so the load-more
                    // spinner is stopped straight away.
                    tRefresh.finishLoadmore();
                }

            }
        });
        return view;
    }

    private void init() {

        // Draws a 2-pixel light grey divider between rows, then installs a vertical list layout
        // and the adapter over mComment.
        rvComment.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#cccccc")));
        rvComment.setLayoutManager(new LinearLayoutManager(_mActivity));
        commentAdpter=new CommentAdpter(mComment);
        rvComment.setAdapter(commentAdpter);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Appends one page and stops both the refresh and the load-more indicators, since either may
     * be active. An empty page shows the end-of-list toast only when rows already exist. For
     * example, 3 rows plus 0 new shows the toast and stays at 3 rows, while 0 rows plus 0 new
     * shows no toast.
     */
    public void seCommentData(List<ClassComment.DataEntity> mClassComments) {
        if (mClassComments.size()==0&&mComment.size()>0) {
            ToastUtils.showShort("没有更多啦");
        }
        mComment.addAll(mClassComments);
        commentAdpter.notifyDataSetChanged();
        tRefresh.finishRefreshing();
        tRefresh.finishLoadmore();

    }

    /**
     * Binds one comment row: avatar, user name, creation date and body text.
     */
    class CommentAdpter extends BaseQuickAdapter<ClassComment.DataEntity,BaseViewHolder> {

        public CommentAdpter( @Nullable List<ClassComment.DataEntity> data) {
            super(R.layout.item_class_comment,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ClassComment.DataEntity item) {
            ImageView iv_head=helper.getView(R.id.iv_head);
            // A null photo falls back to the bundled default head image instead of loading through
            // Glide with the app's shared options.
            if (item.getPhoto()!=null) {
                Glide.with(mContext)
                        .load(item.getPhoto())
                        .apply(App.getApp().getGlideoptions())
                        .into(iv_head);
            }else {
                iv_head.setImageResource(R.drawable.me_head);
            }
            helper.setText(R.id.tv_name,item.getUserName());
            // createTime is read as epoch milliseconds and shown as year-month-day in the device
            // locale; a new formatter is built for each bound row.
            DateFormat dateYYYYMMDD=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            helper.setText(R.id.tv_time,TimeUtils.millis2String(item.getCreateTime(),dateYYYYMMDD));
            helper.setText(R.id.tv_body,item.getComments());
            // Tapping a name opens the composer pre-filled with "@name:" for a reply; when no user
            // is logged in, isLogin opens the login screen instead.
            helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        showCommit("@"+item.getUserName()+":");
                    }

                }
            });

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references after the base class has handled its own view
        // teardown.
        unbinder.unbind();
    }

    /**
     * The comment bar opens an empty composer for a logged-in user; otherwise it starts LoginAct
     * from the host activity.
     */
    @OnClick(R.id.ll_comment)
    public void onViewClicked() {
        if (App.getApp().getUserInfo()!=null) {
            showCommit(null);
        }else {
            Intent intent =new Intent(mActivity,LoginAct.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * A fresh content view is inflated on every call, but a single PopupWindow is created once and
     * only has its content swapped afterwards. Listeners are therefore attached again each time,
     * to the new views.
     */
    private void showCommit(String defaultTexts) {
        ViewGroup commentView= (ViewGroup) _mActivity.getLayoutInflater().inflate(R.layout.practice_popup_comment, null);
        final EditText ed_content=commentView.findViewById(R.id.ed_content);
        Button bt_send=commentView.findViewById(R.id.bt_send);
        // Only a non-empty default text is filled in; null or "" leaves the box blank.
        if (!StringUtils.isEmpty(defaultTexts)) {
            ed_content.setText(defaultTexts);
        }
        if (commentPopup==null) {
            commentPopup= new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            commentPopup.setContentView(commentView);
        }
        // Focusable lets the EditText take typing. Outside touch together with a background
        // drawable lets a tap outside the popup dismiss it.
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // rvComment only supplies the window token; the popup sits across the bottom of that
        // window.
        commentPopup.showAtLocation(rvComment, Gravity.BOTTOM, 0, 0);
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The keyboard is hidden with the EditText's window token whenever the popup
                // closes, whether by sending or by tapping outside.
                hideSoftInput(_mActivity,ed_content.getWindowToken());
            }
        });
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = ed_content.getText().toString();
                // TextUtils.isEmpty only rejects zero-length text, so a message of spaces is still
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入内容");
                }else {
                    HashMap<String, Object> userParam = new HashMap<>();
                    // The JSON body carries two keys, courseId and comments.
                    userParam.put("courseId", courseId);
                    userParam.put("comments", content);
                    OkGo.<String>post(ServerApi.SendComments)
                            .tag(this)
                            .upJson(new Gson().toJson(userParam))
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    respneseData(response);
                                }

                                // Runs on any successful HTTP reply without reading the body. It
                                // shows a toast, clears the list, requests the first page again,
                                // empties the box and closes the popup.
                                private void respneseData(Response<String> response) {
                                    ToastUtils.showShort("发送成功");
                                    mComment.clear();
                                    commentAdpter.notifyDataSetChanged();
                                    mActivity.findCommentsData(null);
                                    ed_content.setText("");
                                    commentPopup.dismiss();
                                }
                            });
                }

            }
        });
        // The 200 ms delay lets the popup window attach and the EditText take focus before the
        // keyboard is requested.
        ed_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(ed_content);
            }
        }, 200);
    }

    /**
     * Asks the input method to show the keyboard for the given field; a null field does nothing.
     */
    public  static void showKeyboard(EditText edittext){
        if (edittext != null) {
            InputMethodManager imm = (InputMethodManager) edittext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edittext, 0);
        }
    }

    /**
     * A null token, such as from a view not attached to a window, skips the call; HIDE_NOT_ALWAYS
     * leaves a keyboard open that the user explicitly opened.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Must be set before a comment is sent, or the post carries courseId 0.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    /**
     * Has a side effect: when no user info is stored, it starts LoginAct and returns false.
     */
    private boolean isLogin() {
        if (App.getApp().getUserInfo()==null) {
            Intent intent =new Intent(mActivity,LoginAct.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

}
