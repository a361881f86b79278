/*
 * Screen for creating, editing and deleting one note, with two modes chosen by whether the
 * starting intent carries a title under PARAM_TITLE. With a title, it loads the stored note
 * through NoteService and locks the title field. It then saves with update, or deletes after a
 * confirmation dialog. Without a title, it saves with insert, and its second button clears the
 * fields. A successful save or delete closes the screen, while errors show as a short toast and
 * the screen stays open.
 */
package be.zalvitra.android.sda.rctools.old.note;

import android.app.AlertDialog;
import android.content.Context;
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
import be.zalvitra.android.sda.rctools.old.model.Note;
import be.zalvitra.android.sda.rctools.old.service.NoteService;

public class CrudNoteActivity extends LegacyActivity {

    /**
     * Intent extra key under which callers pass the title of the note to edit; NoteService matches
     * stored rows by this same title.
     */
    public static final String PARAM_TITLE = "note-title";

    private SharedPreferences prefs;
    private NoteService service;

    private EditText inputTitle;
    private EditText inputDescription;
    /**
     * Null means create mode. It is set only from the starting intent, so the mode doesn't change
     * while the screen is open.
     */
    private String currentTitle = null;
    private Button saveButton;
    private Button deleteButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);
        service = new NoteService(getApplicationContext());

        saveButton = findViewById(R.id.buttonSaveCheckList);
        deleteButton = findViewById(R.id.buttonDeleteCheckList);

        inputTitle = findViewById(R.id.inputCheckListTitle);
        inputDescription = findViewById(R.id.inputCheckListDescription);

        if(getIntent().getExtras() != null) {
            currentTitle = getIntent().getExtras().getString(PARAM_TITLE);
        }

        if(currentTitle != null) {
            // The title is locked because update finds the row by the title it writes, so a
            // changed title would match no stored row.
            inputTitle.setEnabled(false);
            saveButton.setText("Save CheckList");
            deleteButton.setText("Delete CheckList");
            // getDetails returns the passed note unchanged when no row matches, so a missing note
            // shows its title with an empty description.
            Note note = service.getDetails(new Note(currentTitle));
            inputTitle.setText(note.getTitle());
            inputDescription.setText(note.getNote());
        } else {
            inputTitle.setEnabled(true);
            saveButton.setText("Create Note");
            deleteButton.setText("Reset Fields");
        }

        saveButton.setText("Save Note");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Note note = new Note();
                    note.setTitle(inputTitle.getText().toString());
                    // getText().toString() is never null here, so this check rejects only an empty
                    // title. The thrown exception's message is shown and the screen stays open.
                    if(note.getTitle() == null || note.getTitle().length() < 1) {
                        throw new Exception("Please enter a valid title");
                    }
                    note.setNote(inputDescription.getText().toString());

                    // Which method runs depends on whether a title extra arrived, not on whether
                    // the row exists. Inserting a title that is already stored throws, and the
                    // screen stays open with its message.
                    if(currentTitle != null) {
                        service.update(note);
                    } else {
                        service.insert(note);
                    }
                    finish();
                } catch (Exception e) {
                    Log.e(CrudNoteActivity.class.getName(), e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        deleteButton.setText("Delete Note");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In create mode there is nothing stored to delete, so this button only empties
                // both inputs.
                if(currentTitle != null) {
                    confirmDelete(new Note(currentTitle));
                } else {
                    inputDescription.setText("");
                    inputTitle.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog can't be dismissed by back or outside taps. Only Yes deletes, and the screen
     * closes only if the delete returns without an exception.
     */
    private void confirmDelete(final Note note) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_delete)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            service.delete(note);
                            dialog.dismiss();
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error deleting item", Toast.LENGTH_SHORT).show();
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

    /**
     * The view ids looked up in onCreate are the checklist ones, so the layout returned here must
     * contain them.
     */
    @Override
    public int layoutResId() {
        return R.layout.crud_check_list;
    }

    @Override
    public int titleResId() {
        return R.string.app_title;
    }
}
