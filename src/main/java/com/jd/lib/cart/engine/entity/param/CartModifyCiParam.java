package com.jd.lib.cart.engine.entity.param;

import android.view.ViewGroup;

import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.response.ServiceSkuVo;
import com.jd.lib.cart.engine.entity.response.YanBaoDot;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * A change of colour-size and services of one sku (ccartSwitch): the sku as it was, the chosen
 * warranties and home services and the sku switched to.
 */
public class CartModifyCiParam {
    public IMyActivity myActivity;
    public ViewGroup loadingLayout;
    public ColorSize lastColorSize;
    public String switchId;
    public boolean isSop;
    public String isHyj;
    public ArrayList<YanBaoDot> currentSelectYBList;
    public ArrayList<ServiceSkuVo> currentSelectServiceList;
}
