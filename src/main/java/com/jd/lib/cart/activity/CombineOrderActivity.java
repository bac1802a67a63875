/*
 * Hosts a two-tab screen that swaps a normal and a fresh CombineOrderFragment inside one content
 * container, with the selected tab kept in the presenter's combineType (0 for normal, 1 for
 * fresh). onCreate attaches the presenter and initialises it from the saved state or the intent
 * extras. It then builds the views, the first fragment and the listeners, in that order, since
 * initView reads the presenter's sku lists and fare info. The ICombineOrderView overrides set tab
 * titles, balance texts, the freight-rule button and a timed popup. onSaveInstanceState writes the
 * presenter's inputs back into the bundle, and finish returns cart data to the caller when the
 * entry parameter asks for it.
 */
package com.jd.lib.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.view.CartBaseActivity;
import com.jd.lib.cart.presenter.CombineOrderPresenter;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.view.ICombineOrderView;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.messagepop.JDMessagePopManager;
import com.weltetia.common.unification.title.theme.IThemeChangeListener;
import com.weltetia.common.unification.title.theme.JdThemeTitle;
import com.weltetia.common.unification.title.theme.ThemeTitleHelper;
import com.weltetia.common.utils.ImageUtil;

import org.json.JSONArray;

public class CombineOrderActivity extends CartBaseActivity<CombineOrderPresenter, BaseNavigator> implements View.OnClickListener, ICombineOrderView {
	private static final String TAG = "CombineOrderActivity";

	private LinearLayout combineOrderTabLayout;
	private TextView combineOrderText1;
	private TextView combineOrderText2;
	private View combineOrderTab1Bottomline;
	private View combineOrderTab2Bottomline;
	private TextView combineOrderBalanceText1;
	private TextView combineOrderBalanceText2;
	private TextView combineOrderFreightText;

	RelativeLayout combineOrderText1Layout;
	RelativeLayout combineOrderText2Layout;
	JdThemeTitle titleLayout;

	/**
	 * Normal-tab fragment, combineType 0, added under NORMAL_FRAGMENT_TAG; null until that tab is
	 * first built.
	 */
	private CombineOrderFragment combineOrderClass1;
	/**
	 * Fresh-tab fragment, combineType 1, added under FRESH_FRAGMENT_TAG; null until that tab is
	 * first built.
	 */
	private CombineOrderFragment combineOrderClass2;
	/**
	 * Fragment currently shown. Each tab switch hides it in the same transaction that shows or
	 * adds the other fragment, so it must be set before any switch happens.
	 */
	private Fragment curFragment;
	/**
	 * Most recent popup from showPopupWindow. Each call replaces this reference, and onDestroy
	 * dismisses only the one held here.
	 */
	PopupWindow popupWindow;
	IThemeChangeListener titleChangeListener;
	private boolean isPopupWindowExpo = false;  // 弹框元素曝光埋点只发一次

	/**
	 * The tags let onCreate find the fragments the FragmentManager re-created after the activity
	 * was rebuilt.
	 */
	private static final String NORMAL_FRAGMENT_TAG = "normal";
	private static final String FRESH_FRAGMENT_TAG = "fresh";

