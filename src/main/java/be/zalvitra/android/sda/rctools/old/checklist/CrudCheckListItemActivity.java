/*
 * Lets the user create, edit or delete one item inside a checklist. Items are identified by their
 * own title together with the parent checklist's title, and both arrive as intent extras: the
 * checklist title is needed in both modes, while an item title switches the screen from create to
 * edit mode. In edit mode the stored item is loaded and its title locked; saving then updates it
 * while keeping its done flag, which this form does not show. The second button either confirms
 * and deletes the item or clears the fields, and each successful write or delete closes the
 * screen.
 */
package be.zalvitra.android.sda.rctools.old.checklist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.model.CheckListItem;
import be.zalvitra.android.sda.rctools.old.service.CheckListService;

public class CrudCheckListItemActivity extends LegacyActivity {

    /**
     * Extra naming the item to edit; when it is absent a new item is created.
     */
    public static final String PARAM_TITLE = "checklist-item-title";
    /**
     * Extra naming the parent checklist; every lookup, insert, update and delete on this screen
     * pairs the item title with it.
     */
    public static final String PARAM_CHECKLIST_TITLE = "checklist-title";

    private SharedPreferences prefs;
    private CheckListService service;

    private Button saveButton;
    private Button deleteButton;
    private EditText inputTitle;
    private EditText inputDescription;
    private String currentTitle = null;
    private String currentCheckListTitle = null;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig",	MODE_PRIVATE);
        service = new CheckListService(getApplicationContext());

        // The same view IDs as on the checklist screen are used here.
        saveButton = findViewById(R.id.buttonSaveCheckList);
        deleteButton = findViewById(R.id.buttonDeleteCheckList);
        inputTitle = findViewById(R.id.inputCheckListTitle);
        inputDescription = findViewById(R.id.inputCheckListDescription);

        // getExtras() is dereferenced without a check, so this screen expects to be started with a
        // bundle; a missing item title alone selects create mode.
        currentTitle = getIntent().getExtras().getString(PARAM_TITLE);
        currentCheckListTitle = getIntent().getExtras().getString(PARAM_CHECKLIST_TITLE);

        // When an item is selected the fields are disabled and the buttons named "Save" and "Delete"
        if(currentTitle!=null) {
            inputTitle.setEnabled(false);
            saveButton.setText("Save Item");
            deleteButton.setText("Delete Item");
            // The lookup needs both titles because the same item title can exist in several
            // checklists.
            CheckListItem item = service.getItemDetails(currentTitle, currentCheckListTitle);
            inputTitle.setText(item.getTitle());
            inputDescription.setText(item.getDescription());
        } else { // When no item is selected the fields are enabled and the buttons named "Create" and "Reset"
            inputTitle.setEnabled(true);
            saveButton.setText("Create Item");
            deleteButton.setText("Reset Fields");
        }

        // Handle button for save
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    CheckListItem item = new CheckListItem();
                    // Ties the new or edited item to its parent checklist; the title comes from
                    // the form, which in edit mode is the locked stored title.
                    item.setCheckList(currentCheckListTitle);
                    item.setTitle(inputTitle.getText().toString());
                    // An empty title is rejected; its message is shown to the user.
                    if(item.getTitle()==null || item.getTitle().length() <1) throw new Exception("Please enter a valid title");
                    item.setDescription(inputDescription.getText().toString());

                    if(currentTitle!=null) {
                        // The form has no done field, so the stored done flag is read again and
                        // copied over; without this the update would write whatever done value a
                        // fresh CheckListItem holds.
                        item.setDone(service.getItemDetails(currentTitle, currentCheckListTitle).isDone());
                        service.update(item);
                    } else {
                        // New items go through insertItem with the parent checklist set above.
                        service.insertItem(item);
                    }
                    // Only reached when nothing threw, so a rejected title or failed write keeps
                    // the screen open with its input.
                    finish();
                } catch (Exception e) {
                    // For example, an empty title lands here and its message is shown as a toast.
                    Log.e(CrudCheckListItemActivity.class.getName(), e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Handle button for delete or reset
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(currentTitle!=null) {
                    // The item is deleted by its title from the intent, not by the field contents.
                    confirmDelete(currentTitle);
                } else {
                    inputDescription.setText("");
                    inputTitle.setText("");
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting the item by title from its checklist. The screen
     * closes only after a successful delete, and a toast is shown on failure.
     */
    private void confirmDelete(final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must answer yes or no.
        builder.setMessage(R.string.confirm_delete)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Delete uses the item title and the parent checklist title, matching
                            // the pair the item was loaded by.
                            service.deleteItem(title, currentCheckListTitle);
                            dialog.dismiss();
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),
                                    "Error deleting item", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public int layoutResId() {
        return R.layout.crud_check_list_item;
    }

    @Override
    public int titleResId() {
        // Shares the checklist screen's title string.
        return R.string.title_checklist;
    }

}
