/*
 * Feeds the cart list's RecyclerView from a list of typed items, building each row's holder by
 * reflection from CartHolderRegistry, and drives a floating section header. getItemViewType reads
 * the type from each CartTypeItem. onCreateViewHolder looks that type up and either inflates a
 * layout or constructs a view class, then calls the holder class's first public constructor with
 * (activity, view, pageName). Positions past the data list, and the total row count, are handed to
 * an optional ExtraItemCallback. setData swaps in the section maps and the list together, and
 * getHeaderState and configureHeader use those maps to decide whether the header shows or is
 * pushed, and which holder renders it.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.adapter.CartBaseAdapter;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.holder.CartHolder;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartHolderRegistry;
import com.jd.lib.cart.utils.CartTypeItem;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CartRecycleAdapter extends CartBaseAdapter {

    /**
     * Supplies the items that are not part of the data list
     */
    private ExtraItemCallback listener;
    /**
     * Passed as the third argument to every holder this adapter constructs, including the fallback
     * holder and the header holder.
     */
    private String pageName;
    /**
     * View type of the current floating header
     */
    private int lastHeaderType = -1;
    /**
     * Views built from a view class for the floating header, keyed by view type, so returning to a
     * type re-adds its earlier View instead of constructing a new one.
     */
    private SparseArray<View> viewCache = new SparseArray<>(5);

    /**
     * activity is a field of CartBaseAdapter; holders receive it as their first constructor
     * argument.
     */
    public CartRecycleAdapter(BaseActivity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned for a data item that is not a CartTypeItem, or for a position past the
        // data list when no callback is set.
        int viewType = -1;
        if (position < getDataSize()) {
            Object item = getItem(position);
            if (item instanceof CartTypeItem) {
                viewType = ((CartTypeItem) item).getType();
            }
        } else if (listener != null) {
            // Every position past the data list gets the same extra view type.
            viewType = listener.getExtraViewType();
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (CartLog.debug) {
            CartLog.d("CartRecycleAdapter", " onCreateViewHolder ---> viewType : " + viewType);
        }

        RecyclerView.ViewHolder holder = null;
        com.jd.lib.cart.core.mainframework.HolderInfo holderInfo = CartHolderRegistry.holderInfos.get(viewType);
        if (holderInfo != null) {
            try {
                View v = null;
                // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
                if (holderInfo.viewClass == null) {// inflate the view from its layout
                    v = ImageUtil.inflate(parent.getContext().getApplicationContext(),
                            holderInfo.layoutId, parent, false);
                } else {// create the view through its Context constructor
                    // The view class needs a public constructor taking a Context; otherwise
                    // getConstructor throws and the catch below handles it.
                    Object object = holderInfo.viewClass.getConstructor(Context.class).newInstance(parent.getContext().getApplicationContext());
                    if (object instanceof View) {
                        v = (View) object;
                    }
                }
                // getConstructors()[0] takes the first public constructor and calls it with
                // (activity, v, pageName); an empty array, a wrong signature or a wrong cast all
                // throw into the catch.
                Constructor<?> constructor = holderInfo.holderClass.getConstructors()[0];
                constructor.setAccessible(true);
                holder = (CartHolder) constructor.newInstance(activity, v, pageName);
            } catch (Exception e) {
                if (CartLog.printError) {
                    e.printStackTrace();
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        } else if (listener != null) {
            // Reached only for view types missing from the registry.
            holder = listener.createExtraViewHolder(parent, viewType);
        }

        // RecyclerView must not get a null holder, so an empty View wrapped in a plain CartHolder
        // is returned instead.
        if (holder == null) {
            View v = new View(parent.getContext());
            return new CartHolder<>(activity, v, pageName);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartHolder) {
            // For positions past the data list getItem returns null, so a CartHolder there is
            // shown with null data.
            Object data = getItem(position);
            ((CartHolder) holder).show(data, position);
        } else {
            // Holders from the callback are not passed on; the callback receives only the view
            // type.
            int viewType = getItemViewType(position);
            if (listener != null) {
                listener.onExtraBind(viewType);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 data items, a callback returning 7 gives 7 rows (positions 5 and 6 are
        // extras); returning -1, or having no callback, gives 5.
        int customCount = -1;
        if (listener != null) {
            customCount = listener.getExtraCount(getDataSize());
        }
        return customCount == -1 ? getDataSize() : customCount;
    }

    /**
     * Returns null for a negative position, a position past the list, or a null dataList.
     */
    final public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (dataList != null && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getHeaderState(int position) {
        if (CartLog.debug) {
            CartLog.d("CartRecycleAdapter", " getHeaderState ---> position : " + position);
        }
        // Rows before headerCount and the one position stored in skipHeaderPosition hide the
        // header (state 0).
        boolean isTopInvisible = position < headerCount;
        isTopInvisible = isTopInvisible || (skipHeaderPosition != -1 && skipHeaderPosition == position);

        if (isTopInvisible) {
            return 0;// header hidden
        }
        // The skip is cleared by the first query that is not hidden, so it lasts only until the
        // list moves past it.
        skipHeaderPosition = -1;
        int section = getSectionForPosition(position);
        // For the last data row position + 1 maps to -1, so the header is hidden there as well.
        int nextSection = getSectionForPosition(position + 1);
        if (-1 == section || -1 == nextSection) {
            return 0;// header hidden
        }
        int nextSectionPosition = getPositionForSection(section + 1);
        if (CartLog.debug) {
            CartLog.d("CartRecycleAdapter", " getHeaderState ---> section : " + section);
            CartLog.d("CartRecycleAdapter", " getHeaderState ---> nextSectionPosition : " + nextSectionPosition);
        }
        // Example: headerCount 0 and the next section starting at 10: position 9 returns 2
        // (pushed), position 5 returns 1.
        if (nextSectionPosition != -1
                && (position - headerCount == (nextSectionPosition - 1))) {
            return 2;// the next section's header pushes the current one
        } else if (position - headerCount == 0) {
            return 1;// current header shown
        }
        // Both remaining branches return 1, so any visible, non-pushed position shows the current
        // header.
        return 1;// current header shown
    }

    @Override
    public void configureHeader(View headerView, int position, int alpha, boolean isTouch) {
        if (headerView == null) {
            return;
        }
        // The header renders the item at the first position of the section that contains position.
        int section = getSectionForPosition(position);
        Object data = getItem(getPositionForSection(section));
        if (data instanceof CartTypeItem) {
            Object tag = headerView.getTag();
            // Same type as the last header: the holder kept in the tag is re-shown with the new
            // data and nothing is rebuilt. A different type clears headerView's children, so
            // headerView must be a ViewGroup.
            if (lastHeaderType == ((CartTypeItem) data).getType()) {
                if (tag instanceof CartHolder) {
                    CartHolder holder = (CartHolder) tag;
                    holder.show(data, section);
                    headerView.setTag(holder);
                    headerView.setTag(R.id.cart_float_view_data_tag, data);
                }
                return;
            } else {
                ((ViewGroup) headerView).removeAllViews();
            }
        } else {
            // Headers whose first item is not a CartTypeItem leave headerView untouched.
            return;
        }
        // the floating header consumes its touches
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the header, so events stop at the header
                // instead of reaching the rows beneath it.
                return true;
            }
        });
        CartHolder holder = null;
        int type = ((CartTypeItem) data).getType();
        com.jd.lib.cart.core.mainframework.HolderInfo holderInfo = CartHolderRegistry.holderInfos.get(type);
        if (holderInfo != null) {
            try {
                View v = null;
                if (holderInfo.viewClass == null) {// inflate the view from its layout
                    // Passes true as the last argument, while the view-class branch below adds its
                    // view to headerView with addView.
                    v = ImageUtil.inflate(headerView.getContext().getApplicationContext(),
                            holderInfo.layoutId, (ViewGroup) headerView, true);
                } else {// create the view through its Context constructor, cached per type
                    // The cached View is re-added after removeAllViews, so each type keeps a
                    // single header view instance.
                    if (viewCache.get(((CartTypeItem) data).getType()) == null) {
                        Object object = holderInfo.viewClass.getConstructor(Context.class).newInstance(headerView.getContext().getApplicationContext());
                        v = (View) object;
                        viewCache.put(((CartTypeItem) data).getType(), v);
                    } else {
                        v = viewCache.get(((CartTypeItem) data).getType());
                    }
                    ((ViewGroup) headerView).addView(v);
                }
                // Same reflective construction as in onCreateViewHolder, with the same (activity,
                // view, pageName) arguments.
                Constructor<?> constructor = holderInfo.holderClass.getConstructors()[0];
                constructor.setAccessible(true);
                holder = (CartHolder) constructor.newInstance(activity, v, pageName);
            } catch (Exception e) {
                if (CartLog.printError) {
                    e.printStackTrace();
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }

        if (holder != null) {
            holder.show(data, section);
        }
        // The holder and its data are stored as tags so the same-type path above can reuse them;
        // lastHeaderType records the type just built.
        headerView.setTag(holder);
        headerView.setTag(R.id.cart_float_view_data_tag, data);
        lastHeaderType = ((CartTypeItem) data).getType();
    }

    /**
     * SectionIndexer
     */
    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the position/section mappings below are used.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return -1;
        }
        if (sectionPositionMap == null) {
            return -1;
        }
        // sectionPositionMap maps a section index to its first data position; a missing section
        // gives -1.
        return sectionPositionMap.get(section, -1);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getDataSize()) {
            return -1;
        }
        if (positionSectionList == null) {
            return -1;
        }
        // positionSectionList holds one section index per data position.
        return positionSectionList.get(position);
    }

    /**
     * Supplies the rows that lie past the data list: their count, view type, holder and binding.
     */
    public interface ExtraItemCallback {

        /**
         * @param dataSize size of the data list
         * @return the item count, or -1 to use the data size
         */
        int getExtraCount(int dataSize);


        /**
         * @return the view type of positions past the data list
         */
        int getExtraViewType();


        /**
         * Called only for types absent from CartHolderRegistry; a null result falls back to an
         * empty-view holder.
         */
        RecyclerView.ViewHolder createExtraViewHolder(ViewGroup parent, int viewType);

        void onExtraBind(int viewType);

    }

    /**
     * @return the size of the data list
     */
    public final int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow slots rather than items.
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CartHolder) {
            ((CartHolder) holder).recycled();
        }
    }

    public final void setListener(ExtraItemCallback listener) {
        this.listener = listener;
    }

    /**
     * positionMap (section to first position) and allSectionsPositions (position to section) must
     * describe list; a null list leaves the data empty.
     */
    public final void setData(SparseArray<Integer> positionMap, ArrayList<Object> list, List<Integer> allSectionsPositions) {
        this.sectionPositionMap = positionMap;
        this.positionSectionList = allSectionsPositions;
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // Every setData ends with a full refresh.
        refresh();
        if (CartLog.debug) {
            CartLog.d("CartRecycleAdapter", " setData --->  : ");
        }
    }

    public final void refresh() {
        // The cached position is reset before notifying, so it is never reused across a data
        // change.
        CartGlobalState.cachedPosition = -1;
        notifyDataSetChanged();
    }

}
