/*
 * Turns a choice in the close-order dialog into an action. Items 0 and 1 set the "type" extra on
 * the menu's shared intent and start it, while items 2 and 3 call the menu's primary or secondary
 * action depending on menu.state.
 */
package com.fx678.finace.trading.ui;

import android.content.DialogInterface;

class CloseOrderClickListener implements DialogInterface.OnClickListener {
	final TradeActivity.TradeActionMenu menu;

	CloseOrderClickListener(TradeActivity.TradeActionMenu menu) {
		this.menu = menu;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch(which){
			case 0:
				menu.intent.putExtra("type", "marketclose");//市价平仓
				menu.activity.startActivity(menu.intent);
				break;
			case 1:
				menu.intent.putExtra("type", "limitclose");
				menu.activity.startActivity(menu.intent);
				break;
			case 2:

				// States 1 and 3 run the primary action and state 2 the secondary; any other state
				// does nothing.
				switch (menu.state) {
	                case 1:
	                	menu.primaryAction();
	                	break;
	                case 2:
	                	menu.secondaryAction();
	                	break;
	                case 3:
	                	menu.primaryAction();
	                	break;
	            }

				break;

			case 3:
				switch (menu.state) {
		            case 3:
		            	menu.secondaryAction();
		            	break;
	            }
				break;
		}

	}


}
