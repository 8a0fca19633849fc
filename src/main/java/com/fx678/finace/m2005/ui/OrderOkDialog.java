/*
 * A themed dialog that fills the five text views of its layout with one order's details; every
 * constructor sets the same layout so showOrder can find those views.
 */
package com.fx678.finace.m2005.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.xibushiyou.finace.R;

public class OrderOkDialog extends Dialog {

	/**
	 * Order matters: entry i receives the i-th showOrder argument, so name, expiry time,
	 * investment, payout and expiry price line up with these ids.
	 */
	int[] viewIds = {R.id.m2005_dialog_binaryname,R.id.m2005_dialog_expirytime,R.id.m2005_dialog_investment,R.id.m2005_dialog_output,R.id.m2005_dialog_expiryprice};

	Context context;
	public OrderOkDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.m2005_dialog_order_ok);
	}
	public OrderOkDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.m2005_dialog_order_ok);	}

	protected OrderOkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		setContentView(R.layout.m2005_dialog_order_ok);
	}
	/**
	 * Looks up all five views first, then sets each text; the layout must hold every id, since
	 * findViewById returns null for a missing one and setText would then throw.
	 */
	public void showOrder(String codeName, String expiryTime,String investment,String output,String expiryPrice){
		String[] orderArray =new String[]{codeName,expiryTime,investment,output,expiryPrice};
		TextView[] views = new TextView[5];
		for (int i=0;i<5;i++){
			views[i] = (TextView) findViewById(viewIds[i]);
		}
		for (int i=0;i<5;i++){
			views[i].setText(orderArray[i]);
		}
	}
}
