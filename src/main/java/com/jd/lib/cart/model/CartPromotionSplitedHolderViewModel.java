/*
 * Pushes data for one cart row into the live data of a CartPromotionSplitedRepository created for
 * the same branch id, so observers of that live data receive each new value.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartPromotionSplitedRepository;

public class CartPromotionSplitedHolderViewModel extends CartBaseViewModel {

  private CartPromotionSplitedRepository cartHolderPromotionSplitedRepository;

  public CartPromotionSplitedHolderViewModel(String branchId) {
    super(branchId);
    cartHolderPromotionSplitedRepository = new CartPromotionSplitedRepository(branchId);

  }

  @Override
  public void handleData(Object object, int pos) {
    // The position is unused; every call replaces the held value.
    getCartPromotionSplitedLiveData().setValue(object);
  }

  public CartLiveData getCartPromotionSplitedLiveData() {
    return cartHolderPromotionSplitedRepository.liveData;
  }

}
