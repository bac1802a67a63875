/*
 * Forces the cart module's classes to be loaded, linked and initialized in one pass, so that later
 * first use finds them ready. run() calls Class.forName on each fully qualified name in a fixed
 * order and discards every returned Class object. The only effects are on the class loader and on
 * the listed classes' static initializers. No state is kept between calls: a second run finds the
 * classes already initialized and only repeats the lookups. The first name that cannot be found
 * stops the pass, and its stack trace is printed to standard error.
 */
package com.jd.lib.cart;

/**
 * Loads the cart module's classes ahead of use.
 */
public final class CartClassPreloader implements Runnable {

    /**
     * Takes no input and returns nothing, so callers see its effect only through class
     * initialization. As a Runnable it can be handed to an executor or a Thread, but the work
     * happens on whichever thread calls run, and the static initializers of the listed classes
     * execute on that thread. The JVM serializes class initialization. If another thread touches
     * one of these classes at the same moment, it waits for the running initializer instead of
     * running it a second time.
     */
    @Override
    public final void run() {
        // One try block wraps the whole list, so the first missing name ends the pass. Example:
        // with names A, B and C where B is absent, A is initialized, B throws, C is never reached,
        // and run still returns normally after printing the trace. The position of a name
        // therefore decides whether it is reached when an earlier one fails.
        try {
            
            // With one argument, Class.forName uses the class loader that defined this class and
            // initializes the target. That runs its static field initializers and static blocks,
            // and first those of any superclass not yet initialized. The names are plain strings
            // checked only at run time. Moving or renaming a class without editing its string here
            // shows up as a ClassNotFoundException at that line, not as a compile error.
            Class.forName("com.jd.lib.cart.b.a");
            // Initialization follows list order. Static state set up by the utils-package classes
            // therefore exists before the later classes in this method are initialized. A class
            // whose static initializer touches another class initializes that one on the spot, so
            // list order only decides the sequence among classes that do not trigger each other.
            Class.forName("com.jd.lib.cart.utils.a");
            Class.forName("com.jd.lib.cart.utils.x");
            Class.forName("com.jd.lib.cart.utils.a.g");
            Class.forName("com.jd.lib.cart.utils.a.a");
            Class.forName("com.jd.lib.cart.utils.k");
            Class.forName("com.jd.lib.cart.utils.e");
            Class.forName("com.jd.lib.cart.utils.ar");
            Class.forName("com.jd.lib.cart.utils.al");
            Class.forName("com.jd.lib.cart.utils.l");
            Class.forName("com.jd.lib.cart.utils.aq");
            Class.forName("com.jd.lib.cart.utils.q");
            Class.forName("com.jd.lib.cart.utils.ak");
            Class.forName("com.jd.lib.cart.utils.h");
            Class.forName("com.jd.lib.cart.utils.CartWebViewUtil");
            Class.forName("com.jd.lib.cart.utils.as");
            Class.forName("com.jd.lib.cart.utils.r");
            Class.forName("com.jd.lib.cart.utils.i");
            Class.forName("com.jd.lib.cart.utils.g");
            Class.forName("com.jd.lib.cart.utils.j");
            Class.forName("com.jd.lib.cart.utils.u");
            Class.forName("com.jd.lib.cart.utils.v");
            Class.forName("com.jd.lib.cart.utils.ab");
            Class.forName("com.jd.lib.cart.utils.c");
            Class.forName("com.jd.lib.cart.utils.aa");
            Class.forName("com.jd.lib.cart.utils.ag");
            Class.forName("com.jd.lib.cart.utils.at");
            Class.forName("com.jd.lib.cart.utils.p");
            Class.forName("com.jd.lib.cart.utils.y");
            Class.forName("com.jd.lib.cart.utils.z");
            Class.forName("com.jd.lib.cart.utils.ae");
            Class.forName("com.jd.lib.cart.utils.w");
            Class.forName("com.jd.lib.cart.utils.o");
            Class.forName("com.jd.lib.cart.utils.d");
            // Initializing a class that declares no static state still costs loading and linking,
            // which includes bytecode verification. That work is done here instead of at the
            // class's first use. The returned Class objects are dropped, but the loader keeps the
            // loaded classes, so the work is not repeated.
            Class.forName("com.jd.lib.cart.engine.entity.CouponRecieveRequestEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CouponRecieveResponseEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartResponseGiftPools");
            Class.forName("com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity");
            Class.forName("com.jd.lib.cart.engine.entity.ColorSize");
            Class.forName("com.jd.lib.cart.engine.entity.response.CartResponseEntity");
            Class.forName("com.jd.lib.cart.engine.entity.response.YanBaoInfo");
            Class.forName("com.jd.lib.cart.engine.entity.response.ServiceGroupVo");
            Class.forName("com.jd.lib.cart.engine.entity.response.ServiceVo");
            Class.forName("com.jd.lib.cart.engine.entity.response.YanBaoDot");
            Class.forName("com.jd.lib.cart.engine.entity.response.CartReceiveCoupon");
            Class.forName("com.jd.lib.cart.engine.entity.response.YbBrand");
            Class.forName("com.jd.lib.cart.engine.entity.response.ServiceSkuVo");
            Class.forName("com.jd.lib.cart.engine.entity.CartGiftPacking");
            Class.forName("com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartRequestRecommonParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartJumpToSimilarParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartParseParams");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartJumpToCustomPageParam");
            // Each string must be the exact binary name, with the same case and package path,
            // because forName does no partial or case-insensitive matching. A nested class has to
            // be written with a dollar sign between the outer and inner names. A dot in that place
            // is read as a package separator and the lookup fails.
            Class.forName("com.jd.lib.cart.engine.entity.param.CartRequestParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartSkuViewParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartParseAttributes");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartJumpToFillOrderParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.SeeSimilarParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.EditOperate");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartModifyCiParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartJumpToPdParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartUniformResult");
            Class.forName("com.jd.lib.cart.engine.entity.param.ServiceParam");
            Class.forName("com.jd.lib.cart.engine.entity.param.CartSelectPromotionParam");
            Class.forName("com.jd.lib.cart.engine.entity.CartPlusLayoutEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CouponCombineOrderEmptyEntity");
            Class.forName("com.jd.lib.cart.engine.entity.PriceTag");
            Class.forName("com.jd.lib.cart.engine.entity.RecommendSkuEntity");
            Class.forName("com.jd.lib.cart.engine.entity.FreshTag");
            Class.forName("com.jd.lib.cart.engine.entity.CartSeeSimilarProductEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CouponProductEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartRecommend");
            Class.forName("com.jd.lib.cart.engine.entity.CouponCombineOrderTitleEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartFloorExtraParam");
            Class.forName("com.jd.lib.cart.engine.entity.WareInfo");
            Class.forName("com.jd.lib.cart.engine.entity.PromotionLimitEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartPlusItemEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartGiftCard");
            Class.forName("com.jd.lib.cart.engine.entity.CartEggCouponEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartIteratorResult");
            Class.forName("com.jd.lib.cart.engine.entity.CartCommonEntity");
            Class.forName("com.jd.lib.cart.engine.entity.RecommendSkuGroupEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartPlusGuideEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CouponRecieveResultResponseEntity");
            Class.forName("com.jd.lib.cart.engine.entity.RecommendProductInfoEntity");
            Class.forName("com.jd.lib.cart.engine.entity.SubCartEntity");
            Class.forName("com.jd.lib.cart.engine.entity.CartLocateEntity");
            // Listing a class twice would not run its initializer twice. A class that is already
            // initialized is simply returned, so a repeated or already-used name costs only the
            // lookup.
            Class.forName("com.jd.lib.cart.engine.data.CartSoldOffSkuValue");
            Class.forName("com.jd.lib.cart.engine.data.CartExtraExpandBottomDiviverValue");
            Class.forName("com.jd.lib.cart.engine.data.NetErrorValue");
            Class.forName("com.jd.lib.cart.engine.data.CartFilterGroupValue");
            Class.forName("com.jd.lib.cart.engine.data.CartCardValue");
            Class.forName("com.jd.lib.cart.engine.data.CartShopBottomValue");
            Class.forName("com.jd.lib.cart.engine.data.CartOutCoverageGroupValue");
            Class.forName("com.jd.lib.cart.engine.data.CartBestPromotionValue");
            Class.forName("com.jd.lib.cart.engine.data.CartResponseInfoValue");
            Class.forName("com.jd.lib.cart.engine.data.CartExceptionValue");
            Class.forName("com.jd.lib.cart.engine.data.CartFilterEmptyValue");
            Class.forName("com.jd.lib.cart.engine.data.CartFilterGroupOftenBuyValue");
            Class.forName("com.jd.lib.cart.engine.data.TabMenuValue");
            Class.forName("com.jd.lib.cart.engine.data.CartSkuValue");
            Class.forName("com.jd.lib.cart.engine.data.CartEmptyPageValue");
            Class.forName("com.jd.lib.cart.engine.data.CartShopValue");
            Class.forName("com.jd.lib.cart.engine.data.CartExtraExpandMoreValue");
            Class.forName("com.jd.lib.cart.engine.data.CartShopHeadValue");
            Class.forName("com.jd.lib.cart.engine.data.CartFreightValue");
            Class.forName("com.jd.lib.cart.engine.data.CartRecCouponValue");
            Class.forName("com.jd.lib.cart.engine.data.CartExtraValue");
            Class.forName("com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue");
            Class.forName("com.jd.lib.cart.engine.data.RedPointValue");
            Class.forName("com.jd.lib.cart.engine.data.CartPackValue");
            Class.forName("com.jd.lib.cart.engine.data.CartSoldOffShopValue");
            Class.forName("com.jd.lib.cart.engine.data.CartSurveyInfoValue");
            Class.forName("com.jd.lib.cart.engine.data.CartTitleValue");
            Class.forName("com.jd.lib.cart.engine.data.CartSoldOffMoreValue");
            Class.forName("com.jd.lib.cart.engine.data.CartGiftValue");
            Class.forName("com.jd.lib.cart.engine.data.CartPackBottomDiviverValue");
            Class.forName("com.jd.lib.cart.engine.data.CartNotifyValue");
            Class.forName("com.jd.lib.cart.engine.data.CartHeaderValue");
            Class.forName("com.jd.lib.cart.engine.data.CartPanicValue");
            Class.forName("com.jd.lib.cart.engine.data.CartSortFilterGroupValue");
            Class.forName("com.jd.lib.cart.engine.data.CartResponseValue");
            Class.forName("com.jd.lib.cart.engine.data.CartProductDiviverValue");
            Class.forName("com.jd.lib.cart.engine.data.CartEmptyDiviverValue");
            // Loading a class also loads the types in its superclass chain and the interfaces it
            // implements. A subclass of a library type therefore pulls that library's classes in
            // as well. If one of those is absent at run time, the failure is a
            // NoClassDefFoundError. That is an Error, not a ClassNotFoundException, so the catch
            // below does not handle it and it leaves run by throwing.
            Class.forName("com.jd.lib.cart.engine.livedata.CartEggLiveData");
            Class.forName("com.jd.lib.cart.engine.a.a");
            Class.forName("com.jd.lib.cart.engine.repository.CartRepository");
            Class.forName("com.jd.lib.cart.engine.b.a");
            Class.forName("com.jd.lib.cart.engine.b.b");
            // A superclass is always initialized before its subclass, whatever their positions in
            // this list. If a later class extends one that appears here, that base is already done
            // by the time the subclass's line runs. If the order is reversed, the base's own line
            // just returns the existing Class object.
            Class.forName("com.jd.lib.cart.model.CartBaseViewModel");
            Class.forName("com.jd.lib.cart.model.CartExceptionHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartCardHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartEmptyCouponHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartFilterGroupHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartPackHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartSkuHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartPackBottomHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartExtraExpandMoreHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartShopHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartPanicHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartFilterEmptyHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartExtraHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartSoldOffMoreHolderViewModel");
            Class.forName("com.jd.lib.cart.model.ShopCartViewModel");
            Class.forName("com.jd.lib.cart.model.CartSoldOffShopHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartSoldOffSkuHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartFreightHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartGiftHolderViewModel");
            Class.forName("com.jd.lib.cart.model.CartPromotionHolderViewModel");
            Class.forName("com.jd.lib.cart.viewcontroller.e");
            Class.forName("com.jd.lib.cart.viewcontroller.a");
            Class.forName("com.jd.lib.cart.viewcontroller.CartHeadViewController");
            Class.forName("com.jd.lib.cart.viewcontroller.CartEmptyPublicApi");
            Class.forName("com.jd.lib.cart.viewcontroller.bo");
            Class.forName("com.jd.lib.cart.viewcontroller.base.ViewBaseController");
            Class.forName("com.jd.lib.cart.viewcontroller.base.a");
            Class.forName("com.jd.lib.cart.viewcontroller.CartRecommendView");
            Class.forName("com.jd.lib.cart.view.SmartTabStrip");
            Class.forName("com.jd.lib.cart.view.CartPriceTextView");
            Class.forName("com.jd.lib.cart.view.NullCombineOrderFragmentView");
            Class.forName("com.jd.lib.cart.view.ICombineOrderFragmentView");
            Class.forName("com.jd.lib.cart.view.IModifyInfoRxView");
            Class.forName("com.jd.lib.cart.view.NullCombineOrderView");
            Class.forName("com.jd.lib.cart.view.NullPopCombineOrderView");
            Class.forName("com.jd.lib.cart.view.IModifyInfoView");
            Class.forName("com.jd.lib.cart.view.IPopCombineOrderView");
            Class.forName("com.jd.lib.cart.view.SmartTabLayout");
            Class.forName("com.jd.lib.cart.view.SkuLabelLayout");
            Class.forName("com.jd.lib.cart.view.IGiftPoolNewView");
            Class.forName("com.jd.lib.cart.view.holderview.CartExtraExpandMoreHolderView");
            Class.forName("com.jd.lib.cart.view.CartFenQiView");
            Class.forName("com.jd.lib.cart.view.ICartPlusView");
            Class.forName("com.jd.lib.cart.view.AbstractSmartTabIndicationInterpolator");
            Class.forName("com.jd.lib.cart.view.IYanBaoView");
            Class.forName("com.jd.lib.cart.view.ICartMaskView");
            Class.forName("com.jd.lib.cart.view.CartImageSpan");
            Class.forName("com.jd.lib.cart.view.IGiftPoolView");
            Class.forName("com.jd.lib.cart.view.SkuCountDownLayout");
            Class.forName("com.jd.lib.cart.view.IModifyInfoViewNew");
            Class.forName("com.jd.lib.cart.view.CartGradientView");
            Class.forName("com.jd.lib.cart.view.ICartCouponCombineOrderView");
            Class.forName("com.jd.lib.cart.view.TabMenuLayout");
            Class.forName("com.jd.lib.cart.view.ICombineOrderView");
            // These classes are only initialized, not instantiated. forName calls no constructor
            // and creates no instance, so instance fields and any lifecycle methods of these
            // classes are not run by this pass. Only static members are touched.
            Class.forName("com.jd.lib.cart.JDShoppingCartFragment");
            Class.forName("com.jd.lib.cart.activity.CombineOrderActivity");
            Class.forName("com.jd.lib.cart.activity.CartPlusActivity");
            Class.forName("com.jd.lib.cart.activity.GiftPoolActivity");
            Class.forName("com.jd.lib.cart.activity.PopCombineOrderActivity");
            Class.forName("com.jd.lib.cart.activity.GiftPoolFragment");
            Class.forName("com.jd.lib.cart.activity.CombineOrderFragement");
            Class.forName("com.jd.lib.cart.ui.PDStyleServiceItemView");
            Class.forName("com.jd.lib.cart.ui.CartMaskLayoutNew");
            Class.forName("com.jd.lib.cart.ui.SpacesItemDecoration");
            Class.forName("com.jd.lib.cart.ui.CartSeeSimilarLayout");
            Class.forName("com.jd.lib.cart.ui.LinkMovementMethodOverride");
            Class.forName("com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView");
            Class.forName("com.jd.lib.cart.ui.CartGuidePopupWindow");
            Class.forName("com.jd.lib.cart.ui.CartStickLayout");
            Class.forName("com.jd.lib.cart.ui.CartCommonCouponView");
            Class.forName("com.jd.lib.cart.ui.CartMaxHeightScrollView");
            Class.forName("com.jd.lib.cart.ui.CartLinearLayoutManager");
            Class.forName("com.jd.lib.cart.ui.CartHomeShopBottomTipsView");
            Class.forName("com.jd.lib.cart.ui.CartExpandableLayout");
            Class.forName("com.jd.lib.cart.ui.MixAccountDlgView");
            Class.forName("com.jd.lib.cart.ui.CartProductHorizontalView");
            Class.forName("com.jd.lib.cart.ui.CartEmptyCouponProductViewGroup");
            Class.forName("com.jd.lib.cart.ui.CartProductHorizontalItemDecoration");
            Class.forName("com.jd.lib.cart.ui.MixAccountDlgViewNew");
            Class.forName("com.jd.lib.cart.ui.CartSeeSimilarLayoutOld");
            Class.forName("com.jd.lib.cart.ui.TextSpaceTextView");
            Class.forName("com.jd.lib.cart.ui.CartAccountPromotionView");
            Class.forName("com.jd.lib.cart.ui.GiftPoolView");
            Class.forName("com.jd.lib.cart.ui.CartMaskItemView");
            Class.forName("com.jd.lib.cart.ui.CartHideHeadLayout");
            Class.forName("com.jd.lib.cart.ui.CartTimeDrawableNew");
            Class.forName("com.jd.lib.cart.ui.CartEggView");
            Class.forName("com.jd.lib.cart.bean.CartCiBean");
            Class.forName("com.jd.lib.cart.bean.CartYbBean");
            Class.forName("com.jd.lib.cart.adapter.CombineOrderAdapter");
            Class.forName("com.jd.lib.cart.adapter.CartSubTabAdapter");
            Class.forName("com.jd.lib.cart.adapter.CartRecycleAdapter");
            Class.forName("com.jd.lib.cart.adapter.CartCouponUsableProductRecyclerViewAdapter");
            Class.forName("com.jd.lib.cart.adapter.PriceTagRecycleViewAdapter");
            Class.forName("com.jd.lib.cart.adapter.ab");
            Class.forName("com.jd.lib.cart.adapter.CartGiftsPoolNewAdapter");
            Class.forName("com.jd.lib.cart.adapter.CartCouponCombineOrderRecyclerViewAdapter");
            Class.forName("com.jd.lib.cart.adapter.PopCombineOrderRecycleViewAdapter");
            Class.forName("com.jd.lib.cart.adapter.CartPlusRecyclerViewAdapter");
            // Entries in short package names are handled exactly like the rest. Nothing here
            // depends on what these classes contain; each line succeeds if the name resolves
            // through this class's loader and its static initializer completes.
            Class.forName("com.jd.lib.cart.d.b");
            Class.forName("com.jd.lib.cart.d.d");
            Class.forName("com.jd.lib.cart.d.c");
            Class.forName("com.jd.lib.cart.d.a");
            Class.forName("com.jd.lib.cart.f.o");
            Class.forName("com.jd.lib.cart.f.b");
            Class.forName("com.jd.lib.cart.f.r");
            Class.forName("com.jd.lib.cart.f.m");
            Class.forName("com.jd.lib.cart.f.s");
            Class.forName("com.jd.lib.cart.f.a");
            Class.forName("com.jd.lib.cart.f.c");
            Class.forName("com.jd.lib.cart.f.q");
            Class.forName("com.jd.lib.cart.f.l");
            Class.forName("com.jd.lib.cart.f.t");
            Class.forName("com.jd.lib.cart.e.b");
            Class.forName("com.jd.lib.cart.e.a");
            Class.forName("com.jd.lib.cart.router.JDCartCleanDialogModule");
            Class.forName("com.jd.lib.cart.router.JDCartModuleNew");
            Class.forName("com.jd.lib.cart.service.CartCiReqService");
            Class.forName("com.jd.lib.cart.g.o");
            Class.forName("com.jd.lib.cart.g.g");
            Class.forName("com.jd.lib.cart.g.a");
            Class.forName("com.jd.lib.cart.g.l");
            Class.forName("com.jd.lib.cart.g.m");
            Class.forName("com.jd.lib.cart.g.k");
            Class.forName("com.jd.lib.cart.g.f");
            Class.forName("com.jd.lib.cart.g.j");
            Class.forName("com.jd.lib.cart.g.e");
            Class.forName("com.jd.lib.cart.g.d");
            Class.forName("com.jd.lib.cart.g.h");
            Class.forName("com.jd.lib.cart.g.b");
            Class.forName("com.jd.lib.cart.g.c");
            Class.forName("com.jd.lib.cart.g.q");
            Class.forName("com.jd.lib.cart.g.p");
            Class.forName("com.jd.lib.cart.g.n");
            Class.forName("com.jd.lib.cart.g.i");
            Class.forName("com.jd.lib.cart.ShoppingCartNewActivity");
            Class.forName("com.jd.lib.cart.fragment.GiftPoolNewFragment");
            Class.forName("com.jd.lib.cart.c.x");
            Class.forName("com.jd.lib.cart.c.e");
            Class.forName("com.jd.lib.cart.c.n");
            Class.forName("com.jd.lib.cart.c.ad");
            Class.forName("com.jd.lib.cart.c.s");
            Class.forName("com.jd.lib.cart.c.aa");
            Class.forName("com.jd.lib.cart.c.ag");
            Class.forName("com.jd.lib.cart.c.a");
            Class.forName("com.jd.lib.cart.base.dialog.b");
            Class.forName("com.jd.lib.cart.base.dialog.c");
            Class.forName("com.jd.lib.cart.base.dialog.BaseJDDialogFragment");
            Class.forName("com.jd.lib.cart.base.dialog.JDDialogFragment");
            Class.forName("com.jd.lib.cart.base.dialog.d");
            Class.forName("com.jd.lib.cart.h.a");
            Class.forName("com.jd.lib.cart.h.b");
            Class.forName("com.jd.lib.cart.DemoApplication");
            // This holder block is the longest run of consecutive names in one package. Every
            // initialization here runs on the calling thread. When run is invoked on a thread that
            // also drives the user interface, the time for all of these lines is spent on that
            // thread before it returns.
            Class.forName("com.jd.lib.cart.holder.CartSoldOffShopViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartHeaderHolder");
            Class.forName("com.jd.lib.cart.holder.CartProductDiviverHolder");
            Class.forName("com.jd.lib.cart.holder.CartSkuGiftInLandHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartPlusProductHolder");
            Class.forName("com.jd.lib.cart.holder.CartSurveyInfoHolder");
            Class.forName("com.jd.lib.cart.holder.CartCardBtnHolder");
            Class.forName("com.jd.lib.cart.holder.CartHomeWishHolder");
            Class.forName("com.jd.lib.cart.holder.CartPlusGuideHolder");
            Class.forName("com.jd.lib.cart.holder.CartPromotionPackViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartEmptyCouponHolder");
            Class.forName("com.jd.lib.cart.holder.CartFreightViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartEmptyPageSubCartEntryViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartCardBannerHolder");
            Class.forName("com.jd.lib.cart.holder.CartSoldOffShopViewHolderN");
            Class.forName("com.jd.lib.cart.holder.CartPackViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartSortFilterGroupViewHolder");
            Class.forName("com.jd.lib.cart.holder.AbstractCartPlusHolder");
            Class.forName("com.jd.lib.cart.holder.CartSkuViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartPackBottomHolderN");
            Class.forName("com.jd.lib.cart.holder.CartShopViewHolderN");
            Class.forName("com.jd.lib.cart.holder.CartSkuViewHolder900");
            Class.forName("com.jd.lib.cart.holder.CartGiftViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartExceptionViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartHolder");
            Class.forName("com.jd.lib.cart.holder.CartOutCoverageGroupViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartShopViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.bussinessinterface.IPromotionLimitHolderBussiness");
            Class.forName("com.jd.lib.cart.holder.bussinessinterface.IChangePromotionHolderBussiness");
            Class.forName("com.jd.lib.cart.holder.bussinessinterface.ISeeSimilarHolderBussiness");
            Class.forName("com.jd.lib.cart.holder.CartSoldOffSkuViewHolderOld");
            Class.forName("com.jd.lib.cart.holder.CartFilterEmptyViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartSoldOffMoreViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartExtraViewHolderDowngrade");
            Class.forName("com.jd.lib.cart.holder.CartExtraExpandMoreViewHolderOptimized");
            Class.forName("com.jd.lib.cart.holder.CartFilterGroupOftenBuyViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartHomeProductEmptyHolder");
            Class.forName("com.jd.lib.cart.holder.CartPanicViewHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartPackBottomHolderNew");
            Class.forName("com.jd.lib.cart.holder.CartPackViewHolderNewN");
            Class.forName("com.jd.lib.cart.holder.CartHomeListEntryHolder");
            Class.forName("com.jd.lib.cart.holder.CartFilterGroupViewHolder");
            Class.forName("com.jd.lib.cart.holder.CartDiviverHolder");
            Class.forName("com.jd.lib.cart.holder.CartSoldOffSkuViewHolder");
            Class.forName("com.jd.lib.cart.a.ab");
            Class.forName("com.jd.lib.cart.a.m");
            Class.forName("com.jd.lib.cart.a.c");
            Class.forName("com.jd.lib.cart.a.v");
            Class.forName("com.jd.lib.cart.a.ah");
            Class.forName("com.jd.lib.cart.a.aq");
            Class.forName("com.jd.lib.cart.a.a");
            Class.forName("com.jd.lib.cart.a.af");
            Class.forName("com.jd.lib.cart.a.bj");
            Class.forName("com.jd.lib.cart.a.ag");
            Class.forName("com.jd.lib.cart.a.av");
            Class.forName("com.jd.lib.cart.a.an");
            Class.forName("com.jd.lib.cart.a.ai");
            // If a class initialized earlier in the list extends one of the classes below, that
            // base was initialized at that point. Its own line here then only returns the
            // already-initialized Class object and runs no static code.
            Class.forName("com.jd.lib.cart.core.e.x");
            Class.forName("com.jd.lib.cart.core.e.c");
            Class.forName("com.jd.lib.cart.core.e.a");
            Class.forName("com.jd.lib.cart.core.e.n");
            Class.forName("com.jd.lib.cart.core.e.o");
            Class.forName("com.jd.lib.cart.core.e.h");
            Class.forName("com.jd.lib.cart.core.e.y");
            Class.forName("com.jd.lib.cart.core.e.m");
            Class.forName("com.jd.lib.cart.core.e.g");
            Class.forName("com.jd.lib.cart.core.e.l");
            Class.forName("com.jd.lib.cart.core.e.f");
            Class.forName("com.jd.lib.cart.core.e.z");
            Class.forName("com.jd.lib.cart.core.e.i");
            Class.forName("com.jd.lib.cart.core.mainframework.BaseShoppingCartFragment");
            Class.forName("com.jd.lib.cart.core.mainframework.BaseShoppingCartActivity");
            Class.forName("com.jd.lib.cart.core.mainframework.a");
            Class.forName("com.jd.lib.cart.core.view.b");
            Class.forName("com.jd.lib.cart.core.view.CartBaseActivity");
            Class.forName("com.jd.lib.cart.core.view.CartBaseFragment");
            Class.forName("com.jd.lib.cart.core.view.a");
            Class.forName("com.jd.lib.cart.core.aac.BaseCartRepository");
            Class.forName("com.jd.lib.cart.core.aac.CartLifecycleBaseFragment");
            Class.forName("com.jd.lib.cart.core.aac.CartValue");
            Class.forName("com.jd.lib.cart.core.aac.CartHolderValue");
            Class.forName("com.jd.lib.cart.core.aac.CartNavigator");
            Class.forName("com.jd.lib.cart.core.aac.CartViewModel");
            Class.forName("com.jd.lib.cart.core.aac.CartLiveData");
            Class.forName("com.jd.lib.cart.core.aac.BaseLifecycleRecyclerViewHolder");
            Class.forName("com.jd.lib.cart.core.ui.MyRadioGroup");
            Class.forName("com.jd.lib.cart.core.ui.VerticalImageSpan");
            Class.forName("com.jd.lib.cart.core.ui.PullToRefreshPinnedRecycleView");
            Class.forName("com.jd.lib.cart.core.ui.CartReyclerViewNestedScroll");
            Class.forName("com.jd.lib.cart.core.ui.CartRecyclerView");
            Class.forName("com.jd.lib.cart.core.ui.AutoAdjustCheckbox");
            Class.forName("com.jd.lib.cart.core.ui.CartTimeDrawable");
            Class.forName("com.jd.lib.cart.core.ui.SimpleRtfTextView");
            Class.forName("com.jd.lib.cart.core.adapter.CartBaseAdapter");
            // Classes are resolved one at a time, so a failure partway through leaves the earlier
            // ones initialized. There is no rollback: classes initialized before the failing line
            // stay initialized for the rest of the process.
            Class.forName("com.jd.lib.cart.core.c.b.a");
            Class.forName("com.jd.lib.cart.core.c.b.b");
            Class.forName("com.jd.lib.cart.core.c.a.a");
            Class.forName("com.jd.lib.cart.core.c.a.c");
            Class.forName("com.jd.lib.cart.core.c.a.b");
            Class.forName("com.jd.lib.cart.core.c.a.d");
            Class.forName("com.jd.lib.cart.core.d.a");
            Class.forName("com.jd.lib.cart.core.b.a");
            Class.forName("com.jd.lib.cart.core.holder.CartBaseHolder");
            // This is the last lookup. Reaching the end without an exception means every listed
            // name was found and initialized. run then returns with nothing recorded and nothing
            // reported.
            Class.forName("com.jd.lib.cart.core.a.a");

        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught. Its stack trace goes to standard error and
            // run returns normally, so a caller cannot tell a partial pass from a full one. Errors
            // thrown by static initializers, such as ExceptionInInitializerError, are not caught
            // and propagate out of run. A class whose initializer failed is left in an erroneous
            // state, and later uses of it get NoClassDefFoundError.
            e.printStackTrace();
        }
    }
}
