/*
 * Binds one sub-row under a cart product into a shared set of title, name, count, modify and arrow
 * views. The row can be a must gift, a gift, a promotion choice, a jbean offer, a selected or
 * listed YB service item, a location name, a bean score or a coupon line. show reads the row's
 * type code and follows parentPosition links upward through getItemAt to find the owning SKU, its
 * suit and any enclosing suit, and from that chain sets the inherited highlight flag. Gift rows
 * are filled by createGift4Sku and location and bean-score rows by bindLocOrBeanScore. The arrow
 * goes through setJumpIconVisible or setJumpIconVisibleFor, which read a static switch loaded once
 * from the cart config. The background is chosen last, from an A/B value and highlight.
 */
package com.jd.lib.cart.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.constant.CartExpoKey;
import com.jd.lib.cart.core.manager.CartManager;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartExtrasLocOrBeanScore;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.cartinterface.ICartBeanType;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.corelib.utils.Log;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

public class CartExtra1ViewHolder extends CartHolder {
	
	/**
	 * Shared by every row type; each branch resets their text, visibility and click listeners,
	 * because a recycled holder would otherwise keep the previous row's state.
	 */
	private TextView giftTitle, mustGiftName, mustGiftNum, mustGiftModify;
	private View mustGiftDivider;
	private ImageView mustGiftActionIcon;
	
	//是否支持点击跳商品详情的开关
	private static int giftJumpFlag = -1;

	// 无货赠品删除确认弹窗
	void showDeleteGiftDialog(CartResponseSuit subsuitItem, CartResponseSku skuItem, CartResponseSuit supItem,
							  CartResponseGift gift) {
		// With no SKU or no gift nothing is built, and the call silently does nothing.
		if (skuItem != null && gift != null) {
			final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(context,
					CartUtils.getConfigText("noGift", context.getResources().getString(R.string.lib_cart_delete_must_gift)),
					context.getString(R.string.lib_cart_think_again),
					context.getString(R.string.lib_cart_delete_gift));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnLeftButtonClickListener(new DeleteGiftCancelListener(this, dialog));
			// No sub-suit means the gift hangs off a standalone SKU, so the plain delete listener
			// is enough; otherwise the suit-aware listener also receives the sub-suit and the
			// outer suit.
			if (subsuitItem == null) {
				dialog.setOnRightButtonClickListener(new DeleteGiftConfirmListener(this, skuItem, gift, dialog));
			} else {
				dialog.setOnRightButtonClickListener(
						new DeleteSuitGiftConfirmListener(this, supItem, skuItem, gift, subsuitItem, dialog));
			}
			// The dialog is shown only while isActivityAlive reports true, so nothing is shown
			// against an activity that is going away.
			if (isActivityAlive()) {
				dialog.show();
			}
		}
	}

	public CartExtra1ViewHolder(View itemView) {
		super(itemView);
		
		giftTitle = (TextView) itemView.findViewById(R.id.cart_gift_title);
		mustGiftName = (TextView) itemView.findViewById(R.id.cart_must_gift_name);
		mustGiftNum = (TextView) itemView.findViewById(R.id.cart_must_gift_num);
		mustGiftModify = (TextView) itemView.findViewById(R.id.cart_must_gift_modify);
		mustGiftDivider = itemView.findViewById(R.id.cart_must_gift_modify_divider);
		mustGiftActionIcon = (ImageView) itemView.findViewById(R.id.cart_must_gift_actionicon);


		// Lazy one-time setup of the shared switch. A missing config or missing detail also
		// resolves to 0, so later holders skip this block.
		if (giftJumpFlag == -1) {
			if (CartManager.getInstance().getCartConfig() != null && CartManager.getInstance().getCartConfig().cartConfigDetail!=null) {
				if (!TextUtils.isEmpty(CartManager.getInstance().getCartConfig().cartConfigDetail.giftJumpOn)
						&& "1".equals(CartManager.getInstance().getCartConfig().cartConfigDetail.giftJumpOn)) {
					giftJumpFlag = 1;
				} else {
					giftJumpFlag = 0;
				}
			}else{
				giftJumpFlag = 0;
			}
		}
	}

