/*
 * Shows the about screen: the app version read from the package manager, plus one set of contact
 * details (phone, website, address, postcode). Five hard-coded AboutInfo records are built on each
 * initUI call and passed to Constant.orgFilter, and whatever it returns fills the four contact
 * TextViews. If it returns null, those views keep what the layout gives them.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;

/**
  * 关于我们
  * @ClassName: AboutUsActivity 
 */
public class AboutUsActivity extends AbsSubActivity {


	@Override
	protected void initUI() {
		// Only the title and version lookup sit in this try, so a failed package lookup is printed
		// and the contact details are still filled in.
		try {
			setTitleText("关于我们");
			TextView txt_version = (TextView) findViewById(R.id.about_version);
			// The version name gets a "V" prefix, so a versionName of "2.1" shows as "V2.1".
			txt_version.setText("V"+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			System.out.println(HsitException.dealException(e));
		}
		TextView about_us_txt_tel = (TextView) findViewById(R.id.about_us_txt_tel);
	
		TextView about_us_txt_web = (TextView) findViewById(R.id.about_us_txt_web);
		TextView about_us_txt_addr = (TextView) findViewById(R.id.about_us_txt_addr);
		TextView about_us_txt_zip = (TextView) findViewById(R.id.about_us_txt_zip);
		// The five records share the same phone number and differ only in website, address and
		// postcode.
		AboutInfo fj = new AboutInfo();
		fj.setTel("8000000000");
		fj.setWeb("http://www.org-a.example");
		fj.setAddr("示例省示例市甲路1号");
		fj.setZip("100001");
		AboutInfo xm = new AboutInfo();
		xm.setTel("8000000000");
		xm.setWeb("http://www.org-b.example");
		xm.setAddr("示例市乙区丙路2号");
		xm.setZip("100002");
		AboutInfo nb = new AboutInfo();
		nb.setTel("8000000000");
		nb.setWeb("www.org-c.example");
		nb.setAddr("示例市丁路3号");
		nb.setZip("100003");
		AboutInfo pt = new AboutInfo();
		pt.setTel("8000000000");
		pt.setWeb("http://www.org-d.example:9080/");
		pt.setAddr("示例市戊大道4号示例大厦5层");
		pt.setZip("100004");
		AboutInfo ly = new AboutInfo();
		ly.setTel("8000000000");
		ly.setWeb("http://www.org-e.example/");
		ly.setAddr("示例省示例市己区庚大道6号");
		ly.setZip("100005");
		// Constant.orgFilter receives the slots in this order, null slots included. Its result is
		// cast to AboutInfo, so it must return one of these elements or null, or the cast throws
		// ClassCastException.
		AboutInfo aboutInfo = (AboutInfo) Constant.orgFilter(new AboutInfo[]{fj,xm, pt,null,null,null, nb,ly, null});
		// With no match the four TextViews are left untouched.
		if(aboutInfo!=null){
			about_us_txt_tel.setText(aboutInfo.getTel());
			about_us_txt_web.setText(aboutInfo.getWeb());
			about_us_txt_addr.setText(aboutInfo.getAddr());
			about_us_txt_zip.setText(aboutInfo.getZip());
		}
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.about_us;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	/**
	 * Non-static inner holder of four contact strings, with no validation in its setters.
	 */
	class AboutInfo{
		private String tel;
		private String web;
		private String addr;
		private String zip;
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getWeb() {
			return web;
		}
		public void setWeb(String web) {
			this.web = web;
		}
		public String getAddr() {
			return addr;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public String getZip() {
			return zip;
		}
		public void setZip(String zip) {
			this.zip = zip;
		}
		
	}
}
