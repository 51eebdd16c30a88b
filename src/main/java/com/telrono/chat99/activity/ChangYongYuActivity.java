/*
 * Fills a ListView with 60 rows of one item layout through a YSimpleAdapter. setUpView binds
 * nothing per position, so every row shows only what the item layout itself contains.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telrono.chat99.R;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;

/**
 * 
 * @ClassName: ChangYongYuActivity
 * 
 */
public class ChangYongYuActivity extends YPBActivity {
    @FindView(id = R.id.changyongyu_view_list)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_yong_yu);
        listView.setAdapter(new YSimpleAdapter() {

            @Override
            public int getCount() {
                // Fixed row count, not tied to any data source.
                return 60;
            }

            @Override
            public int[] getSubViewId() {
                // Root and text view ids inside changyongyu_list_item, handed to the adapter base
                // class.
                return new int[] { R.id.changyongyu_list_item_root, R.id.changyongyu_list_item_tv_text };
            }

            @Override
            public int getLayoutRes() {
                return R.layout.changyongyu_list_item;
            }

            @Override
            protected void setUpView(int position, View layout) {
            }
        });
    }
}
