/*
 * Supplies the cancel-car-search title and subtitle strings to the shared dialog, which handles
 * layout, buttons and the listener.
 */
package com.telnelia.whitelabelblank.cancelorder;

import ua.com.evos.taxi7979.R;

public class CancelSearchDialog extends BaseCancelDialog {

    @Override
    protected int getSubtitleRes() {
        return R.string.dialog_cancel_looking_for_car_subtitle;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dialog_cancel_looking_for_car_title;
    }
}
