/*
 * Base activity that builds its presenter once in onCreate through the subclass's getPresenter. It
 * also gives subclasses a Handler that is made on first use and a helper for short toasts.
 */
package baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import baselib.presenter.BasePresenter;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 所有页面的基类，在onCreate里创建页面的presenter
 */
public abstract class BaseKitActivity<P extends BasePresenter> extends SupportActivity {
    protected P mPresenter;
    protected BaseKitActivity mActivity;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // mPresenter is null until this line has run, so subclasses must call super.onCreate
        // before they use it. Pages with no presenter return null here.
        mPresenter = getPresenter();
    }

    protected abstract P getPresenter();

    public Intent getMyIntent(Class<?> cls) {
        return new Intent(this, cls);
    }

    public Handler getHandler() {
        // The Handler is created on the first call, bound to the calling thread's Looper, and
        // reused on every later call.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    public void Toastshow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
