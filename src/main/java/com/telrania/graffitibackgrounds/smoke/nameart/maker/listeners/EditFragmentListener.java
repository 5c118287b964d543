package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

public interface EditFragmentListener {
    void onBgClicked(int pos, int resPos);
    /**
     * The argument here is named color, while EditListener's matching method takes pos.
     */
    void onColorClicked(int color);
    void onStickerClicked(int resID);
}
