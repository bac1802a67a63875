package com.jd.lib.cart.engine.data;

import com.weltetia.common.entity.cart.NewGiftItem;

import java.util.ArrayList;

/**
 * State of the gift pool screen shared by its fragment and presenter: the gifts the cart item
 * holds after a change, those it holds now, the pool and the ids chosen for the change request.
 */
public class CartDataManager {

    private static final CartDataManager INSTANCE = new CartDataManager();

    private final ArrayList<NewGiftItem> gifts = new ArrayList<>();
    private final ArrayList<NewGiftItem> giftPool = new ArrayList<>();
    private final ArrayList<NewGiftItem> currentGifts = new ArrayList<>();
    private final ArrayList<String> selectedGiftIds = new ArrayList<>();

    public static CartDataManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<NewGiftItem> getGifts() {
        return gifts;
    }

    public ArrayList<NewGiftItem> getGiftPool() {
        return giftPool;
    }

    /**
     * The pool's gifts the cart item holds now (filled with getGiftPool() when the pool's answer
     * arrives); empty means there is nothing to send.
     */
    public ArrayList<NewGiftItem> getCurrentGifts() {
        return currentGifts;
    }

    public ArrayList<String> getSelectedGiftIds() {
        return selectedGiftIds;
    }

    /**
     * Forgets the gift pool screen's state when it closes; the argument is not read.
     */
    public void clearState(int source) {
        gifts.clear();
        giftPool.clear();
        currentGifts.clear();
        selectedGiftIds.clear();
    }
}
