/*
 * Shows a supplier's function menu as a grid of icons and opens the chosen page in a web screen.
 * initUI builds three parallel arrays of titles, icons and page URLs. It picks a seven-entry or
 * eight-entry set from the user's organisation code, then turns the arrays into MenuItem objects
 * in the items list behind the grid's adapter. A tap looks up the item at the tapped position and
 * starts BaseWebActivity with that item's title and URL.
 */
package com.lansatro.mobile.mintobacco.supplier.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.act.BaseWebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.supplier.adapter.MenuAdapter;
import com.lansatro.mobile.mintobacco.supplier.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商用户的主功能菜单
 *
 */
public class SupplierMainAct extends AbsSubActivity {
    private MenuAdapter adapter;
    /**
     * Backing list for the grid. Taps are resolved by index into this list, so its order must
     * match the order in which the grid shows entries.
     */
    private List<MenuItem> items;
    private GridView gridView;

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText(biPerson.getUserName());
        gridView = (GridView)findViewById(R.id.supplier_main_grid);
        items = new ArrayList<MenuItem>();
        // The adapter is attached while the list is still empty; entries are added at the end of
        // initUI.
        adapter = new MenuAdapter(this, items);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used directly as an index into items, so the grid and items must
                // list entries in the same order. Title and address are handed over under the keys
                // TITLE and URL.
                MenuItem item = items.get(position);
                Intent intent = new Intent(SupplierMainAct.this, BaseWebActivity.class);
                intent.putExtra("TITLE", item.getTitle());
                intent.putExtra("URL", item.getPath());
                startActivity(intent);
            }
        });

        // The three arrays are parallel: index i of titles, imgIds and paths together form one
        // menu entry. Adding or removing an entry means changing all three at the same index.
        String[] titles = null;
        int[] imgIds = null;
        String[] paths = null;
        //企业编码以 3506 开头的用户额外显示周品牌市场信息
        if(!(HsitApp.getInstance().getSetting().getBiPerson().getOrgCode().startsWith("3506"))) {
             // Both branches hold the same entries in the same order, except that the other branch
             // inserts the weekly brand page at index 6, just before platform booking.
             titles = new String[]{"实时订单", "月销售分析", "零售户销量统计", "月品牌市场信息", "周策略", "品牌互动", "月台预约"};
             imgIds = new int[]{R.drawable.supplier_orders, R.drawable.supplier_month_sale, R.drawable.supplier_cust_sale
                    , R.drawable.supplier_market_trademark, R.drawable.supplier_statics, R.drawable.supplier_trademark
                    , R.drawable.supplier_orders};
             //实时订单
            String supRealTimeOrder = Constant.getServerHost() + "mobile-web/pages/supRealTimeOrder_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //月销售分析
            String supMonthSale = Constant.getServerHost() + "mobile-web/pages/supMonthSale_new_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //零售户销量统计
            String custSaleCount = Constant.getServerHost() + "mobile-web/pages/custSaleCount_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //月品牌市场信息
            String supBrandInfo_m =Constant.getServerHost() + "mobile-web/pages/supBrandInfo_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //周策略
            String supTactics =Constant.getServerHost() + "mobile-web/pages/supTactics_Qs.html?wxId=" + biPerson.getUserCode() + "&userType=4&t=" + System.currentTimeMillis();
            //品牌互动
            String supBrandEvaList=Constant.getServerHost() + "mobile-web/pages/supBrandEvaList_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis() + "&ra=" + System.currentTimeMillis();
            //月台预约
            String supBrandPlatform=WebService.replaceHost("http://203.0.113.24:9090/xmwl/mobile/platreservation/showlist.jsp?wxId="+biPerson.getUserCode());
            // Every URL built from Constant.getServerHost() carries t set to the current time in
            // milliseconds, so the query string differs each time the menu is built; the brand
            // interaction URL repeats that value as ra. The platform booking URL has no t and goes
            // through WebService.replaceHost instead.
            paths = new String[]{supRealTimeOrder, supMonthSale, custSaleCount,supBrandInfo_m ,supTactics,supBrandEvaList,supBrandPlatform};
        }else{
            // Eight entries: the weekly brand page sits at index 6 in titles, imgIds and paths
            // alike, reusing the market icon; platform booking moves to index 7.
            titles = new String[]{"实时订单", "月销售分析", "零售户销量统计", "月品牌市场信息", "周策略", "品牌互动", "周品牌市场信息", "月台预约"};
            imgIds = new int[]{R.drawable.supplier_orders, R.drawable.supplier_month_sale, R.drawable.supplier_cust_sale
                    , R.drawable.supplier_market_trademark, R.drawable.supplier_statics, R.drawable.supplier_trademark
                    , R.drawable.supplier_market_trademark, R.drawable.supplier_orders};
            //实时订单
            String supRealTimeOrder = Constant.getServerHost() + "mobile-web/pages/supRealTimeOrder_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //月销售分析
            String supMonthSale = Constant.getServerHost() + "mobile-web/pages/supMonthSale_new_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //零售户销量统计
            String custSaleCount = Constant.getServerHost() + "mobile-web/pages/custSaleCount_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //月品牌市场信息
            String supBrandInfo_m =Constant.getServerHost() + "mobile-web/pages/supBrandInfo_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //周品牌市场信息
            String supBrandInfo_week=Constant.getServerHost() + "mobile-web/pages/supBrandInfo_Qs_Week.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis();
            //周策略
            String supTactics =Constant.getServerHost() + "mobile-web/pages/supTactics_Qs.html?wxId=" + biPerson.getUserCode() + "&userType=4&t=" + System.currentTimeMillis();
            //品牌互动
            String supBrandEvaList=Constant.getServerHost() + "mobile-web/pages/supBrandEvaList_Qs.html?wxId=" + biPerson.getUserCode() + "&t=" + System.currentTimeMillis() + "&ra=" + System.currentTimeMillis();
            //月台预约
            String supBrandPlatform=WebService.replaceHost("http://203.0.113.24:9090/xmwl/mobile/platreservation/showlist.jsp?wxId="+biPerson.getUserCode());
            paths = new String[]{supRealTimeOrder, supMonthSale, custSaleCount,supBrandInfo_m ,supTactics,supBrandEvaList,supBrandInfo_week,supBrandPlatform};

        }
        // The loop bound comes from titles, so imgIds and paths must be at least as long, or the
        // loop throws ArrayIndexOutOfBoundsException.
        for(int i=0; i< titles.length; i++) {
            MenuItem item = new MenuItem();
            item.setTitle(titles[i]);
            item.setImageResId(imgIds[i]);
            item.setPath(paths[i]);
            items.add(item);
        }

        // Needed because items changed after setAdapter; without it the grid may keep showing the
        // empty list.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.supplier_main;
    }
}
