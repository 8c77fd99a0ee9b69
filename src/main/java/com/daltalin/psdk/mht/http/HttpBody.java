/*
 * Holds one HTTP request's address, the class its result is read into, and its parameters in
 * insertion order. Adding a key that is already present replaces its value but keeps its first
 * position.
 */
package com.daltalin.psdk.mht.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Http 请求体：请求网址、结果类型和输入参数。
 */
public class HttpBody {
	/**
	 * 请求网址。
	 */
	private String mUrl;
	/**
	 * 请求结果保存的 JavaBean 类。
	 */
	private Class mJavaBean;
	/**
	 * 输入参数，按添加的顺序保存。
	 */
	private Map<String, Object> mParams = new LinkedHashMap<>();

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public Class getJavaBean() {
		return mJavaBean;
	}

	public void setJavaBean(Class javaBean) {
		mJavaBean = javaBean;
	}

	/**
	 * 添加一个输入参数。
	 *
	 * @param key   输入参数的键
	 * @param value 输入参数的值
	 */
	public void addParam(String key, Object value) {
		mParams.put(key, value);
	}

	/**
	 * 以整个 Map 取代输入参数。
	 *
	 * @param params 多个输入参数
	 */
	public void setParams(Map<String, Object> params) {
		// Copies the map, so later changes to the caller's map don't reach this body.
		mParams = new LinkedHashMap<>(params);
	}

	public Map<String, Object> getParams() {
		return mParams;
	}
}
