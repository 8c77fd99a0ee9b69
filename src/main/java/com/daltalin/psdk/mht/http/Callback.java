package com.daltalin.psdk.mht.http;

/**
 * 网络请求回调对象的抽象类。当请求结束后会执行对应的方法
 */
public abstract class Callback<T> {
	/**
	 * 请求成功执行此方法
	 * @param result 请求返回的结果
	 */
	public abstract void onSucceed(T result);

	/**
	 * 请求失败执行此方法
	 * @param throwable 请求异常
	 */
	public abstract void onFailed(Throwable throwable);

	/**
	 * 无论请求成功或失败，最后都会执行此方法
	 */
	public void onComplete() {}
}
