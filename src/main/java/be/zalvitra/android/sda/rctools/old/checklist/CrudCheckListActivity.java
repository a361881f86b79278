/*
 * Lets the user create, edit or delete a single checklist. The launching intent's PARAM_TITLE
 * extra picks the mode: with a title the stored checklist is loaded and its title locked, and
 * without one the form starts empty. Both buttons change meaning with that mode: save inserts or
 * updates through CheckListService, while the second button either asks to delete or just clears
 * the fields. Each successful write or delete closes the screen, while a failure shows a toast and
 * keeps it open.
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
import be.zalvitra.android.sda.rctools.old.model.CheckList;
import be.zalvitra.android.sda.rctools.old.service.CheckListService;

public class CrudCheckListActivity extends LegacyActivity {

    /**
     * Extra key holding the title of the checklist to edit; the title is the primary key of the
     * checklist table, so it is what the service looks lists up by.
     */
    public static final String PARAM_TITLE = "checklist-title";

    private SharedPreferences prefs;
    private CheckListService service;

    private Button saveButton;
    private Button deleteButton;
    private EditText inputTitle;
    private EditText inputDescription;
    /**
     * Null means create mode; it is set once from the intent in onCreate and read by both click
     * handlers to choose their action.
     */
    private String currentTitle = null;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig",	MODE_PRIVATE);
        service = new CheckListService(getApplicationContext());

        saveButton = findViewById(R.id.buttonSaveCheckList);
        deleteButton = findViewById(R.id.buttonDeleteCheckList);
        inputTitle = findViewById(R.id.inputCheckListTitle);
        inputDescription = findViewById(R.id.inputCheckListDescription);

        // Without extras currentTitle stays null, so the screen opens in create mode.
        if(getIntent().getExtras()!=null) {
            currentTitle = getIntent().getExtras().getString(PARAM_TITLE);
        }

        // When an item is selected the fields are disabled and the buttons named "Save" and "Delete"
        if(currentTitle!=null) {
            inputTitle.setEnabled(false);
            saveButton.setText("Save CheckList");
            deleteButton.setText("Delete CheckList");
            // The lookup CheckList carries only the title; the description shown is taken from the
            // returned list.
            CheckList list = service.getDetails(new CheckList(currentTitle, ""));
            inputTitle.setText(list.getTitle());
            inputDescription.setText(list.getDescription());
        } else { // When no item is selected the fields are enabled and the buttons named "Create" and "Reset"
            inputTitle.setEnabled(true);
            saveButton.setText("Create CheckList");
            deleteButton.setText("Reset Fields");
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // In edit mode the title field is disabled and holds the stored title, so the
                    // object built here keeps the same title the list was loaded by.
                    CheckList checkList = new CheckList();
                    checkList.setTitle(inputTitle.getText().toString());
                    // An empty title is rejected before anything is written. The exception is
                    // caught below and its message shown, and the screen stays open.
                    if(checkList.getTitle()==null || checkList.getTitle().length() <1) throw new Exception("Please enter a valid title");
                    checkList.setDescription(inputDescription.getText().toString());

                    // The mode fixed in onCreate decides whether the form becomes a new checklist
                    // or overwrites the loaded one.
                    if(currentTitle!=null) {
                        service.update(checkList);
                    } else {
                        service.insert(checkList);
                    }
                    // Reached only when the insert or update did not throw, so a failed write
                    // leaves the form filled in.
                    finish();
                } catch (Exception e) {
                    // For example, an empty title ends here and shows "Please enter a valid title"
                    // as a toast.
                    Log.e(CrudCheckListActivity.class.getName(), e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(currentTitle!=null) {
                    // Only the title identifies the list to delete, so the description is left
                    // empty.
                    confirmDelete(new CheckList(currentTitle, ""));
                } else {
                    // In create mode nothing is stored yet, so this button just clears both
                    // inputs.
                    inputDescription.setText("");
                    inputTitle.setText("");
                }
            }
        });
    }

    /**
     * Shows a yes/no dialog and deletes the given checklist only on yes; the screen closes after a
     * successful delete, while a failure shows a toast and leaves it open.
     */
    private void confirmDelete(final CheckList checkList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only the yes
        // or no buttons close it.
        builder.setMessage(R.string.confirm_delete)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            service.delete(checkList);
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
        // Layout holding the two inputs and two buttons looked up in onCreate.
        return R.layout.crud_check_list;
    }

    @Override
    public int titleResId() {
        return R.string.title_checklist;
    }

}
