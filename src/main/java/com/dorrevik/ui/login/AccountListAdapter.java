/*
 * Backs the account picker list with the dialog's shared accounts list, building or reusing one
 * row per account and tracking one highlighted row in selectedPosition. A long press stores that
 * row's position and redraws, which shows the delete button and red styling on that row. A tap on
 * the delete button removes the entry from the list and from AccountStore, while a tap elsewhere
 * on a row posts its account to the dialog's handler under what 100007 and dismisses the dialog.
 * Each clicked or touched view reaches its row data through the AccountViewHolder stored as its
 * tag.
 */
package com.dorrevik.ui.login;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

/**
 * @Description:列表匹配器
 */
final class AccountListAdapter extends BaseAdapter implements View.OnClickListener,  View.OnLongClickListener,  View.OnTouchListener {
	final SelectAccountDialog dialog;

	/**
	 * A value of -1 means no row is highlighted. getView and onTouch compare it with each row's
	 * position, and onClick resets it to -1 after every click.
	 */
	private int selectedPosition = -1;
	
	AccountListAdapter(SelectAccountDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public final int getCount() {		
		return this.dialog.accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.dialog.accounts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are just list indexes, so they shift when an account is deleted.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		 final AccountViewHolder accountViewHolder;//视图持有
	     final UserInfo account = (UserInfo)dialog.accounts.get(position);//取帐号
	     // A new row gets its holder, listeners and tags only once. A recycled row reuses them,
	     // and only its data is rebound below.
	     if(convertView == null)//传递过来的视图为空
	     {
	         accountViewHolder = new AccountViewHolder(this);         
	         convertView = dialog.inflater.inflate(R.layout.dcn_select_account_item, null);//归类UI
	         accountViewHolder.nameView = (TextView)convertView.findViewById(R.id.dcn_name);//归类账号栏
	         accountViewHolder.deleteView = convertView.findViewById(R.id.dcn_delete);//归类删除键
	         accountViewHolder.deleteView.setOnClickListener(this);
	         // The delete button and the row carry the same holder as their tag, so onClick can
	         // read the account from whichever view was tapped.
	         accountViewHolder.deleteView.setTag(accountViewHolder);
	         convertView.setTag(accountViewHolder);
	         convertView.setOnClickListener(this);
	         convertView.setOnLongClickListener(this);
	         convertView.setOnTouchListener(this);
	     } else
	     {
	         accountViewHolder = (AccountViewHolder)convertView.getTag();
	     }
	     accountViewHolder.account = account;
	     accountViewHolder.nameView.setText(account.userName);
	     // Position and account are rebound on every call because a recycled row may now show a
	     // different index.
	     accountViewHolder.position = position;
	     accountViewHolder.itemView = convertView;
	     // Only the row whose index equals selectedPosition shows the delete button. All other
	     // rows hide it with GONE, so it takes no space.
	     if(position == selectedPosition)
	     {
	         convertView.setBackgroundResource(R.drawable.dcn_select_account_item_bg_red);
	         accountViewHolder.deleteView.setVisibility(View.VISIBLE);
	         accountViewHolder.nameView.setTextColor(dialog.context.getResources().getColor(R.color.dcn_select_account_red));
	     } else
	     {
	         convertView.setBackgroundResource(R.drawable.dcn_select_account_item_selector);
	         accountViewHolder.deleteView.setVisibility(View.GONE);
	         accountViewHolder.nameView.setTextColor(dialog.context.getResources().getColor(R.color.dcn_light_black));
	     }//匹配UI
	     return convertView;
	}

	/**
	 *  选中操作 
	 */  
	@Override
	public final void onClick(View view) {  
		 AccountViewHolder accountViewHolder = (AccountViewHolder)view.getTag();  
         if(view.getId() == R.id.dcn_delete)  
         {//选择了删除键              
             // Removes the entry at selectedPosition, the index set by the preceding long press,
             // then deletes the stored account by the holder's accountId.
             dialog.accounts.remove(selectedPosition);//从帐号集合中删除选中帐号
             AccountStore.getInstance(this.dialog.context).deleteAccount(accountViewHolder.account.accountId);
         } else
         {  
            // Hands the picked account to the owner's handler as message.obj under what 100007,
            // before closing the dialog.
            dialog.handler.obtainMessage(100007, accountViewHolder.account).sendToTarget();  
            dialog.dismiss();//取消Dialog  
         }  
         selectedPosition = -1;//不选了
         dialog.adapter.notifyDataSetChanged();//更新UI
	}

	  
	/**
	 * 长按选中帐号，显示删除键
	 */
	@Override
	public final boolean onLongClick(View view) {
		selectedPosition = ((AccountViewHolder)view.getTag()).position;//长击事件记录了当下位置
		dialog.adapter.notifyDataSetChanged();//更新UI
		// Returning true consumes the long press, so the click listener does not also fire for it.
		return true;
	}

	/**
	 *  触摸事件用于控制选中长击与单击背景、文字颜色
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		final AccountViewHolder accountViewHolder = (AccountViewHolder)view.getTag();
        if(event.getAction() == MotionEvent.ACTION_DOWN)//按下
        {
            view.setBackgroundResource(R.drawable.dcn_select_account_item_bg_blue);
            accountViewHolder.nameView.setTextColor(dialog.context.getResources().getColor(R.color.dcn_select_account_blue));
        } else
        if(event.getAction() == MotionEvent.ACTION_CANCEL  && accountViewHolder.position != selectedPosition)//取消
        {
            accountViewHolder.nameView.setTextColor(dialog.context.getResources().getColor(R.color.dcn_light_black));
            view.setBackgroundResource(R.drawable.dcn_select_account_item_bg_grey);
        } else
        if(event.getAction() == MotionEvent.ACTION_UP)//释放
        {
            accountViewHolder.nameView.setTextColor(dialog.context.getResources().getColor(R.color.dcn_select_account_red));
            view.setBackgroundResource(R.drawable.dcn_select_account_item_bg_red);
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // receive it.
        return false;
	}  
}
