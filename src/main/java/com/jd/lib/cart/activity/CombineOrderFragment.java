/*
 * Fragment that lists recommended items for combining an order, with a price-tag strip above the
 * list, a floor bar, a back-to-cart bar and tip views for network errors and empty results. A
 * CombineOrderFragmentPresenter is created for it, attached in onCreateView and initialized with
 * the constructor arguments. The presenter then drives the screen through the
 * ICombineOrderFragmentView methods here, which build adapters, toggle visibility and place the
 * tip views. Scroll and touch listeners in this package slide the search-space strip using the
 * hideAnimator and showAnimator fields they share with it. Click listeners read guideType and
 * guideJumpUrl.
 */
package com.jd.lib.cart.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CombineOrderAdapter;
import com.jd.lib.cart.adapter.PriceTagRecycleViewAdapter;
import com.jd.lib.cart.core.view.BaseCartFragment;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.PriceTag;
import com.jd.lib.cart.presenter.CombineOrderFragmentPresenter;
import com.jd.lib.cart.presenter.CombineOrderPresenter;
import com.jd.lib.cart.view.ICombineOrderFragmentView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.listui.WrapContentLinearLayoutManager;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The lint check is suppressed because the class keeps a constructor with arguments besides the
 * empty one. An instance the framework rebuilds gets only the empty constructor, so its combine
 * fields keep their defaults.
 */
@SuppressLint("ValidFragment")
public final class CombineOrderFragment extends BaseCartFragment implements ICombineOrderFragmentView {

	/**
	 * Package-visible so FloorScrollListener and ScrollDirectionTouchListener can read its layout
	 * manager.
	 */
	RecyclerView listView;
	private View listHeader;
	private SimpleDraweeView plusGuideImage;
	private SimpleDraweeView noDataGuideImage;
	/**
	 * Package-visible; the scroll and touch listeners animate its translationY to slide it out of
	 * view and back.
	 */
	RelativeLayout searchSpaceLayout;

	private RelativeLayout contentLayout;
	private RecyclerView searchSpaceList;
	private LinearLayout networkTipContent;
	private LinearLayout networkTip;
	private ImageView networkTipImage;
	private TextView networkTipTitle;
	private TextView networkTipMessage;
	private TextView networkTipAction;
	private LinearLayout noDataTipContent;
	private LinearLayout noDataTip;
	private ImageView noDataTipImage;
	private TextView noDataTipTitle;
	private TextView noDataTipMessage;
	private TextView noDataTipAction;
	private TextView tipButton;

	/**
	 * guideType and guideJumpUrl are shared by both guide images. Whichever of locateEmptyView or
	 * updatePlusGuideUI last ran with VISIBLE sets them, and both guide click listeners read the
	 * same values.
	 */
	int guideType;
	String guideJumpUrl;
	private String guideImageUrl;
	/**
	 * Created on each onCreateView run; showProgressBar adds it to or removes it from
	 * contentLayout.
	 */
	private JDProgressBar progressBar;

