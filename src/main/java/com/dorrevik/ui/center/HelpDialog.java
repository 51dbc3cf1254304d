/*
 * Dialog that shows help text as an expandable list. The constructor inflates the layout and makes
 * the back button dismiss the dialog. It also styles the list and binds a HelpListAdapter over the
 * groups from HelpData.getHelpGroups(). reloadHelp and refreshHelp rebuild the adapter from fresh
 * HelpData groups and apply the same styling, and reloadHelp also expands the first group.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.dorrevik.CallbackListener;
import com.dorrevik.help.HelpData;
import com.dorrevik.help.HelpListAdapter;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

import java.util.ArrayList;

/**
 * 显示帮助信息对话框
 *
 */

public final class HelpDialog extends Dialog implements
		android.view.View.OnClickListener {
	private CallbackListener callbackListener;
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private Handler handler;
	private HelpListAdapter helpAdapter;
	private ArrayList helpGroups;
	private ExpandableListView helpList;
	private LinearLayout backButton;
	@SuppressWarnings("unused")
    private UserInfo user;

	public HelpDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.dcn_recharge_help, null);
		setContentView(contentView);

		backButton = (LinearLayout) contentView
				.findViewById(R.id.dcn_recharge_help_back);
		backButton.setOnClickListener(this);

		helpList = (ExpandableListView) contentView
				.findViewById(R.id.expandableListView);
		// Colour 0 is transparent, so the list draws no divider, selection highlight or scroll
		// cache tint. The null group indicator removes the default expand arrow.
		helpList.setCacheColorHint(0);
		helpList.setDivider(new ColorDrawable(0));
		helpList.setVerticalFadingEdgeEnabled(false);
		helpList.setSelector(new ColorDrawable(0));
		helpList.setGroupIndicator(null);

		// The adapter holds the groups fetched here. Later changes in HelpData only appear after
		// reloadHelp or refreshHelp builds a new adapter.
		helpGroups = HelpData.getHelpGroups();
		helpAdapter = new HelpListAdapter(this.context, helpGroups);
		helpList.setAdapter(helpAdapter);
		helpAdapter.notifyDataSetChanged();
	}

	/**
	 * 再次加载帮助信息页面
	 */
	private void reloadHelp() {
		helpGroups = HelpData.getHelpGroups();
		helpAdapter = new HelpListAdapter(context, helpGroups);
		helpList.setCacheColorHint(0);
		helpList.setDivider(new ColorDrawable(0));
		helpList.setVerticalFadingEdgeEnabled(false);
		helpList.setSelector(new ColorDrawable(0));
		helpList.setGroupIndicator(null);
		helpList.setAdapter(helpAdapter);
		// Opens the first group after the adapter is replaced, so the dialog reopens with the top
		// help section expanded.
		helpList.expandGroup(0);
	}

	private void refreshHelp() {
		helpList.setCacheColorHint(0);
		helpList.setDivider(new ColorDrawable(0));
		helpList.setVerticalFadingEdgeEnabled(false);
		helpList.setSelector(new ColorDrawable(0));
		helpList.setGroupIndicator(null);
		helpGroups = HelpData.getHelpGroups();
		helpAdapter = new HelpListAdapter(context, helpGroups);
		helpList.setAdapter(helpAdapter);
		helpAdapter.notifyDataSetChanged();
	}

	public void onClick(View view) {
		int id = view.getId();
		// Only the back button is registered with this listener, so any other id is ignored.
		if (id == R.id.dcn_recharge_help_back) {
			dismiss();
		}
	}
}