	@Override
	protected int createLayout() {
		return R.layout.lib_cart_combine_order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		statusBarTransparentEnable = true;
		super.onCreate(savedInstanceState);
		setPageId("ShopcartOrderFree_ZY");
		getPresenter().attachUI(this);
		// Activity被回收后重建
		if (savedInstanceState != null && savedInstanceState.getBoolean("isMainActivityDestroy", false)) {
			// 恢复已有的Fragment
			{
				// isMainActivityDestroy is written only by onSaveInstanceState, so this branch
				// runs on a rebuild rather than a first launch. The fragments found by tag are
				// picked up here and then removed again in initView.
				Fragment normalFragment = getSupportFragmentManager().findFragmentByTag(NORMAL_FRAGMENT_TAG);
				if (normalFragment instanceof CombineOrderFragment) {
					combineOrderClass1 = (CombineOrderFragment) normalFragment;
				}
				if (CartLog.D) {
					CartLog.d(TAG, " -->>CombineOrderActivity   reCreate combineOrderClass1 = :" + combineOrderClass1);
				}
				if (CartLog.D) {
					CartLog.d(TAG, " -->>CombineOrderActivity   reCreate combineOrderClass2 = :" + combineOrderClass2);
				}
			}

			{
				Fragment freshFragment = getSupportFragmentManager().findFragmentByTag(FRESH_FRAGMENT_TAG);
				if (freshFragment instanceof CombineOrderFragment) {
					combineOrderClass2 = (CombineOrderFragment) freshFragment;
				}
			}
			// Reads the presenter's inputs from the saved bundle that onSaveInstanceState filled,
			// rather than from the launch intent.
			getPresenter().initFromBundle(savedInstanceState);
		} else {
			getPresenter().initFromBundle(getIntent().getExtras());
		}

		// initView must follow initFromBundle because it picks the starting tab and fragment data
		// from the presenter. setListener must follow initView because it binds the views found
		// there.
		initView();
		setListener();
		getPresenter().loadCartPriceView(this, (FrameLayout) findViewById(R.id.combine_order_content_layout));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the theme listener added in setListener and dismisses any open popup, so
		// neither outlives the activity.
		ThemeTitleHelper.removeThemeTitleChangeListener(titleChangeListener);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void initView() {

		if (CartLog.D) {
			CartLog.d(TAG, " -->>CombineOrderActivity   ");
		}

		titleLayout = findViewById(R.id.combine_order_header);
		if (titleLayout != null) {
			combineOrderFreightText = titleLayout.getRight1TextView();
			combineOrderFreightText.setVisibility(View.GONE);
		}

		combineOrderTabLayout = findViewById(R.id.combine_order_tab_layout);
		combineOrderText1 = findViewById(R.id.combine_order_text1);
		combineOrderText2 = findViewById(R.id.combine_order_text2);

		combineOrderTab1Bottomline = findViewById(R.id.combine_order_tab1_bottomline);
		combineOrderTab2Bottomline = findViewById(R.id.combine_order_tab2_bottomline);
		combineOrderBalanceText1 = findViewById(R.id.combine_order_balance_text1);
		combineOrderBalanceText2 = findViewById(R.id.combine_order_balance_text2);

		combineOrderText1Layout = findViewById(R.id.combine_order_text1_layout);
		combineOrderText2Layout = findViewById(R.id.combine_order_text2_layout);

		// requestType 1 opens the fresh tab with the fresh sku ids and fare info; any other value
		// opens the normal tab. Example: requestType 2 gives combineType 0, and the fragment's
		// boolean argument is true.
		JSONArray skuIdsArr;
		CartShopFareInfo fareInfo;
		if (getPresenter().requestType == 1) // 请求的为生鲜
		{
			getPresenter().combineType = 1;
			skuIdsArr = getPresenter().freshSkuIds;
			fareInfo = getPresenter().freshFareInfo;

		} else {
			skuIdsArr = getPresenter().skuIds;
			fareInfo = getPresenter().normalFareInfo;
			getPresenter().combineType = 0;
		}
		// Any fragment restored in onCreate is removed here. After a rebuild, the screen therefore
		// starts with one newly created fragment for the current tab instead of the old instances.
		if (combineOrderClass1 != null) {
			getSupportFragmentManager().beginTransaction().remove(combineOrderClass1).commit();
			combineOrderClass1 = null;
		}

		if (combineOrderClass2 != null) {
			getSupportFragmentManager().beginTransaction().remove(combineOrderClass2).commit();
			combineOrderClass2 = null;
		}


		if (getPresenter().combineType == 1) {

			if (CartLog.D) {
				CartLog.d(TAG, " -->>CombineOrderActivity   initView combineOrderClass2 = :" + combineOrderClass2);
			}


			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The boolean argument is true only when requestType is 2. The first argument, 1,
			// matches the fresh tab.
			combineOrderClass2 = new CombineOrderFragment(1, getPresenter().requestType == 2 ? true : false, skuIdsArr, fareInfo, getPresenter().extParam);
			transaction.add(R.id.combine_order_content_layout, combineOrderClass2, FRESH_FRAGMENT_TAG);
			transaction.commit();
			curFragment = combineOrderClass2;

		} else {
			if (CartLog.D) {
				CartLog.d(TAG, " -->>CombineOrderActivity   initView combineOrderClass1 = :" + combineOrderClass1);
			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			combineOrderClass1 = new CombineOrderFragment(0, getPresenter().requestType == 2 ? true : false, skuIdsArr, fareInfo, getPresenter().extParam);
			transaction.add(R.id.combine_order_content_layout, combineOrderClass1, NORMAL_FRAGMENT_TAG);
			transaction.commit();
			curFragment = combineOrderClass1;
		}

		// Colours the selected tab now that combineType is set.
		refreshTabUI();
	}

	public void setListener() {
		// Registered under the "CART" key. onDestroy removes it through this same reference.
		titleChangeListener = new CombineOrderThemeListener(this);
		ThemeTitleHelper.setThemeTitleChangeListener("CART", titleChangeListener);
		if (titleLayout != null) {
			titleLayout.setLeftIv1ClickListener(new CombineOrderBackListener(this));
		}

		combineOrderText1Layout.setOnClickListener(this);
		combineOrderText2Layout.setOnClickListener(this);
		// This view comes from the title bar and stays hidden until showFreightRuleButton(true).
		combineOrderFreightText.setOnClickListener(new FreightRuleClickListener(this));


	}

	private void clickTextOneLayout() {
		// Tapping the tab that is already selected does nothing, so no click event is sent and no
		// reload happens.
		if (getPresenter().combineType == 0) {
			return;
		}
		// 点击埋点
		CartJumpUtils.sendClickData(this, "Shopcart_OrderFree_ZYNotFresh", "" + CartParamUtils.getEventParam(getPresenter().extParam), this, "" , "ShopcartOrderFree_ZY");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		getPresenter().combineType = 0;
		// combineType is switched and the tabs are recoloured before the transaction commits.
		refreshTabUI();
		// A fragment that is already added is shown again, with its presenter's requestCount reset
		// to 0 and recommendations re-queried. Otherwise a new normal fragment is built from the
		// presenter's normal sku ids and fare info and added under its tag.
		if (combineOrderClass1 != null && combineOrderClass1.isAdded()) {
			transaction.show(combineOrderClass1);
			combineOrderClass1.getCombinePresenter().requestCount = 0;
			combineOrderClass1.getCombinePresenter().queryRecommendProducts();
		} else {
			combineOrderClass1 = new CombineOrderFragment(0, getPresenter().requestType == 2, getPresenter().skuIds, getPresenter().normalFareInfo, getPresenter().extParam);
			transaction.add(R.id.combine_order_content_layout, combineOrderClass1, NORMAL_FRAGMENT_TAG);
		}
		// The previous fragment is hidden in the same transaction, before curFragment moves on.
		// commitAllowingStateLoss lets the switch run even after state was saved, though such a
		// change can be lost if the activity is rebuilt.
		transaction.hide(curFragment);
		curFragment = combineOrderClass1;
		transaction.commitAllowingStateLoss();
	}

	private void clickTextTwoLayout() {
		// Works like clickTextOneLayout, but for the fresh tab: combineType 1, freshSkuIds and
		// freshFareInfo.
		if (1 == getPresenter().combineType) {
			return;
		}
		// 点击埋点
		CartJumpUtils.sendClickData(this, "Shopcart_OrderFree_ZYFresh", "" + CartParamUtils.getEventParam(getPresenter().extParam), this, "" , "ShopcartOrderFree_ZY");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		getPresenter().combineType = 1;
		refreshTabUI();

		if (combineOrderClass2 != null && combineOrderClass2.isAdded()) {
			transaction.show(combineOrderClass2);
			combineOrderClass2.getCombinePresenter().requestCount = 0;
			combineOrderClass2.getCombinePresenter().queryRecommendProducts();
		} else {
			combineOrderClass2 = new CombineOrderFragment(1, getPresenter().requestType == 2 ? true : false, getPresenter().freshSkuIds, getPresenter().freshFareInfo, getPresenter().extParam);
			transaction.add(R.id.combine_order_content_layout, combineOrderClass2, FRESH_FRAGMENT_TAG);
		}
		transaction.hide(curFragment);
		curFragment = combineOrderClass2;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The selected tab gets the first colour on its title and balance text plus a visible bottom
	 * line. The other tab gets the two plain colours and an INVISIBLE line, which still keeps its
	 * space. A combineType other than 0 or 1 leaves both tabs unchanged.
	 */
	private void refreshTabUI() {
		if (getPresenter().combineType == 0) {
			combineOrderText1.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_f23030));
			combineOrderBalanceText1.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_f23030));

			combineOrderText2.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_232326));
			combineOrderBalanceText2.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_848689));

			combineOrderTab1Bottomline.setVisibility(View.VISIBLE);
			combineOrderTab2Bottomline.setVisibility(View.INVISIBLE);
		} else if (1 == getPresenter().combineType) {
			combineOrderText2.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_f23030));
			combineOrderBalanceText2.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_f23030));

			combineOrderText1.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_232326));
			combineOrderBalanceText1.setTextColor(ContextCompat.getColor(this, com.weltetia.common.R.color.c_848689));

			combineOrderTab2Bottomline.setVisibility(View.VISIBLE);
			combineOrderTab1Bottomline.setVisibility(View.INVISIBLE);
		}

	}


	@Override
	public void initTabDisplay(String title1, String title2, int tabType, boolean isShowTab) {
		// When the tabs are shown, tabType picks one through performClick, so the normal onClick
		// path runs with its click event and fragment switch. Nothing is clicked if tabType
		// already matches combineType or is neither 0 nor 1. Example: combineType 0 with tabType 1
		// clicks the fresh tab.
		if (isShowTab) {
			combineOrderTabLayout.setVisibility(View.VISIBLE);
			combineOrderText1.setText(title1);
			combineOrderText2.setText(title2);

			if (tabType == 0 && getPresenter().combineType != tabType) {
				combineOrderText1Layout.performClick();
			} else if (tabType == 1 && getPresenter().combineType != tabType) {
				combineOrderText2Layout.performClick();
			}

		} else {
			combineOrderTabLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showFreightRuleButton(boolean isShowFreight) {
		if (isShowFreight) {
			combineOrderFreightText.setVisibility(View.VISIBLE);
		} else {
			combineOrderFreightText.setVisibility(View.GONE);
		}
	}

	@Override
	public void showToastY(String toast) {
		CartToast.showToast(toast);
	}

	@Override
	public void showToastInCenter(byte style, String s, int i) {
		CartToast.showCenterToast(getThisActivity(), style, s);
	}

	public CombineOrderPresenter getCombineOrderPresenter() {
		return getPresenter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (CartLog.D) {
			CartLog.d(TAG, " -->>CombineOrderActivity  onActivityResult ");
		}
		// The price view is reloaded after every returned result, whatever the request or result
		// code.
		getPresenter().loadCartPriceView(this, (FrameLayout) findViewById(R.id.combine_order_content_layout));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys, with isMainActivityDestroy set to true, are what the rebuild branch of
		// onCreate passes to initFromBundle. The sku arrays are stored as their JSON text and are
		// left out when null.
		outState.putInt("ReqType", getPresenter().requestType);
		outState.putParcelable("cartCombineOderExtParam", getPresenter().extParam);
		if (getPresenter().skuIds != null) {
			outState.putString("SKU_IDS", getPresenter().skuIds.toString());
		}
		if (getPresenter().freshSkuIds != null) {
			outState.putString("FRESH_SKU_IDS", getPresenter().freshSkuIds.toString());
		}
		outState.putParcelable("freshSku", getPresenter().freshFareInfo);
		outState.putParcelable("normalSku", getPresenter().normalFareInfo);
		outState.putBoolean("isMainActivityDestroy", true);
	}

	@Override
	public boolean isRetain() {
		return false;
	}

	@Override
	public void finish() {
		// The cart info is bundled into the result only when the entry parameter's user is
		// "settlement". setResult has to run before super.finish for the caller to receive it.
		if (getPresenter().extParam != null) {
			if ("settlement".equals(getPresenter().extParam.user)) {
				Bundle settlementData = CartJumpUtils.toBundle(getPresenter().getCartInfo());
				setResult(Activity.RESULT_OK, getIntent().putExtra("bundle_cart_data", settlementData));
			}
		}
		super.finish();
	}

	@Override
	public void updateTabCombineOrderText(String normalCombineText, String freshCombineOrderText) {
		// Each balance text is hidden for a null or empty string and otherwise shown with that
		// text.
		if (TextUtils.isEmpty(normalCombineText)) {
			combineOrderBalanceText1.setVisibility(View.GONE);
		} else {
			combineOrderBalanceText1.setVisibility(View.VISIBLE);
			combineOrderBalanceText1.setText(normalCombineText);
		}

		if (TextUtils.isEmpty(freshCombineOrderText)) {
			combineOrderBalanceText2.setVisibility(View.GONE);
		} else {
			combineOrderBalanceText2.setVisibility(View.VISIBLE);
			combineOrderBalanceText2.setText(freshCombineOrderText);
		}

	}

	@Override
	public void showPopupWindow(int type, int typePop, String toast) {
		// A null or empty toast shows nothing. The exposure event is sent at most once per
		// activity instance, with a "2_" prefix for type 0 and "1_" for any other type.
		if (!TextUtils.isEmpty(toast)) {
			if (!isPopupWindowExpo) {
				CartJumpUtils.sendExposureData(this, "Shopcart_OrderFree_FreightFree_Expo", (type == 0 ? "2_" : "1_") + toast, this, "", "ShopcartOrderFree_ZY");
				isPopupWindowExpo = true;
			}
			View view = ImageUtil.inflate(getApplicationContext(), R.layout.lib_cart_combineorder_popupwindow, null);
			// A new window is made on each call. The bitmap background together with
			// outside-touchable lets a tap outside the popup close it.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			TextView mytoast_button = view.findViewById(R.id.lib_cart_mytoast_button);
			mytoast_button.setText(toast);
			view.setOnClickListener(new PopupClickListener(this, type, toast, typePop));

			view.getViewTreeObserver().addOnPreDrawListener(new PopupPreDrawListener(this, view));
			// The popup is placed at the bottom of the window that holds the fresh balance text,
			// raised by 100 dp converted to pixels.
			int offset_hight = DensityUtils.dip2px(100);
			popupWindow.showAtLocation(combineOrderBalanceText2, Gravity.BOTTOM, 0, offset_hight);

			// 5秒后关闭弹框
			post(new PopupDismissTask(this), 5000);
		}
	}

	@Override
	public CombineOrderFragment getNormalCombineOrderFragement() {
		return combineOrderClass1;
	}

	@Override
	public CombineOrderFragment getFreshCombineOrderFragement() {
		return combineOrderClass2;
	}

	@Override
	public void onClick(View view) {
		// Only the two tab layouts are registered with this listener, and any other view is
		// ignored.
		if (view == combineOrderText1Layout) {
			clickTextOneLayout();
		} else if (view == combineOrderText2Layout) {
			clickTextTwoLayout();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Global message popups are blocked while this screen is resumed and allowed again once it
		// pauses.
		JDMessagePopManager.getInstance().shieldActivePopView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JDMessagePopManager.getInstance().activePopView();
	}
}
