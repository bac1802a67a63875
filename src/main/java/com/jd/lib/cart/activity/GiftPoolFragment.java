/*
 * Shows a gift pool and lets the user choose gifts. It is closed by dismissing a parent
 * DialogFragment for source 20, or by finishing a GiftPoolActivity for source 21. Arguments set
 * the source, the summaries and the data: source 21 gets its pool items directly, while source 20
 * asks the presenter to load them, and the result arrives through onGetGiftsPool or showErrorView.
 * loadState, set by updateViewState, decides what the bottom button does. On confirm, source 20
 * sends the selection through the presenter as sku or pack gift summaries, while source 21 returns
 * the marked pool as the activity result.
 */
package com.jd.lib.cart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.view.CartBaseFragment;
import com.jd.lib.cart.engine.data.CartDataManager;
import com.jd.lib.cart.presenter.GiftPoolPresenter;
import com.jd.lib.cart.ui.GiftPoolView;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.view.IGiftPoolView;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftItem;
import com.weltetia.common.entity.cart.NewGiftPoolItem;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class GiftPoolFragment extends CartBaseFragment implements IGiftPoolView
{
    /**
     * Defaults to 20 when no argument is given. Any value other than 20 or 21 passes the load
     * checks, but the back key then closes nothing.
     */
    int pageSource = 20;
    /**
     * Together these choose the request shape in submitSelectedGifts: a pack with its sku, a sku
     * alone, or nothing sent.
     */
    CartPackGiftSummary packGiftSummary;
    CartSkuGiftSummary skuGiftSummary;
    String promoId;
    GiftPoolView giftPoolView;

    //finish()需要更新的的数据
    private ArrayList<NewGiftPoolItem> poolItems;
    /**
     * Source 20 needs selectedGifts and source 21 needs poolItems; onCreateView returns no view
     * without the one its source needs.
     */
    private ArrayList<CartResponseGift> selectedGifts;

    //标题栏
    private TextView titleView;
    private ImageView titleBackView;
    private ImageView closeView;

    //显示页布局
    private LinearLayout poolRootLayout;

    //底部栏
    private TextView modifyGiftView;
    private RelativeLayout modifyGiftContainer;

    //错误界面布局
    private LinearLayout errorLayout;
    private SimpleDraweeView errorImage;
    private TextView errorTextView;

    /**
     * Gift quantity of the sku, passed to GiftPoolView and used as each gift's num in requests;
     * stays 0 when no sku summary was given.
     */
    private int skuNum = 0;

    //0-正常，1-网络错误，重试， 2-返回主购物车
    int loadState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //默认不做view的恢复，设置为null
        if (savedInstanceState != null) {
            return null;
        }
        // rootView is inflated once and reused if it is already set.
        if (rootView == null) {
            rootView = ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_gift_pool_layout, container, false);
        }

        //mvp attach
        ((GiftPoolPresenter)getPresenter()).attachUI(this);
        setPageId("3CPresent_Page");

        //获取bundle赋值给变量,这里已经判断了null
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            //来源，20:购物车，21:商详
            pageSource = bundle.getInt("pageSource", 20);
            //套装赠品信息
            packGiftSummary = bundle.getParcelable("pagePack");
            //商品赠品信息
            skuGiftSummary = bundle.getParcelable("pageSku");
            promoId = bundle.getString("giftPoolPromoId");
            //商详，赠品池数据
            poolItems = bundle.getParcelableArrayList("pageData");
            //购物车，已选赠品数据
            selectedGifts = bundle.getParcelableArrayList("pageGiftSelect");
        }

        //界面加载条件判断
        if (pageSource == 20 && selectedGifts == null)
        {
            // Returning no view here skips all view binding and listeners, and no load is started.
            return null;
        }
        if (pageSource == 21 && poolItems == null)
        {
            return null;
        }
        if (skuGiftSummary != null)
        {
            skuNum = skuGiftSummary.getNum();
        }

        titleView = (TextView) rootView.findViewById(R.id.titleText);
        titleBackView = (ImageView) rootView.findViewById(R.id.title_back);
        closeView = (ImageView) rootView.findViewById(R.id.giftpools_close);
        modifyGiftView = (TextView) rootView.findViewById(R.id.gift_pool_modify_gift);
        poolRootLayout = (LinearLayout) rootView.findViewById(R.id.gift_pool_root);
        modifyGiftContainer = (RelativeLayout) rootView.findViewById(R.id.gift_pool_modify_gift_contain);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.gift_pool_erro_layout);
        errorImage = (SimpleDraweeView) rootView.findViewById(R.id.gift_pool_erro_image);
        errorTextView = (TextView) rootView.findViewById(R.id.gift_pool_erro_tv2);

        //设置标题
        titleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("giftCollocation", thisActivity.getString(com.weltetia.common.R.string.gift_pool_title)));

        // Source 21 shows the back arrow that finishes the activity; other sources show the close
        // icon that dismisses the parent dialog.
        if (pageSource == 21)
        {
            titleBackView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.INVISIBLE);
        } else
        {
            titleBackView.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }

        titleBackView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeActivity();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
            }
        });

        modifyGiftView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With loadState 0 this submits, with 1 it retries the load, and with 2 it leaves
                // the page; any other value does nothing.
                if (loadState == 0)
                {
                    //提交已选赠品
                    submitSelectedGifts(GiftPoolFragment.this);
                } else if (loadState == 1)
                {
                    ((GiftPoolPresenter) getPresenter()).loadGiftPool(thisActivity, promoId, (ViewGroup) rootView);
                } else if (loadState == 2)
                {
                    //pageSource == 21, 商详
                    if (pageSource == 21)
                    {
                        closeActivity();
                    } else
                    {
                        dismissDialog();
                    }
                }
            }
        });

        errorTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On the error text, source 21 confirms the current selection, while other sources
                // retry only after a network error (state 1).
                if (pageSource == 21)
                {
                    confirmSelection();
                } else
                {
                    if (loadState == 1)
                    {
                        ((GiftPoolPresenter) getPresenter()).loadGiftPool(thisActivity, promoId, (ViewGroup) rootView);
                    }
                }
            }
        });

        // Source 21 already has its pool, so it shows the pool or the no-data state at once; other
        // sources ask the presenter to load the pool into rootView.
        if (pageSource == 21)
        {
            if (poolItems != null && poolItems.size() > 0)
            {
                //加载内容View
                updateViewState(0);
                addGiftPoolView(poolItems);
            } else
            {
                updateViewState(2);
            }
        } else
        {
            //发起网络请求获取数据
            if (rootView != null && getPresenter() != null && rootView instanceof ViewGroup)
            {
                ((GiftPoolPresenter) getPresenter()).loadGiftPool(thisActivity, promoId, (ViewGroup) rootView);
            }
        }
        return rootView;
    }

    @Override
    public String getPageParam()
    {
        // Page parameter passed to GiftPoolView and to every click report: source 21 reports as
        // the product page, any other source as the cart.
        return pageSource == 21 ? "Productdetail_MainPage" : "Shopcart_Main";
    }

    //添加赠品池View
    private void addGiftPoolView(ArrayList<NewGiftPoolItem> datas)
    {
        // Each call builds and appends a new GiftPoolView, and giftPoolView then refers to the
        // newest one, which confirmSelection and submitSelectedGifts read the selection from.
        giftPoolView = new GiftPoolView(thisActivity, datas, getPageParam(), skuNum);
        giftPoolView.initView();
        poolRootLayout.addView(giftPoolView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void updateViewState(int state)
    {
        // Before the layouts are bound this returns without changing loadState, so button clicks
        // keep their previous meaning.
        if (errorLayout == null || modifyGiftContainer == null || poolRootLayout == null)
        {
            return;
        }
        // For states 1 and 2, loadState is stored even if the later null check stops the view
        // update. Values other than 0, 1 or 2 are stored but change no view.
        loadState = state;
        if (state == 0)
        {
            poolRootLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (modifyGiftView != null)
            {
                modifyGiftView.setText(com.weltetia.common.R.string.alert_comment_discuss_ok);
            }
        } else if (state == 1)
        {
            poolRootLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

            if (errorImage == null || errorTextView ==null || modifyGiftView == null)
            {
                return;
            }
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(R.string.lib_cart_gifts_getdata_failure);
            modifyGiftView.setText(R.string.lib_cart_gifts_getdata_retry);

            errorImage.setImageResource(R.drawable.lib_cart_giftpool_getdata_failure);
        } else if (state == 2)
        {
            poolRootLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

            if (errorImage == null || errorTextView ==null || modifyGiftView == null)
            {
                return;
            }
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(R.string.lib_cart_gifts_getdata_error);
            modifyGiftView.setText(R.string.lib_cart_gifts_getdata_return);

            errorImage.setImageResource(R.drawable.lib_cart_giftpool_getdata_error);
        }
    }

    void closeActivity()
    {
        // Finishes only when hosted by a GiftPoolActivity; inside any other host this does
        // nothing.
        if (getActivity() != null && getActivity() instanceof GiftPoolActivity)
        {
            getActivity().finish();
        }
    }

    void confirmSelection()
    {
        // Nothing happens without a pool view or a non-empty selection, so the page stays open.
        if (giftPoolView == null)
        {
            return;
        }
        final HashMap<String, NewGiftItem> selectedGift = giftPoolView.getSelectedGift();

        if (selectedGift == null || selectedGift.size() <= 0)
        {
            return;
        }
        selectedGift.entrySet();
        // The click report sends "1_0" when the shared current-gift list is empty and "1_1"
        // otherwise.
        if (CartDataManager.getInstance().getCurrentGifts().size() <= 0)
        {
            CartJumpUtils.sendClickData(thisActivity, "3CPresent_CheckProd_Cancel", "1_0", thisActivity, getPageParam(), "3CPresent_Page");
        } else
        {
            CartJumpUtils.sendClickData(thisActivity, "3CPresent_CheckProd_Cancel", "1_1", thisActivity, getPageParam(), "3CPresent_Page");
        }

        // The list is copied, but the pool items are the same objects, so marking gifts below also
        // changes poolItems. The copy needs poolItems to be set, which onCreateView ensures for
        // source 21.
        ArrayList<NewGiftPoolItem> datas = new ArrayList<>(poolItems);
        int size = datas.size();
        for (int i = 0; i < size; i++)
        {
            NewGiftPoolItem item = datas.get(i);
            // The selection map is keyed by pool item id; items without an entry keep their gifts'
            // flags as they are.
            if (item == null || !selectedGift.containsKey(item.getId()))
            {
                continue;
            }
            ArrayList<NewGiftItem> gifts = item.getGifts();

            NewGiftItem selectGift = selectedGift.get(item.getId());
            // Only the gift matching the map value is marked, and the rest of that item are
            // cleared. For example, item A with gifts g1 and g2 and an entry from A to g2 ends
            // with g1 off and g2 on.
            for (int j = 0; j < gifts.size(); j++)
            {
                NewGiftItem giftItem = gifts.get(j);
                if (giftItem == null)
                {
                    continue;
                }
                if (selectGift != null && TextUtils.equals(selectGift.getId(),giftItem.getId())){
                    giftItem.setSelect(true);
                }else{
                    giftItem.setSelect(false);
                }
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pageData", (ArrayList)datas);
        intent.putExtras(bundle);

        // The marked pool goes back under "pageData", the same key the arguments use; only a
        // GiftPoolActivity host gets the result and finishes.
        if (getActivity() != null && getActivity() instanceof GiftPoolActivity)
        {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed for every source: 20 dismisses the dialog, 21 finishes the activity,
        // and any other source does nothing but still swallows the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageSource == 20) {
                dismissDialog();
            }else if(pageSource == 21){
                closeActivity();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CartDataManager is a singleton shared beyond this fragment, and onGetGiftsPool appends
        // to its gift lists; state 0 is cleared on it when the fragment is destroyed.
        CartDataManager.getInstance().clearState(0);
    }

    /**
     * A successful change reports "1_1" and closes the dialog; a failed one reports "0_1" and
     * leaves the dialog open for another try.
     */
    @Override
    public void onChangeSuccess()
    {
        CartJumpUtils.sendClickData(thisActivity, "3CPresent_CheckProd_Cancel", "1_1", thisActivity, getPageParam(), "3CPresent_Page");
        dismissDialog();
    }

    void dismissDialog()
    {
        // Dismisses only when the parent is a DialogFragment; otherwise nothing closes.
        if (getParentFragment() instanceof DialogFragment)
        {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    @Override
    public void onChangeFail()
    {
        CartJumpUtils.sendClickData(thisActivity, "3CPresent_CheckProd_Cancel", "0_1", thisActivity, getPageParam(), "3CPresent_Page");
    }

    @Override
    public void onGetGiftsPool(ArrayList<NewGiftPoolItem> items)
    {
        //设置default选中， 如果和赠品池有相同的，就覆盖
        if (items != null && items.size() > 0)
        {
            //加载内容View
            updateViewState(0);
            // Marks every pool gift whose id equals a cart gift's skuId, while non-matching gifts
            // keep their current flag. For example, cart skuId 100 with pool ids 100 and 200 makes
            // 100 selected and leaves 200 unchanged.
            if (selectedGifts != null && selectedGifts.size() > 0 && items != null && items.size() > 0)
            {
                for (int i = 0; i < selectedGifts.size(); i++)
                {
                    CartResponseGift gift = selectedGifts.get(i);
                    if (gift == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < items.size(); j++)
                    {
                        NewGiftPoolItem item = items.get(j);
                        if (item == null || item.getGifts() == null || item.getGifts().size() <= 0)
                        {
                            continue;
                        }
                        for (int k = 0; k < item.getGifts().size(); k++)
                        {
                            NewGiftItem newGiftItem = item.getGifts().get(k);
                            if (newGiftItem == null)
                            {
                                continue;
                            }
                            if (gift.getSkuId().equals(newGiftItem.getId())){
                                newGiftItem.setSelect(true);
                            }else if(!newGiftItem.isSelect()){
                                newGiftItem.setSelect(false);
                            }
                        }
                    }
                }
            }
            // The pool's gifts, and those of them the cart item holds now (the ones selected above).
            for (NewGiftPoolItem item : items)
            {
                if (item == null || item.getGifts() == null)
                {
                    continue;
                }
                for (NewGiftItem gift : item.getGifts())
                {
                    // Every gift, null included, goes into the shared pool, and these lists are
                    // only appended to here. A non-empty current-gift list is what lets
                    // submitSelectedGifts send a request.
                    CartDataManager.getInstance().getGiftPool().add(gift);
                    if (gift != null && gift.isSelect())
                    {
                        CartDataManager.getInstance().getCurrentGifts().add(gift);
                    }
                }
            }
            addGiftPoolView(items);
        } else
        {
            // A null or empty result shows the no-data state, whose button leaves the page.
            updateViewState(2);
        }
    }

    @Override
    public void showErrorView()
    {
        // A load failure shows the retry state, so the bottom button reloads.
        updateViewState(1);
    }


    /**
     * Builds one gift item per id, all with the same quantity; null or empty ids give an empty
     * list, never null. For example, ids [a, b] with num 2 give two items of num 2.
     */
    static ArrayList<NewGiftItem> buildGiftItems(ArrayList<String> gifts, int num){
        ArrayList<NewGiftItem> targets = new ArrayList<>();
        if (gifts != null && gifts.size() > 0){
            for (int i = 0; i < gifts.size(); i++){
                NewGiftItem myGifts = new NewGiftItem();
                myGifts.setId(gifts.get(i));
                myGifts.setNum(num);
                targets.add(myGifts);
            }
        }
        return targets;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity){
            return new GiftPoolPresenter(this,(BaseActivity)getActivity());
        }
        return null;
    }

    //购物车来源时提交已选赠品，其余来源走确认选择
    static void submitSelectedGifts(GiftPoolFragment fragment)
    {
        // Source 20 sends the change through the presenter; every other source falls through to
        // confirmSelection.
        if (fragment.pageSource == 20)
        {
            GiftPoolView giftPoolView = fragment.giftPoolView;
            if (giftPoolView != null)
            {
                HashMap<String, NewGiftItem> selectedGift = giftPoolView.getSelectedGift();
                if (selectedGift != null && selectedGift.size() > 0)
                {
                    Set<Map.Entry<String, NewGiftItem>> entries = selectedGift.entrySet();
                    // With no current gift on the cart item, the choice is only reported with
                    // "1_0", and the dialog closes without any request.
                    if (CartDataManager.getInstance().getCurrentGifts().size() <= 0)
                    {
                        CartJumpUtils.sendClickData(fragment.thisActivity, "3CPresent_CheckProd_Cancel", "1_0", fragment.thisActivity,
                                fragment.getPageParam(), "3CPresent_Page");
                        fragment.dismissDialog();
                        return;
                    }
                    CartDataManager.getInstance().getSelectedGiftIds().clear();
                    for (Map.Entry<String, NewGiftItem> entry : entries)
                    {
                        if (entry != null && entry.getValue() != null)
                        {
                            // The shared id list is cleared above, so only the current
                            // selection goes into the request.
                            CartDataManager.getInstance().getSelectedGiftIds().add(entry.getValue().getId());
                        }
                    }
                    // Pack plus sku sends a pack request that wraps one sku summary, a pack
                    // without a sku sends nothing, and a sku alone sends a sku request. Each gift
                    // item gets the sku quantity; for example, num 3 with ids [x] gives one item x
                    // of 3.
                    if (fragment.packGiftSummary != null)
                    {
                        if (fragment.skuGiftSummary != null)
                        {
                            ArrayList<CartPackGiftSummary> packs = new ArrayList<>();
                            ArrayList skus = new ArrayList<>();
                            CartSkuGiftSummary summary = new CartSkuGiftSummary(fragment.skuGiftSummary.getSkuId(),
                                    Integer.valueOf(fragment.skuGiftSummary.getNum()));
                            summary.setGiftPoolsItems(buildGiftItems(CartDataManager.getInstance().getSelectedGiftIds(), fragment.skuGiftSummary.getNum()));
                            skus.add(summary);
                            packs.add(new CartPackGiftSummary(fragment.packGiftSummary.getPackId(),
                                    Integer.valueOf(fragment.packGiftSummary.getNum()), skus, fragment.packGiftSummary.getsType()));
                            ((GiftPoolPresenter) fragment.getPresenter()).requestGifts(fragment.thisActivity, null, packs);
                            return;
                        }
                    } else if (fragment.skuGiftSummary != null)
                    {
                        ArrayList<CartSkuGiftSummary> skus = new ArrayList<>();
                        CartSkuGiftSummary summary = new CartSkuGiftSummary(fragment.skuGiftSummary.getSkuId(),
                                Integer.valueOf(fragment.skuGiftSummary.getNum()));
                        summary.setGiftPoolsItems(buildGiftItems(CartDataManager.getInstance().getSelectedGiftIds(), fragment.skuGiftSummary.getNum()));
                        skus.add(summary);
                        ((GiftPoolPresenter) fragment.getPresenter()).requestGifts(fragment.thisActivity, skus, null);
                    }
                }
            }
            // Source 20 never reaches confirmSelection, even when nothing was sent.
            return;
        }
        fragment.confirmSelection();
    }

    @Override
    protected BaseNavigator createNavigator() {
        return null;
    }

    @Override
    public boolean isRetain() {
        return false;
    }
}
