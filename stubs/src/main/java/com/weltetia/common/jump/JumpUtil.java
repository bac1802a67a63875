// Stands in for the platform's jump-by-name helper: the name is opened as DeepLinkCommonHelper does.
package com.weltetia.common.jump;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

public final class JumpUtil {
    private JumpUtil() {
    }

    public static void execJumpByDes(String des, Context context, Bundle extras) {
        DeepLinkCommonHelper.startActivityDirect(context, des, extras);
    }
}
