/*
 * Pushes data for one cart row into the live data of a CartHeaderRepository created for the same
 * branch id.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartHeaderRepository;

public class CartHeaderHolderViewModel extends CartBaseViewModel {

  private CartHeaderRepository cartHolderHeaderRepository;

  public CartHeaderHolderViewModel(String branchId) {
    super(branchId);
    cartHolderHeaderRepository = new CartHeaderRepository(branchId);

  }

  @Override
  public void handleData(Object object, int pos) {
    // The position is ignored; each call replaces the earlier value.
    getCartHeaderLiveData().setValue(object);
  }

  public CartLiveData getCartHeaderLiveData() {
    return cartHolderHeaderRepository.liveData;
  }

}
