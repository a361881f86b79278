/*
 * Shows the items of one checklist, chosen by the title in the launching intent, and lets the user
 * tick items, edit them, add new ones or flip all of them at once. Each change goes through
 * CheckListService and is followed by updateList, which reloads the items from the service and
 * builds a new adapter. The last touched row position is kept in shared preferences and restored
 * on each reload. The check-all action runs on a worker thread behind a cancellable progress
 * dialog and posts its refresh back to the UI thread.
 */
package be.zalvitra.android.sda.rctools.old.checklist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.model.CheckList;
import be.zalvitra.android.sda.rctools.old.model.CheckListItem;
import be.zalvitra.android.sda.rctools.old.service.CheckListService;

public class CheckListItemActivity extends LegacyActivity {

	public static final String PARAM_TITLE = "checklist-item-title";
	private static final int DIALOG_LOADING = 0;

	private String currentCheckListTitle;

	private ListView itemsList;
	private SharedPreferences prefs;
	private Dialog dialog;
	private CheckListService service;
	private Thread updateCheckedThread;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		prefs = getSharedPreferences("RCToolsConfig", MODE_PRIVATE);
		service = new CheckListService(getApplicationContext());

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras that include PARAM_TITLE, because getExtras returns null
		// when no extras were added. Every lookup in this activity uses this title.
		currentCheckListTitle = bundle.getString(PARAM_TITLE);

		TextView textCheckListTitle = findViewById(R.id.textCheckListTitle);
		textCheckListTitle.setText(currentCheckListTitle);

		itemsList = findViewById(R.id.listViewCheckListItems);
		itemsList.setTextFilterEnabled(true);
		itemsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Saves the row position, then opens the item editor with the item's title and the
			// parent list's title. Returning true consumes the long press, so the click listener
			// does not also toggle the item.
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				prefs.edit().putInt("prop-checklist-last-item", position).commit();
				CheckListItem selected = (CheckListItem) itemsList.getItemAtPosition(position);
				Intent i = new Intent(getApplicationContext(), CrudCheckListItemActivity.class);
				i.putExtra(CheckListItemActivity.PARAM_TITLE, selected.getTitle());
				i.putExtra("checklist-title", currentCheckListTitle);
				startActivity(i);
				return true;
			}
		});
		itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				prefs.edit().putInt("prop-checklist-last-item", position).commit();
				CheckListItem selected = (CheckListItem) itemsList.getItemAtPosition(position);
				// Flips the done flag on the adapter's object, stores it through the service, then
				// reloads so the row shows the stored value.
				selected.setDone(!selected.isDone());
				service.update(selected);
				updateList();
			}
		});
		updateList();

		Button buttonAdd = findViewById(R.id.buttonAddCheckListItem);
		buttonAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), CrudCheckListItemActivity.class);
				i.putExtra("checklist-title", currentCheckListTitle);
				startActivity(i);
			}
		});

		Button buttonCheckAll = findViewById(R.id.buttonCheckAll);
		buttonCheckAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateChecked();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		updateList();
	}

	protected void onPause() {
		super.onPause();
	}

	private void updateList() {
		// The probe CheckList carries only the title, with an empty second argument; getDetails
		// returns the list whose items are shown.
		CheckList current = service.getDetails(new CheckList(currentCheckListTitle, ""));

		CheckListItemAdapter itemAdapter = new CheckListItemAdapter(this, R.layout.list_tools_item,
				current.getItems());
		itemsList.setAdapter(itemAdapter);
		// Defaults to the first row when nothing has been saved. The key is the same for every
		// checklist, so a position saved in one list is applied to the next list opened.
		int selectedItem = prefs.getInt("prop-checklist-last-item", 0);
		itemsList.setSelection(selectedItem);
	}

	/**
	 * ProgressDialog.show already displays the dialog, which is indeterminate and cancelable.
	 * Cancelling it interrupts the worker thread if that thread is still running.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_LOADING:
			dialog = ProgressDialog.show(this, "Updating", "Please hold on...", true, true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					if (updateCheckedThread != null && updateCheckedThread.isAlive()) {
						updateCheckedThread.interrupt();
					}
				}
			});
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private void updateChecked() {
		showDialog(DIALOG_LOADING);
		updateCheckedThread = new Thread(new Runnable() {

			public void run() {
				CheckList checkList = service.getDetails(new CheckList(currentCheckListTitle, ""));
				// toggle all items based on the state of the first one
				if (checkList.getItems().size() >= 1 && !Thread.currentThread().isInterrupted()) {
					boolean currentStatus = checkList.getItems().get(0).isDone();
					service.updateChecked(checkList, !currentStatus);
				}
				// updateList touches views, so it has to run on the UI thread. The refresh runs
				// even when nothing was written.
				runOnUiThread(new Runnable() {

					public void run() {
						updateList();
						// After a cancel the dialog may already be closed, so it is dismissed only
						// while it is still showing.
						if (dialog != null && dialog.isShowing()) {
							dismissDialog(DIALOG_LOADING);
						}
					}
				});
			}
		});
		updateCheckedThread.start();
	}

	@Override
	public int layoutResId() {
		return R.layout.check_list_item;
	}

	@Override
	public int titleResId() {
		return R.string.title_checklist;
	}
}