	private JDDisplayImageOptions imageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(0)));
	private RelativeLayout floorLayout;
	private TextView floorTitle;
	private TextView floorSubtitle;
	private RelativeLayout backToCartLayout;
	private TextView backToCartButton;

	private CombineOrderAdapter recommendAdapter = null;
	private PriceTagRecycleViewAdapter priceTagAdapter = null;

	/**
	 * Shared with both listeners. Each starts a new set only when its own is not running, and
	 * cancels the opposite one first.
	 */
	AnimatorSet hideAnimator;
	AnimatorSet showAnimator;
	/**
	 * Extra distance, in pixels, beyond the strip's own height used when hiding it; for example,
	 * at density 3 the 49 dp give 147 px.
	 */
	int hideOffset = DPIUtil.dip2px(49);
	/**
	 * Replaced in onCreateView by half the system's scaled touch slop; 10 is only the value before
	 * that.
	 */
	int touchSlop = 10;

	public CombineOrderFragment() {
	}

	/**
	 * Stores the arguments for the presenter's initialize call in onCreateView. An instance made
	 * with the empty constructor passes 0, false and nulls instead.
	 */
	public CombineOrderFragment(int combineType, boolean isSingleOrder, JSONArray orderIds, CartShopFareInfo shopFareInfo, CartCombineOderExtParam extParam) {
		this.combineType = combineType;
		this.orderIds = orderIds;
		this.isSingleOrder = isSingleOrder;
		this.shopFareInfo = shopFareInfo;
		this.extParam = extParam;
	}

	private int combineType;
	private JSONArray orderIds;
	private boolean isSingleOrder;
	private CartShopFareInfo shopFareInfo;
	private CartCombineOderExtParam extParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initBeforeCreate();
		super.onCreate(savedInstanceState);
		setIsUseBasePV(false);
	}

	/**
	 * Gives the presenter the host activity only when it is a CombineOrderActivity; any other host
	 * yields a presenter built with null.
	 */
	@Override
	@Nullable
	protected BasePresenter createPresenter() {
		BasePresenter basePresenter;
		FragmentActivity activity = getActivity();
		if (activity instanceof CombineOrderActivity) {
			basePresenter = new CombineOrderFragmentPresenter((BaseActivity) activity);
		}else {
			basePresenter = new CombineOrderFragmentPresenter(null);
		}
		return basePresenter;
	}

	/**
	 * The cast holds because createPresenter always builds a CombineOrderFragmentPresenter.
	 */
	public CombineOrderFragmentPresenter getCombinePresenter() {
		return (CombineOrderFragmentPresenter) getPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When state is being restored, no view is built and null is returned, so none of the view
		// fields below get set.
		if (savedInstanceState != null) {
			return null;
		}
		// rootView is reused if it is already inflated, but the child lookups below run again on
		// each call.
		if (rootView == null) {
			rootView = InflateUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_combine_order_fragment, container, false);
		}
		((CombineOrderFragmentPresenter) getPresenter()).attachUI(this);
		if (null != rootView) {
			listView = (RecyclerView) rootView.findViewById(R.id.combine_order_list_view);
			searchSpaceLayout = (RelativeLayout) rootView.findViewById(R.id.search_space_layout);
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
			searchSpaceList = (RecyclerView) rootView.findViewById(R.id.combine_order_search_space_container);
			networkTipContent = (LinearLayout) rootView.findViewById(R.id.network_tip_content);
			networkTip = (LinearLayout) rootView.findViewById(R.id.network_tip);
			noDataTipContent = (LinearLayout) rootView.findViewById(R.id.nodata_tip_content);
			noDataGuideImage = (SimpleDraweeView) rootView.findViewById(R.id.combine_order_nodata_plus_guide_image);
			noDataTip = (LinearLayout) rootView.findViewById(R.id.nodata_tip);
			floorLayout = (RelativeLayout) rootView.findViewById(R.id.combine_order_floor);
			floorTitle = (TextView) rootView.findViewById(R.id.combine_order_floor_text1);
			floorSubtitle = (TextView) rootView.findViewById(R.id.combine_order_floor_text2);
			backToCartLayout = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_reback);
			backToCartButton = (TextView) rootView.findViewById(R.id.shopping_cart_reback_button);
		}
		networkTipImage = (ImageView) networkTip.findViewById(com.weltetia.common.R.id.jd_tip_image);
		networkTipTitle = (TextView) networkTip.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
		networkTipMessage = (TextView) networkTip.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
		networkTipAction = (TextView) networkTip.findViewById(com.weltetia.common.R.id.jd_tip_tv3);
		noDataTipImage = (ImageView) noDataTip.findViewById(R.id.cart_combine_order_tip_image);
		noDataTipTitle = (TextView) noDataTip.findViewById(R.id.cart_combine_order_tip_tv1);
		noDataTipMessage = (TextView) noDataTip.findViewById(R.id.cart_combine_order_tip_tv2);
		noDataTipAction = (TextView) noDataTip.findViewById(R.id.cart_combine_order_tip_tv3);
		tipButton = (TextView) noDataTip.findViewById(R.id.cart_combine_order_tip_button);
		// Fills the two tip views. The network tip gets the server-error image and texts with no
		// action, and the no-data tip gets an empty-result image and a title only.
		networkTipImage.setImageResource(R.drawable.lib_cart_server_erro_icon);
		networkTipTitle.setText(getActivity().getString(R.string.lib_cart_error_fail));
		networkTipMessage.setText(getActivity().getString(R.string.lib_cart_error_fail_check));
		networkTipAction.setVisibility(View.GONE);
		noDataTipImage.setImageResource(R.drawable.lib_cart_yb_empty);
		noDataTipTitle.setText(getActivity().getString(R.string.lib_cart_combine_no_result));
		noDataTipMessage.setVisibility(View.GONE);
		noDataTipAction.setVisibility(View.GONE);
		// Half the scaled slop: for example, a system slop of 15 px gives 0.5 * 15 = 7.5, which
		// the cast truncates to 7.
		touchSlop = (int) (0.5 * ViewConfiguration.get(getActivity()).getScaledTouchSlop());
		progressBar = new JDProgressBar(getActivity());

		((CombineOrderFragmentPresenter) getPresenter()).initialize(combineType, isSingleOrder, orderIds, shopFareInfo, extParam);

		tipButton.setOnClickListener(new CloseClickListener(this));
		// touchListener and scrollListener are field initializers, so they already exist when this
		// method runs.
		listView.addOnItemTouchListener(touchListener);
		listView.setOnScrollListener(scrollListener);
		plusGuideImage.setOnClickListener(new PlusGuideClickListener(this));
		noDataGuideImage.setOnClickListener(new NoDataGuideClickListener(this));
		backToCartLayout.setOnClickListener(new BackToCartClickListener(this));

		return rootView;
	}


	/**
	 * Checking the bar's parent means repeated calls with the same flag neither add it twice nor
	 * remove a view that is not there.
	 */
	@Override
	public void showProgressBar(boolean show) {
		if (show && progressBar.getParent() == null) {
			contentLayout.addView(progressBar);
		}
		if (!show && progressBar.getParent() != null) {
			contentLayout.removeView(progressBar);
		}
	}

    /**
     * Places the network tip below the view with alignId. This only applies when the tip's layout
     * params are RelativeLayout params; otherwise nothing changes.
     */
    @Override
	public void locateErrorView(int alignId) {
		ViewGroup.LayoutParams layoutParams = networkTipContent.getLayoutParams();
		if (layoutParams instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
			params.addRule(RelativeLayout.BELOW, alignId);
			networkTipContent.setLayoutParams(params);
		}
	}

	/**
	 * Positions the no-data tip the same way as locateErrorView, then handles the empty-state
	 * guide image. Its visibility is set from guideVisible first. Only for VISIBLE are the guide
	 * fields overwritten, and an empty image URL then hides the image again. Any other value
	 * leaves the stored guide fields as they were.
	 */
	@Override
	public void locateEmptyView(int alignId, int guideVisible, String guideImgUrl, String guideUrl, int type) {
		ViewGroup.LayoutParams layoutParams = noDataTipContent.getLayoutParams();
		if (layoutParams instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
			params.addRule(RelativeLayout.BELOW, alignId);
			noDataTipContent.setLayoutParams(params);
		}

		//判断空态页面是否需要显示引导入口
		noDataGuideImage.setVisibility(guideVisible);
		if(guideVisible == View.VISIBLE){
			this.guideImageUrl = guideImgUrl;
			this.guideJumpUrl = guideUrl;
			this.guideType = type;
			if (!TextUtils.isEmpty(this.guideImageUrl)) {
				noDataGuideImage.setVisibility(View.VISIBLE);
				JDImageUtils.displayImage(this.guideImageUrl, noDataGuideImage, imageOptions,false);
			} else {
				noDataGuideImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same steps as the empty-state guide, but for the list header image. plusGuideImage must
	 * already exist, so initAdapter has to have run.
	 */
	@Override
	public void updatePlusGuideUI(int guideVisible, String guideImgUrl, String guideUrl, int type) {

		//判断是否需要显示Plus引导入口
		plusGuideImage.setVisibility(guideVisible);
		if(guideVisible == View.VISIBLE){
			this.guideImageUrl = guideImgUrl;
			this.guideJumpUrl = guideUrl;
			this.guideType = type;
			if (!TextUtils.isEmpty(this.guideImageUrl)) {
				plusGuideImage.setVisibility(View.VISIBLE);
				JDImageUtils.displayImage(this.guideImageUrl, plusGuideImage, imageOptions,false);
			} else {
				plusGuideImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Forwards the tags and top URL to the activity's presenter. They are dropped when the host is
	 * not a CombineOrderActivity.
	 */
	@Override
    public void initActivityTabAndUrlDisplay(ArrayList<FreshTag> mFreshTagList, String topUrl) {
		CombineOrderPresenter anotherPresenter = getActivityPresenter();
		if (anotherPresenter != null) {
			anotherPresenter.initTabAndUrlDisplay(mFreshTagList, topUrl);
		}
	}

	/**
	 * Returns null for any other host, including a null activity, since instanceof is false for
	 * null.
	 */
	private CombineOrderActivity getCombineOrderActivity() {
	    FragmentActivity fragmentActivity = getActivity();
	    if(fragmentActivity instanceof CombineOrderActivity){
	        return (CombineOrderActivity)fragmentActivity;
        } else {
	        return null;
        }
    }

	private CombineOrderPresenter getActivityPresenter() {
		CombineOrderActivity activity = getCombineOrderActivity();
		if (activity != null) {
			return activity.getCombineOrderPresenter();
		} else {
			return null;
		}
	}

	/**
	 * Does nothing until initPriceTagAdapter has given the list a layout manager.
	 */
	@Override
	public void scrollSearchSpace(int position) {
		if (searchSpaceList != null
				&& searchSpaceList.getLayoutManager() != null) {
			searchSpaceList.getLayoutManager().scrollToPosition(position);
		}
	}

	/**
	 * listHeader is null until initAdapter inflates it, and it starts out GONE there.
	 */
	@Override
	public void showListViewHeader() {
		if (listHeader != null) {
			listHeader.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Builds a new vertical layout manager and recommend adapter on each call, replacing the
     * previous ones. The header is inflated after the adapter is set and stays hidden until
     * showListViewHeader. It also supplies plusGuideImage, which updatePlusGuideUI and the plus
     * guide click listener depend on.
     */
    @Override
    public void initAdapter(ArrayList<CartRecommend> data, int imageWidth, int isPromotion) {
		LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity()); // 设置 recyclerview 布局方式为竖直方向
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager); // 设置recyclerview 布局方式为垂直布局
		recommendAdapter = new CombineOrderAdapter(getCombineOrderActivity(), data, imageWidth);
		recommendAdapter.setPromotionType(isPromotion);
		listView.setAdapter(recommendAdapter);

		listHeader = InflateUtil.inflate(thisActivity.getApplicationContext(), R.layout.lib_cart_combine_order_item_header, listView, false);
		plusGuideImage = (SimpleDraweeView) listHeader.findViewById(R.id.combine_order_plus_guide_image);
		listHeader.setVisibility(View.GONE);
		recommendAdapter.setHeaderView(listHeader);
    }


	/**
	 * The first call builds the adapter and a horizontal layout manager for the search-space list.
	 * Later calls only notify the existing adapter, which keeps the list it was built with.
	 */
	@Override
	public void initPriceTagAdapter(ArrayList<PriceTag> priceTags) {
		if (priceTagAdapter == null) {
			priceTagAdapter = new PriceTagRecycleViewAdapter(getCombineOrderActivity(), (CombineOrderFragmentPresenter) getPresenter(), priceTags);
			LinearLayoutManager priceTagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            priceTagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			searchSpaceList.setLayoutManager(priceTagLayoutManager);
			searchSpaceList.setAdapter(priceTagAdapter);
		} else {
			priceTagAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Returning false means no key is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Requires initAdapter to have run, since recommendAdapter is null before that.
	 */
	@Override
	public void refreshAdapter() {
		recommendAdapter.notifyDataSetChanged();
	}

	/**
	 * Requires an earlier initPriceTagAdapter call, since priceTagAdapter is null until then.
	 */
	@Override
	public void refreshPriceTagAdapter() {
		priceTagAdapter.notifyDataSetChanged();
	}

	/**
	 * Each argument is a View visibility constant passed straight through; the floor's goes via
	 * showCombineOrderFloor.
	 */
	@Override
	public void showOrHideView(int viewFloor, int viewlist, int viewnodata, int viewnetwork) {
		showCombineOrderFloor(viewFloor);
		listView.setVisibility(viewlist);
		noDataTipContent.setVisibility(viewnodata);
		networkTipContent.setVisibility(viewnetwork);
	}

	/**
	 * A null or empty title leaves the current text unchanged. title1 labels the back-to-cart
	 * button and title2 the no-data tip button.
	 */
	@Override
	public void changeBtnText(String title1, String title2) {
		if (!TextUtils.isEmpty(title1)) {
			backToCartButton.setText(title1);
		}
		if (!TextUtils.isEmpty(title2)) {
			tipButton.setText(title2);
		}
	}

	@Override
	public void showSearchSpaceLayout(int visibility) {
		searchSpaceLayout.setVisibility(visibility);
	}

	@Override
	public void showCombineOrderFloor(int visibility) {
		floorLayout.setVisibility(visibility);
	}

	/**
	 * Asks the activity's presenter to report exposure for this position; nothing happens without
	 * a CombineOrderActivity host.
	 */
	@Override
	public void doActivitySendMta(int position) {
		CombineOrderPresenter anotherPresenter = getActivityPresenter();
		if (anotherPresenter != null) {
			anotherPresenter.reportExposure(position);
		}
	}

	/**
	 * The floor shows only when both texts are non-empty. If either is missing, the floor and both
	 * text views are hidden.
	 */
	@Override
	public void showFloorUI(String backToFresh, String goToPay) {
		if (!TextUtils.isEmpty(backToFresh) && !TextUtils.isEmpty(goToPay)) {
			showCombineOrderFloor(View.VISIBLE);
			floorTitle.setVisibility(View.VISIBLE);
			floorSubtitle.setVisibility(View.VISIBLE);
			floorTitle.setText(backToFresh);
			floorSubtitle.setText(goToPay);
		} else {
			showCombineOrderFloor(View.GONE);
			floorTitle.setVisibility(View.GONE);
			floorSubtitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Created along with the fragment. It reads listView and touchSlop only when events arrive, so
	 * it works once onCreateView has filled them.
	 */
	RecyclerView.OnItemTouchListener touchListener = new ScrollDirectionTouchListener(this);

	RecyclerView.OnScrollListener scrollListener = new FloorScrollListener(this);

	@Override
	public boolean isRetain() {
		return false;
	}

}
