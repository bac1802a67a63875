// Stands in for the platform router's entry: what a route carries to its target.
package com.weltetia.common.unification.router.builder;

import android.os.Bundle;

import com.weltetia.common.unification.router.CallBackListener;

public class RouterEntry {
    public CallBackListener callBackListener;
    /** The extras the caller attached. */
    public Bundle extraBundle = new Bundle();
    /** The object last attached with extraObject. */
    public Object mExtraData;
}
