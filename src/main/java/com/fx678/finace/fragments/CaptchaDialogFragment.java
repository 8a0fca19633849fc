/*
 * Dialog that shows a captcha image and keeps the matching code, both taken from the CaptchaHelper
 * singleton. The refresh button swaps in a new pair through CaptchaRefreshListener, which writes
 * the package-private image and code fields directly.
 */
package com.fx678.finace.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fx678.finace.utils.CaptchaHelper;
import com.xibushiyou.finace.R;

public class CaptchaDialogFragment extends DialogFragment  {

    private EditText codeInput;
    private Button refreshButton;
    /**
     * Package-private so CaptchaRefreshListener can replace the bitmap.
     */
    ImageView captchaImage;
    /**
     * Holds the code the helper reported for the image now shown; the refresh listener overwrites
     * it.
     */
    String captchaCode;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view= inflater.inflate(R.layout.textfragmnet,container);
        // The no-title feature has to be requested before the dialog's content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        captchaImage=(ImageView)view.findViewById(R.id.iv_showCode);
        captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaImage());
        captchaCode=CaptchaHelper.getInstance().getCaptchaCode();
        refreshButton=(Button)view.findViewById(R.id.text_onclick);
        refreshButton.setOnClickListener(new CaptchaRefreshListener(this));
        return view;
    }

    public interface OnCaptchaVerifyListener {
        boolean onVerify(boolean isOk);
    }
}
