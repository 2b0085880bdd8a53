package cn.com.dordaren.base.activity;

/**
 * 显示/隐藏加载进度的界面
 */
public interface LoadingDialogInterface {

	/** 进度是否可以取消 */
	boolean setCanCancel();

	/** 显示进度 */
	void startLoading();

	/** 设置进度的提示文字 */
	void setLoadingMessage(String message);

	/** 隐藏进度 */
	void endLoading();
}