	@Override
	public final void show(BaseActivity ctx, final Object obj, final int position) {
		super.show(ctx, obj, position);

		// Objects that are not ICartBeanType get type 0 and reach default. Their views keep
		// whatever the last binding left, and only the background step runs.
		final int cartBeanType;
		if(obj instanceof ICartBeanType) {
			if(Log.D) {
				Log.d("CartExtra1ViewHolder", " show ---> ICartBeanType : ");
			}
			ICartBeanType bean = (ICartBeanType) obj;
			cartBeanType = bean.getType();
		}else {
			cartBeanType = 0;
		}

		if(Log.D) {
			Log.d("CartExtra1ViewHolder", " show ---> cartBeanType : " +cartBeanType);
		}
		// The outer suit two levels above the SKU in the gift cases, one level above in the jbean
		// case. It stays null unless found.
		CartResponseSuit supItem = null;
		switch (cartBeanType) {
			case 5://CartBeanType.ITEM_MUST_GIFT:
				final CartResponseGift gift = (CartResponseGift) obj;
				if(gift != null) {
					// Parent chain: the gift's parentPosition gives its SKU, the SKU's
					// parentPosition gives the sub-suit, and the sub-suit's parentPosition gives
					// an outer suit. For example, gift at 12 with parentPosition 10 gives the SKU
					// at 10; if that has parentPosition 8 and item 8 is a suit, that suit becomes
					// subsuitItem.
					final Object skuParent = getItemAt(gift.parentPosition);
					CartResponseSuit subsuitItem = null;//套装单品View
					CartResponseSku skuItem = null;//单品View
					if (skuParent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) skuParent;

						final Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							subsuitItem = (CartResponseSuit) sub;
							final Object suit = getItemAt(subsuitItem.parentPosition);
							// Highlight rule: an outer suit gives highlight true. With no outer
							// suit, itemType 4 gives false, any other itemType gives true with
							// supItem kept null. A SKU with no suit parent gives false.
							if (suit instanceof CartResponseSuit) {
								supItem = (CartResponseSuit) suit;
								highlight = true;
							} else {
								if (subsuitItem.itemType == 4) {
									highlight = false;
								} else {
									supItem = null;
									highlight = true;
								}
							}
						} else {
							highlight = false;
						}
					}

					// Exposure fires once per key when fromSource is 10. The map entry flips from
					// 0 to 1 before sending, so later bindings of the same kind skip it. The event
					// fires only while the map holds 0 for this key.
					if(CartManager.getInstance().fromSource == 10) {
						if( CartManager.getInstance().expoStatusMap.get(CartExpoKey.EXPO_KEY_MUST_GIFT)== 0){
							CartManager.getInstance().expoStatusMap.put(CartExpoKey.EXPO_KEY_MUST_GIFT, 1);
							// The third argument tells row kinds apart: "1" here, "3" for gifts,
							// "2" for promotions.
							CartUtils.sendExposure(context, "Shopcart_TiedSKU_Expo", "1",getExpoPosition() ,"" );
						}
					}
					if(skuItem != null && gift != null) {
						if (Log.D) {
							Log.d("CartExtra1ViewHolder", " handleMustGiftItemView ---> skuItem : " + skuItem);
							Log.d("CartExtra1ViewHolder", " handleMustGiftItemView ---> getName : " + gift.getName());
							Log.d("CartExtra1ViewHolder", " handleMustGiftItemView ---> parentPosition : " + gift.parentPosition);
						}

						final ArrayList<CartResponseGift> giftPools = skuItem.getGiftPools();

						if (Log.D) {
							Log.d("CartExtra1ViewHolder", " addMustGiftToSku ---> size : " + (giftPools == null ? -1 : giftPools.size()));
						}
						// A non-empty gift pool on the SKU switches createGift4Sku to the pool
						// layout, with giftNo used as the index within the group. sourceType 2
						// goes to the jump listener.
						createGift4Sku(subsuitItem,skuItem,supItem,gift, giftPools != null && giftPools.size() > 0, gift.giftNo,2);
					}
				}
				break;
			case 6://CartBeanType.ITEM_GIFT:
				final CartResponseGift gift1 = (CartResponseGift) obj;
				if(gift1 != null) {
					final Object skuParent = getItemAt(gift1.parentPosition);
					CartResponseSuit subsuitItem = null;//套装单品View
					CartResponseSku skuItem = null;//单品View
					if (skuParent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) skuParent;

						final Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							subsuitItem = (CartResponseSuit) sub;
							final Object suit = getItemAt(subsuitItem.parentPosition);
							if (suit instanceof CartResponseSuit) {
								supItem = (CartResponseSuit) suit;
								highlight = true;
							} else {
								if (subsuitItem.itemType == 4) {
									highlight = false;
								} else {
									supItem = null;
									highlight = true;
								}
							}
						} else {
							highlight = false;
						}
					}

					if(CartManager.getInstance().fromSource == 10) {
						if( CartManager.getInstance().expoStatusMap.get(CartExpoKey.EXPO_KEY_GIFT)== 0){
							CartManager.getInstance().expoStatusMap.put(CartExpoKey.EXPO_KEY_GIFT, 1);
							CartUtils.sendExposure(context, "Shopcart_TiedSKU_Expo", "3",getExpoPosition(),"" );
						}
					}
					if(gift1 != null) {

						// Gifts never use the pool layout and use sourceType 3. Unlike must gifts,
						// this runs even when no SKU parent was found, with skuItem null.
						createGift4Sku(subsuitItem,skuItem,supItem,gift1, false, gift1.giftNo,3);
						// Overrides the arrow state createGift4Sku just set. The arrow now shows
						// whenever the holder is not in edit mode and the switch is 1, whatever
						// the stock state.
						setJumpIconVisible(editMode ? false : true);
					}
				}
				break;

			case 7://CartBeanType.ITEM_PRIVILEGE:
				final CartPromotion promotion = (CartPromotion) obj;
				if(promotion != null) {
					final Object skuParent = getItemAt(promotion.parentPosition);
					CartResponseSuit subsuitItem = null;//套装单品View
					CartResponseSku skuItem = null;//单品View
					// A promotion's parent is either a SKU or a suit. Under a SKU, supItem stays
					// null, so the plain promotion title is used below.
					if (skuParent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) skuParent;

						final Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							subsuitItem = (CartResponseSuit) sub;
							highlight = true;
						} else {
							highlight = false;
						}
					}else{
						// Any non-SKU parent is cast to a suit. A null parent breaks out of the
						// switch with the views untouched, though the background step after the
						// switch still runs.
						subsuitItem = (CartResponseSuit) skuParent;
						highlight = true;
						if(subsuitItem == null) {
							break;
						}
						final Object suit = getItemAt(subsuitItem.parentPosition);
						if (suit instanceof CartResponseSuit) {
							supItem = (CartResponseSuit) suit;
						}

					}


					if(CartManager.getInstance().fromSource == 10) {
						if( CartManager.getInstance().expoStatusMap.get(CartExpoKey.EXPO_KEY_PRIVILEGE)== 0){
							CartManager.getInstance().expoStatusMap.put(CartExpoKey.EXPO_KEY_PRIVILEGE, 1);
							CartUtils.sendExposure(context, "Shopcart_TiedSKU_Expo", "2",getExpoPosition() ,"" );
						}
					}
					if(promotion != null) {
		                mustGiftNum.setVisibility(View.GONE);
						mustGiftModify.setVisibility(View.GONE);
						mustGiftDivider.setVisibility(View.GONE);
		                final String itemTitle = promotion.title;
		                if(Log.D) {
		                    Log.d("CartExtra1ViewHolder", " handleModifyPrivilegeItemView --->  : ");
		                }

						giftTitle.setVisibility(View.VISIBLE);
						// An outer suit selects the pack-promotion title; otherwise the plain
						// promotion title is used. Either text can be replaced through
						// CartUtils.getConfigText.
						if(supItem == null)
						{
							String changePromotion = CartUtils.getConfigText("promotion",
									context.getString(R.string.lib_cart_change_promotion_title));
							giftTitle.setText(changePromotion);
						} else {
							String changePromotion = CartUtils.getConfigText("suitPromotion",
									context.getString(R.string.lib_cart_change_pack_promotion_title));
							giftTitle.setText(changePromotion);
						}
		                mustGiftName.setText(itemTitle);
		                mustGiftModify.setText(context.getString(R.string.lib_cart_gift_modify));
		                mustGiftModify.setVisibility(View.VISIBLE);
	    				// Any of the three items passed here may be null, depending on which
	    				// parent chain was found.
	    				mustGiftModify.setOnClickListener(new ModifyPromotionClickListener(this, subsuitItem, skuItem, supItem));
	    				// Clears a row-level click left behind by a gift binding on this recycled
	    				// view.
	    				rootView.setOnClickListener(null);
	    				setJumpIconVisible(false);
					}
				}
				break;
			case 8://CartBeanType.ITEM_JBEAN
				final CartPromotion objItem = (CartPromotion) obj;
				if(objItem != null) {
					final Object parent = getItemAt(objItem.parentPosition);
					CartResponseSku skuItem = null;//单品View
					if (parent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) parent;
						final Object itemSuit = getItemAt(skuItem.parentPosition);
						if(itemSuit instanceof CartResponseSuit) {
							// Here supItem is the SKU's direct suit parent, one level up, not the
							// outer suit used by the gift cases.
							supItem = (CartResponseSuit) itemSuit;
							highlight = true;
						} else {
							highlight = false;
						}
					}
					if(objItem != null) {
						mustGiftNum.setVisibility(View.GONE);
						mustGiftModify.setVisibility(View.GONE);
						mustGiftDivider.setVisibility(View.GONE);

						giftTitle.setVisibility(View.VISIBLE);
						giftTitle.setText(context.getString(R.string.lib_cart_jbean_title));

						mustGiftName.setText(objItem.title);
						mustGiftModify.setVisibility(View.VISIBLE);
						// checkType 1 selects the cancel label and CancelJBeanClickListener; any
						// other value selects the attend label and AttendJBeanClickListener.
						if(objItem.checkType == 1) {
							mustGiftModify.setText(context.getString(R.string.lib_cart_jbean_promotion_cancel));

							mustGiftModify.setOnClickListener(new CancelJBeanClickListener(this, skuItem, supItem));
						}else {
							mustGiftModify.setText(context.getString(R.string.lib_cart_jbean_promotion_attend));
							mustGiftModify.setOnClickListener(new AttendJBeanClickListener(this, supItem, skuItem, objItem));
						}

	    				rootView.setOnClickListener(null);
	    				setJumpIconVisible(false);
					}
				}
				break;
			case 9://CartBeanType.ITEM_ESYB_SELECTED
				final CartResonseYBSelected objYBitem = (CartResonseYBSelected) obj;
				if(objYBitem != null) {
					CartResponseSuit subsuitItem = null;//套装单品View
					CartResponseSku skuItem = null;//单品View
					final Object parent = getItemAt(objYBitem.parentPosition);
					if (parent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) parent;
						final Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							subsuitItem = (CartResponseSuit) sub;
							final Object suit = getItemAt(subsuitItem.parentPosition);
							// Same outcome as the gift cases' highlight rule, but without
							// recording the outer suit.
							if (suit instanceof CartResponseSuit || subsuitItem.itemType != 4) {
								highlight = true;
							}else{
								highlight = false;
							}
						} else {
							highlight = false;
						}
					}

					mustGiftNum.setVisibility(View.GONE);
					mustGiftModify.setVisibility(View.GONE);
					mustGiftDivider.setVisibility(View.GONE);
					if (objYBitem != null && objYBitem.getYbSku()!= null) {

						// Only the first row (giftNo 0) shows the label, so stacked service rows
						// carry it once. INVISIBLE rather than GONE keeps the name column aligned.
						if (objYBitem != null && objYBitem.giftNo == 0) {
							giftTitle.setVisibility(View.VISIBLE);
						} else {
							giftTitle.setVisibility(View.INVISIBLE);
						}

						giftTitle.setText(context.getString(R.string.lib_cart_yb_service_label));

						final CartResponseSku ybSku = objYBitem.getYbSku();
						mustGiftName.setText(ybSku.getName());
						mustGiftNum.setText(ybSku.getPriceShow());
						mustGiftNum.setVisibility(View.VISIBLE);
						// The count is formatted through the lib_cart_common_x resource with the
						// service's num.
						mustGiftModify.setText(context.getString(R.string.lib_cart_common_x, ybSku.getNum()));
						mustGiftModify.setVisibility(View.VISIBLE);
						// Selected service rows open through YbServiceClickListener, and the arrow
						// follows edit mode and the shared switch.
						rootView.setOnClickListener(new YbServiceClickListener(this, ybSku));
						setJumpIconVisible(editMode ? false : true);
					}
				}
				break;

			case 10://CartBeanType.ITEM_ESYB
				CartResponseSku objYBSitem = (CartResponseSku) obj;
				if(objYBSitem != null) {
					mustGiftNum.setVisibility(View.GONE);
					mustGiftModify.setVisibility(View.GONE);
					mustGiftDivider.setVisibility(View.GONE);

					CartResponseSuit subsuitItem = null;//套装单品View
					CartResponseSku skuItem = null;//单品View
					final Object parent = getItemAt(objYBSitem.parentPosition);
					if (parent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) parent;
						final Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							subsuitItem = (CartResponseSuit) sub;

							final Object suit = getItemAt(subsuitItem.parentPosition);
							if (suit instanceof CartResponseSuit || subsuitItem.itemType != 4) {
								highlight = true;
							}else{
								highlight = false;
							}
						}else{
							highlight = false;
						}
					}
					// Without a SKU parent nothing is bound here, so only the hidden count, modify
					// and divider views change.
					if (skuItem != null) {
						ArrayList<CartResponseSku> ybSkusArraySelectList = skuItem.getYbSkus();
						boolean skuItemHasYB = false;
						if(ybSkusArraySelectList != null && ybSkusArraySelectList.size() > 0){
							skuItemHasYB = true;
						}

						// The label shows only on row 0 and only when the SKU has no selected
						// service list. With a non-empty getYbSkus list, even row 0 hides it.
						if(objYBSitem.giftNo == 0 && !skuItemHasYB){
							giftTitle.setVisibility(View.VISIBLE);
						}else {
							giftTitle.setVisibility(View.INVISIBLE);
						}
						giftTitle.setText(context.getString(R.string.lib_cart_yb_service_label));
						mustGiftName.setText(objYBSitem.getName());
						mustGiftNum.setText(objYBSitem.getPriceShow());
						mustGiftModify.setText(context.getString(R.string.lib_cart_common_x, objYBSitem.getNum()));
						mustGiftModify.setVisibility(View.VISIBLE);
						mustGiftNum.setVisibility(View.VISIBLE);
						rootView.setOnClickListener(null);
						setJumpIconVisible(false);
					}
				}
				break;
			// Types 15 and 16 share bindLocOrBeanScore, which picks the title and text from the
			// object's own cartBeanType field.
			case 15://CartBeanType.ITEM_LOC_NAME:
				bindLocOrBeanScore((CartExtrasLocOrBeanScore)obj);
				break;

			case 16://CartBeanType.ITEM_BEAN_SCORE:
				bindLocOrBeanScore((CartExtrasLocOrBeanScore)obj);
				break;

			case 17:
				final CartExtrasLocOrBeanScore objJDCoupon = (CartExtrasLocOrBeanScore) obj;
				if(objJDCoupon != null) {
					CartResponseSku skuItem = null;//单品View
					final Object parent = getItemAt(objJDCoupon.parentPosition);
					if (parent instanceof CartResponseSku) {
						skuItem = (CartResponseSku) parent;
						Object sub = getItemAt(skuItem.parentPosition);
						if (sub instanceof CartResponseSuit) {
							final CartResponseSuit suitSub = (CartResponseSuit) sub;
							Object item = getItemAt(suitSub.parentPosition);
							// Highlight is true when an outer suit exists or the sub-suit's
							// itemType is not 4, and false for a SKU outside any suit.
							if (item instanceof CartResponseSuit || suitSub.itemType != 4) {
								highlight = true;
							}else{
								highlight = false;
							}
						} else {
							highlight = false;
						}
					}
					if(skuItem != null && objJDCoupon != null  && skuItem != null) {
						mustGiftNum.setVisibility(View.GONE);
						mustGiftModify.setVisibility(View.GONE);
						mustGiftDivider.setVisibility(View.GONE);
						giftTitle.setText(context.getString(R.string.lib_cart_jdcoupon_title));
						// lineNo both gates the title and indexes the coupon list. For example,
						// lineNo 2 hides the title and shows the third coupon entry.
						if (objJDCoupon != null && objJDCoupon.lineNo == 0) {
							giftTitle.setVisibility(View.VISIBLE);
						} else {
							giftTitle.setVisibility(View.INVISIBLE);
						}
						if (skuItem != null && skuItem.getJdCoupons() != null) {
							// Entries are cast to CharSequence, and lineNo must be within the
							// list's bounds.
							mustGiftName.setText((CharSequence) skuItem.getJdCoupons().get(objJDCoupon.lineNo));
						}
						rootView.setOnClickListener(null);
						setJumpIconVisible(false);
					}
				}
				break;

			default:
				break;
		}
		//背景色处理
		if(TextUtils.equals(CartManager.getInstance().getAbTestValue("3"), "A")) {
			rootView.setBackgroundColor(ContextCompat.getColor(context, com.weltetia.common.R.color.c_FFF9F9));
			rootView.setPadding(DPIUtil.dip2px(44),DPIUtil.dip2px(5),0,DPIUtil.dip2px(5));
		}else {
			rootView.setPadding(DPIUtil.dip2px(44),0,0,DPIUtil.dip2px(8));
			if (this.highlight) {
				 rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.cart_FFF9F5));
			} else {
				rootView.setBackgroundColor(ContextCompat.getColor(context, com.weltetia.common.R.color.c_FFFFFF));
			}
		}

	}


	/**
	 * VISIBLE only when requested and the switch is 1; a -1 or 0 switch or a false request hides
	 * it.
	 */
	private void setJumpIconVisible(boolean isVisble) {
		if (!isVisble || giftJumpFlag == -1) {
			mustGiftActionIcon.setVisibility(View.GONE);
		} else if (giftJumpFlag == 1) {
			mustGiftActionIcon.setVisibility(View.VISIBLE);
		}else {
			mustGiftActionIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Like setJumpIconVisible, but noGift true also hides the arrow when the switch is 1.
	 */
	private void setJumpIconVisibleFor(boolean isVisble, boolean noGift) {
		if (!isVisble || giftJumpFlag == -1) {
			mustGiftActionIcon.setVisibility(View.GONE);
		} else if (giftJumpFlag == 1) {
			if(noGift) {//无货不显示J图标
				mustGiftActionIcon.setVisibility(View.GONE);
			}else {
				mustGiftActionIcon.setVisibility(View.VISIBLE);
			}
		}else {
			mustGiftActionIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * isHasGifts picks the gift-pool layout, giftIndex is the gift's place in its group, and
	 * sourceType is passed unchanged to GiftJumpClickListener.
	 */
	private void createGift4Sku(final CartResponseSuit subsuitItem, final CartResponseSku skuItem,final CartResponseSuit supItem,
								final CartResponseGift gift, boolean isHasGifts,final int giftIndex,final int sourceType) {

		if(gift != null) {
				mustGiftNum.setVisibility(View.GONE);

				mustGiftModify.setVisibility(View.GONE);
				mustGiftDivider.setVisibility(View.GONE);

				if (Log.D) {
					Log.d("CartExtra1ViewHolder", " createGift4Sku ---> skuItem : " + skuItem);
					Log.d("CartExtra1ViewHolder", " createGift4Sku ---> getName : " + gift.getName());
					Log.d("CartExtra1ViewHolder", " createGift4Sku ---> parentPosition : " + gift.parentPosition);
				}

				// Initial title visibility from giftNo; the pool branch sets it again from
				// giftIndex.
				if (gift != null && gift.giftNo == 0) {
					giftTitle.setVisibility(View.VISIBLE);
				} else {
					giftTitle.setVisibility(View.INVISIBLE);
				}

				mustGiftName.setText(gift.getName());


				// Tapping the row jumps only outside edit mode; in edit mode a listener from an
				// earlier binding is cleared.
				if(!this.editMode) {
					rootView.setOnClickListener(new GiftJumpClickListener(this, gift, sourceType));
				}else {
					rootView.setOnClickListener(null);
				}

				// Two separate stock checks. A locked SKU removes the modify action, while gift
				// no-stock changes the count text and the arrow.
				boolean mStateNoStock = this.isSkuLocked(skuItem);
				boolean isNoStock = isGiftNoStock(gift);
				if(isHasGifts) {
					int giftCounter = gift.getNum();

					// In the pool layout with a null SKU, only the name and title visibility are
					// set.
					if(skuItem != null) {
						giftTitle.setText(context.getString(R.string.lib_cart_must_gift_tag));
						// The first group member carries the title and count, plus a modify action
						// unless the SKU is locked.
						if(giftIndex == 0) {
							giftTitle.setVisibility(View.VISIBLE);
							if (isNoStock) {
								mustGiftNum.setText(context.getString(R.string.lib_cart_gift_common_no_stock));
							} else {
								mustGiftNum.setText(context.getString(R.string.lib_cart_common_x, giftCounter));
							}
							mustGiftNum.setVisibility(View.VISIBLE);
							if (!mStateNoStock) {
								mustGiftModify.setVisibility(View.VISIBLE);
								mustGiftDivider.setVisibility(View.VISIBLE);
								mustGiftModify.setText(context.getString(R.string.lib_cart_gift_modify));
								mustGiftModify.setOnClickListener(new ModifyGiftClickListener(this, skuItem, subsuitItem, supItem));
								// noGift is passed as true, so the arrow is always hidden while
								// the modify action is shown.
								setJumpIconVisibleFor(editMode ? false : true, true);
							}else {
								mustGiftModify.setVisibility(View.GONE);
								mustGiftDivider.setVisibility(View.GONE);
								setJumpIconVisibleFor(editMode ? false : true,isNoStock);
							}
						}else {//下面一条的组赠显示
							giftTitle.setVisibility(View.INVISIBLE);
							if (isNoStock) {
								mustGiftNum.setText(context.getString(R.string.lib_cart_gift_common_no_stock));
							} else {
								String title = context.getString(R.string.lib_cart_product_num_x);
								mustGiftNum.setText(title + giftCounter);
							}
							mustGiftNum.setVisibility(View.VISIBLE);
							mustGiftModify.setVisibility(View.GONE);
							mustGiftDivider.setVisibility(View.GONE);
							setJumpIconVisibleFor(editMode ? false : true, isNoStock);
						}
					}
				}else {
					// awardType 1 shows the accessory tag and puts the count in the modify view,
					// with no delete action whatever the stock state.
					if(gift.getAwardType()==1){
						giftTitle.setText(context.getString(R.string.lib_cart_must_gift_accessory_tag));
						mustGiftModify.setText(context.getString(R.string.lib_cart_product_num_x) + gift.getNum());
						mustGiftModify.setVisibility(View.VISIBLE);
					}else {
						giftTitle.setText(context.getString(R.string.lib_cart_must_gift_tag));

						// An out-of-stock must gift gets a delete action and a no-stock count; an
						// in-stock one shows only its "x" count.
						if (isNoStock) {//无货
							mustGiftModify.setText(context.getString(R.string.lib_cart_common_delete));
							mustGiftModify.setVisibility(View.VISIBLE);
							mustGiftDivider.setVisibility(View.VISIBLE);

							mustGiftNum.setText(context.getString(R.string.lib_cart_gift_common_no_stock));
							mustGiftNum.setVisibility(View.VISIBLE);

                            mustGiftModify.setOnClickListener(new DeleteGiftClickListener(this, subsuitItem, skuItem, supItem, gift));
                        } else {
							//可售才显示X几
							mustGiftModify.setText(context.getString(R.string.lib_cart_common_x, gift.getNum()));
							mustGiftModify.setVisibility(View.VISIBLE);
						}
					}
					// Arrow state for both non-pool branches; it is hidden when the gift is out of
					// stock.
					setJumpIconVisibleFor(editMode ? false : true,isNoStock);
				}
			}
	}

	/**
	 * Sets highlight from the parent chain using the same rule as the service and coupon rows,
	 * then shows the location name or bean score taken from the parent SKU.
	 */
	private void bindLocOrBeanScore(CartExtrasLocOrBeanScore objLocName)
	{
		if(objLocName != null) {
			final Object parent = getItemAt(objLocName.parentPosition);
			final CartResponseSuit itemSuit;
			CartResponseSku skuObject = null;
			if (parent instanceof CartResponseSku) {
				final CartResponseSku item = (CartResponseSku) parent;
				skuObject = item;
				final Object obj = getItemAt(item.parentPosition);
				if (obj instanceof CartResponseSuit) {
					itemSuit = (CartResponseSuit) obj;
					final Object suit = getItemAt(itemSuit.parentPosition);
					if (suit instanceof CartResponseSuit || itemSuit.itemType != 4) {
						highlight = true;
					}else{
						highlight = false;
					}
				} else {
					highlight = false;
				}
			}
			if(objLocName != null)
			{
				mustGiftNum.setVisibility(View.GONE);
				mustGiftModify.setVisibility(View.GONE);
				mustGiftDivider.setVisibility(View.GONE);
				giftTitle.setVisibility(View.VISIBLE);
				// Types 15 and 16 read from skuObject, so these rows rely on their parent being a
				// CartResponseSku.
				if (objLocName.cartBeanType == 15) {
					giftTitle.setText(context.getString(R.string.lib_cart_loc_name_title));
					mustGiftName.setText(skuObject.getLocName());
				} else if (objLocName.cartBeanType == 16) {
					giftTitle.setText(context.getString(R.string.lib_cart_bean_score_title));
					mustGiftName.setText(skuObject.getBeanScore());
				} else {
					// Other types get an empty title, and the name keeps its previous text.
					giftTitle.setText("");
				}
				rootView.setOnClickListener(null);
				setJumpIconVisible(false);
			}
		}
	}
}
