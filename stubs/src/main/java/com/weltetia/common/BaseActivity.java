// Stands in for the platform's BaseActivity: a CompactBaseActivity with a tracking page id, the
// title bar's back action, and the main-frame registration (BaseFrameUtil).
package com.weltetia.common;

import com.weltetia.sdk.lib.compact.CompactBaseActivity;

public class BaseActivity extends CompactBaseActivity {
    /** Set by a subclass before onCreate when the screen draws under a transparent status bar. */
    protected boolean statusBarTransparentEnable;

    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /** The title bar's back button: the same as the back key. */
    public void onTitleBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseFrameUtil.getInstance().setMainFrameActivity(this);
    }
}
