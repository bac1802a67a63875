/*
 * Forwards floor data to the live data of a CartFloorRepository built for the branch id. Before it
 * does, the fields of a CartFloorValue are copied into the public cartFloorExtraParam.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartFloorRepository;
import com.jd.lib.cart.engine.data.CartFloorValue;
import com.jd.lib.cart.engine.entity.CartFloorExtraParam;

public class CartFloorHolderViewModel extends CartBaseViewModel {

	public CartFloorExtraParam cartFloorExtraParam = new CartFloorExtraParam();

	private CartFloorRepository cartHolderFloorRepository;

	public CartFloorHolderViewModel(String branchId) {
		super(branchId);
		cartHolderFloorRepository = new CartFloorRepository(branchId);
	}

	@Override
	public void handleData(Object object, int pos) {
        // Only CartFloorValue objects refresh cartFloorExtraParam; any other value, including
        // null, is still set on the live data unchanged.
        if(object != null && object instanceof CartFloorValue){
            initData((CartFloorValue) object );
        }
		getCartFloorLiveData().setValue(object);
	}

	public CartLiveData getCartFloorLiveData() {
		return cartHolderFloorRepository.liveData;
	}

    public void initData(CartFloorValue floorEntity){
        if(cartFloorExtraParam!=null){
            cartFloorExtraParam.sku = floorEntity.sku;
            cartFloorExtraParam.suit = floorEntity.suit;
            cartFloorExtraParam.parentSuitItem = floorEntity.parentSuit;
            // Without a main view model, isEditState keeps whatever value a previous call or the
            // default left there.
            if(getMainViewModel()!=null){
                cartFloorExtraParam.isEditState =getMainViewModel().isEditStatus;
            }
            cartFloorExtraParam.dataMap = floorEntity.floorDataMap;
        }
    }
}
