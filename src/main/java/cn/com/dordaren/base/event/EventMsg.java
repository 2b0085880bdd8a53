package cn.com.dordaren.base.event;

/**
 * 事件消息: msg 为事件编号 (如 Constant.EVENT_MSG_NO_JFDH)
 */
public class EventMsg {

	/**
	 * A plain int code that subscribers compare to decide which event this is.
	 */
	public int msg;

	public EventMsg(int msg) {
		this.msg = msg;
	}
}
