/*
 * onCreate builds the whole view in code: a header with picture and name, a scrolling body, and an
 * OK button. The body holds propertyLayout for the colour-size rows and serviceLayout for the
 * service boxes. onCreate then registers on EventBus and sends the requests. Their answers come
 * back through onEventMainThread, which fills the rows via showDimensions and showServices.
 * Choices are kept as one index per dimension in chosen and as the checked state of the service
 * boxes. onClick turns them into a switch, a service change or a plain close, and onDismiss
 * unregisters the dialog.
 */
package com.jd.lib.cart.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.engine.cache.WareInfoCache;
import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.WareInfo;
import com.jd.lib.cart.engine.entity.param.CartModifyCiParam;
import com.jd.lib.cart.engine.entity.param.ServiceParam;
import com.jd.lib.cart.engine.entity.response.ServiceSkuVo;
import com.jd.lib.cart.engine.entity.response.YanBaoDot;
import com.jd.lib.cart.interactor.CartCiInteractor;
import com.jd.lib.cart.utils.CartToast;
import com.weltetia.common.entity.productdetail.PDStyleFilterEntity;
import com.weltetia.common.entity.productdetail.PDStylePropertyEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.unification.dialog.UnBottomDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Change colour-size and services of a cart sku. With hasProperty it asks for the sku's
 * colour-size dimensions (skuDetailMiniNew) and shows one row of choices per dimension; with hasCi
 * it asks for the warranties and home services of its category (ccartYBHS) and shows them as
 * check boxes. Confirm switches the cart to the chosen sku with the chosen services (ccartSwitch),
 * or only changes the services when the sku stays; the answer is the new cart, handed on as a
 * sync end, and the dialog closes.
 */
