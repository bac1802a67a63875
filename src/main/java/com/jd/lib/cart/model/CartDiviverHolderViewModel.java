/*
 * Pushes data for one cart row into the live data of a CartDiviverRepository created for the same
 * branch id.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartDiviverRepository;

public class CartDiviverHolderViewModel extends CartBaseViewModel {

  private CartDiviverRepository cartHolderDiviverRepository;

  public CartDiviverHolderViewModel(String branchId) {
    super(branchId);
    cartHolderDiviverRepository = new CartDiviverRepository(branchId);

  }

  @Override
  public void handleData(Object object, int pos) {
    // The position is ignored; each call overwrites whatever value the live data held before.
    getCartDiviverLiveData().setValue(object);
  }

  public CartLiveData getCartDiviverLiveData() {
    return cartHolderDiviverRepository.liveData;
  }

}
