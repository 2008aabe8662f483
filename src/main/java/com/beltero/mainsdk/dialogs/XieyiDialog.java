/*
 * The three string resources are fixed at construction, either the defaults here or a subclass's.
 * The two click listeners come through the setters and must be set before the first show, since
 * onCreate reads them once when wiring the buttons.
 */
package com.beltero.mainsdk.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldalin.apptools.AppTools;

import cn.norbelix.ui.mainsdk.R;

/**
 * The first-start agreement: the user agreement and privacy policy (links to their pages) with
 * agree and decline buttons; the caller decides what each does.
 */
public class XieyiDialog extends Dialog {
    private final int mMessage;
    private final int mAgreeText;
    private final int mDisagreeText;
    private View.OnClickListener mAgree;
    private View.OnClickListener mDisAgree;

    public XieyiDialog(Context context) {
        this(context, R.string.xieyi_message, R.string.xieyi_agree, R.string.xieyi_disagree);
    }

    protected XieyiDialog(Context context, int message, int agreeText, int disagreeText) {
        super(context);
        mMessage = message;
        mAgreeText = agreeText;
        mDisagreeText = disagreeText;
    }

    public void setmAgree(View.OnClickListener agree) {
        mAgree = agree;
    }

    public void setmDisAgree(View.OnClickListener disAgree) {
        mDisAgree = disAgree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xieyi_dialog);
        // Back and outside taps do nothing, and a button click does not dismiss either, so each
        // listener must close the dialog itself.
        setCancelable(false);
        Context ctx = getContext();
        TextView message = findViewById(R.id.xieyi_message);
        // The resource is a format whose two arguments are the user-agreement and privacy URLs;
        // fromHtml turns any anchor tags into link spans.
        message.setText(Html.fromHtml(ctx.getString(mMessage, AppTools.getUserUrl(ctx), AppTools.getPrivacyUrl(ctx))));
        // Without this movement method the links would render but ignore taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        TextView agree = findViewById(R.id.xieyi_agree);
        agree.setText(mAgreeText);
        agree.setOnClickListener(mAgree);
        TextView disagree = findViewById(R.id.xieyi_disagree);
        disagree.setText(mDisagreeText);
        disagree.setOnClickListener(mDisAgree);
    }
}
