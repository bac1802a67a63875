/*
 * Renders the extra-info list as rows of three kinds, chosen by each entity's type: 0 is a title,
 * 1 is a divider line, and 2 to 13 share one item layout bound by CartExtraInfoItemViewHolder.
 * getItemViewType reads the type from the adapter's own copy of the entity list,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it only when both
 * the holder class and the entity class fit that type. The extra view, listener, merge value and
 * page id are not used by the adapter itself; they are handed to every item holder it creates.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartAppendixMergeValue;
import com.jd.lib.cart.engine.entity.CartExtraInfoBaseEntity;
import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.engine.entity.CartExtraInfoLineViewEntity;
import com.jd.lib.cart.engine.entity.CartExtraInfoTitleViewEntity;
import com.jd.lib.cart.holder.CartExtraInfoItemViewHolder;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;

public class CartExtraInfoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String pageId = "";
    private Context context;
    private View extraView;
    private ExtraInfoListener listener;
    private CartAppendixMergeValue mergeValue;
    /**
     * The adapter's own list; the constructor and setEntities copy into it, so later changes to
     * the caller's list are not seen until setEntities is called again.
     */
    private ArrayList<CartExtraInfoBaseEntity> entities=new ArrayList<>();

    public CartExtraInfoRecyclerViewAdapter(Context context, ArrayList<CartExtraInfoBaseEntity> entities,CartAppendixMergeValue mergeValue,String pageId) {
        this.context=context;
        this.entities.clear();
        this.entities.addAll(entities);
        this.mergeValue=mergeValue;
        this.pageId=pageId;
    }

    /**
     * Read only when item holders are created, so it should be set before the list is first laid
     * out; holders already built keep the view they were given.
     */
    public final void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    public final void setEntities(ArrayList<CartExtraInfoBaseEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case 0:
                // 构建视图
                View titleView= ImageUtil.inflate(this.context.getApplicationContext(),
                        R.layout.lib_cart_extra_info_title_layout,parent,false);
                holder=new TitleViewHolder(titleView);
                break;
            case 1:
                // 构建视图
                View lineView=ImageUtil.inflate(this.context.getApplicationContext(),
                        R.layout.lib_cart_extra_info_line_layout,parent,false);
                holder=new LineViewHolder(lineView);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // 构建视图
                View itemLayout=ImageUtil.inflate(this.context.getApplicationContext(),
                        R.layout.lib_cart_extra_info_item_layout,parent,false);
                holder=new CartExtraInfoItemViewHolder(this.context, itemLayout,
                        this.extraView,this.listener,this.mergeValue,this.pageId);
                break;
            // Types outside 0 to 13, including -1 for a missing entity, get an empty placeholder row.
            default:
                holder=new LineViewHolder(new View(parent.getContext()));
                break;
        }
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder!=null){
            CartExtraInfoBaseEntity entity=getEntity(position);
            // A missing entity or type -1 leaves the row unbound, matching the empty placeholder
            // created for those rows.
            if(entity!=null&&entity.type!=-1){
                int type=entity.type;
                if(type==0){
                    if(holder instanceof TitleViewHolder){
                        if(entity instanceof CartExtraInfoTitleViewEntity){
                            TitleViewHolder header=(TitleViewHolder) holder;
                            CartExtraInfoTitleViewEntity resultViewEntity=(CartExtraInfoTitleViewEntity)entity;
                            header.titleView.setText(resultViewEntity.name);
                        }
                    }
                }else if(type==1){
                    // Divider rows carry no data, so nothing is bound for type 1.
                    if(holder instanceof LineViewHolder){
                        if(entity instanceof CartExtraInfoLineViewEntity) {
                        }
                    }
                }else if(type==2 ||
                        type==3 ||
                        type==4 ||
                        type==5 ||
                        type==6 ||
                        type==7 ||
                        type==8 ||
                        type==9 ||
                        type==10 ||
                        type==11 ||
                        type==12 ||
                        type==13 ){
                    // Both instanceof checks guard against an entity whose type does not match its
                    // class; in that case the row stays empty.
                    if(holder instanceof CartExtraInfoItemViewHolder){
                        if(entity instanceof CartExtraInfoItemViewEntity) {
                            ((CartExtraInfoItemViewHolder) holder).show((CartExtraInfoItemViewEntity)entity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        CartExtraInfoBaseEntity entity=getEntity(position);
        return entity!=null?entity.type:-1;
    }

    private CartExtraInfoBaseEntity getEntity(int position){
        // The bounds check turns an out-of-range position into null instead of an exception;
        // callers map that null to type -1 or skip binding.
        if(position>=0 && position<this.entities.size()){
            return this.entities.get(position);
        }
        return null;
    }

    /**
     * 标题
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.titleName);
        }
    }

    /**
     * 分割线
     */
    private final class LineViewHolder extends RecyclerView.ViewHolder{
        LineViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * As with setExtraView, only item holders created after this call receive the new listener.
     */
    public final void setListener(ExtraInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 事件回调
     */
    public interface ExtraInfoListener{
        public void onAction();
    }
}
