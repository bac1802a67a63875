/*
 * Binds one product tile of the share grid. The constructor sets the tile height to one column's
 * width, caching it in a static field, and looks up the views. show picks the image URL and sku id
 * from the entity's detail by item type. handleItemView then sets the checkbox and mark text,
 * loads the image unless the same URL is already shown, and wires taps to the shared listener:
 * onItemSelected with the current position and onMessage with the sku id.
 */
package com.jd.lib.cart.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartShareRecyclerViewAdapter;
import com.jd.lib.cart.engine.entity.CartShareBaseEntity;
import com.jd.lib.cart.engine.entity.CartShareDetail;
import com.jd.lib.cart.engine.entity.CartShareItemEntity;
import com.jd.lib.cart.engine.entity.CartShareSku;
import com.jd.lib.cart.engine.entity.CartShareSuit;
import com.jd.lib.cart.ui.CartShareGridLayoutManager;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

/**
 *分享清单Item
 *
 */
public class AbstractCartShareItemHolder extends AbstractCartShareHolder {

	CartShareRecyclerViewAdapter.ShareListener itemClickListener;
	CheckBox itemCb;
	private SimpleDraweeView itemPic;
	private RelativeLayout itemCbRoot;
	private TextView markTv;
	/**
	 * Shared by all instances: the first holder with layout params computes it and later holders
	 * reuse it. Nothing here resets it.
	 */
	private static int itemHeight = 0;

	/**
	 * Displayer with a corner radius of 0px.
	 */
	private JDDisplayImageOptions mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer((int) DPIUtil.dip2px(0F)));//设置图片圆角

	public AbstractCartShareItemHolder(View itemView, final CartShareRecyclerViewAdapter.ShareListener itemClickListener,GridLayoutManager mGridLayoutManager) {
		super(itemView);

		// With no view or no grid manager the constructor returns before finding views, so the
		// view fields stay null.
		if (itemView == null || mGridLayoutManager == null ) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

		if (layoutParams != null) {
			if (itemHeight == 0) {
				// Column width = (grid width − spacing between columns) / span count, using
				// integer division. Example: width 1080, spacing 12 and span 3 give (1080 − 24) /
				// 3 = 352px.
				layoutParams.height = (mGridLayoutManager.getWidth() - CartShareGridLayoutManager.CART_SHARE_SPACING * (mGridLayoutManager.getSpanCount() - 1)) / mGridLayoutManager.getSpanCount();
				itemHeight = layoutParams.height;
			} else {
				layoutParams.height = itemHeight;
			}
		}
		itemPic = (SimpleDraweeView) itemView.findViewById(R.id.cart_share_item_pic);
		itemCbRoot = (RelativeLayout) itemView.findViewById(R.id.cart_share_item_cb_rl);
		itemCb = (CheckBox) itemView.findViewById(R.id.cart_share_item_cb);
		markTv = (TextView) itemView.findViewById(R.id.cart_share_item_mark_tv);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void show(CartShareBaseEntity itemEntity) {
		if (itemEntity == null || !(itemEntity instanceof CartShareItemEntity)) {
			return;
		}
		CartShareItemEntity cartItemEntity = (CartShareItemEntity) itemEntity;
		// These stay empty when the detail is missing or of another type.
		String imageURLString = "";
		String skuId = "";

		CartShareDetail cartShareDetail = cartItemEntity.cartShareDetail;
		if (cartShareDetail != null) {
			// Type 1 takes both the image and the sku id from a CartShareSku. Type 4 takes only
			// the image of the suit's first sku, so skuId stays empty and onMessage later receives
			// an empty string.
			if (cartShareDetail.itemType == 1) {
				if (cartItemEntity.cartShareDetail instanceof CartShareSku) {
					CartShareSku skuDetail = (CartShareSku) cartItemEntity.cartShareDetail;
					if (skuDetail != null) {
						imageURLString = skuDetail.imgUrl;
						skuId = skuDetail.skuId;
					}
				}
			} else if (cartShareDetail.itemType == 4) {
				if (cartShareDetail instanceof CartShareSuit) {
					CartShareSuit suitDetail = (CartShareSuit) cartShareDetail;
					if (suitDetail != null) {
						List<CartShareSku> shareSkuList = suitDetail.shareSkus;
						if (shareSkuList != null && shareSkuList.size() > 0) {
							CartShareSku cartShareSku = shareSkuList.get(0);
							if (cartShareSku != null) {
								imageURLString = cartShareSku.imgUrl;
							}
						}
					}
				}
			}
		}

		handleItemView(cartShareDetail, imageURLString, skuId, cartItemEntity.isChecked);
	}

	private void handleItemView(CartShareDetail cartShareDetail, final String imageURLString, final String skuId, int isChecked) {
		if (isChecked == 0) {
			itemCb.setChecked(false);
		} else {
			itemCb.setChecked(true);
		}

		if (cartShareDetail != null) {
			// The mark is hidden when the description is empty.
			if (TextUtils.isEmpty(cartShareDetail.itemDesc)) {
				markTv.setVisibility(View.GONE);

			} else {
				markTv.setVisibility(View.VISIBLE);
				markTv.setText(cartShareDetail.itemDesc);
			}
		}

		//屏蔽重复加载
		boolean isShouldDisplayImage = true;
		String originalUrl = "";

		// The plain tag holds the last URL loaded successfully into this view, written in
		// onLoadingComplete. The reload is skipped only when the status tag reads "2" and that URL
		// equals the new one, so rebinding the same item does not load its image again.
		if (itemPic.getTag() != null && TextUtils.equals(itemPic.getTag(JDImageUtils.STATUS_TAG).toString(), "2")) {
			if (itemPic.getTag() instanceof String) {
				originalUrl = (String) itemPic.getTag();
			}
			if (TextUtils.equals(originalUrl, imageURLString)) {
				isShouldDisplayImage = false;
			} else {
				isShouldDisplayImage = true;
			}
		} else {
			isShouldDisplayImage = true;
		}

		if (isShouldDisplayImage) {
			JDImageUtils.displayImage(imageURLString, itemPic, mDisplayImageOptions, new JDImageLoadingListener() {
				@Override
				public void onLoadingComplete(String url, View view, Bitmap result) {
					// The URL is recorded only if it is still the one this binding requested, so a
					// late result for another URL does not mark the view as showing the current
					// image.
					if (TextUtils.equals(url, imageURLString)) {
						view.setTag(url);
					}
				}

				@Override
				public void onLoadingCancelled(String url, View view) {
					// Clearing the tag on cancel or failure forces a fresh load on the next bind.
					view.setTag(null);
				}

				@Override
				public void onLoadingFailed(String url, View view, JDFailReason failReason) {
					view.setTag(null);
				}

				@Override
				public void onLoadingStarted(String url, View view) {
				}
			});

			itemCbRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemCb.performClick();
				}
			});
			itemCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v != null && v instanceof CheckBox) {
						CheckBox cb = (CheckBox) v;
						if (itemClickListener != null) {
							cb.isChecked();
							// Reports the position at tap time; the listener's owner decides the
							// new selection.
							itemClickListener.onItemSelected(getLayoutPosition());
						}
					}
				}
			});

			itemPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// skuId is empty for suit tiles.
						itemClickListener.onMessage(skuId);
					}
				}
			});
		}
	}
}
