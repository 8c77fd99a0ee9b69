/*
 * Performs a GET on a worker thread. The URL-encoded parameters are appended as a query string,
 * and the body is read into memory. One status code is posted to the inherited Handler, which
 * turns it into Callback calls. The overridden interrupt also disconnects, so a blocked read
 * fails.
 */
package com.daltalin.psdk.mht.http;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Get 请求实现类
 */
public class GetHttpRequester extends HttpRequester {

	HttpURLConnection mConn;

	/**
	 * 构造函数
	 * @param httpBody HttpBody 对象
	 * @param callback 回调 HttpBody 对象
	 */
	public GetHttpRequester(HttpBody httpBody, Callback callback) {
		mHttpBody = httpBody;
		mCallBack = callback;
	}

	@Override
	public void request() {
		mHttpThread = new Thread() {
			@Override
			public void run() {
				String urlPath = mHttpBody.getUrl();
				try {
					// Null parameters leave the URL unchanged; {a:1} turns url into url?a=1.
					if (getParams() != null) {
						urlPath = urlPath + "?" + getParams();
					}
					Log.d("http", "Http get request: " + urlPath);
					URL url = new URL(urlPath);
					mConn = (HttpURLConnection) url.openConnection();
					mConn.setReadTimeout(30 * 1000);
					mConn.setConnectTimeout(10 * 1000);
					mConn.setDoInput(true);
					mConn.setUseCaches(true);
					mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					Log.d("http", "Http get responseCode: " + mConn.getResponseCode());
					// A non-200 status and a 200 with an empty body both reach the callback as
					// ServerException.
					if (mConn.getResponseCode() == 200) {
						InputStream is = mConn.getInputStream();
						int len = 0;
						byte[] buf = new byte[1048576];
						ByteArrayOutputStream json = new ByteArrayOutputStream();
						while ((len = is.read(buf)) != -1) {
							// Checked between chunks, so a cancel stops copying further data.
							if (isInterrupted()) {
								break;
							}
							json.write(buf, 0, len);
						}
						is.close();
						Log.d("http", "Http get responseBody: " + json.toString());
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
					// An IOException caused by interrupt's disconnect counts as an interruption,
					// which only calls onComplete.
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
				// mConn is null if cancelled before openConnection, leaving just the interrupt
				// flag set.
				if (null != mConn) {
					mConn.disconnect();
				}
			}
		};
		mHttpThread.start();
	}
}
