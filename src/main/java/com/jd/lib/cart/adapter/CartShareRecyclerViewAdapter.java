/*
 * Backs the share grid with a flat list of group and item entries: an entity type of 1 gets an
 * item holder and every other type gets a group holder. Each holder receives the listener, and
 * item holders also get the grid layout manager, when created, and then draws its entity through
 * show; entities of type -1 are never shown. Selection events flow back through ShareListener as
 * group or item positions, or as message text. isGroupAt reports whether a position holds a type 0
 * group.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CartShareBaseEntity;
import com.jd.lib.cart.holder.AbstractCartShareGroupHolder;
import com.jd.lib.cart.holder.AbstractCartShareHolder;
import com.jd.lib.cart.holder.AbstractCartShareItemHolder;
import com.jd.lib.cart.view.CartShareView;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;

public class CartShareRecyclerViewAdapter extends RecyclerView.Adapter<AbstractCartShareHolder> {
    //Activity内容
    private Context context;
    //GridLayoutManager
    private GridLayoutManager layoutManager;
    //商品或组实体
    private ArrayList<CartShareBaseEntity> entities=new ArrayList<>();
    //Listener事件回调
    private ShareListener listener;

    @Override
    public AbstractCartShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractCartShareHolder holder;
        switch(viewType){
            case 1:
                // Inflation uses the context taken from the CartShareView's activity in the
                // constructor.
                View itemLayout=ImageUtil.inflate(this.context,R.layout.lib_cart_share_item_layout,parent,false);
                // The listener and layout manager are read here, so setListener and
                // setLayoutManager must run before the first rows are created.
                holder=new AbstractCartShareItemHolder(itemLayout,this.listener,this.layoutManager);
                break;
            // Type 0 groups, -1 for missing entries and any other type all take the group layout.
            default:
                View groupLayout=ImageUtil.inflate(this.context,R.layout.lib_cart_share_group_layout,parent,false);
                holder=new AbstractCartShareGroupHolder(groupLayout,this.listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final AbstractCartShareHolder holder, int position) {
        AbstractCartShareHolder scrollHolder=holder;
        if(scrollHolder!=null){
            CartShareBaseEntity entity=getEntity(position);
            if(entity!=null&&entity.type!=-1){
                scrollHolder.show(entity);
            }
        }
    }

    public CartShareRecyclerViewAdapter(CartShareView view, ArrayList<CartShareBaseEntity> entities) {

        // A null list leaves the adapter empty instead of failing, and the entries are copied so
        // the caller's list is not shared.
        if(this.entities!=null && entities!=null) {
            this.entities.clear();
            this.entities.addAll(entities);
        }

        if(view!=null) {
            this.context=view.getActivity();
        }
    }

    /**
     * Returns the live internal list, so edits made through it change what the adapter shows and
     * need a notify call to be drawn.
     */
    public final ArrayList<CartShareBaseEntity> getEntities() {
        return this.entities;
    }

    public final void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public final void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final CartShareBaseEntity getEntity(int position) {
        if(position>=0&&this.entities!=null&&position<this.entities.size()){
            return this.entities.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return (null != entities ? entities.size() : 0);
    }

    /**
     * @param position - 角标
     * @return int - type
     */
    @Override
    public int getItemViewType(int position) {
        CartShareBaseEntity entity=getEntity(position);
        return (entity!=null)?entity.type:-1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays with the slot rather than the entity when entries
        // move.
        return position;
    }

    /**
     *
     * @param position - 角标
     * @return 是否为组
     */
    public final boolean isGroupAt(int position){
        CartShareBaseEntity entity=getEntity(position);
        return entity!=null&&entity.type==0;
    }

    /**
     * 事件回调
     */
    public interface ShareListener {
        /**
         * @param position - 当前组角标
         */
        void onGroupSelected( int position);
        /**
         * @param position - 当前商品角标
         */
        void onItemSelected( int position);
        /**
         * @param content - 提示内容
         */
        void onMessage(String content);
    }
}
