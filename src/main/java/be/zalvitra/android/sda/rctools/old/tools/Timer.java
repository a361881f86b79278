/*
 * Runs a countdown timer beside a list of saved durations that the user can pick, add and delete.
 * The durations live in shared preferences as one semicolon-separated string of milliseconds under
 * prop-stopwatch-times, which initList parses and the add and delete handlers rewrite. The Start
 * button toggles by its own label between starting a CountDownTimer and cancelling it, and every
 * tick goes through setTime, which keeps lastTime equal to the shown remaining time. onPause
 * stores the selected duration, remaining time and running flag, and onResume shows the remaining
 * time and restarts the countdown if it was running.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.model.TimerTime;

import java.util.ArrayList;
import java.util.List;

public class Timer extends LegacyActivity
{
	/**
	 * Selected full duration in milliseconds, 180000 or three minutes by default; Reset and a
	 * fresh start count down from it.
	 */
	private long time= 180000L;
	/**
	 * Remaining milliseconds last shown; a start after Stop resumes from this value.
	 */
	private long lastTime;
	private boolean running= false;
	private TextView timeView;
	private Button reset, start, add;
	/**
	 * The start handler reads the button's current text to choose between starting and stopping,
	 * so the label must always be set to one of these two.
	 */
	private static final String LBL_START= "Start", LBL_STOP= "Stop";
	private ListView list;
	private SharedPreferences prefs;
	
	private static final int DIALOG_SAVE = 1;
    private static final int DIALOG_HELP = 2;

    private static final int MENU_EXIT = Menu.FIRST;
    private static final int MENU_HELP = Menu.FIRST + 1;

	/**
	 * Null before the first start, after Reset and after finishing; after Stop it stays set though
	 * cancelled, which the start handler uses to resume.
	 */
	private CountDownTimer countDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		prefs= this.getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);
		
		timeView= findViewById(R.id.textView1);
		reset= findViewById(R.id.button1);
		start= findViewById(R.id.button2);
		add= findViewById(R.id.button3);
		list= findViewById(R.id.listView1);
		
		start.setOnClickListener(view ->
		{
			final String txt= start.getText().toString();
			if (LBL_START.equals(txt))
			{
				// A null countdown means a fresh start from the full duration; otherwise the
				// previous one was stopped, and a new timer continues from lastTime, so stopping
				// with 80000 ms left and pressing Start counts down from 80000.
				if (countDown==null)
				{				
					// Ticks every 100 ms, and each tick updates both the display and lastTime
					// through setTime.
					countDown = new CountDownTimer(time, 100) 
					{
						public void onTick(long millisUntilFinished)
						{						
							setTime(millisUntilFinished);
						}

						// Clearing countDown makes the next Start begin again from the full
						// duration.
						public void onFinish() 
						{
							timeView.setText("DONE!");
							start.setText(LBL_START);
							countDown= null;
							running= false;
						}
					};				
				}
				else
				{
					countDown = new CountDownTimer(lastTime, 100) 
					{
						public void onTick(long millisUntilFinished)
						{						
							setTime(millisUntilFinished);
						}

						public void onFinish() 
						{
							timeView.setText("DONE!");
							start.setText(LBL_START);
							countDown= null;
							running= false;
						}
					};				
				}
				countDown.start();
				running= true;
				start.setText(LBL_STOP);
			}
			else
			{
				// The cancelled timer is kept rather than nulled, so the next Start resumes from
				// lastTime.
				countDown.cancel();
				start.setText(LBL_START);
				running= false;
			}			
		});
		
		reset.setOnClickListener(view ->
		{
			// Reset drops any countdown and shows the full duration again, which also sets
			// lastTime back through setTime.
			if (countDown!=null)
				countDown.cancel();
			countDown= null;
			running= false;
			start.setText(LBL_START);
			setTime(time);
		});
		
		add.setOnClickListener(view -> showDialog(DIALOG_SAVE));
				
		list.setOnItemClickListener((parent, view, position, id) ->
		{
			// A countdown that exists, running or stopped midway, is replaced only after
			// confirmation; the newly selected time reaches preferences only in onPause.
			if (countDown!=null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Timer.this);
				builder.setMessage("Selecting a new time will destroy the currently active timer. Continue?")
					   .setCancelable(false)
					   .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
					   {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					           countDown.cancel();
								countDown= null;
								running= false;
								start.setText(LBL_START);					
								time= ((TimerTime) list.getAdapter().getItem(position)).getTime();
								setTime(time);
								
								dialog.cancel();
					       }
					   })
					   .setNegativeButton("No", new DialogInterface.OnClickListener()
					   {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					            dialog.cancel();
					       }
					   });
				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				countDown= null;
				start.setText(LBL_START);					
				time= ((TimerTime) list.getAdapter().getItem(position)).getTime();
				setTime(time);
			}
		});
		
		// Returning true consumes the long press, so the item click handler does not also run.
		list.setOnItemLongClickListener((parent, view, position, id) ->
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Timer.this);
			builder.setMessage("Delete selected item?")
				   .setCancelable(false)
				   .setPositiveButton("Yes", (dialog, which) ->
				   {
						try
						{
							// This local variable shadows the time field, which stays unchanged.
							TimerTime time= (TimerTime) list.getAdapter().getItem(position);
							String times= prefs.getString("prop-stopwatch-times", "");
							if (times!=null && !"".equals(times))
							{
								// The string is rebuilt from each part not equal to the entry's
								// milliseconds, so all duplicates of that value go at once; for
								// example 60000;180000;60000 becomes 180000 once the trailing
								// separator is trimmed.
								String[] parts= times.split(";");		
								times= "";
								for (String part : parts)
								{
									if (!((time.getTime()+"").equals(part)))
										times+= part + ";";
								}
								if (times.length() > 0)
									times= times.substring(0, times.length()-1);
								// commit writes synchronously before initList reloads the list
								// from the same key.
								prefs.edit().putString("prop-stopwatch-times", times).commit();
								initList();
							}							
						}
						catch(Exception e)
						{
							Toast.makeText(getApplicationContext(), "Problem deleting item from list", Toast.LENGTH_LONG).show();
							Log.e("RCToolsConfig", e.getMessage(), e);
						}
				       
				        dialog.cancel();
				   })
				   .setNegativeButton("No", (dialog, which) -> dialog.cancel());
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		});
		
		initList();	
		
		//restore app state
		try
		{
			// onResume runs after this and replaces the shown time with the saved remaining time,
			// so this mainly restores the full duration used by Reset and fresh starts.
			time= prefs.getLong("prop-stopwatch-last-selected-time", 180000);
			setTime(time);
		}
		catch(Exception e)
		{
			Log.e("RCTools", e.getMessage(), e);
		}			
	}
	
	private void setTime(final long time)
	{
		// Every tick, reset, selection and restore passes through here, so lastTime matches the
		// time on screen; only the DONE text is set elsewhere.
		lastTime= time;
		timeView.setText(new TimerTime(time).toString());	
	}
	
	private void initList()
	{
		// Rebuilt from preferences on each call, so it reflects adds and deletes that have just
		// been committed.
		List<TimerTime> timeList= new ArrayList<TimerTime>();
		
		String times= "";	
		try
		{
			times= prefs.getString("prop-stopwatch-times", "");
			if (times!=null && !"".equals(times))
			{
				String[] parts= times.split(";");
				// A part that fails to parse shows a toast and is skipped, while the remaining
				// parts still load.
				for (String part : parts)
				{
					try
					{
						timeList.add(new TimerTime(Long.parseLong(part)));
					}
					catch(Exception e)
					{
						Toast.makeText(getApplicationContext(), "Problem restoring list of stopwatch times", Toast.LENGTH_LONG).show();
						Log.e("RCToolsConfig", e.getMessage(), e);
					}
				}
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "Problem restoring list of stopwatch times", Toast.LENGTH_LONG).show();
			Log.e("RCToolsConfig", e.getMessage(), e);
		}
		
		// Each entry is shown by its toString text, the same format the countdown display uses.
		ArrayAdapter<TimerTime> adapter= new ArrayAdapter<TimerTime>(this, android.R.layout.simple_list_item_1, timeList);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);
	}
	
	@Override
    protected void onPause()
	{ 
		try
		{				
			//save state
			prefs.edit().putLong("prop-stopwatch-last-selected-time", time).commit();
			// This is the remaining time rather than the full duration, so a countdown stopped
			// midway reappears where it stopped.
			prefs.edit().putLong("prop-stopwatch-timer-state", lastTime).commit();
			prefs.edit().putBoolean("prop-stopwatch-timer-running", running).commit();
			// onResume restarts a running countdown from the saved time, so this one must not
			// go on beside it.
			if (countDown!=null)
				countDown.cancel();
		}
		catch(Exception e)
		{
            Log.e("RCTools", e.getMessage(), e);
		}
    	
        super.onPause();
    }

	@Override
    protected void onResume()
	{        
        try
		{	
        	// Only the shown time comes from the saved remaining time; time keeps the selected
        	// full duration, so after a resume Reset still goes back to it.
			setTime(prefs.getLong("prop-stopwatch-timer-state", 180000));
			
			// A restarted countdown begins from the saved remaining time, so time spent while
			// paused is not counted.
			final boolean wasRunning= prefs.getBoolean("prop-stopwatch-timer-running", false);
			if (wasRunning)
			{				
				countDown = new CountDownTimer(lastTime, 100) 
				{
					public void onTick(long millisUntilFinished)
					{						
						setTime(millisUntilFinished);
					}

					public void onFinish() 
					{
						timeView.setText("DONE!");
						start.setText(LBL_START);
						countDown= null;
						running= false;
					}
				};				
				countDown.start();
				running= true;
				start.setText(LBL_STOP);
			}
		}
		catch(Exception e)
		{
            Log.e("RCTools", e.getMessage(), e);
		} 
        
        super.onResume();
    }
	
	/**
	 * Each submission appends one duration to the stored string and reloads the list.
	 */
	private Dialog createSaveDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_time_input);
        dialog.setTitle("Add Item");
        ((TextView)dialog.findViewById(R.id.textViewOptionInfo)).setText("Add a new countdown time to the stopwatch tool");
        
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                dismissDialog(DIALOG_SAVE);
            }
        });

        dialog.findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	try
				{            		
            		String hrsStr= ((EditText)dialog.findViewById(R.id.editText1)).getText().toString();
            		String minStr= ((EditText)dialog.findViewById(R.id.editText2)).getText().toString();
            		String secStr= ((EditText)dialog.findViewById(R.id.editText3)).getText().toString();
            		
            		// Each field must hold a whole number; an empty or non-numeric field throws
            		// and the catch shows the error text with the exception message. For example
            		// 0, 2 and 30 give 1000 times 150, or 150000 ms.
            		long hours= Long.parseLong(hrsStr);
            		long minutes= Long.parseLong(minStr);
            		long seconds= Long.parseLong(secStr);            		
            		long timeInMilliseconds= 1000 * (3600 * hours + 60 * minutes + seconds);
            		//an all zero input defaults to one second
            		if (timeInMilliseconds == 0)
            			timeInMilliseconds= 1000;
					
					// The separator is added only when entries already exist, so a first entry has
					// no leading semicolon; equal durations can be added more than once.
					String times= prefs.getString("prop-stopwatch-times", "");
					String sep= "";
					if (times!=null && !"".equals(times))
						sep= ";";
					
					times+= sep + timeInMilliseconds;							
					prefs.edit().putString("prop-stopwatch-times", times).commit();
					
					dismissDialog(DIALOG_SAVE);
					initList();
				}
				catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.error) + e.getMessage(), Toast.LENGTH_SHORT).show();
					Log.e("RCTools", e.getMessage(), e);
				}
            }
        });

        return dialog;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, MENU_EXIT, 0, R.string.exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {            
            case MENU_EXIT:
            	// Clearing running before finishing makes onPause save it as false, so no
            	// countdown restarts on a later resume.
            	running= false;
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		Dialog dialog= null;
		// A managed dialog is built here on the first showDialog for its id and then reused; any
		// other id gets null.
		switch (id)
        {
        	case DIALOG_SAVE:
        		dialog= createSaveDialog();
        		break;
            default:
            	dialog= null;
        }

        return dialog;
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// As with the exit menu item, clearing running before the activity pauses keeps onResume
		// from restarting the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			running= false;
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			running= false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public int layoutResId()
	{
		return R.layout.timer;
	}


	@Override
	public int titleResId()
	{
		return R.string.title_timer_tool;
	}
}
