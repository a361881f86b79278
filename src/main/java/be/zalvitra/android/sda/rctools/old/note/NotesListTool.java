/*
 * Lists the titles of all stored notes and opens CrudNoteActivity from them. Tapping or
 * long-pressing a row starts the editor with that row's text as its title extra. The create button
 * starts it without extras, which puts it in create mode. The list is rebuilt from NoteService on
 * every resume, so notes saved or deleted in the editor show up on return.
 */
package be.zalvitra.android.sda.rctools.old.note;

import android.content.Context;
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
import be.zalvitra.android.sda.rctools.old.model.Note;
import be.zalvitra.android.sda.rctools.old.service.NoteService;

import java.util.List;

public class NotesListTool extends LegacyActivity {

    private SharedPreferences prefs;
    private NoteService service;

    private ListView notesListView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);

        notesListView = findViewById(R.id.listViewCheckLists);
        notesListView.setTextFilterEnabled(true);

        // Long press and tap do the same thing; returning true marks the long press as handled.
        notesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because simple_list_item_1, used in updateList, makes each row a
                // TextView whose text is the note title.
                String title = ((TextView)view).getText().toString();
                Intent intent = new Intent(getApplicationContext(), CrudNoteActivity.class);
                intent.putExtra(CrudNoteActivity.PARAM_TITLE, title);
                startActivity(intent);
                return true;
            }
        });

        notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = ((TextView)view).getText().toString();
                Intent intent = new Intent(getApplicationContext(), CrudNoteActivity.class);
                intent.putExtra(CrudNoteActivity.PARAM_TITLE, title);
                startActivity(intent);
            }
        });

        service = new NoteService(getApplicationContext());

        Button createButton = findViewById(R.id.buttonAddCheckList);
        createButton.setText("Create New Note");
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CrudNoteActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilding here, not only in onCreate, refreshes the list after the editor closes.
        super.onResume();
        updateList();
    }

    /**
     * Titles arrive sorted by title from getAll, and a new adapter replaces the old one each time;
     * with no notes the list is simply empty.
     */
    private void updateList() {
        List<Note> notes = service.getAll();
        String[] valueArray = new String[notes.size()];
        for(int i = 0; i < notes.size(); i++) {
            valueArray[i] = notes.get(i).getTitle();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, valueArray);
        notesListView.setAdapter(adapter);
    }

    @Override
    public int layoutResId() {
        return R.layout.check_list;
    }

    @Override
    public int titleResId() {
        return R.string.app_title;
    }
}
