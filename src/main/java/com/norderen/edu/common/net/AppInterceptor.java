/*
 * Logs the text body of each HTTP response and keeps OkGo's shared "accesstoken" header in step
 * with login and logout answers. intercept lets the request go through the rest of the chain, then
 * passes the request and its response to appIntercept. When the content type is textual,
 * appIntercept reads the body bytes once, logs them and builds a new body from those bytes,
 * because the original stream can be read only once. It then calls setUserToken and
 * setUserOutToken. Both change OkGo's global common headers, so every later request sends whatever
 * the last login or logout left there.
 */
package com.norderen.edu.common.net;

import com.norderen.edu.common.config.ServerApi;

import com.google.gson.Gson;
import com.norderen.edu.login.bean.LoginRsp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.utils.IOUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * app使用的拦截器 ，统一添加字段到请求头、日志打印
 */

public class AppInterceptor implements Interceptor {
    /**
     * Used when a content type is missing or names no charset parameter.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request reaches the server first, so all of the work below is done on the answer.
        Response response = chain.proceed(request);
        return appIntercept(request,response);
    }

    private Response appIntercept(Request request, Response originalResponse) {
        // 若响应类型不是纯文本则直接返回
        Response.Builder builder = originalResponse.newBuilder();
        Response clone = builder.build();
        clone.headers();
        ResponseBody body = clone.body();
        try{
            // isPlaintext returns false for a null content type, so a body without one is passed
            // through unread.
            if(isPlaintext(body.contentType())){
                // This uses up the body stream, which is why a fresh body is built from these
                // bytes before the response is returned.
                byte[] content = IOUtils.toByteArray(body.byteStream());
                MediaType contentType = body.contentType();
                // For "application/json; charset=GBK" the bytes are decoded as GBK, and for plain
                // "application/json" they are decoded as UTF-8.
                String bodyString = new String(content,getCharset(contentType));
                Logger.d("拦截body内容:%s",bodyString);
                // The body is made anew before the login answer is read, so a failure there still
                // hands the caller a readable body.
                body = ResponseBody.create(body.contentType(),content);
                setUserToken(request,bodyString);
                setUserOutToken(request);

                // The caller receives the rebuilt body, which still holds every byte that was
                // logged.
                return originalResponse.newBuilder().body(body).build();
            }
        }catch (Exception e){
            Logger.e("APP拦截器异常",e.toString());
        }

        // Reached for bodies that are not text or after a caught exception. In either case the
        // response keeps the body object taken from the clone.
        return originalResponse.newBuilder().body(body).build();
    }

    /**
     * Thirdparty and SMS login URLs are matched by substring, but the phone login URL must match
     * exactly. Only a parsed response with a non-null token changes the header.
     */
    private void setUserToken(Request request, String bodyString) {
        String url  = request.url().toString();
        if(url.contains(ServerApi.thirdLogin) ||   //第三方登录
            url.equals(ServerApi.Login)                 || //手机登录
            url.contains(ServerApi.PhoneLogin)){        //手机短信登录
            // If the body is not valid JSON for LoginRsp, Gson throws, and appIntercept catches
            // and logs the exception.
            LoginRsp loginRsp = new Gson().fromJson(bodyString,LoginRsp.class);
            LoginRsp.DataEntity loginInfo = loginRsp.getData();
            if(loginInfo == null || loginInfo.getToken() == null)
                return;
            HttpHeaders headers = new HttpHeaders();
            headers.put("accesstoken",loginInfo.getToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }

    }
    /**
     * Logout overwrites the header with an empty value instead of removing it, so later requests
     * still send an empty accesstoken.
     */
    private void setUserOutToken(Request request) {
        String url  = request.url().toString();
        if(url.equals(ServerApi.loginout)){
            HttpHeaders headers = new HttpHeaders();
            headers.put("accesstoken","");
            OkGo.getInstance().addCommonHeaders(headers);
        }

    }

    /**
     * @param type http的媒体类型
     * @return http请求内容的字符编码 默认为UTF-8
     */
    private static Charset getCharset(MediaType type){
        // type.charset(UTF8) gives the charset named in the media type, or UTF8 when there is
        // none.
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset == null ? UTF8 :charset;
    }

    /**
     * 判断  是不是 纯文本
     */
    private boolean isPlaintext(MediaType type) {
        if (type == null) return false;
        if (type.type() != null && type.type().equals("text")) {
            return true;
        }
        // Matching is by substring on the lowercased subtype, so "application/json" and
        // "application/vnd.api+json" both count as text, while "image/png" does not.
        String subtype = type.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }
        return false;
    }
}
