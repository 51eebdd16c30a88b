/*
 * Shows a two-tab disease lookup screen: a ViewPager holds one three-column GridView per tab,
 * filled from Const.anKeShiList or Const.anBuWeiList, and a sliding indicator view marks the
 * selected tab. Tab label clicks and page swipes both go through scrollIndicator, which moves the
 * pager, animates the indicator and records currentTab. The grid click listener then reads
 * currentTab to pick the list and the "page" extra it sends to SearchResultActivity. Each grid
 * cell shows or hides its divider lines by position so the grid draws as a bordered table.
 */
package com.telrono.chat99.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.SearchResultActivity;
import com.telrono.chat99.bean.SearchItem;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.adpter.YSimplePagerAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends YPBFragment {
    /**
     * Horizontal distance the indicator travels between tab 0 and tab 1, read from
     * R.dimen.search_indicator_width in initView before any animation can run.
     */
    private float indicatorWidth;
    String[] titles = { "按科室", "按部位" };
    @FindView(id = R.id.fragment_search_et_sousuo)
    EditText edSousuo;
    @FindView(id = R.id.fragment_search_pager_view)
    ViewPager viewPager;
    @FindView(id = R.id.search_indicator)
    View indicator;
    @Override
    @ContentView(id = R.layout.fragment_search)
    public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, View layoutView) {
        // The base call comes first; the actionbar lookup and initView below work on the layout it
        // prepares.
        super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
        View actionbar = findViewById(R.id.actionbar);
        Actionbars.initWithBack(getActivity(), actionbar, "疾病查询");
        edSousuo.setHint("请输入你想了解的疾病");
        initView();
    }
    private void initView(){
        indicatorWidth = getResources().getDimension(R.dimen.search_indicator_width);
        List<GridView> gridViews = new ArrayList<GridView>();
        // One page per tab; the loop index doubles as the tab number passed to getItems, so page 0
        // is the department list and page 1 the body-part list.
        for (int i = 0; i < 2; i++) {
            gridViews.add(getGridView(i));
        }
        viewPager.setAdapter(new YSimplePagerAdapter(viewPager, gridViews));
        // Swipes also reach scrollIndicator, so the indicator and currentTab follow the pager
        // whether the user swipes or taps a tab label.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                scrollIndicator(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * Selected tab, 0 or 1; it starts at 0 to match the pager's first page and is changed only in
     * scrollIndicator.
     */
    int currentTab;// 当前选中
    private GridView getGridView(final int tab) {
        final GridView gridView = new GridView(getActivity());
        final List<SearchItem> items = getItems(tab);
        gridView.setPadding(0, 1, 0, 0);
        gridView.setNumColumns(3);
        // index of the first item in the last row
        final int lastLineStart;
        // When the count fills whole rows the last row is the final three items, e.g. 9 items give
        // 6; otherwise it starts after the full rows, e.g. 7 items with three columns give 7 - 1 =
        // 6. An empty list yields -3, but then getCount is 0 and no cell is bound.
        if(items.size()%3 == 0){
            lastLineStart = items.size() - 3;
        }else{
            lastLineStart = items.size() - items.size()%gridView.getNumColumns();
        }
        Yr.log(lastLineStart);
        gridView.setAdapter(new YSimpleAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            protected void setUpView(int position, View layout) {
                final SearchItem searchItem = items.get(position);
                // Cells in the last row draw a bottom border.
                if((position) >= lastLineStart){
                    $(R.id.search_grid_item_line_bottom).setVisibility(View.VISIBLE);
                }else{
                    $(R.id.search_grid_item_line_bottom).setVisibility(View.GONE);
                }
                // Cells in the first row draw a top border.
                if((position) < gridView.getNumColumns()){
                    $(R.id.search_grid_item_line_top).setVisibility(View.VISIBLE);
                }else{
                    $(R.id.search_grid_item_line_top).setVisibility(View.GONE);
                }
                // Left-column cells above the last row show the sub-left-bottom line; this test
                // uses a literal 3, while the right-column test below uses getNumColumns().
                if((position)%3 == 0 && position < lastLineStart){
                    $(R.id.search_grid_item_line_subLeftBottom).setVisibility(View.VISIBLE);
                }else{
                    $(R.id.search_grid_item_line_subLeftBottom).setVisibility(View.GONE);
                }
                // Right-column cells above the last row show the sub-right-bottom line, e.g.
                // positions 2 and 5 when lastLineStart is 6.
                if(((position)%gridView.getNumColumns()) == (gridView.getNumColumns()-1) && position < (lastLineStart) ){
                    $(R.id.search_grid_item_line_subRightBottom).setVisibility(View.VISIBLE);
                    Yr.log(position);
                }else{
                    $(R.id.search_grid_item_line_subRightBottom).setVisibility(View.GONE);
                }
                // Middle-column cells always show the full bottom line, overriding the last-row
                // rule above; edge-column cells keep the bottom-line state already chosen.
                if(((position)%gridView.getNumColumns()) == (0) || ((position)%gridView.getNumColumns()) == (gridView.getNumColumns()-1)){
                }else{
                    $(R.id.search_grid_item_line_bottom).setVisibility(View.VISIBLE);
                }
                $img(R.id.search_grid_item_iv_img).setImageResource(searchItem.drawable);
                $text(R.id.search_grid_item_tv_name).setText(searchItem.name);
            }

            @Override
            public int[] getSubViewId() {
                return new int[] {R.id.search_grid_item_rl_root, R.id.search_grid_item_iv_img,
                        R.id.search_grid_item_tv_name,R.id.search_grid_item_line_right,R.id.search_grid_item_line_bottom,R.id.search_grid_item_line_subLeftBottom,R.id.search_grid_item_line_subRightBottom,R.id.search_grid_item_line_top};
            }

            @Override
            public int getLayoutRes() {
                return R.layout.search_grid_item;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item lookup and the "page" extra both come from currentTab rather than this
                // grid's own tab; the id is sent as a string.
                SearchItem searchItem = getItems(currentTab).get(position);
                startActivity(new Intent(getActivity(), SearchResultActivity.class).putExtra("page", currentTab).putExtra("id", searchItem.id+"").putExtra("name", searchItem.name));
                Yr.log(searchItem);
            }
        });
        return gridView;
    }
    /**
     * Any tab other than 0 maps to the body-part list; the shared Const lists are returned
     * directly, so every caller sees the same list instances.
     */
    private List<SearchItem> getItems(int tab) {
        List<SearchItem> items;
        if (tab == 0) {
            items = Const.anKeShiList;
        } else {
            items = Const.anBuWeiList;
        }
        return items;
    }
    @OnClick(id = R.id.search_tv_anKeShi)
    public void search_tv_anKeShi(View v) {
        // Skipping the current tab avoids replaying an animation that starts from the other tab's
        // offset, which would make the indicator jump.
        if(currentTab != 0)
            scrollIndicator(0);
    }
    /**
     * Animations run from fixed start points over 200 ms: tab 0 slides from indicatorWidth to 0,
     * tab 1 from 0 to indicatorWidth. Any other index still moves the pager but leaves the
     * indicator and currentTab unchanged.
     */
    private void scrollIndicator(int i){
        viewPager.setCurrentItem(i);
        switch (i) {
        case 0:
            ObjectAnimator.ofFloat(indicator, "translationX", indicatorWidth, 0).setDuration(200).start();
            currentTab = 0;
            break;
        case 1:
            ObjectAnimator.ofFloat(indicator, "translationX", 0, indicatorWidth).setDuration(200).start();
            currentTab = 1;
            break;
        default:
            break;
        }
        
    }
    @OnClick(id = R.id.fragment_search_rl_search)
    public void fragment_search_rl_search(View v){
        startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("from", "jiBing"));
    }
    @OnClick(id = R.id.search_tv_anBuWei)
    public void search_tv_anBuWei(View v) {
        if(currentTab != 1)
            scrollIndicator(1);
    }
}
