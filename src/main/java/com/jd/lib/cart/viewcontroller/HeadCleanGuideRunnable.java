package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.entity.cart.CartResponseInfoEntity;

/**
 * Holds the entity captured when it was created, so showCleanGuide receives that value rather
 * than later state.
 */
final class HeadCleanGuideRunnable implements Runnable
{

	/**
	 * The Controller.
	 */
	final CartHeadViewController controller;

	/**
	 * The Entity.
	 */
	final CartResponseInfoEntity entity;

	/**
	 * Instantiates a new Response info runnable.
	 *
	 * @param controller the controller
	 * @param entity     the entity
	 */
	HeadCleanGuideRunnable(CartHeadViewController controller, CartResponseInfoEntity entity)
	{
		this.controller = controller;
		this.entity = entity;
	}

	@Override
	public final void run()
	{
		controller.showCleanGuide(entity);
	}
}
