/*
 * Static entry point that returns HsitException.getInstance() unchanged.
 */
package cn.com.dordaren.base.util;

import com.lansatro.mobile.mintobacco.base.util.HsitException;

/**
 * 异常处理: 由应用的 HsitException 完成
 */
public class AppException {

	public static HsitException getInstance() {
		return HsitException.getInstance();
	}
}
