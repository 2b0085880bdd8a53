/*
 * Covers the shop's notice board: listing, keyword search, delete by long press, adding a notice
 * and editing one, checking each change in the server's notices list. board opens the list and
 * waits for an expected row count, and addScreen opens the add screen from it with a title and
 * fixed content filled in. The add and edit screens finish with result code 1000, and a board that
 * receives that result reloads its list. Invalid input, such as a blank title or an end date
 * before the start, is refused with a toast and writes nothing.
 */
package com.lansatro.mobile.mintobacco.shop;

import static com.lansatro.mobile.mintobacco.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.dialog.DatePickerDialogForXFZ;
import com.lansatro.mobile.mintobacco.shop.act.NoticeAddActivity;
import com.lansatro.mobile.mintobacco.shop.act.NoticeManageActivity;
import com.lansatro.mobile.mintobacco.shop.act.NoticeUpdateActivity;
import com.lansatro.mobile.mintobacco.shop.entity.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The shop's notice board: list, search, delete, add and edit, which change the stand-in's notices. */
@RunWith(RobolectricTestRunner.class)
public class ShopNoticeTest extends ShopTestBase {

	/** NoticeManageActivity as MyShopActivity's btn_notice_manage starts it; the list loaded. */
	private NoticeManageActivity board(final int expected) throws Exception {
		final NoticeManageActivity a = open(NoticeManageActivity.class, new Intent());
		// Waits for the row count and for loading to end together, as rows may appear before
		// loading finishes.
		await(() -> rows(list(a)) == expected && !a.isLoadingLayoutShowing());
		return a;
	}

	private static ListView list(NoticeManageActivity a) {
		return (ListView) a.findViewById(R.id.notice_list_view);
	}

	private static Notice notice(NoticeManageActivity a, int row) {
		// Shifts past the header views so row 0 is the first notice.
		return (Notice) list(a).getItemAtPosition(list(a).getHeaderViewsCount() + row);
	}

	/** The add screen as the board's right nav button opens it (for result 1000). */
	private NoticeAddActivity addScreen(NoticeManageActivity board, String title) {
		// The right nav button starts the add screen, picked up by openNext.
		board.findViewById(R.id.nav_right_btn2).performClick();
		NoticeAddActivity a = openNext(board, NoticeAddActivity.class);
		((EditText) a.findViewById(R.id.notice_add_titleText)).setText(title);
		((EditText) a.findViewById(R.id.notice_add_contentText)).setText("本周饮料买二送一。");
		return a;
	}

	/** Presses the CTAlertDialog's confirm button. */
	private static void confirm() {
		// Presses at once, without waiting for the dialog to show, unlike OrderNewSupport.confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_1).performClick();
	}

	@Test
	public void listSearchAndDelete() throws Exception {
		final NoticeManageActivity a = board(2);
		assertEquals("新到中华(硬)", notice(a, 0).getMsgTitle());
		((EditText) a.findViewById(R.id.notice_msg)).setText("五一");
		a.findViewById(R.id.notice_keyWord_query).performClick();
		// The keyword search leaves one notice.
		await(() -> rows(list(a)) == 1);
		assertEquals("1", notice(a, 0).getMsgId());
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, list(a).getHeaderViewsCount(), 0);
		// Deletion is offered through the long press's alert dialog and runs on its negative
		// button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> rows(list(a)) == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The notice is gone from the server too.
		assertNull(find("notices", "msgId", "1"));
	}

	@Test
	public void addNoticeReloadsTheBoard() throws Exception {
		final NoticeManageActivity board = board(2);
		final NoticeAddActivity a = addScreen(board, "饮料促销");
		a.findViewById(R.id.nav_right_btn2).performClick();
		confirm();
		// Confirming the save finishes the add screen.
		await(a::isFinishing);
		assertEquals(1000, shadowOf(a).getResultCode());
		JsonObject n = find("notices", "msgTitle", "饮料促销");
		// The new notice is published by the logged-in user's id, with today's date.
		assertEquals("10001", n.get("publishMan").getAsString());
		assertEquals(LocalDate.now().toString(), n.get("publishTime").getAsString());
		// The result is handed back by hand, as the add screen and the board do not exchange it
		// themselves; the board then reloads to three notices.
		shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, 1000, null);
		await(() -> rows(list(board)) == 3);
	}

	@Test
	public void editNotice() throws Exception {
		NoticeManageActivity board = board(2);
		list(board).performItemClick(null, list(board).getHeaderViewsCount(), 0);
		final NoticeUpdateActivity a = openNext(board, NoticeUpdateActivity.class);
		final EditText title = (EditText) a.findViewById(R.id.notice_add_titleText);
		// The edit screen loads the notice before its title can be changed.
		await(() -> title.getText().toString().equals("新到中华(硬)"));
		title.setText("新到中华(软)");
		// The edit screen saves from nav_right_btn1, while the add screen uses nav_right_btn2.
		a.findViewById(R.id.nav_right_btn1).performClick();
		confirm();
		await(a::isFinishing);
		assertEquals(1000, shadowOf(a).getResultCode());
		JsonObject n = find("notices", "msgId", "2");
		assertEquals("新到中华(软)", n.get("msgTitle").getAsString());
		// only the title changed: the notice keeps the dates that its date buttons show
		assertEquals("2025-06-01", n.get("publishTime").getAsString());
		assertEquals("2025-06-30", n.get("validTime").getAsString());
	}

	@Test
	public void emptyTitleIsRefused() throws Exception {
		// A title of one space counts as empty, so the check ignores blanks.
		NoticeAddActivity a = addScreen(board(2), " ");
		a.findViewById(R.id.nav_right_btn2).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// The refusal comes before any confirm dialog shows.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void endDateBeforeStartDateIsRefused() throws Exception {
		NoticeAddActivity a = addScreen(board(2), "饮料促销");
		a.findViewById(R.id.notice_add_endDateText).performClick();
		DatePickerDialogForXFZ picker = (DatePickerDialogForXFZ) ShadowDialog.getLatestDialog();
		// An end date set far enough back to fall before the start date.
		picker.setCurrentDate(2020, 1, 1);
		picker.findViewById(R.id.date_picker_xfz_ok).performClick();
		a.findViewById(R.id.nav_right_btn2).performClick();
		assertEquals("开始日期小于结束日期", ShadowToast.getTextOfLatestToast());
		// The refused notice never reaches the server.
		assertTrue(find("notices", "msgTitle", "饮料促销") == null);
	}
}
