/*
 * Row state for one account list entry, kept as the view tag so listeners can find its account,
 * position and child views.
 */
package com.dorrevik.ui.login;

import android.view.View;
import android.widget.TextView;

import com.dorrevik.to.UserInfo;

final class AccountViewHolder {

	final AccountListAdapter adapter;
	
	int position;
	
	View itemView;
	
	UserInfo account;
	
	TextView nameView;
	
	View deleteView;

	AccountViewHolder(AccountListAdapter adapter)
    {
		this.adapter = adapter;
    }
}
