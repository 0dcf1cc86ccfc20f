package com.prirero.android.modules.qrscanner;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirero.android.R;
import com.prirero.android.models.navdoc.ScannerNavDoc;

import java.util.function.IntConsumer;

/**
 * The scanner screen's views: the camera, and the pager with its tabs over it.
 */
public class ScannerFragmentView {

    private final View view;
    private final ViewPager pager;
    private final TabLayout tabs;

    public ScannerFragmentView(ScannerNavFragment fragment, ScannerNavDoc navDoc, View view) {
        this.view = view;
        pager = view.findViewById(R.id.pager);
        tabs = view.findViewById(R.id.tabs);
    }

    public View getView() {
        return view;
    }

    /**
     * Shows the pages with tabs titled by the adapter. The callback gets each page selected, and
     * the first page once it is shown.
     */
    public void showViewPager(PagerAdapter adapter, IntConsumer onPageShown) {
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown.accept(position);
            }
        });
        pager.post(() -> onPageShown.accept(pager.getCurrentItem()));
        pager.setVisibility(View.VISIBLE);
        tabs.setVisibility(View.VISIBLE);
    }

    public void hideViewPager() {
        pager.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
    }
}
