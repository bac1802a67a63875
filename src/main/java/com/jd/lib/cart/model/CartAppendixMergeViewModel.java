/*
 * Pushes data for one cart row into the live data of a CartAppendixRepository created for the same
 * branch id.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartAppendixRepository;

public class CartAppendixMergeViewModel extends CartBaseViewModel {

  private CartAppendixRepository cartHolderAppendixRepository;

  public CartAppendixMergeViewModel(String branchId) {
    super(branchId);
    cartHolderAppendixRepository = new CartAppendixRepository(branchId);

  }

  @Override
  public void handleData(Object object, int pos) {
    // The position is ignored; each call overwrites the previous value.
    getCartAppendixLiveData().setValue(object);
  }

  public CartLiveData getCartAppendixLiveData() {
    return cartHolderAppendixRepository.liveData;
  }

}
