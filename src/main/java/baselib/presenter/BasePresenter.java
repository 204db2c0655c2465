package baselib.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.Response;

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

    /** The answer read as type, or null when its body is empty or no JSON (an error page). */
    protected static <T> T parse(Response<String> response, Class<T> type) {
        try {
            return new Gson().fromJson(response.body(), type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
