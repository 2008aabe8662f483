package com.elvedex.flashloader;

/** What a splash (flash) ad tells its page: go on, whether the page may leave, and that it shows. */
public interface FlashListener {
    void adNext(int expire);

    void setCanJump(boolean canJump);

    boolean getCanJump();

    void onShow();
}