public class CartChangeInfoNewDialog extends UnBottomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    final ColorSize colorSize;
    final boolean isSop;
    final boolean hasProperty;
    final boolean hasCi;
    private final CartCiInteractor interactor = new CartCiInteractor();
    private final List<PDStyleFilterEntity> dimensions = new ArrayList<>();
    private final List<List<TextView>> dimensionViews = new ArrayList<>();
    /**
     * One index per dimension into its buttonPartList, -1 when no button is chosen. A new array is
     * made each time dimensions arrive, and it stays empty before then.
     */
    private int[] chosen = new int[0];
    /**
     * ybOffers and ybBoxes are filled together, as are hsOffers and hsBoxes, so the box at index i
     * decides the offer at index i.
     */
    private final List<YanBaoDot> ybOffers = new ArrayList<>();
    private final List<ServiceSkuVo> hsOffers = new ArrayList<>();
    private final List<CheckBox> ybBoxes = new ArrayList<>();
    private final List<CheckBox> hsBoxes = new ArrayList<>();
    /**
     * The servicesKey of the services ticked when they were first shown. Confirm compares against
     * it to tell whether services changed; it stays empty when no services arrive.
     */
    private String initialServices = "";
    /**
     * Not private because CartChangeInfoDialog inserts its custom-made text at index 1, between
     * the header and the scroll body.
     */
    LinearLayout content;
    private LinearLayout propertyLayout;
    private LinearLayout serviceLayout;
    private TextView okView;

    public CartChangeInfoNewDialog(Context context, ColorSize colorSize, boolean isSop, boolean hasProperty, boolean hasCi,
                                   boolean isBelongCommonSuit) {
        super(context);
        this.colorSize = colorSize;
        this.isSop = isSop;
        this.hasProperty = hasProperty;
        this.hasCi = hasCi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dp(12);
        content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(mContext);
        header.setPadding(pad, 0, pad, pad);
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        if (!TextUtils.isEmpty(colorSize.imageUrl)) {
            image.setImageURI(colorSize.imageUrl);
        }
        header.addView(image, new LinearLayout.LayoutParams(dp(80), dp(80)));
        TextView name = text(colorSize.skuName, 14, 0xFF1A1A1A);
        name.setMaxLines(2);
        name.setPadding(pad, 0, 0, 0);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(header);
        ScrollView scroll = new ScrollView(mContext);
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, 0, pad, 0);
        propertyLayout = new LinearLayout(mContext);
        propertyLayout.setOrientation(LinearLayout.VERTICAL);
        serviceLayout = new LinearLayout(mContext);
        serviceLayout.setOrientation(LinearLayout.VERTICAL);
        body.addView(propertyLayout);
        body.addView(serviceLayout);
        scroll.addView(body);
        content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        okView = text(mContext.getString(R.string.ok), 15, Color.WHITE);
        okView.setGravity(Gravity.CENTER);
        okView.setBackgroundColor(0xFFFA2C19);
        okView.setOnClickListener(this);
        content.addView(okView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        setDialogHeightPercent(0.75f);
        addContentWithTitle("", content, "", false);
        setOnDismissListener(this);
        // The check keeps a second onCreate from registering the dialog twice; onDismiss undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The services request needs the activity and is skipped without one; the sku request is
        // sent even with null.
        IMyActivity activity = mContext instanceof IMyActivity ? (IMyActivity) mContext : null;
        if (hasProperty) {
            interactor.requestMiniSkuInfo(activity, colorSize.skuId, true, null);
        }
        if (hasCi && activity != null) {
            ServiceParam param = new ServiceParam();
            param.mainSkuId = colorSize.skuId;
            param.mainSkuPrice = colorSize.price;
            param.brandId = colorSize.brandId;
            param.shopId = colorSize.shopId;
            param.firstCategoryId = colorSize.firstCid;
            param.secondCategoryId = colorSize.secondCid;
            param.thirdCategoryId = colorSize.cid;
            interactor.requestYbSuit(activity, param, !TextUtils.isEmpty(colorSize.packId), null);
        }
    }

    /**
     * Shared text factory, also used by CartChangeInfoDialog for its custom-made line.
     */
    TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(mContext);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    /** greenrobot EventBus: the answers of the requests above. */
    public void onEventMainThread(CartEvent event) {
        // Events are told apart by their type string. The dimensions are read from WareInfoCache,
        // not from the event, and the service data comes from the bundle's ybhsInfo string.
        String type = event.getType();
        if ("cartMiniInfoEnd".equals(type)) {
            showDimensions(WareInfoCache.getInstance().getWareInfo());
        } else if ("cartYbSuitEnd".equals(type) && event.getBundle() != null) {
            showServices(JDJSONObject.parseObject(event.getBundle().getString("ybhsInfo")));
        } else if ("cartMiniInfoSwitchEnd".equals(type)) {
            // The dialog has no branch for cartSyncEnd, so this post does not come back to it.
            EventBus.getDefault().post(new CartEvent("cartSyncEnd", event.getBundle()));
            dismiss();
        } else if ("cartMiniInfoErrorData".equals(type)) {
            // Without the sku's dimensions there is nothing to choose from.
            dismiss();
        } else if ("cartMiniInfoSwitchError".equals(type)) {
            // The change failed; the choice stays open for another try.
            CartToast.show(mContext.getString(R.string.lib_cart_error_fail));
        }
    }

    private void showDimensions(WareInfo wareInfo) {
        // Old rows and state are cleared first, so a repeated answer replaces the rows rather than
        // adding to them. After an early return dimensions is empty, so chosenSkuId keeps the
        // current sku.
        propertyLayout.removeAllViews();
        dimensions.clear();
        dimensionViews.clear();
        if (wareInfo == null || wareInfo.styleEntity == null || wareInfo.styleEntity.colorSizePartList == null) {
            return;
        }
        dimensions.addAll(wareInfo.styleEntity.colorSizePartList);
        chosen = new int[dimensions.size()];
        for (int d = 0; d < dimensions.size(); d++) {
            PDStyleFilterEntity dimension = dimensions.get(d);
            propertyLayout.addView(text(dimension.title, 13, 0xFF8C8C8C));
            LinearLayout row = new LinearLayout(mContext);
            List<TextView> views = new ArrayList<>();
            chosen[d] = -1;
            for (int b = 0; b < dimension.buttonPartList.size(); b++) {
                PDStylePropertyEntity button = dimension.buttonPartList.get(b);
                TextView view = text(button.dimensionButton.text, 13, 0xFF1A1A1A);
                view.setPadding(dp(10), dp(5), dp(10), dp(5));
                // The tag {dimension, button} lets onClick tell these buttons apart from the OK
                // button.
                view.setTag(new int[]{d, b});
                view.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = dp(8);
                params.bottomMargin = dp(8);
                row.addView(view, params);
                views.add(view);
                // The first button whose skus include the current sku is chosen. For example,
                // colour buttons red [A, B] and blue [C] with current sku C give chosen[d] = 1; a
                // dimension without the current sku stays -1.
                if (chosen[d] < 0 && button.dimensionButton.skuList.contains(colorSize.skuId)) {
                    chosen[d] = b;
                }
            }
            dimensionViews.add(views);
            propertyLayout.addView(row);
        }
        refreshDimensions();
    }

    private void refreshDimensions() {
        for (int d = 0; d < dimensionViews.size(); d++) {
            List<TextView> views = dimensionViews.get(d);
            for (int b = 0; b < views.size(); b++) {
                // Recolours every button, since choose may move several dimensions at once.
                boolean selected = b == chosen[d];
                views.get(b).setSelected(selected);
                views.get(b).setTextColor(selected ? 0xFFFA2C19 : 0xFF1A1A1A);
                views.get(b).setBackgroundColor(selected ? 0xFFFFF4F3 : 0xFFF7F7F7);
            }
        }
    }

    /** The sku all chosen buttons share; the current sku when a dimension has no choice. */
    String chosenSkuId() {
        // Intersects the sku lists of the chosen buttons in dimension order; for example, colour
        // red [A, B] and size L [B, C] leave [B]. The current sku wins whenever it is still among
        // them, and an empty intersection also keeps it. Otherwise the first remaining sku, in the
        // first dimension's order, is the target.
        List<String> candidates = null;
        for (int d = 0; d < dimensions.size(); d++) {
            if (chosen[d] < 0) {
                return colorSize.skuId;
            }
            List<String> skus = dimensions.get(d).buttonPartList.get(chosen[d]).dimensionButton.skuList;
            if (candidates == null) {
                candidates = new ArrayList<>(skus);
            } else {
                candidates.retainAll(skus);
            }
        }
        if (candidates == null || candidates.isEmpty() || candidates.contains(colorSize.skuId)) {
            return colorSize.skuId;
        }
        return candidates.get(0);
    }

    /** A choice in one dimension; the others follow to a sku that has it when theirs does not. */
    private void choose(int d, int b) {
        chosen[d] = b;
        List<String> skus = dimensions.get(d).buttonPartList.get(b).dimensionButton.skuList;
        // Each other dimension is checked only against the new button, not against one another.
        // Its choice stays when it shares a sku with the new button; otherwise the first button
        // that does is taken, and if none does, the old choice (possibly -1) stays. For example,
        // picking size L [B, C] keeps colour red [A, B] but moves colour blue [D] to the first
        // colour listing B or C.
        for (int other = 0; other < dimensions.size(); other++) {
            if (other == d) {
                continue;
            }
            List<PDStylePropertyEntity> buttons = dimensions.get(other).buttonPartList;
            boolean fits = chosen[other] >= 0 && shares(buttons.get(chosen[other]).dimensionButton.skuList, skus);
            for (int i = 0; !fits && i < buttons.size(); i++) {
                if (shares(buttons.get(i).dimensionButton.skuList, skus)) {
                    chosen[other] = i;
                    fits = true;
                }
            }
        }
        refreshDimensions();
    }

    /**
     * True when any id is in both lists. Each id of a is looked up in b, so the cost grows with
     * the product of the two sizes.
     */
    private static boolean shares(List<String> a, List<String> b) {
        for (String id : a) {
            if (b.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private void showServices(JDJSONObject info) {
        // Rebuilt from scratch so the parallel offer and box lists always start at the same index.
        serviceLayout.removeAllViews();
        ybOffers.clear();
        hsOffers.clear();
        ybBoxes.clear();
        hsBoxes.clear();
        if (info == null) {
            return;
        }
        JDJSONArray ybList = info.optJSONArray("ybList");
        for (int i = 0; ybList != null && i < ybList.size(); i++) {
            JDJSONObject item = ybList.optJSONObject(i);
            YanBaoDot dot = new YanBaoDot();
            // Only these fields of an entry are copied; name, price and selected go into the box's
            // label and state.
            dot.id = item.optString("id");
            dot.skuId = item.optString("skuId");
            dot.suitId = item.optString("suitId");
            dot.num = item.optInt("num");
            ybOffers.add(dot);
            ybBoxes.add(serviceBox(item));
        }
        JDJSONArray hsList = info.optJSONArray("hsList");
        for (int i = 0; hsList != null && i < hsList.size(); i++) {
            JDJSONObject item = hsList.optJSONObject(i);
            ServiceSkuVo vo = new ServiceSkuVo();
            vo.serviceSkuId = item.optString("serviceSkuId");
            vo.skuId = item.optString("skuId");
            hsOffers.add(vo);
            hsBoxes.add(serviceBox(item));
        }
        // Taken after the boxes got their selected flags, so it describes the state as offered.
        initialServices = servicesKey();
    }

    private CheckBox serviceBox(JDJSONObject item) {
        CheckBox box = new CheckBox(mContext);
        // The box label is the entry's name followed by its price, and selected sets the box's
        // first tick.
        box.setText(item.optString("name") + "  ¥" + item.optString("price"));
        box.setChecked(item.optBoolean("selected"));
        serviceLayout.addView(box);
        return box;
    }

    private ArrayList<YanBaoDot> chosenYb() {
        ArrayList<YanBaoDot> list = new ArrayList<>();
        for (int i = 0; i < ybBoxes.size(); i++) {
            if (ybBoxes.get(i).isChecked()) {
                list.add(ybOffers.get(i));
            }
        }
        return list;
    }

    private ArrayList<ServiceSkuVo> chosenHs() {
        ArrayList<ServiceSkuVo> list = new ArrayList<>();
        for (int i = 0; i < hsBoxes.size(); i++) {
            if (hsBoxes.get(i).isChecked()) {
                list.add(hsOffers.get(i));
            }
        }
        return list;
    }

    /**
     * Ids of ticked warranties, then of ticked home services, each followed by a comma, in list
     * order; for example, warranty 11 and service 22 give 11,22, with a trailing comma. With no
     * services shown the key is empty and matches initialServices.
     */
    private String servicesKey() {
        StringBuilder key = new StringBuilder();
        for (YanBaoDot dot : chosenYb()) {
            key.append(dot.id).append(',');
        }
        for (ServiceSkuVo vo : chosenHs()) {
            key.append(vo.serviceSkuId).append(',');
        }
        return key.toString();
    }

    @Override
    public void onClick(View v) {
        // Dimension buttons carry an int[] tag and are handled before the OK check.
        if (v.getTag() instanceof int[]) {
            int[] position = (int[]) v.getTag();
            choose(position[0], position[1]);
            return;
        }
        if (v != okView) {
            return;
        }
        IMyActivity activity = mContext instanceof IMyActivity ? (IMyActivity) mContext : null;
        String target = chosenSkuId();
        // A different sku means a switch that carries the ticked services with it. The dialog is
        // closed by the switch end event, not here.
        if (activity != null && !TextUtils.equals(target, colorSize.skuId)) {
            CartModifyCiParam param = new CartModifyCiParam();
            param.myActivity = activity;
            param.lastColorSize = colorSize;
            param.switchId = target;
            param.isSop = isSop;
            param.currentSelectYBList = chosenYb();
            param.currentSelectServiceList = chosenHs();
            interactor.switchCart(param);
        } else if (activity != null && !TextUtils.equals(initialServices, servicesKey())) {
            interactor.modifyService(activity, chosenYb(), chosenHs(), colorSize, null);
        } else {
            // Nothing changed, or there is no activity to send with, so the dialog only closes.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering here stops a closed dialog from handling later cart events; the check
        // covers a dismiss without a prior registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
