// Stands in for the platform's clean-MVP presenter: holds its UI, or the null object when none is attached.
package com.weltetia.cleanmvp.presenter;

public abstract class BasePresenter<UI extends IBaseUI> {
    private UI ui;
    private UI nullObject;

    protected abstract UI createNullObject();

    protected void onAttach(UI ui) {
    }

    protected void onDetach(UI ui) {
    }

    public void attachUI(UI ui) {
        this.ui = ui;
        onAttach(ui);
    }

    /** The UI is dropped unless it asks to be retained. */
    public void detachUI(UI ui) {
        onDetach(ui);
        if (ui != null && this.ui == ui && !ui.isRetain()) {
            this.ui = null;
        }
    }

    /** The attached UI, else the null object (which may be null). */
    public UI getUI() {
        if (ui != null) {
            return ui;
        }
        if (nullObject == null) {
            nullObject = createNullObject();
        }
        return nullObject;
    }
}
