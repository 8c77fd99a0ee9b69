package com.daltalin.psdk.mht.http;

import java.util.Map;

/**
 * 工具类。提供网络请求方法。
 */
public class HttpUtils {
	/**
	 * Http 请求体。
	 */
	private HttpBody mHttpBody = new HttpBody();
	/**
	 * Http 请求基类。
	 */
	private HttpRequester mHttpRequester;

	/**
	 * 建造一个 HttpUtils 工具类。
	 *
	 * @return HttpUtils 工具类
	 */
	public static HttpUtils build() {
		// Each call makes a new builder with its own HttpBody, so separate requests do not share
		// params.
		return new HttpUtils();
	}

	/**
	 * 设置请求网址。
	 *
	 * @param url 请求网址
	 * @return HttpUtils 工具类
	 */
	public HttpUtils url(String url) {
		mHttpBody.setUrl(url);
		return this;
	}

	/**
	 * 设置请求结果保存的 JavaBean 类。
	 *
	 * @param javaBean 类
	 * @return HttpUtils 工具类
	 */
	public HttpUtils setJavaBean(Class javaBean) {
		mHttpBody.setJavaBean(javaBean);
		return this;
	}


	/**
	 * 设定请求体。
	 *
	 * @param httpBody 请求体内容
	 * @return HttpUtils 工具类
	 */
	public HttpUtils setHttpBody(HttpBody httpBody) {
		// Replaces the whole body, including any url and params set earlier.
		mHttpBody = httpBody;
		return this;
	}

	/**
	 * 取得设定的请求体。
	 *
	 * @return 请求体
	 */
	public HttpBody getHttpBody() {
		return mHttpBody;
	}

	/**
	 * 添加输入参数。
	 *
	 * @param key   输入参数的键
	 * @param value 输入参数的值
	 * @return HttpUtils 工具类
	 */
	public HttpUtils addParam(String key, Object value) {
		mHttpBody.addParam(key, value);
		return this;
	}

	/**
	 * 添加多个输入参数。
	 *
	 * @param params 多个输入参数
	 * @return HttpUtils 工具类
	 */
	public HttpUtils addParams(Map<String, Object> params) {
		// Passes the whole map to the body in one call, unlike addParam, which adds a single pair.
		mHttpBody.setParams(params);
		return this;
	}

	/**
	 * 执行 Get 网络请求。
	 *
	 * @param callback 返回结果的处理回调函数
	 * @return HttpUtils 工具类
	 */
	public HttpUtils onExecuteByGet(Callback callback) {
		// Starts the request at once on a background thread. The callback arrives later through
		// the requester's Handler, so this must be called on a thread with a Looper.
		mHttpRequester = new GetHttpRequester(mHttpBody, callback);
		mHttpRequester.request();
		return this;
	}

	/**
	 * 执行 Post 网络请求。
	 *
	 * @param callback 返回结果的处理回调函数
	 * @return HttpUtils 工具类
	 */
	public HttpUtils onExecuteByPost(Callback callback) {
		// Same rule as the GET variant: the request starts at once, and the callback arrives
		// through the Handler on the calling thread.
		mHttpRequester = new PostHttpRequester(mHttpBody, callback);
		mHttpRequester.request();
		return this;
	}

	/**
	 * 取消网络请求。
	 *
	 * @return 成功取消则为 true，未请求则为false
	 */
	public boolean onCancel() {
		// Before onExecuteByGet or onExecuteByPost, mHttpRequester is null and nothing is cancelled.
		return null != mHttpRequester && mHttpRequester.onCancel();
	}
}
