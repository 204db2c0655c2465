package baselib.presenter;

import android.content.Context;

/**
 * 所有presenter的基类，持有上下文和页面的iview
 */
public abstract class BasePresenter<V> {
    protected Context mContext;
    protected V mIView;

    public BasePresenter(Context context, V iView) {
        this.mContext = context;
        this.mIView = iView;
    }

    public abstract Throwable doError(Throwable e);
}
