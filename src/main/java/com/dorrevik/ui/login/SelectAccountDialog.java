/*
 * Dialog listing saved accounts from AccountStore in a ListView backed by AccountListAdapter. The
 * adapter reads and edits the accounts, inflater, context and handler fields directly, and the
 * exit button dismisses the dialog.
 */
package com.dorrevik.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorrevik.database.AccountStore;
import com.dorrevik.util.R;

import java.util.List;

public final class SelectAccountDialog extends Dialog implements android.view.View.OnClickListener{
  
	LayoutInflater inflater;// 把xml文件转换为View 通过它
    AccountListAdapter adapter;// ListView的Adapter
    List accounts;//帐号映射,用List保存UserInfo
    private ListView listView;
    Context context;
    Handler handler;

	public SelectAccountDialog(Context context, int dialogStyleId,Handler handler) {

		super(context,dialogStyleId);
		this.context=context;
		this.handler=handler;
		// getInstance is called first with the context, and its result is unused, before the
		// static getAccounts reads the accounts.
		AccountStore.getInstance(this.context);
		this.accounts = AccountStore.getAccounts();
		this.inflater= LayoutInflater.from(this.context);
		this.view=this.inflater.inflate(R.layout.dcn_select_account, null);
		this.setContentView(this.view);
		this.listView=(ListView)this.view.findViewById(R.id.dcn_accounts);
		// The adapter works on this same accounts list object, so its deletions change the list in
		// place.
		this.adapter=new AccountListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.view.findViewById(R.id.dcn_exit).setOnClickListener(this);
          
	}
	@Override
	public final void onClick(View v) {
		// 点击Id
        if(v.getId()==R.id.dcn_exit){
        	this.dismiss();//Dialog提供了dissmiss();和cancel();方法
        }
	}
	private View view;
}
