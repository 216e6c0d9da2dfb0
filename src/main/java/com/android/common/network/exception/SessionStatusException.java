package com.android.common.network.exception;

/**
 * Unchecked, so it can be thrown where no exceptions are declared. Any int is accepted as the
 * status; nothing ties it to the constants below.
 */
public class SessionStatusException extends RuntimeException {
	//session超时/过期/无效
	public static final int STATUS_TIMEOUT = 0;
	//session创建成功
	public static final int STATUS_CREATED = 1;
	//session创建失败
	public static final int STATUS_CREATE_FAILED = 2;
	
	private int mSessionStatus;

	/**
	 * 构造函数
	 *
	 * @param sessionStatus session状态码
	 */
	public SessionStatusException(int sessionStatus) {
		// getMessage() stays null with this constructor.
		mSessionStatus = sessionStatus;
	}

	/**
	 * 构造函数
	 *
	 * @param sessionStatus session状态码
	 * @param message   异常描述
	 */
	public SessionStatusException(int sessionStatus, String message) {
		super(message);
		mSessionStatus = sessionStatus;
	}

	/**
	 * 返回session状态码
	 *
	 * @return session状态码
	 */
	public int getSessionStatus() {
		return mSessionStatus;
	}

}
