/*
 * Lists the titles of all stored checklists and routes the user's actions. A tap opens that
 * checklist's items, a long press opens the list editor for it, and the add button opens the
 * editor with no title. The list is rebuilt from CheckListService in onResume, so lists created or
 * changed in the editor appear when the user returns.
 */
package be.zalvitra.android.sda.rctools.old.checklist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.model.CheckList;
import be.zalvitra.android.sda.rctools.old.service.CheckListService;

import java.util.List;

public class CheckListTool extends LegacyActivity {

	private ListView checkListView;
	private CheckListService service;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		prefs = getSharedPreferences("RCToolsConfig", MODE_PRIVATE);

		checkListView = findViewById(R.id.listViewCheckLists);
		checkListView.setTextFilterEnabled(true);
		checkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Each simple_list_item_1 row is a single TextView, so the row's text is the
				// checklist title passed on.
				TextView selected = (TextView) view;
				String title = selected.getText().toString();
				Intent i = new Intent(getApplicationContext(), CrudCheckListActivity.class);
				i.putExtra("checklist-title", title);
				startActivity(i);
				return true;
			}
		});
		checkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView selected = (TextView) view;
				String title = selected.getText().toString();
				Intent i = new Intent(getApplicationContext(), CheckListItemActivity.class);
				i.putExtra(CheckListItemActivity.PARAM_TITLE, title);
				startActivity(i);
			}
		});
		// The service is first used by updateList from onResume, which runs after onCreate, so
		// creating it after the listeners are set is enough.
		this.service = new CheckListService(getApplicationContext());

		Button buttonAddList = findViewById(R.id.buttonAddCheckList);
		buttonAddList.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// No title extra is sent here, unlike the long-press path.
				Intent i = new Intent(getApplicationContext(), CrudCheckListActivity.class);
				startActivity(i);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		updateList();
	}

	private void updateList() {
		List<CheckList> checkLists = service.getAll();
		// Copies the titles into an array in the order getAll returns them; an empty result gives
		// an empty list.
		String[] titlesStr = new String[checkLists.size()];
		for (int i = 0; i < checkLists.size(); i++) {
			titlesStr[i] = checkLists.get(i).getTitle();
		}
		ArrayAdapter<String> titlesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				titlesStr);
		checkListView.setAdapter(titlesAdapter);
	}

	@Override
	public int layoutResId() {
		return R.layout.check_list;
	}

	@Override
	public int titleResId() {
		return R.string.title_checklist;
	}

}
