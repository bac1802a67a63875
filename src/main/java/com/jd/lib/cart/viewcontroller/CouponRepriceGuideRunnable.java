package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Shows the coupon reprice guide at most once. It returns early when there is no activity, in edit
 * mode, or when the count-price view is not visible.
 */
final class CouponRepriceGuideRunnable implements Runnable
{

	/**
	 * The Controller.
	 */
	final CartFootViewController controller;

	/**
	 * Instantiates a new Coupon reprice guide runnable.
	 *
	 * @param controller the controller
	 */
	CouponRepriceGuideRunnable(CartFootViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		if (controller.activity == null)
		{
			return;
		}
		if (controller.viewModel.isEditStatus)
		{
			return;
		}
		if (controller.countPriceView.getVisibility() != View.VISIBLE)
		{
			return;
		}
		boolean isShowed = CommonBase.getBooleanFromPreference("com_jd_coupon_reprice_guide", Boolean.FALSE);
		if (isShowed)
		{
			return;
		}
		// The shown flag is stored before the popup is built, so the guide never reappears, even
		// when the check below skips showAtLocation.
		CommonBase.putBooleanToPreference("com_jd_coupon_reprice_guide", Boolean.TRUE);
		// The old popup is dismissed first because the field is overwritten next and its reference
		// would be lost.
		controller.dismiss(controller.promotionPopup);
		controller.promotionPopup = new CartGuidePopupWindow(controller.activity.getApplicationContext());
		controller.promotionPopup.setLocateView(controller.countPriceView);
		controller.promotionPopup.setLocateType(1);
		controller.promotionPopup.setArrowFixWidth(DPIUtil.dip2px(13f));
		controller.promotionPopup.setVerticalSpace(DPIUtil.dip2px(5f));
		controller.promotionPopup.setBackground(R.drawable.lib_cart_left_top_popup_bg);
		controller.promotionPopup.setContentTv(CartUtils.getTextInfoWithDefaultValue("couponGuideText", controller.activity.getString(R.string.lib_cart_coupon_reprice_guide)));
		controller.promotionPopup.setFreeHorizontalMargin(DPIUtil.dip2px(15f));
		controller.promotionPopup.setContentClick(new CouponGuideClickListener(this));
		if (!controller.activity.isFinishing() && controller.fragment.isAdded())
		{
			controller.promotionPopup.showAtLocation(DPIUtil.dip2px(20f));
		}
	}
}
