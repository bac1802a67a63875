package com.jd.lib.cart.core.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.cart.core.ui.CartRecyclerView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.recommend.forlist.RecommendUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带悬浮头的购物车基础Adapter
 */
public class CartBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CartRecyclerView.HeaderAdapter {
    protected SparseArray<Integer> positionMap;
    /**
     * -1 means no header position has been recorded yet.
     */
    protected int lastHeaderPosition = -1;
    protected BaseActivity activity;      //上下文
    protected List<Integer> intList;
    protected int headerIndex = 0;
    protected ArrayList<Object> dataList = new ArrayList<>();   //数据
    public int sectionCount;
    protected RecommendUtil recommend;                        //推荐功能
    /**
     * Rows at the top that never show the pinned header.
     */
    protected int headerCount;
    /**
     * One position at which the pinned header stays hidden once; -1 for none.
     */
    protected int skipHeaderPosition = -1;
    /**
     * Section index to the position of its first row.
     */
    protected SparseArray<Integer> sectionPositionMap;
    /**
     * Row position to its section index.
     */
    protected List<Integer> positionSectionList;

    /**
     * Returns the live list, so changes by callers alter the adapter's data.
     */
    public final List<Object> getDataList() {
        return dataList;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Returns null, so any subclass that reports items must override this.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getHeaderState(int position) {
        return 0;
    }

    @Override
    public void configureHeader(View view, int position, int alpha, boolean isShow) {

    }
}
