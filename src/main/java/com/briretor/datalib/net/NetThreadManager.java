/*
 * Lazily created process-wide singleton around a fixed pool of three threads; execute queues each
 * Runnable, so at most three requests run at once and the rest wait in order.
 */
package com.briretor.datalib.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池，请求在后台线程执行
 */
public class NetThreadManager {

	private static NetThreadManager mInstance;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	private NetThreadManager() {
	}

	public synchronized static NetThreadManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetThreadManager();
		}
		return mInstance;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
