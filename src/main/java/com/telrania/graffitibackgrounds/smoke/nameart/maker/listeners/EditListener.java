package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

public interface EditListener {

    void onBgClicked(int pos, int resPos);
    /**
     * Takes a position, unlike EditFragmentListener, whose matching method takes a color.
     */
    void onColorClicked(int pos);
    void onStickerClicked(int resID);
}
