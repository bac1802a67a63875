// Stands in for the platform router's cart-clean dialog route, whose entry carries the dialog's parameters.
package com.weltetia.common.unification.router.builderimpl;

import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.unification.router.builder.RouterEntry;

public final class CartCleanDialogBuilder {
    private CartCleanDialogBuilder() {
    }

    public static class CartCleanDialogEntry extends RouterEntry {
        public CartCleanTransParam cartCleanTransParam;
    }
}
