package com.beltero.mainsdk.dialogs;

import android.content.Context;

import cn.norbelix.ui.mainsdk.R;

/** The agreement asked a second time, after a decline: agree goes on, decline leaves. */
public class XieyiDialog2 extends XieyiDialog {
    public XieyiDialog2(Context context) {
        super(context, R.string.xieyi2_message, R.string.xieyi2_agree, R.string.xieyi2_disagree);
    }
}
