/*
 * Performs a form POST on a worker thread. The URL-encoded parameter string from
 * HttpRequester.getParams is written as the body. The response is read into memory, and one status
 * code is posted to the inherited Handler, which turns it into Callback calls. onCancel interrupts
 * the thread, and the overridden interrupt also disconnects, so a blocked write or read fails.
 */
package com.daltalin.psdk.mht.http;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Post 请求实现类
 */
public class PostHttpRequester extends HttpRequester {

    HttpURLConnection mConn;

    /**
     * 构造函数
     *
     * @param httpBody HttpBody 对象
     * @param callback 回调 HttpBody 对象
     */
    public PostHttpRequester(HttpBody httpBody, Callback callback) {
        mHttpBody = httpBody;
        mCallBack = callback;
    }

    @Override
    public void request() {
        mHttpThread = new Thread() {
            @Override
            public void run() {
                String urlPath = mHttpBody.getUrl();
                Log.d("http", "Http post request: " + mHttpBody.getUrl());
                try {
                    URL url = new URL(urlPath);
                    mConn = (HttpURLConnection) url.openConnection();
                    mConn.setReadTimeout(30 * 1000);
                    mConn.setConnectTimeout(10 * 1000);
                    mConn.setDoInput(true);
                    mConn.setUseCaches(false);
                    mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Method and output must be set before getOutputStream opens the connection;
                    // HttpURLConnection rejects them after connecting.
                    mConn.setRequestMethod("POST");
                    mConn.setDoOutput(true);
                    DataOutputStream out = new DataOutputStream(mConn.getOutputStream());
                    // getParams rebuilds the string on each call; writeBytes emits one byte per
                    // char, which preserves the ASCII percent-encoded values. With no parameters
                    // an empty body is still sent.
                    if (getParams() != null) {
                        out.writeBytes(getParams());
                    }
                    out.flush();
                    // Closing the output completes the request body before the response is
                    // requested.
                    out.close();
                    Log.d("http", "Http post responseCode: " + mConn.getResponseCode());
                    // Only status 200 with a non-empty body reaches onSucceed; anything else
                    // becomes ServerException.
                    if (mConn.getResponseCode() == 200) {
                        InputStream is = mConn.getInputStream();
                        int len = 0;
                        // Reads 1 MiB chunks into memory; an interrupt between chunks stops the
                        // copy.
                        byte[] buf = new byte[1048576];
                        ByteArrayOutputStream json = new ByteArrayOutputStream();
                        while ((len = is.read(buf)) != -1) {
                            if (isInterrupted()) {
                                break;
                            }
                            json.write(buf, 0, len);
                        }
                        is.close();
                        Log.d("http", "Http post responseBody: " + json.toString());
                        if (TextUtils.isEmpty(json.toString())) {
                            mHandler.sendEmptyMessage(SERVER_EXCEPTION);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = SUCCEED;
                            msg.obj = json.toString();
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SERVER_EXCEPTION);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(URL_EXCEPTION);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The interrupt flag separates a cancel, which only triggers onComplete, from
                    // a real IO failure.
                    if (isInterrupted()) {
                        mHandler.sendEmptyMessage(INTERRUPTED_EXCEPTION);
                    } else {
                        mHandler.sendEmptyMessage(IO_EXCEPTION);
                    }
                }
            }

            @Override
            public void interrupt() {
                super.interrupt();
                // Null when cancelled before openConnection; then only the flag is set.
                if (null != mConn) {
                    mConn.disconnect();
                }
            }
        };
        mHttpThread.start();
    }
}
