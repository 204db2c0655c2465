/*
 * Fragment version of BaseKitActivity: the presenter is created in onCreate, so it is ready before
 * onCreateView. A Handler made on first use and a short-toast helper are shared with subclasses.
 */
package baselib.base;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import baselib.presenter.BasePresenter;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 所有fragment的基类，在onCreate里创建presenter，onCreateView里即可使用
 */
public abstract class BaseKitFragment<P extends BasePresenter> extends SupportFragment {
    protected P mPresenter;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }

    protected abstract P getPresenter();

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    public void Toastshow(String msg) {
        // The toast uses the host activity held by SupportFragment as its context.
        Toast.makeText(_mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
