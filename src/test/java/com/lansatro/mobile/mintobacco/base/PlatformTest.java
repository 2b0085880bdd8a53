/*
 * Checks the XML replies that Utility reads from the app's older endpoints. A login with the right
 * password yields user 10001, while a wrong one yields an item whose second attribute is named
 * msg. A feedback post with module code NONE returns a SystemMsg with code 0 and a prompt to
 * choose a module. Each test starts a fresh server and logs in first, as the app does.
 */
package com.lansatro.mobile.mintobacco.base;

import static org.junit.Assert.assertEquals;

import com.lansatro.mobile.mintobacco.TestServer;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Test
	public void xmlLoginRepliesGiveTheirAttributesInOrder() throws Exception {
		TestServer.start();
		BiPerson p = TestServer.login("350400100001", "Xm123456");
		assertEquals("10001", p.getUserId());
		List<List<String[]>> bad = Utility.parseXMLAttributeString(
				Utility.getXMLString(WebService.getLoginUrl("350400100001", "x", true)), "item");
		// Each attribute is a String[] with its name at index 0, so index 1 of the first item
		// being "msg" checks the order of attributes in the failed reply.
		assertEquals("msg", bad.get(0).get(1)[0]);
	}

	@Test
	public void systemMsgRepliesGiveTheirCodeAndMsg() throws Exception {
		TestServer.start();
		TestServer.login("350400100001", "Xm123456");
		String reply = Utility.postXmlObject(WebService.getFeedbackContentUrl(),
				"<CmappFeedback><userCode>350400100001</userCode><userName>x</userName>"
						+ "<moduleCode>NONE</moduleCode><feedContent>hi</feedContent></CmappFeedback>");
		// parseXMLString returns untyped lists, hence the raw cast; the SystemMsg helpers read
		// code and message from that list.
		List sys = (List) Utility.parseXMLString(reply, "SystemMsg").get(0);
		assertEquals("0", Utility.getSystemMsgCode(sys));
		assertEquals("请选择模块", Utility.getSystemMsgMsg(sys));
	}
}
