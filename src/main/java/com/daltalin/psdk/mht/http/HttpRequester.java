/*
 * Holds state shared by the GET and POST requesters: the body, the callback, the worker thread and
 * a Handler. The Handler moves results back to the thread that created the requester. Subclasses
 * set mHttpBody and mCallBack in their constructors and start mHttpThread in request().
 * handleMessage calls onSucceed or onFailed, then onComplete. getParams serializes parameters for
 * both query strings and POST bodies.
 */
package com.daltalin.psdk.mht.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 支持 Get 和 Post 请求的抽象类。
 */
public abstract class HttpRequester {
    /**
     * Http 请求体。
     */
    HttpBody mHttpBody;
    /**
     * Http 请求返回结果。
     */
    Callback mCallBack;
    /**
     * 处理 Http 请求操作的线程。
     */
    Thread mHttpThread;

    final static int SUCCEED = 1001;
    final static int SERVER_EXCEPTION = 1002;
    final static int URL_EXCEPTION = 1003;
    final static int IO_EXCEPTION = 1004;
    final static int INTERRUPTED_EXCEPTION = 1005;

    // 将请求线程的结果转到主线程回调
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the constructing thread, since the Handler was created there
            // without an explicit Looper.
            switch (msg.what) {
                case SUCCEED:
                    String json = (String) msg.obj;
                    // For any body class other than String the result is dropped and only
                    // onComplete runs.
                    if (mHttpBody.getJavaBean() == String.class) {
                        mCallBack.onSucceed(json);
                    }
                    mCallBack.onComplete();
                    break;
                case SERVER_EXCEPTION:
                    mCallBack.onFailed(new Exception("ServerException"));
                    mCallBack.onComplete();
                    break;
                case URL_EXCEPTION:
                    mCallBack.onFailed(new MalformedURLException("MalformedURLException"));
                    mCallBack.onComplete();
                    break;
                case IO_EXCEPTION:
                    mCallBack.onFailed(new IOException("IOException"));
                    mCallBack.onComplete();
                    break;
                // An interrupted request calls only onComplete.
                case INTERRUPTED_EXCEPTION:
                    Log.d("http", "Http Thread Interrupted");
                    mCallBack.onComplete();
                    break;
            }
        }
    };

    /**
     * Http 请求操作。
     */
    public abstract void request();

    /**
     * 取消 Http 请求操作的实现方法。
     */
    public boolean onCancel() {
        // True whenever request() created the thread, even if it already finished.
        if (null != mHttpThread) {
            mHttpThread.interrupt();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到输入参数。
     *
     * @return 取得的输入参数
     */
    public String getParams() {
        String data = "";
        // Null or empty parameters give null, meaning no query string or no POST body.
        if (mHttpBody.getParams() == null || mHttpBody.getParams().size() == 0) {
            return null;
        } else {
            Map dataMap = mHttpBody.getParams();
            Set entries = dataMap.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String value = "" + entry.getValue();
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Keys are written as-is and values are URL-encoded as UTF-8 in map order; {a:"x
                // y", b:1} gives a=x+y&b=1&, and the trailing & is then trimmed.
                data += entry.getKey() + "=" + value + "&";
            }
            data = data.substring(0, data.lastIndexOf("&"));
            return data;
        }
    }
}
