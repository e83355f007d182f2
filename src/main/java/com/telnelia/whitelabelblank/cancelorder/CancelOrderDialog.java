/*
 * Supplies the cancel-order title and text to the shared cancel dialog; confirm handling is
 * inherited unchanged.
 */
package com.telnelia.whitelabelblank.cancelorder;

import ua.com.evos.taxi7979.R;

public class CancelOrderDialog extends BaseCancelDialog {

    @Override
    protected int getSubtitleRes() {
        return R.string.dialog_cancel_order_text;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dialog_cancel_order_title;
    }
}
