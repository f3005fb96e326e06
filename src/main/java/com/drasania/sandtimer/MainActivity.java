package com.drasania.sandtimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import java.util.Random;

//---------------------------------------------------------------------------------------------------
//---------------------------------------------------------------------------------------------------
//---------------------------------------------------------------------------------------------------
/**
 * Single activity that runs eight preset sand timers, takes touch input and reads the
 * accelerometer to detect when the device is turned over. Per-timer state lives in parallel arrays
 * indexed 0..7 by CurrentT.
 *
 * This activity handles touch and sensor input and holds the timer and sand state read by the
 * drawing thread.
 */
public class MainActivity extends Activity implements View.OnTouchListener,SensorEventListener
{

        //SOUND------------------------------------------------------------------
        Boolean ResumeDone=false;

        /**
         * Sound pool built in onCreate with room for eight streams at once. Every play call in
         * this class first checks that the matching sound ID is not 0, so a sound whose load
         * returned 0 is simply skipped.
         */
        SoundPool sp;
        /**
         * sound1 is the short click for taps that hit no control; sound3 marks timer selection,
         * menu opening, list opening and value changes, played at different volumes and rates for
         * each.
         */
        int sound1=0,sound3=0;
        /**
         * Base volumes; the list open and close sounds play at a quarter of sound_vol3, and value
         * changes in the update methods at a tenth.
         */
        float sound_vol1=0.5f,sound_vol3=0.5f;

        //GRAINS-----------------------------------------------------------------
        boolean[] SandP_InUse = new boolean [500];

        //-----MAIN TIMER PARAMETERS--------------------------------------------------------------------------------------------------------
		
                boolean[] TStarted = new boolean[8];             //WHETHER TIMER HAS STARTED OR NOT
                /**
                 * When both TStarted and TPaused are true the timer is frozen: StopRemTimes then
                 * holds its remaining time, and the drawing loop shows the continue and reset
                 * buttons instead of draining sand.
                 */
                boolean[] TPaused = new boolean[8];              //WHETHER TIMER IS PAUSED OR NOT

                boolean TouchedInList;                               //TOUCHED IN LISTVIEW?

                /**
                 * The three Pressed flags start short fade animations in the drawing loop, each
                 * timed from its matching press time and cleared by the loop once the fade is
                 * done. CanReset gates the reset tap in action_touch; it is false from a pause
                 * until the drawing loop has shown the reset button.
                 */
                boolean PausePressed,ContinuePressed,ResetPressed,CanReset;
                /**
                 * Rewritten by the drawing loop every frame: true while the current timer's
                 * remaining time is below zero.
                 */
                boolean TimesUp;                                    //TIME FOR THE CHOSEN TIMER HAS EXPIRED
		
                //-----TIME OPEN FRAMES (OL)--------------------------------------------------------------------------------------------------
                boolean OLdys_Open,OLhrs_Open,OLmin_Open,OLsec_Open;
                /**
                 * The _PC values are how far each list panel has opened, from 0 to 100, moved by
                 * 0.2 per millisecond in the drawing loop, so a full open or close takes 500 ms.
                 * OL_size is the half-width of the tap zone around each digit centre, 2/24 of the
                 * countdown strip width.
                 */
                float OLsec_PC,OLmin_PC,OLhrs_PC,OLdys_PC,OL_size;
                /**
                 * Set when a tap closes a list, so the drag code after the switch in onTouch does
                 * not reopen that list under the same finger; it is cleared again when a tap opens
                 * a list.
                 */
                boolean OLClosing;

         /**
          * The current timer's remaining time from the previous frame. The drawing loop starts the
          * times-up fade only on the frame where this is above zero and the new value is below
          * zero; choosing another timer sets it to 0 so an already expired timer does not start
          * the fade again.
          */
         long laststtime; //STARTING TIME - AFTER PAUSE OF COURSE
     //---WIDGET VALUES------------------------------------------------------------------------------------------------------
                //-----Canvas Widget------------------------------------------------------------------------------------------------------
                float DISPLAY_Height;
                /**
                 * Screen geometry in pixels, all written once by init_graphics on the loader
                 * thread and read by the touch handlers and the drawing loop.
                 */
                float SmallTimer_Height,SandT_Left,SandT_Top,CountT_Left,CountT_Top,SelectT_Left,SelectT_Top,CountT_Width,SelectT_Width;
                /**
                 * Horizontal centres of the four digit groups, at 3/24, 8/24, 13/24 and 18/24 of
                 * the countdown strip width from its left edge; taps, list toggles and digit text
                 * positions all use these.
                 */
                float DT_days_Center,DT_hrs_Center,DT_min_Center,DT_sec_Center;

                //-----Lifecycle------------------------------------------------------------------------------------------------------
                StopwatchGraphicsSurface ourSurfaceView;
                /**
                 * Sensor service and the default accelerometer; accelerometer is null on a device
                 * without one, which AccelerometerFound records.
                 */
                SensorManager sm;
                Sensor accelerometer;
                Handler handler;                                    //POSTS THE TIMES UP NOTIFIERS WHILE THE APP IS AWAY
                /**
                 * One notifier per timer, indexed like the timer arrays, so notifiers[i] reports
                 * TimerNames[i].
                 */
                Runnable[] notifiers;

@Override
protected void onCreate(Bundle savedInstanceState)
{
   super.onCreate(savedInstanceState);
   // Display size is read once here; every layout value in init_graphics is derived from these two
   // numbers.
   DisplayMetrics dm = getResources().getDisplayMetrics();
   DISPLAY_Width = dm.widthPixels;
   DISPLAY_Height = dm.heightPixels;
   // tua must exist before init_vars runs, because reset_vars clears every entry of it.
   tua = new boolean[8];
   // Default names must exist before init_prefs, which stores them for keys not yet saved and then
   // reads any saved names back over them.
   TimerNames = new String[] {"Timer 1","Timer 2","Timer 3","Timer 4","Timer 5","Timer 6","Timer 7","Timer 8"};
   // Random source for the sand particles made on the drawing thread.
   Ran = new Random();
   // init_vars sets the preset durations first, so init_prefs can write them as defaults on a
   // first run while saved values replace them on later runs.
   init_vars();
   init_prefs();
   // A notifier scheduled by an earlier run finds this newer count stored and posts nothing
   RunCount++;
   // Saving straight away puts the incremented RunCount into preferences before any notifier
   // queued earlier can run and compare against it.
   set_prefs();

   // Used by the notifiers to post the times-up notifications.
   nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
   // A main-looper handler, so the delayed notifiers run on the UI thread; onResume clears
   // everything queued on it.
   handler = new Handler(Looper.getMainLooper());
   // The order matters: position i must be the notifier for timer i, because onPause posts
   // notifiers[i] with timer i's remaining time.
   notifiers = new Runnable[] {new TimesUpNotifier0(),new TimesUpNotifier1(),new TimesUpNotifier2(),new TimesUpNotifier3(),
                               new TimesUpNotifier4(),new TimesUpNotifier5(),new TimesUpNotifier6(),new TimesUpNotifier7()};

   // Up to eight streams can play at once, for example several timers' alarms sounding together.
   sp = new SoundPool.Builder().setMaxStreams(8).build();
   // load returns the ID straight away and decodes in the background; a play call made before
   // decoding finishes can be silent.
   sound1 = sp.load(this, R.raw.sound1, 1);
   sound2 = sp.load(this, R.raw.sound2, 1);
   sound3 = sp.load(this, R.raw.sound3, 1);
   sound4 = sp.load(this, R.raw.sound4, 1);
   // soundA0 to soundA7 are the per-timer alarms the drawing loop plays when a timer first passes
   // zero.
   soundA0 = sp.load(this, R.raw.sounda0, 1);
   soundA1 = sp.load(this, R.raw.sounda1, 1);
   soundA2 = sp.load(this, R.raw.sounda2, 1);
   soundA3 = sp.load(this, R.raw.sounda3, 1);
   soundA4 = sp.load(this, R.raw.sounda4, 1);
   soundA5 = sp.load(this, R.raw.sounda5, 1);
   soundA6 = sp.load(this, R.raw.sounda6, 1);
   soundA7 = sp.load(this, R.raw.sounda7, 1);

   sm = (SensorManager) getSystemService(SENSOR_SERVICE);
   accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
   // Without an accelerometer this stays false, so onResume registers no listener and the drawing
   // loop skips all upside-down refill and slowdown code.
   AccelerometerFound = (accelerometer != null);

   ourSurfaceView = new StopwatchGraphicsSurface(this);
   // This activity's onTouch receives every touch on the surface.
   ourSurfaceView.setOnTouchListener(this);
   setContentView(ourSurfaceView);
   // Starting the loader after the surface exists lets the drawing thread, started in onResume,
   // show the loading ring while the layout and bitmaps are built.
   load_thread();
}

@Override
protected void onResume()
{
   super.onResume();
   // The running app sounds its own alarms
   handler.removeCallbacksAndMessages(null);
   // Each resume starts a fresh drawing thread; onPause stops it again through pause.
   ourSurfaceView.resume();
   // SENSOR_DELAY_UI gives a moderate rate, enough to notice the device being turned over.
   if(AccelerometerFound)sm.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
   // Touches are ignored until the first resume has completed; nothing sets this back to false.
   ResumeDone=true;
}

@Override
protected void onPause()
{
   super.onPause();
   // The drawing thread is stopped first, so it no longer changes timer state while that state is
   // saved.
   ourSurfaceView.pause();
   sm.unregisterListener(this);
   // Saves every timer so a later onCreate can restore it through init_prefs.
   set_prefs();
   // StartTimes were taken from the wall clock (touch times converted in onTouch, or the drawing
   // loop's currenttime), so the remaining time must be worked out against the wall clock too.
   long now = System.currentTimeMillis();
   for(int i=0;i<8;i++)
   {
      // Example: StopRemTimes 60000 and StartTimes 20000 ms ago gives 40000, so that notifier runs
      // 40 seconds after the app is left.
      long remaining = StopRemTimes[i]-(now-StartTimes[i]);
      // Only timers that are counting down and still have time left get a notifier; paused,
      // stopped and already expired timers get none.
      if(TStarted[i]&&(TPaused[i]==false)&&(remaining>0))handler.postDelayed(notifiers[i], remaining);
   }
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
   // The two checkable items are shown with the current values of soundOn and UseAccelerometer.
   getMenuInflater().inflate(R.menu.main, menu);
   menu.findItem(R.id.sound_on).setChecked(soundOn);
   menu.findItem(R.id.use_accelerometer).setChecked(UseAccelerometer);
   return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
   // Each recognised item flips its field; any other item goes to the default handling and returns
   // from there.
   if(item.getItemId()==R.id.sound_on)soundOn=!soundOn;
   else if(item.getItemId()==R.id.use_accelerometer)UseAccelerometer=!UseAccelerometer;
   else return super.onOptionsItemSelected(item);
   // The check mark is flipped by hand to follow the field, since checkable menu items do not
   // toggle themselves.
   item.setChecked(!item.isChecked());
   // Settings are written at once so they survive even if the activity is killed before onPause.
   set_prefs();
   return true;
}

// The ad service is a stand-in under stubs/
void showAd()
{
   AdService.show(this);
}


/**
 * Handles touches in two stages: the switch deals with down, up and second-finger events and
 * mostly returns at once, while ACTION_MOVE and an ACTION_UP over an open list break out of it
 * into the shared code after the switch. That shared code changes the selected timer, opens lists
 * by dragging across the digits and picks values from an open list. It always returns true, so the
 * surface keeps receiving the rest of the gesture.
 */
public boolean onTouch(View v, MotionEvent event) 
{

   // Touches before the first onResume finishes are consumed and ignored.
   if(ResumeDone==true)
   {
       // getActionMasked strips the pointer index bits, and getActionIndex names the finger that
       // caused a down or up event.
       int action = event.getActionMasked();
       int index = event.getActionIndex();
       float x, y;
       switch(action)
       {
          case(MotionEvent.ACTION_DOWN) :
            x = event.getX(index);
            y = event.getY(index);
            // The event time is on the uptime clock; subtracting how long ago it happened from the
            // wall clock gives the wall-clock moment of the touch, so an event handled 30 ms late
            // still starts a timer 30 ms earlier. action_touch handles the timer list and the
            // hourglass; the code below handles the countdown strip and the title band.
            action_touch(x,y,System.currentTimeMillis()-((SystemClock.uptimeMillis()-event.getEventTime())));
            //Running timer: click sound; otherwise open or close the time boxes
            if((x >=  CountT_Left) && (y >=  CountT_Top))
            {
              // While the current timer is counting down its digits cannot be edited, so a tap on
              // the strip only clicks.
              if((TStarted[CurrentT]==true)&&(TPaused[CurrentT]==false))
              {
                if((sound1!=0)&&(soundOn==true))sp.play(sound1, sound_vol1, sound_vol1, 0, 0, 1.0f);
              }
              else
              {
                //open the box for days
                if ((x>(DT_days_Center-OL_size))&&(x<(DT_days_Center+OL_size)))
                {
                   // A tap on a group whose list is open closes it and sets OLClosing; a tap on a
                   // closed group opens its list and closes the other three, so at most one list
                   // is open. Resetting all four _PC values to 0 makes the new panel grow from
                   // nothing and drops any other panel at once. The four tap zones are 5/24 of the
                   // strip apart and 4/24 wide, so one tap matches at most one group.
                   if(OLdys_Open)
                   {
                      OLdys_Open=false;
                      OLClosing=true;
                      if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                   }
                   else
                   {
                            OLhrs_Open=false; OLmin_Open=false; OLsec_Open=false;
                            OLdys_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
                            if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                            OLClosing=false;
                   }
                 }

                 //open the box for hours
                 if ((x>(DT_hrs_Center-OL_size))&&(x<(DT_hrs_Center+OL_size)))
                 {
                    if(OLhrs_Open)
                    {
                       OLhrs_Open=false;
                       OLClosing=true;
                       if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                    }
                    else
                    {
                            OLdys_Open=false; OLmin_Open=false; OLsec_Open=false;
                            OLhrs_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
                            if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                            OLClosing=false;
                    }
                 }

                 //open the box for minutes
                 if ((x>(DT_min_Center-OL_size))&&(x<(DT_min_Center+OL_size)))
                 {
                    if(OLmin_Open)
                    {
                       OLmin_Open=false;
                       OLClosing=true;
                       if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                    }
                    else
                    {
                            OLhrs_Open=false; OLdys_Open=false; OLsec_Open=false;
                            OLmin_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
                            if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                            OLClosing=false;
                    }
                 }

                 //open the box for seconds
                 if ((x>(DT_sec_Center-OL_size))&&(x<(DT_sec_Center+OL_size)))
                 {
                    if(OLsec_Open)
                    {
                       OLsec_Open=false;
                       OLClosing=true;
                       if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                    }
                    else
                    {
                            OLhrs_Open=false; OLmin_Open=false; OLdys_Open=false;
                            OLsec_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
                            if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                    OLClosing=false;
                    }
                 } 
              }
            }

            //Touching above the sand timer opens a dialog to rename the current timer
            if(x >=  CountT_Left)
            {
		// x at or right of the list column with y above the hourglass means the title band, where
		// the current timer's name is shown.
		if(y <  SandT_Top)
                {
                                  LayoutInflater li = LayoutInflater.from(this);
                                  // The dialog content comes from the activity_main layout, and
                                  // the name is read from its editText1 field.
                                  View nnView = li.inflate(R.layout.activity_main, null);
                                  
                               //Build the AlertDialog structure with (1)Input of new name, and (2)the buttons with OK and cancel

                                  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                  
                                  alertDialogBuilder.setView(nnView);
                                  final EditText userInput = (EditText) nnView.findViewById(R.id.editText1);
                                  
                               // set dialog message
                               
                                  alertDialogBuilder
                                  .setCancelable(false)
                                  .setNegativeButton("Cancel",  new CancelListener())
                                  .setPositiveButton("OK", new OkClickListener(userInput));

                               // Not cancelable, so only OK or Cancel close the dialog; OK writes
                               // the text into TimerNames at whatever CurrentT is when it is
                               // pressed.
                               final AlertDialog alertDialog = alertDialogBuilder.create();
                               
 		               alertDialog.show();
                }
            }
            // A down event never reaches the shared code after the switch.
            return true;

         // The shared code after the switch picks a list value on release, so an up event is
         // passed on only when it lands in the strip at or right of the left edge of an open
         // group's zone, or in the open panel above the strip. The panel height uses the drawing
         // loop's formula: with the minutes list fully open and 91 px rows it reaches 100×91×0.11
         // ≈ 1001 px above CountT_Top.
         case(MotionEvent.ACTION_UP) :
            x = event.getX(index);
            y = event.getY(index);
            //Releasing over an open time box or its list is handled like a move; anywhere else closes the boxes
            if(((x >= CountT_Left)&&(y >= CountT_Top)
                    &&((OLdys_Open&&(x>(DT_days_Center-OL_size)))
                    ||(OLhrs_Open&&(x>(DT_hrs_Center-OL_size)))
                    ||(OLmin_Open&&(x>(DT_min_Center-OL_size)))
                    ||(OLsec_Open&&(x>(DT_sec_Center-OL_size)))))
               ||((x >= CountT_Left)&&(y < CountT_Top)
                    &&((OLdys_Open&&(y>(CountT_Top-(OLdys_PC*OL_pixelsperrow*0.15f))))
                    ||(OLhrs_Open&&(y>(CountT_Top-(OLhrs_PC*OL_pixelsperrow*0.05f))))
                    ||(OLmin_Open&&(y>(CountT_Top-(OLmin_PC*OL_pixelsperrow*0.11f))))
                    ||(OLsec_Open&&(y>(CountT_Top-(OLsec_PC*OL_pixelsperrow*0.11f)))))))
            {
               // Falls through to the shared code below, which picks the value under the finger.
               break;
            }
            // A release anywhere else closes all lists; their panels then shrink in the drawing
            // loop.
            OLdys_Open=false; OLhrs_Open=false; OLmin_Open=false; OLsec_Open=false;
            return true;

         // Moves go to the shared code, so dragging across the digit groups opens lists and
         // dragging over an open list keeps updating the value.
         case(MotionEvent.ACTION_MOVE) :
            break;

         // A second finger only goes through action_touch, at its own pointer index, so it can
         // start or pause while the first finger is down.
         case(MotionEvent.ACTION_POINTER_DOWN) :
            x = event.getX(index);
            y =event.getY(index);
            action_touch(x,y,System.currentTimeMillis()-((SystemClock.uptimeMillis()-event.getEventTime())));

            return true;

         // Pointer up, cancel and any other action are consumed without effect.
         default:
            return true;
       }

       // AdService.show is called once for every event that gets past the switch, which during a
       // drag means once per move event.
       showAd();
       // For ACTION_MOVE the action index is 0, so only the first finger is tracked here.
       x = event.getX(index);
       y =event.getY(index);

       //Change timers for two purposes (1) select new timers from the displayed list & (2) timer not started(new or paused) he/she can change the various timers
       if((x >=  SelectT_Left)&&(x < SelectT_Left+ SelectT_Width)&&(y >= DISPLAY_Height/17))
       {
           int sel = (int)Math.floor((y-DISPLAY_Height/17)/SmallTimer_Height);
           if(sel<0)sel = 0;
           if(sel>7)sel = 7;
           // Switching timers clears the big hourglass particles and any running fades, zeroes
           // laststtime so the new timer does not inherit the old one's zero crossing, and allows
           // reset again.
           if(CurrentT != sel)
           {
              TouchedInList = false;
              CurrentT = sel;
              if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3, sound_vol3, 0, 0, 1.0f);
              int i;
              for(i=0;i<500;++i) 
              { 
                  SandP_InUse[i] = false;
              }
              PausePressed=false;
              ContinuePressed=false;
              ResetPressed=false;
              laststtime=0;
              TimesUp=false;  
              CanReset=true;
           }
       }

       //Adjust only if not started or paused
       if((x >=  CountT_Left)&&(y >=  CountT_Top)&&(OLClosing==false)&&((TStarted[CurrentT]==false)||(TPaused[CurrentT]==true)))
       {
           //open the box for days
           if ((OLdys_Open==false)&&(x>(DT_days_Center-OL_size))&&(x<(DT_days_Center+OL_size)))
           {
              OLhrs_Open=false; OLmin_Open=false; OLsec_Open=false;
              OLdys_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
              if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
           }

           //open the box for hours
           if ((OLhrs_Open==false)&&(x>(DT_hrs_Center-OL_size))&&(x<(DT_hrs_Center+OL_size)))
           {
               OLdys_Open=false; OLmin_Open=false; OLsec_Open=false;
               OLhrs_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
               if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
           }

            //open the box for minutes
           if ((OLmin_Open==false)&&(x>(DT_min_Center-OL_size))&&(x<(DT_min_Center+OL_size)))
           {
              OLhrs_Open=false; OLdys_Open=false; OLsec_Open=false;
              OLmin_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
              if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
           }

           //open the box for seconds
           if ((OLsec_Open==false)&&(x>(DT_sec_Center-OL_size))&&(x<(DT_sec_Center+OL_size)))
           {
              OLhrs_Open=false; OLmin_Open=false; OLdys_Open=false;
              OLsec_Open=true; OLsec_PC=0.0f; OLmin_PC=0.0f; OLhrs_PC=0.0f; OLdys_PC=0.f;
               if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
           }
           // Dragging past the right edge of the seconds zone closes every list.
           if (x > (DT_sec_Center+OL_size))
           {
             OLhrs_Open=false; OLdys_Open=false; OLsec_Open=false; OLmin_Open=false;
           }
       }
       //Pick a new value from the open time list by its row and column
       if(x>SandT_Left)
       {
           if((y < CountT_Top)) {

               if(OLdys_Open)
               {
                 // y2 is the finger's distance below the top of the open days panel, whose full
                 // height is 15 rows. Columns are drawn at multiples of 1/7 of the strip width, so
                 // rounding gives 1 to 6 for the six value columns, while 0 and 7 are the margins.
                 float y2=y-((CountT_Top-(OLdys_PC*OL_pixelsperrow*0.15f)));
                 int col=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(col>0&&col<7)
                 {
                   // Row 0 holds the title, so value = (row − 1) × 6 + column − 1. Example: 91 px
                   // rows, finger 200 px below the panel top and at 3/7 of the width gives row 2,
                   // column 3 and value 8 days.
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatedays((newrow-1)*6+col-1);
                 }
               }

               if(OLhrs_Open)
               {
                 // The hours panel is 5 rows tall at full size, the title and four rows of six,
                 // which covers 0 to 23; updatehrs ignores anything outside that range.
                 float y2=y-((CountT_Top-(OLhrs_PC*OL_pixelsperrow*0.05f)));
                 int col=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(col>0&&col<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatehrs((newrow-1)*6+col-1);
                 }
               }

               if(OLmin_Open)
               {
                 // The minutes and seconds panels are 11 rows tall, the title and ten rows of six
                 // values, which covers 0 to 59.
                 float y2=y-((CountT_Top-(OLmin_PC*OL_pixelsperrow*0.11f)));
                 int col=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(col>0&&col<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatemin((newrow-1)*6+col-1);
                 }
               }

               if(OLsec_Open)
               {
                 float y2=y-((CountT_Top-(OLsec_PC*OL_pixelsperrow*0.11f)));
                 int col=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(col>0&&col<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatesec((newrow-1)*6+col-1);
                 }
               }
           }
       }
   }
   // Touches before the first resume also land here and are consumed.
   return true;
}



/**
 * Cancel button of the rename dialog; cancel closes it without changing TimerNames.
 */
class CancelListener implements DialogInterface.OnClickListener
{

        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
}

/**
 * OK button of the rename dialog; it keeps the dialog's EditText so the text can be read when the
 * button is pressed.
 */
class OkClickListener implements DialogInterface.OnClickListener
{
        private final EditText input;

        OkClickListener(EditText editText)
        {
          input = editText;
        }
 
        /**
         * The text is stored as it stands, an empty one included, and is saved by the next
         * set_prefs call.
         */
        public void onClick(DialogInterface dialog, int id) {
          // get user input and set it to result
          // edit text
          TimerNames[CurrentT] = input.getText().toString();
        }
 }


	// // Public Variables

	boolean Graphicsloaded = false;
	/**
	 * Loader thread started by load_thread; it is started once and its reference is not used again
	 * here.
	 */
	Thread loadThread;

	// // Assets
	int sound2 = 0;
	int sound4 = 0;
	float sound_vol2 = 0.5f;
	float sound_vol4 = 0.5f;

	/**
	 * Added to the tilt direction in onSensorChanged; nothing in this class changes it from 0.
	 */
	float deviceRotation = 0;

	// // Screen Geometry

	float DT_chrwidth; // calculated digit text sizing


	float SmallTimer_Width;

	/**
	 * Set in init_paints so a single digit of the small-timer countdown is centred in the list
	 * column.
	 */
	float SmallTimerTextLeft;


	/**
	 * Hourglass size in pixels, always in the 700:1200 width to height ratio of the artwork.
	 */
	float SandT_Width;
	float SandT_Height;

	/**
	 * Reset button rectangle, used both for drawing bm_reset and for the reset tap test in
	 * action_touch.
	 */
	float Reset_Top;
	float Reset_Left;
	float Reset_Width;
	float Reset_Height;

	/**
	 * Top-left corner where the pause icon is drawn during its fade, placed on the touch point and
	 * clamped inside the hourglass.
	 */
	float PauseTouchX;
	float PauseTouchY;
	float Pause_Width;
	float Pause_Height;


	// end of Screen Geometry

	SharedPreferences prefs;

	// // button press times
	long PausePressTime;

	/**
	 * Wall-clock millisecond at which each timer was last started or resumed; while running, the
	 * remaining time is StopRemTimes − (now − StartTimes).
	 */
	long[] StartTimes = new long[8];
	String[] TimerNames;
	/**
	 * Per-timer flag set the first time the drawing loop sees that timer below zero, so its alarm
	 * plays once; cleared whenever the timer is back at or above zero.
	 */
	boolean[] tua;

	float SmallTimerTextSize;
	/**
	 * Centre of the hourglass, where the start and continue ring is drawn and from which tap
	 * distances are measured.
	 */
	float CenterX;
	float CenterY;

	/**
	 * Left edge of each two-digit group, one digit width left of its centre, set in calc_textsize.
	 */
	float DT_hrs_Text_Left;
	float DT_min_Text_Left;
	float DT_sec_Text_Left;
	float DT_days_Text_Left;
	float DT_ms_Text_Left;

	/**
	 * Ring radius is 0.23 of the hourglass width and its stroke 0.4 of the radius; a tap counts as
	 * hitting the ring within radius plus stroke width.
	 */
	float SandButtonRadius;
	float SandButtonSW;

	// // Overlays

	// // Rendering
	// main paints
	Paint p_digtext;
	Paint p_digtextsmall;
	Paint p_digtextsmallwhite;
	Paint p_background;
	Paint p_Button;
	Paint p_OLbackground;
	Paint p_menu;
	Paint p_SSandP;
	Paint p_SmallTimerText;
	Paint p_SmallTimerTextb;

	// color filters
	ColorMatrixColorFilter colorFilterGold;
	/**
	 * One colour filter per timer index, always in the same order: 0 gold, 1 grey, 2 purple, 3
	 * turquoise, 4 red, 5 yellow, 6 green, 7 blue.
	 */
	ColorMatrixColorFilter colorFilterGrey;
	ColorMatrixColorFilter colorFilterPurple;
	ColorMatrixColorFilter colorFilterTurquoise;
	ColorMatrixColorFilter colorFilterRed;
	ColorMatrixColorFilter colorFilterYellow;
	ColorMatrixColorFilter colorFilterGreen;
	ColorMatrixColorFilter colorFilterBlue;

	// control button press behaviour
	boolean StartPressed;

	// end Global Vars

	// // User Interface

	private void action_touch(float ax, float ay, long touchtime) {
		// if in timer list
		if (ax >= SelectT_Left
				&& ax < (SelectT_Left + SelectT_Width)) {

			// settings bar touches
			if (ay < (DISPLAY_Height / 17)) {
				// In action_touch, a touch in the list column above the first small timer opens
				// the options menu instead of choosing a timer.
				openOptionsMenu();
				if (sound3 != 0) {
					if (soundOn) {
						sp.play(sound3, sound_vol3 * 0.5f,
								sound_vol3 * 0.5f, 0, 0, 2);
					}
				}
			} else {
				// otherwise assume it's a change of timer
				int sel = (int) Math
						.floor((ay - (DISPLAY_Height / 17))
								/ SmallTimer_Height);
				// Touches below the eighth row still choose the last timer; the settings bar above
				// is handled before this, so sel below 0 cannot come from here.
				if (sel < 0) {
					sel = 0;
				}
				if (sel > 7) {
					sel = 7;
				}
				// The same resets as the list-selection code in onTouch, so either touch path
				// leaves the same state after changing timers.
				if (CurrentT != sel) {
					TouchedInList = false;
					CurrentT = sel;
					if (sound3 != 0) {
						if (soundOn) {
							sp.play(sound3, sound_vol3, sound_vol3, 0, 0, 1);
						}
					}
					for (int i = 0; i < 500; i++) {
						SandP_InUse[i] = false;
					}
					PausePressed = false;

					ContinuePressed = false;
					ResetPressed = false;
					laststtime = 0;
					TimesUp = false;
					CanReset = true;
				}
			}
		} // end of timer list touch detected

		// if inside Sand Timer
		else if (ay >= SandT_Top && ay < SandT_Top + SandT_Height) {
			// if Clear to interact
			if (!OLhrs_Open && !OLmin_Open && !OLsec_Open
					& !OLdys_Open) {
				// polar coordinates
				float dx = ax - CenterX;
				float dy = ay - CenterY;
				// Distance from the hourglass centre, compared with the ring's outer radius to
				// tell ring hits from other taps.
				float r = (float) Math.sqrt((dx * dx) + (dy * dy));
				float ang = (calcAng(dx, dy)) + 90;

				// fix angle to [-180,180]
				while (ang < -180) {
					ang = ang + 360;
				}
				while (ang > 180) {
					ang = ang - 360;
				}

				// if timer is started
				if (TStarted[CurrentT]) {
					// if the timer is paused or has finished
					if (TPaused[CurrentT] || TimesUp) {
						// On a paused or expired timer only a ring hit can resume it; an expired
						// timer just clicks, since there is no time left to continue.
						if (r < (SandButtonRadius + SandButtonSW)) {
							// resume selected timer;
							if (!(TimesUp)) {
								TPaused[CurrentT] = false;
								ContinuePressTime = System
										.currentTimeMillis();
								ContinuePressed = true;
								// StopRemTimes still holds the time frozen at pause, so restarting
								// the clock from the touch moment continues the countdown where it
								// stopped.
								StartTimes[CurrentT] = touchtime;
								if (sound2 != 0) {
									if (soundOn) {
										sp.play(sound2, sound_vol2,
												sound_vol2, 0, 0, 1);
									}
								}
							} else {
								if (sound1 != 0) {
									if (soundOn) {
										sp.play(sound1, sound_vol1,
												sound_vol1, 0, 0, 1);
									}
								}
							}
						} else if (ax > Reset_Left
								&& ax < Reset_Left
										+ Reset_Width
								&& ay > Reset_Top
								&& ay < Reset_Top
										+ Reset_Height
								&& CanReset) {
							// Reset works only while CanReset is true. Clearing the started flag
							// makes the drawing loop show ResetTimes again, and clearing the
							// particles empties the falling sand at once.
							TStarted[CurrentT] = false;
							TPaused[CurrentT] = false;
							StartTimes[CurrentT] = 0;
							StopRemTimes[CurrentT] = 0;
							for (int i = 0; i < 500; i++) {
								SandP_InUse[i] = false;
							}
							ResetPressTime = System.currentTimeMillis();
							ResetPressed = true;
							if (sound3 != 0) {
								if (soundOn) {
									sp.play(sound3, sound_vol3, sound_vol3,
											0, 0, 1.5f);
								}
							}
						} else {
							if (sound1 != 0) {
								if (soundOn) {
									sp.play(sound1, sound_vol1,
											sound_vol1, 0, 0, 1);
								}
							}
						}
					} else {
						// pause the timer and show reset and pause buttons
						TPaused[CurrentT] = true;
						// A tap anywhere in the hourglass band pauses a running timer; the ring
						// radius is not checked here.
						PausePressTime = System.currentTimeMillis();
						PausePressed = true;
						// Folds the elapsed time into the remaining time. Example: 300000 ms
						// remaining, paused 120000 ms after StartTimes, leaves 180000 ms.
						StopRemTimes[CurrentT] = StopRemTimes[CurrentT]
								- (touchtime - StartTimes[CurrentT]);
						if (sound4 != 0) {
							if (soundOn) {
								sp.play(sound4, sound_vol4, sound_vol4,
										0, 0, 1);
							}
						}
						// Centres the pause icon on the finger, then pushes it back inside the
						// hourglass on each side.
						PauseTouchX = ax - Pause_Width * 0.5f;
						if (PauseTouchX < SandT_Left) {
							PauseTouchX = SandT_Left;
						}
						if (PauseTouchX + Pause_Width > SandT_Left
								+ SandT_Width) {
							PauseTouchX = SandT_Left + SandT_Width
									- Pause_Width;
						}
						PauseTouchY = ay - Pause_Height * 0.5f;
						if (PauseTouchY < SandT_Top) {
							PauseTouchY = SandT_Top;
						}
						if (PauseTouchY + Pause_Height > SandT_Top
								+ SandT_Height) {
							PauseTouchY = SandT_Top + SandT_Height
									- Pause_Height;
						}
						// While this is false, taps in the reset area are ignored. The drawing loop
						// sets it back once the reset button shows, as does choosing another timer.
						CanReset = false;
					}
				} else {
					// start new timer;
					if (r < (SandButtonRadius + SandButtonSW)) {
						// Starting needs a ring hit. The countdown runs on a copy of the preset in
						// StopRemTimes, so editing while paused changes only that copy and not
						// ResetTimes.
						TStarted[CurrentT] = true;
						StopRemTimes[CurrentT] = ResetTimes[CurrentT];
						StartTimes[CurrentT] = touchtime;
						StartPressTime = System.currentTimeMillis();
						StartPressed = true;
						if (sound2 != 0) {
							if (soundOn) {
								sp.play(sound2, sound_vol2, sound_vol2, 0,
										0, 1);
							}
						}
					} else {
						if (sound1 != 0) {
							if (soundOn) {
								sp.play(sound1, sound_vol1, sound_vol1, 0,
										0, 1);
							}
						}
					}
				}
			} else {
				// touches in an open overlay select a digit

				if (OLdys_Open) {
					// Lists are open, so hourglass taps inside a panel pick values the same way as
					// the picking code in onTouch, with the same per-list panel heights.
					float osy = ay
							- (CountT_Top - OLdys_PC * OL_pixelsperrow * 0.15f);

					int col = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (col > 0 && col < 7) {
						int row = (int) (Math.floor(osy / OL_pixelsperrow));
						if (row > 0) {
							updatedays((row - 1) * 6 + (col - 1));
						}
					}

				}

				if (OLhrs_Open) {
					float osy = ay
							- (CountT_Top - OLhrs_PC * OL_pixelsperrow * 0.05f);

					int col = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (col > 0 && col < 7) {
						int row = (int) (Math.floor(osy / OL_pixelsperrow));
						if (row > 0) {
							updatehrs((row - 1) * 6 + (col - 1));
						}
					}
				}

				if (OLmin_Open) {
					float osy = ay
							- (CountT_Top - OLmin_PC * OL_pixelsperrow * 0.11f);

					int col = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (col > 0 && col < 7) {
						int row = (int) (Math.floor(osy / OL_pixelsperrow));
						if (row > 0) {
							updatemin((row - 1) * 6 + (col - 1));
						}
					}
				}

				if (OLsec_Open) {
					float osy = ay
							- (CountT_Top - OLsec_PC * OL_pixelsperrow * 0.11f);

					int col = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (col > 0 && col < 7) {
						int row = (int) (Math.floor(osy / OL_pixelsperrow));
						if (row > 0) {
							updatesec((row - 1) * 6 + (col - 1));
						}
					}
				}
			}
		} // end of touch inside Timer Display
	}

	// Getting Accelerometer Readings
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	/**
	 * Works out whether the device is held upside down. alpha is the angle between the gravity
	 * reading and the screen's z axis (about 90 when the device stands upright) and phi is the
	 * direction of the reading within the screen plane. Upright in portrait the reading is about
	 * (0, +9.8, 0), so calcAng gives 90 and phi is 180; turned over it is about (0, −9.8, 0),
	 * giving 270 and phi 360, which lies in the 320 to 40 window, with alpha near 90, so
	 * Upsidedown becomes true.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float alpha = 0;
		float aX = event.values[0];
		float aY = event.values[1];
		float aZ = event.values[2];

		float Rmag = (float) Math.sqrt(aX * aX + aY * aY + aZ * aZ);
		// An all-zero reading leaves alpha at 0, which is outside 45 to 135, so the device counts
		// as not upside down.
		if (Rmag > 0) {
			alpha = (float) ((Math.acos(aZ / Rmag) / Math.PI) * 180.0);
		}
		float phi = (calcAng(aX, aY)) + 90 + deviceRotation;
		while (phi < 0) {
			phi = phi + 360;
		}
		while (phi > 360) {
			phi = phi - 360;
		}

		if ((phi > 320) || (phi < 40)) {
			if ((alpha > 45) && (alpha < 135)) {
				Upsidedown = true;
			} else {
				Upsidedown = false;
			}
		} else {
			Upsidedown = false;
		}
	}

	// // Initialisation
	private void init_vars() {

		// Clears the per-timer run state, then sets the eight presets: 1, 2, 5, 10, 15, 30, 45 and
		// 60 minutes in milliseconds, for example 60 × 1000 = 60000 for the first.
		reset_vars();

		ResetTimes[0] = 60 * 1000;
		ResetTimes[1] = 2 * 60 * 1000;
		ResetTimes[2] = 5 * 60 * 1000;
		ResetTimes[3] = 10 * 60 * 1000;
		ResetTimes[4] = 15 * 60 * 1000;
		ResetTimes[5] = 30 * 60 * 1000;
		ResetTimes[6] = 45 * 60 * 1000;
		ResetTimes[7] = 60 * 60 * 1000;
	}

	private void reset_vars() {
		// Leaves every timer stopped and unpaused with zero times and no alarm flag.
		for (int i = 0; i < 8; i++) {
			StartTimes[i] = 0;
			StopRemTimes[i] = 0;
			TStarted[i] = false;
			TPaused[i] = false;
			tua[i] = false;
		}
	}

	private void init_prefs() {
		// One private preferences file, with per-timer keys made of the field name plus the index,
		// such as "ResetTimes3".
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Each key is written only if missing, so a first run stores the in-memory defaults and
		// later runs keep the saved values; after the commit every value is read back into the
		// fields.
		if (!prefs.contains("CurrentT")) {
			editor.putInt("CurrentT", CurrentT);
		}
		if (!prefs.contains("SoundOn")) {
			editor.putBoolean("SoundOn", soundOn);
		}
		if (!prefs.contains("UseAccelerometer")) {
			editor.putBoolean("UseAccelerometer", UseAccelerometer);
		}
		if (!prefs.contains("COLOUREDSAND")) {
			editor.putBoolean("COLOUREDSAND", COLOUREDSAND);
		}
		if (!prefs.contains("RunCount")) {
			editor.putInt("RunCount", RunCount);
		}

		for (int i = 0; i < 8; i++) {
			if (!prefs.contains("ResetTimes" + i)) {
				editor.putLong("ResetTimes" + i, ResetTimes[i]);
			}
			if (!prefs.contains("StartTimes" + i)) {
				editor.putLong("StartTimes" + i, StartTimes[i]);
			}
			if (!prefs.contains("StopRemTimes" + i)) {
				editor.putLong("StopRemTimes" + i, StopRemTimes[i]);
			}
			if (!prefs.contains("TStarted" + i)) {
				editor.putBoolean("TStarted" + i, TStarted[i]);
			}
			if (!prefs.contains("TPaused" + i)) {
				editor.putBoolean("TPaused" + i, TPaused[i]);
			}
			if (!prefs.contains("TimerNames" + i)) {
				editor.putString("TimerNames" + i, TimerNames[i]);
			}
		}
		// commit writes before returning, so the reads below see the defaults just stored.
		editor.commit();

		CurrentT = prefs.getInt("CurrentT", CurrentT);
		soundOn = prefs.getBoolean("SoundOn", soundOn);
		UseAccelerometer = prefs
				.getBoolean("UseAccelerometer", UseAccelerometer);
		COLOUREDSAND = prefs.getBoolean("COLOUREDSAND", COLOUREDSAND);
		RunCount = prefs.getInt("RunCount", RunCount);

		for (int i = 0; i < 8; i++) {
			ResetTimes[i] = prefs.getLong("ResetTimes" + i, ResetTimes[i]);
			StartTimes[i] = prefs.getLong("StartTimes" + i, StartTimes[i]);
			StopRemTimes[i] = prefs.getLong("StopRemTimes" + i, StopRemTimes[i]);
			TStarted[i] = prefs.getBoolean("TStarted" + i, TStarted[i]);
			TPaused[i] = prefs.getBoolean("TPaused" + i, TPaused[i]);
			TimerNames[i] = prefs.getString("TimerNames" + i, TimerNames[i]);
		}
	}

	private void set_prefs() {
		// Writes every setting and every timer's fields, overwriting what is stored; commit
		// finishes the write before returning.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CurrentT", CurrentT);
		editor.putBoolean("SoundOn", soundOn);
		editor.putBoolean("UseAccelerometer", UseAccelerometer);
		editor.putBoolean("COLOUREDSAND", COLOUREDSAND);
		editor.putInt("RunCount", RunCount);
		for (int i = 0; i < 8; i++) {
			editor.putLong("ResetTimes" + i, ResetTimes[i]);
			editor.putLong("StartTimes" + i, StartTimes[i]);
			editor.putLong("StopRemTimes" + i, StopRemTimes[i]);
			editor.putBoolean("TStarted" + i, TStarted[i]);
			editor.putBoolean("TPaused" + i, TPaused[i]);
			editor.putString("TimerNames" + i, TimerNames[i]);
		}
		editor.commit();

	}

	/**
	 * Builds the reusable paints and the eight timer colour filters on the loader thread; it runs
	 * after init_graphics, since the small-timer text size and column width come from there.
	 */
	private void init_paints() {
		// main paints
		p_digtext = new Paint();
		p_digtext.setColor(Color.argb(255, 238, 181, 63));
		p_digtext.setStyle(Paint.Style.FILL);

		p_digtextsmall = new Paint();
		p_digtextsmall.setColor(Color.argb(255, 238, 181, 63));
		p_digtextsmall.setStyle(Paint.Style.FILL);

		p_digtextsmallwhite = new Paint();
		p_digtextsmallwhite.setColor(Color.argb(255, 255, 240, 220));
		p_digtextsmallwhite.setStyle(Paint.Style.STROKE);

		p_background = new Paint();
		p_background.setColor(Color.argb(255, 180, 142, 60));
		p_background.setStyle(Paint.Style.FILL_AND_STROKE);

		p_OLbackground = new Paint();
		p_OLbackground.setColor(Color.argb(200, 100, 100, 100));
		p_OLbackground.setStyle(Paint.Style.FILL_AND_STROKE);

		p_menu = new Paint();
		p_menu.setColor(Color.argb(255, 238, 220, 160));
		p_menu.setStrokeWidth(5.0f);
		p_menu.setStyle(Paint.Style.STROKE);

		p_SSandP = new Paint();
		p_SSandP.setColor(Color.argb(255, 220, 170, 50));

		p_SmallTimerText = new Paint();
		p_SmallTimerText.setColor(Color.argb(255, 220, 170, 50));
		p_SmallTimerText.setTextSize(SmallTimerTextSize);
		p_SmallTimerText.setStyle(Paint.Style.STROKE);
		// Horizontal start that centres one digit in the small-timer column.
		SmallTimerTextLeft = SelectT_Left
				+ (SmallTimer_Width - p_SmallTimerText.measureText("8")) * 0.5f;

		p_SmallTimerTextb = new Paint();
		p_SmallTimerTextb.setColor(Color.argb(255, 30, 30, 30));
		p_SmallTimerTextb.setTextSize(SmallTimerTextSize);
		p_SmallTimerTextb.setStyle(Paint.Style.STROKE);

		p_Button = new Paint();
		p_Button.setColor(Color.argb(255, 238, 181, 63));
		p_Button.setStyle(Paint.Style.STROKE);

		// color filters
		ColorMatrix matrix = new ColorMatrix();
		ColorMatrix matrix_brightness = new ColorMatrix();

		matrix_brightness.reset();
		// A 0.8 scale on red, green and blue with alpha kept, used to darken the purple and green
		// filters.
		matrix_brightness.setScale(0.8f, 0.8f, 0.8f, 1.0f);

		// The matrix is reset before each filter so no filter picks up an earlier rotation.
		matrix.reset();
		// don't rotate to leave colour unchanged for gold
		colorFilterGold = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		// Saturation 0 turns the sand grey.
		matrix.setSaturation(0);
		colorFilterGrey = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		// Hue rotations about the red (0), green (1) or blue (2) axis by the given degrees turn
		// the gold artwork into each timer's colour.
		matrix.setRotate(0, -45);
		matrix.setConcat(matrix, matrix_brightness); // reduce brightness
		colorFilterPurple = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		matrix.setRotate(1, 135);
		colorFilterTurquoise = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		matrix.setRotate(0, 90);
		colorFilterRed = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		matrix.setRotate(1, -45);
		colorFilterYellow = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		matrix.setRotate(2, -45);
		matrix.setConcat(matrix, matrix_brightness); // reduce brightness
		colorFilterGreen = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		matrix.setRotate(1, 75);
		colorFilterBlue = new ColorMatrixColorFilter(matrix);

	}

	// set text size for timer characters
	private void calc_textsize() {
		// initial max size
		int max_ts = (int) (CountT_Width / 12 * 6);

		// Finds the largest whole text size, starting from half the strip width, at which "88"
		// fits in 4/24 of the strip width. Example: a 960 px strip starts at 480 and shrinks one
		// step at a time until "88" measures at most 160 px.
		Paint p_KeyTest = new Paint();

		// work out size so two digits fit the target width
		float target = (CountT_Width / 24) * 4;
		int ts = max_ts;
		float meas_width = target * 2; // set to higher value to force first
										// loop
		while (meas_width > target) {

			p_KeyTest.setTextSize(ts);
			meas_width = p_KeyTest.measureText("88");

			ts = ts - 1;
		}
		// The loop has already lowered ts once past the size that fit, so adding 1 gives back that
		// size.
		ts = ts + 1;
		p_digtext.setTextSize(ts);
		// Labels, list values and hundredths use half the digit size.
		p_digtextsmall.setTextSize((int) (ts * 0.5f));
		p_digtextsmallwhite.setTextSize((int) (ts * 0.5f));

		DT_chrwidth = p_digtext.measureText("8");
		DT_days_Text_Left = DT_days_Center - DT_chrwidth;
		DT_hrs_Text_Left = DT_hrs_Center - DT_chrwidth;
		DT_min_Text_Left = DT_min_Center - DT_chrwidth;
		DT_sec_Text_Left = DT_sec_Center - DT_chrwidth;
		// Hundredths start at 21/24 of the strip width, right of the seconds group.
		DT_ms_Text_Left = CountT_Left + (CountT_Width / 24) * 21;
	}

	/**
	 * Gives band i of volF its share of the opaque sand pixels in the region of bm_sand that
	 * starts at row top and is height rows high. Bands are counted from the region's bottom up.
	 */
	private void fill_sandvol(float[] volF, float top, float height) {
		// Rows are read one at a time from the bottom of the region upward. With 380 rows, row r
		// falls in band r × 50 / 380, so rows 0 to 7 go to band 0. The bands only accumulate, so
		// volF must start all zero.
		int w = bm_sand.getWidth();
		int rows = (int) height;
		int[] row = new int[w];
		float total = 0;
		for (int r = 0; r < rows; r++) {
			bm_sand.getPixels(row, 0, w, 0, (int) top + rows - 1 - r, w, 1);
			for (int px : row) {
				if (Color.alpha(px) > 127) {
					volF[r * 50 / rows]++;
					total++;
				}
			}
		}
		// Dividing by the total turns counts into shares of the whole region, so the 50 values add
		// up to 1.
		for (int i = 0; i < 50; i++) {
			volF[i] = volF[i] / total;
		}
	}

	private void load_thread() {

		// Loader steps run in a fixed order: geometry first, then paints, which need the
		// small-timer size, then text sizes, which need the digit paints and centres, then bitmaps
		// at the computed sizes, then the volume tables, which scan bm_sand. Graphicsloaded is set
		// last, so the drawing thread touches none of these until all are ready.
		loadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each step raises loadingprogress, which the drawing thread turns into the angle
				// of the loading ring.
				loadingprogress++;
				init_graphics();
				loadingprogress++;
				init_paints();

				loadingprogress++;
				calc_textsize();
				loadingprogress++;
				generateBitmaps();
				fill_sandvol(UpperSandVolF, SandUpperTopCrop, SandUpperHeight);
				fill_sandvol(lowerSandVolF, SandLowerTopCrop, SandLowerHeight);

				Graphicsloaded = true;
			}
		});
		loadThread.start();
	}

	
	//Display parameters
	float DISPLAY_Width;
	//Positions and parameters for the various buttons that will be drawn
	    //Select Timer number
	float SelectT_Height;
	    //Countdown Timer
	float CountT_Height;
	    //Timer Title
	float Title_Width,Title_Height,Title_Top,Title_Left;	
	    //Main Sand Timer
    	//Some sand timer parameters
		float CapHeight;
		/**
		 * The sand image is inset by 11.5% of the hourglass width on each side.
		 */
		float SandLeftCrop,SandWidth;
		/**
		 * Upper sand band from 200 to 580 and lower band from 727 to 1090, in the 1200-unit height
		 * of the artwork; the Crop values are relative to the hourglass top, the Top values are
		 * screen positions.
		 */
		float SandUpperHeight,SandUpperTop,SandUpperTopCrop;
		float SandLowerTopCrop,SandLowerHeight,SandLowerTop;
		float SandLeft;
		float DT_Text_Top;
		/**
		 * Height of the countdown backing image, 130/200 of the strip height.
		 */
		float cdbacktopheight;
		float USandOL_Height,USandOL_Width,USandOL_Left,USandOL_Top;
		/**
		 * Rows for the overrun text: the time at 1050/1200 of the hourglass height and the days
		 * line at 950/1200.
		 */
		float RunOverYpos,RunOverYpos2;
	//Sand Fill Circles
		float ResetButtonCenterY;
	//Variable declarations
		float SandStartY,SandStartX;
		/**
		 * Falling particles stop at the bottom of the lower band and are dropped once more than
		 * SandMaxX (251/700 of the sand width) from the centre line.
		 */
		float SandMaxY,SandMaxX;
		float SandDX;
		float SSandLeftCrop,SSandWidth;
		float SSandUpperHeight,SSandUpperTopCrop;
		float SSandLowerHeight,SSandLowerTopCrop;
		float SSandLeft;
		float SSandStartY,SSandStartX;
		/**
		 * Small-timer versions measured inside one small timer; the row's top is added when
		 * drawing.
		 */
		float SSandMaxY,SsandMaxR;
	//Button parameters
		float Start_Height,Start_Top,Pause_Top;
		float Start_Width,Start_Left,Pause_Left;
		float Continue_Left,Continue_Width,Continue_Height,Continue_Top;
	//TimesUp parameters
		float TimesUp_Width,TimesUp_Height,TimesUp_Left,TimesUp_Top;
		
		     	
	
	//Current Timers
		int CurrentT = 0;			//Select Timer
	//Timer running?
	//Hold the timer times
		long[]  StopRemTimes = new long[8];	//If stopped
		/**
		 * Preset duration of each timer, edited through the lists while the timer is stopped;
		 * StopRemTimes holds the remaining time of a started timer.
		 */
		long[]  ResetTimes   = new long[8]; //If reset
	//Digital string to draw
		String DT_days;
		/**
		 * Strings of the large readout, filled by getDigitalString each frame; daysstring is set
		 * by getDigitalStringOR.
		 */
		String DT_hrs;
		String DT_min,DT_sec,DT_ms;
		String daysstring;
	//Bitmaps
		Bitmap bm_base, bm_sand, bm_uppercap,  bm_lowercap, bm_small_base;
		Bitmap bm_small_caps, bm_small_sand, bm_options, bm_usandoverlay;
		Bitmap bm_start,bm_pause, bm_reset, bm_cdbacktop;
		Bitmap bm_timesup,bm_continue;
	
/**
 * Derives the whole layout from the display size: the timer list on the left, the title band on
 * top, the countdown strip at the bottom and the largest hourglass with the 700:1200 artwork ratio
 * in between. Every position inside the hourglass is a fraction of its height in 1200 units, so
 * the same numbers scale to any screen.
 */
private void init_graphics() {
	//Define some screen sizes
	SmallTimer_Height = (int)(Math.floor(DISPLAY_Height/8.5f));
	SmallTimer_Width  = (int)((SmallTimer_Height/12)*7);
	SelectT_Width  = SmallTimer_Width;
	SelectT_Height = DISPLAY_Height;
	SelectT_Top    = 0; 
	SelectT_Left   = 0; 
	
	// Strip height is a quarter of the screen width, 270 px in the 1080×1920 example.
	CountT_Height = (int)(DISPLAY_Width/4);
	CountT_Width  = (DISPLAY_Width-SelectT_Width);
	CountT_Top    = (DISPLAY_Height-CountT_Height);
	CountT_Left   = SelectT_Width;
	
	// Title band height is a tenth of the width, 108 px in that example.
	Title_Height = (int)(DISPLAY_Width/10);
	Title_Width  = (DISPLAY_Width-SelectT_Width);
	Title_Top    = 0;
	Title_Left   = SelectT_Width;
	
	
	//Sand Timer Top, Left, 1200x700    
	       
	float heightleft= (DISPLAY_Height-CountT_Height-Title_Height);
	float widthleft = (DISPLAY_Width-SelectT_Width);
	// In the example the free area is 949 × 1542; a 949-wide hourglass would need 1627 px height,
	// so the else branch fills the height: 1542 tall, (int)(1542 / 1200 × 700) = 899 wide and
	// centred at left 131 + 25 = 156.
	if (   heightleft  > ((widthleft/700)*1200)   ) {
   	   //If height is relatively large, fill height
		SandT_Left  = SelectT_Width;
		SandT_Width = DISPLAY_Width-SelectT_Width;
		SandT_Height = (int) ((SandT_Width/700)*1200);
		SandT_Top   = Title_Height + (int) ((heightleft-SandT_Height)*0.5f);
	}
	else {
	   //If width is relatively large, fill width
		SandT_Top   = Title_Height;
		SandT_Height = DISPLAY_Height-CountT_Height-Title_Height;
		SandT_Width = (int) ((SandT_Height/1200)*700);
		SandT_Left  = SelectT_Width+ (int) ((widthleft-SandT_Width)*0.5f);
	}
	
	//Specify some internal parameters
	CapHeight = (int)SandT_Height*0.1f; //total height of cap
	SandLeftCrop = (int)SandT_Width*0.115f; //left of sand 
	SandWidth = SandT_Width-SandLeftCrop-SandLeftCrop; //width of 'sand'
	SandUpperTopCrop = ((SandT_Height/1200)*200); //section with sand
    SandUpperHeight = ((SandT_Height/1200)*380);  //height of section with sand
	SandLowerTopCrop = ((SandT_Height/1200)*727);
	SandLowerHeight = ((SandT_Height/1200)*363); //height of lower section with sand
	SandUpperTop = SandUpperTopCrop+SandT_Top;
	SandLowerTop = SandLowerTopCrop+SandT_Top;
	SandLeft = SandLeftCrop+SandT_Left;
	

	//Define countdown parameters
	cdbacktopheight = (int)(CountT_Height/200*130 ); 
	DT_Text_Top  = CountT_Top+(CountT_Height/12*6.3f);
	// Overrun text rows, near the bottom of the hourglass.
	RunOverYpos   =      SandT_Top + ((SandT_Height/1200)*1050);
	RunOverYpos2   =      SandT_Top + ((SandT_Height/1200)*950);
	

	//Overlay parameters
	OL_size = CountT_Width/24*2 ;
	// Each list row is one eighteenth of the height above the strip: (1920 − 270) / 18 = 91.67,
	// floored to 91 px in the example, so the full days panel is 15 × 91 = 1365 px tall.
	OL_pixelsperrow = (float)Math.floor((DISPLAY_Height-CountT_Height)/18);
	// Centres spaced 5/24 of the strip apart, with the hundredths after the seconds group.
	DT_days_Center = CountT_Left+(CountT_Width/24*3);
	DT_hrs_Center  = CountT_Left+(CountT_Width/24*8);
	DT_min_Center  = CountT_Left+(CountT_Width/24*13);   
	DT_sec_Center  = CountT_Left+(CountT_Width/24*18);
	
	
	//Small sand timer
	SSandLeftCrop  = (int)SmallTimer_Width*0.115f; //left of sand 
	SSandWidth   = (SmallTimer_Width-SSandLeftCrop-SSandLeftCrop);
	SSandUpperTopCrop = ((SmallTimer_Height/1200)*200); //section with sand
	SSandUpperHeight = ((SmallTimer_Height/1200)*380); //section with sand
	SSandLowerTopCrop = ((SmallTimer_Height/1200)*727);
	SSandLowerHeight = ((SmallTimer_Height/1200)*363); //section with sand
	SSandLeft   = SSandLeftCrop+SelectT_Left ;
	
	// Font size for the small-timer countdown, a little larger than the column width.
	SmallTimerTextSize= SmallTimer_Width*1.1f;

	//Overlay of sand (upper compartment)
	USandOL_Width = ((SandT_Height/1200)*540);
	// The upper-sand overlay rectangle, in hourglass units from the artwork.
	USandOL_Height = ((SandT_Height/1200)*280);
	USandOL_Left  = SandT_Left + ((SandT_Height/1200)*80 ) ;
	USandOL_Top   = SandT_Top  + ((SandT_Height/1200)*320 );

	//SandButtonRadius
	CenterX = SandT_Left  +(SandT_Width*0.5f);
	CenterY = SandT_Top +(SandT_Height*0.5f);
	// Ring radius from the hourglass width; the stroke width is 40% of it.
	SandButtonRadius = SandT_Width*0.23f;
	SandButtonSW = SandButtonRadius*0.4f;
	ResetButtonCenterY = SandT_Top +(SandT_Height*0.25f);
	
	//Height, Width and Positions of buttons
	Start_Width  = SandT_Height/1200*260;
	// Button images sit at fixed artwork positions; pause and continue share one rectangle so one
	// replaces the other in place.
	Start_Height = SandT_Height/1200*120;
	Start_Left   = SandT_Left + SandT_Height/1200*220 ;
	Start_Top    =  SandT_Top + SandT_Height/1200*540; 
	Pause_Width  =  SandT_Height/1200*180;    // width
	Pause_Height =  SandT_Height/1200*160;
	Pause_Left   =  SandT_Left + SandT_Height/1200*260 ;
	Pause_Top    =  SandT_Top  + SandT_Height/1200*520; 
	Continue_Width  = SandT_Height/1200*180;     // width
	Continue_Height = SandT_Height/1200*160;
	Continue_Left   = SandT_Left + SandT_Height/1200*260 ;
	Continue_Top    =  SandT_Top + SandT_Height/1200*520; 
	Reset_Width  = SandT_Height/1200*340;
	Reset_Height = SandT_Height/1200*140;
	Reset_Left  = SandT_Left + SandT_Height/1200*180 ;
	Reset_Top  = SandT_Top  + SandT_Height/1200*110; 
	TimesUp_Width  =  SandT_Height/1200*620;
	TimesUp_Height =  SandT_Height/1200*140;
	TimesUp_Left   =  SandT_Left + SandT_Height/1200*40 ;
	TimesUp_Top    =  SandT_Top  + SandT_Height/1200*540; 
	
	//Variable declarations
	SandStartY =SandUpperTop+SandUpperHeight;
	// Particles are made at the bottom of the upper band on the centre line.
	SandStartX =CenterX;

	SandMaxY   =SandLowerTop+SandLowerHeight;
	SandMaxX   = (SandWidth/700)*251;    
	// A particle's horizontal spread when made, 2/700 of the sand width.
	SandDX     = (SandWidth/700)*2; //dx to increse sand steady 
	
	SSandStartY =SSandUpperTopCrop+SSandUpperHeight;
	// Small particles drop from the centre of the list column.
	SSandStartX =SelectT_Left+(SmallTimer_Width*0.5f);
	//Max size of sand
	SSandMaxY   =SSandLowerTopCrop+SSandLowerHeight;
	// Radius scale for small particles.
	SsandMaxR = (SSandWidth/700)*2;
}

/**
 * Decodes each drawable and scales it to the size init_graphics computed, raising loadingprogress
 * after each one so the loading ring advances as the bitmaps are made.
 */
private void generateBitmaps() {
	// *** Generate Bitmaps  *** //
	//Sand Timer Bitmaps
    bm_base = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.base), (int) SandT_Width,(int) SandT_Height, true);  //backgroud
    loadingprogress++;
    // Full sand image; each frame crops it to the current sand levels, and fill_sandvol scans it
    // for the volume tables.
    bm_sand = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                  R.drawable.sand), (int) SandT_Width,(int) SandT_Height, true);  //main  
    loadingprogress++;
    bm_usandoverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                  R.drawable.usandoverlay), (int) USandOL_Width,(int) USandOL_Height, true);  //upper sand overlay  
    loadingprogress++;
    bm_uppercap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                       R.drawable.uppercap), (int) SandT_Width,(int) CapHeight, true); //Upper caps
    loadingprogress++;
    bm_lowercap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                       R.drawable.lowercap), (int) SandT_Width,(int) CapHeight, true); //Lower caps
    loadingprogress++;
    
	//Timer on main screen
    bm_small_base = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.small_base), (int) SmallTimer_Width,(int) SmallTimer_Height, true);  //backgroud
		    loadingprogress++;
    bm_small_caps = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), 
            								R.drawable.small_caps), (int) SmallTimer_Width,(int) SmallTimer_Height, true); //caps
		    loadingprogress++;
    bm_small_sand = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.small_sand), (int) SmallTimer_Width,(int) SmallTimer_Height, true); //sand
		    loadingprogress++;
    //Options
    bm_options = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.options), (int) SmallTimer_Width,(int) (SmallTimer_Height*0.5f), true); //all options
    	    loadingprogress++;
    //Buttons
    bm_start = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.start), (int) Start_Width,(int) Start_Height, true); //start
			loadingprogress++;
    bm_pause = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.pause), (int) Pause_Width,(int) Pause_Height, true); //pause
			loadingprogress++;
    bm_continue = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.cont2), (int) Continue_Width,(int) Continue_Height, true); 
			loadingprogress++;
	
	//Reset
    bm_reset = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.reset), (int) Reset_Width,(int) Reset_Height, true);  //reset
			loadingprogress++;
    bm_timesup = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), 
					R.drawable.timesup), (int) TimesUp_Width,(int) TimesUp_Height, true); //times up
			loadingprogress++;
    //Countdown Timer
    bm_cdbacktop = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.cdbacktop), (int) CountT_Width,(int) cdbacktopheight, true); //countdown background
			loadingprogress++;
}

/**
 * Returns the direction of (dx, dy) in degrees from 0 up to 360, measured from +x toward +y, which
 * on screen is clockwise because y grows downward. Examples: (−1, 1) gives 180 − 45 = 135 and (1,
 * −1) gives 360 − 45 = 315; (0, 0) takes the dx == 0 branch and gives 90.
 */
public float  calcAng(float dx, float dy) {
	float ang;
	if (dy>=0 ) {
		   if (dx<0) {
			   ang = (float) (180 - Math. atan(dy/-dx)/ Math.PI*180);
		   }
		   else if (dx==0) {
			   ang = 90;
		   }
		   else {
			   ang = (float) (  Math. atan(dy/dx)/ Math.PI*180);
		   } 
	   }
	   else {
		   if (dx<0) {
			   ang = (float) (180 + Math. atan(dy/dx)/ Math.PI*180);
		   }
		   else if (dx==0) {
			   ang = 270;
		   }
		   else {
			   ang = (float) (360- Math. atan(-dy/dx)/ Math.PI*180);
		   } 
	   }
	return ang;
}


/**
 * Changes only the hours of the edited time, which is StopRemTimes for a started timer and
 * ResetTimes otherwise. It splits off milliseconds, seconds and minutes, reads the hours digit and
 * adds the difference in whole hours. Example: 1:25:10.500 is 5110500 ms; choosing 3 adds 2 ×
 * 3600000 and gives 3:25:10.500. Days above 24 hours stay as they are.
 */
private void updatehrs(int nhrs) {
	if ( nhrs>=0 && nhrs<24 ) { //between 0 and 23 hrs
		long oltime;
		int  ohrs,osec,omin,oMS;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		osec        =(int)(oltime%60000/1000);  // osec        <60
		oltime =oltime-osec*1000;
		omin           =(int)(oltime%3600000/60000);  // omin           <60
		oltime =oltime-omin*60000;
		ohrs           =(int)(oltime%86400000/3600000);  // ohrs           <24
		
		long deltatime = (nhrs-ohrs)*3600000;
		if ( TStarted[CurrentT] ) {
		   StopRemTimes[CurrentT]= StopRemTimes[CurrentT]+deltatime;
		}
		else {
		   ResetTimes[CurrentT]= ResetTimes[CurrentT]+deltatime;
		}	
		// The sound plays only when the value actually changes, so dragging along a row chirps
		// once per new value.
		if (ohrs!=nhrs && (sound3!=0) && soundOn) {
			sp.play(sound3,sound_vol3*0.1f,sound_vol3*0.1f,0,0,2);
		}
	}

}

/**
 * Same approach for minutes: the difference between the chosen and current minute, times 60000, is
 * added, so hours, seconds and milliseconds stay as they are.
 */
private void updatemin(int nmin) {
	if ( nmin>=0 && nmin<60 ) { //between 0 and 59 min
		long oltime;
		int osec,omin,oMS;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		osec        =(int)(oltime%60000/1000);  // osec        <60
		oltime =oltime-osec*1000;
		omin           =(int)(oltime%3600000/60000);  // omin           <60
		
		long deltatime = (nmin-omin)*60000;
		if ( TStarted[CurrentT] ) {
		   StopRemTimes[CurrentT]= StopRemTimes[CurrentT]+deltatime;
		}
		else {
		   ResetTimes[CurrentT]= ResetTimes[CurrentT]+deltatime;
		}
				
		if (omin!=nmin && (sound3!=0) && soundOn) {
			sp.play(sound3,sound_vol3*0.1f,sound_vol3*0.1f,0,0,2);
		}
		
	}
}

/**
 * Same approach for seconds, adding the difference times 1000.
 */
private void updatesec(int nsec) {
	if ( nsec>=0 && nsec<60 ) { //between 0 and 59 sec
		long oltime;
		int osec,oMS;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		osec        =(int)(oltime%60000/1000);  // osec        <60
		
		long deltatime = (nsec-osec)*1000;
		if ( TStarted[CurrentT] ) {
		   StopRemTimes[CurrentT]= StopRemTimes[CurrentT]+deltatime;
		}
		else {
		   ResetTimes[CurrentT]= ResetTimes[CurrentT]+deltatime;
		}
		if (osec!=nsec && (sound3!=0) && soundOn) {
			sp.play(sound3,sound_vol3*0.1f,sound_vol3*0.1f,0,0,2);
		}
		
	}
}

/**
 * Days are the whole remainder above the hours, not taken modulo anything, so any existing day
 * count is read correctly; values 0 to 83 match the 14 rows of six in the days list.
 */
private void updatedays(int ndays) {
	if ( ndays>=0 && ndays<84 ) { //between 0 and 83 days
		long oltime;
		int osec,omin,ohrs,oMS,odays;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		osec        =(int)(oltime%60000/1000);  // osec        <60
		oltime =oltime-osec*1000;
		omin           =(int)(oltime%3600000/60000);  // omin           <60
		oltime =oltime-omin*60000;
		ohrs          =(int)(oltime%86400000/3600000);  // ohrs          <24
		oltime =oltime-ohrs*3600000;
		odays          =(int)(oltime/86400000);  // odays           < big!
		
		// The long literal keeps the product in long arithmetic; as an int, 25 days (2160000000
		// ms) would already exceed Integer.MAX_VALUE.
		long deltatime = ((ndays-odays)*86400000L);
		if ( TStarted[CurrentT] ) {
		   StopRemTimes[CurrentT]= StopRemTimes[CurrentT]+deltatime;
		}
		else {
		   ResetTimes[CurrentT]= ResetTimes[CurrentT]+deltatime;
		}
		
		if (ndays!=odays && (sound3!=0) && soundOn) {
			sp.play(sound3,sound_vol3*0.1f,sound_vol3*0.1f,0,0,2);
		}
	}
}

/**
 * Surface that draws the hourglass and runs its own loop through Runnable.
 * This SurfaceView draws on its own thread. Each pass of run() draws either the loading ring
 * or a full timer frame.
 */
public class StopwatchGraphicsSurface extends SurfaceView implements Runnable {
	// ----------------------------------
	// THREAD SETUP
	// ----------------------------------
	Thread ourThread = null;
	/**
	 * The holder gives the drawing thread the canvas of each frame through lockCanvas and
	 * unlockCanvasAndPost.
	 */
	SurfaceHolder ourHolder;
	/**
	 * Written on the UI thread by pause and resume and read by the drawing loop.
	 */
	boolean isRunning = false;
	
	// ----------------------------------
	public StopwatchGraphicsSurface(Context context) {
		super(context);
		ourHolder = getHolder();
	}
	
	
	/**
	 * Clears the loop flag, then waits on the UI thread until the drawing thread finishes its
	 * current frame. An interruption is only printed and the join is not tried again. ourThread is
	 * set by resume, so this expects resume to have run first.
	 */
	public void pause() {
		isRunning = false;
		while (true) {
			try {
				ourThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	public void resume() {
		isRunning = true;
		// The first frame measures its time from here, not from 0
		lasttime = System.currentTimeMillis();
		// A finished Thread cannot be started again, so every resume makes a new one.
		ourThread = new Thread(this);
		ourThread.start();
	}
	

        /**
         * Each pass draws one frame: the eight small timers, then the large hourglass for CurrentT
         * with its sand, particles, buttons and fades, then the readout and any open list. Before
         * Graphicsloaded it draws the loading ring instead.
         */
        @Override
        public void run() {
            while (isRunning) {
                // Until the surface has been created there is nothing to lock, so the pass is
                // skipped and checked again.
                if (!ourHolder.getSurface().isValid())
                    continue;

                currenttime = System.currentTimeMillis();

                // If less than 15 ms have passed since the last frame the thread sleeps 15 ms and
                // reads the clock again, so frames come no closer than about 15 ms apart.
                if ((currenttime - lasttime) < 15) { // Pause about 15 ms between frames
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e1) {
                    }
                    currenttime = System.currentTimeMillis();
                }

                if (Graphicsloaded) {
                    stcanvas = ourHolder.lockCanvas();
                    stcanvas.drawRGB(0, 0, 0);

                    Paint paint = new Paint();
                    // Milliseconds since the last drawn frame; every animation and particle step
                    // is scaled by it so motion speed does not depend on frame rate.
                    float deltatime = currenttime - lasttime;
                    // The options bar takes the top 1/17 of the screen and each small timer takes
                    // twice that; on a 1700 px screen the rows start at 100, 300, 500 and so on.
                    float ybase = DISPLAY_Height / 17F;  // ybase is the top of the first small timer
                    float ydx = ybase * 2F;
                    //DRAW SMALL TIMERS================================================================================

                    //Draw the options background
                    stcanvas.drawBitmap(bm_options, 0.0F, 0.0F, null);
                    // Per small timer: pick its colour, work out its remaining time, sound and
                    // flash the alarm when it has run out, draw its sand levels and particles and,
                    // in the last seconds, its countdown.
                    for (int stimer = 0; stimer < 8; stimer++) { //Draw 8 small timers first


                        int ybase2 = (int) ybase;
                        if (stimer == 0) {
                            paint.setColorFilter(colorFilterGold);
                        }
                        if (stimer == 1) {
                            paint.setColorFilter(colorFilterGrey);
                        }
                        if (stimer == 2) {
                            paint.setColorFilter(colorFilterPurple);
                        }
                        if (stimer == 3) {
                            paint.setColorFilter(colorFilterTurquoise);
                        }
                        if (stimer == 4) {
                            paint.setColorFilter(colorFilterRed);
                        }
                        if (stimer == 5) {
                            paint.setColorFilter(colorFilterYellow);
                        }
                        if (stimer == 6) {
                            paint.setColorFilter(colorFilterGreen);
                        }
                        if (stimer == 7) {
                            paint.setColorFilter(colorFilterBlue);
                        }


                        // Stopped timers show their preset, paused ones their frozen remainder,
                        // running ones the remainder minus time since start; for example, 60000
                        // remaining started 15000 ms ago gives 45000.
                        if (TStarted[stimer] == false) { // if timer is not running. Otherwise, sttime is calculated from starttime, where sttime range is 0..StopRemTime
                            sttime = ResetTimes[stimer];
                        } else {
                            if (TPaused[stimer] == true) // if timer is paused, then just set sttime to stopremtime
                            {
                                sttime = StopRemTimes[stimer];
                            } else {
                                sttime = StopRemTimes[stimer] - (currenttime - StartTimes[stimer]);
                            }
                        }


                        //================================================================================================
                        // If the time has run out, flash this timer's row
                        if (sttime < 0) {


                            // tua makes the alarm fire once per crossing below zero instead of on
                            // every frame.
                            if (tua[stimer] != true) {
                                tua[stimer] = true;
                                //Play a sound
                                if (sttime > -5000) {

                                    if (stimer == 0 && soundA0 != 0 && soundOn) {
                                        // Loop count 4 repeats the sound four times after the
                                        // first play, five plays in all. The alarm plays only
                                        // within 5 seconds of expiry, so a timer found expired
                                        // longer ago, such as after a restart, sets its flag
                                        // silently.
                                        sp.play(soundA0, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 1 && soundA1 != 0 && soundOn) {
                                        sp.play(soundA1, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 2 && soundA2 != 0 && soundOn) {
                                        sp.play(soundA2, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 3 && soundA3 != 0 && soundOn) {
                                        sp.play(soundA3, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 4 && soundA4 != 0 && soundOn) {
                                        sp.play(soundA4, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 5 && soundA5 != 0 && soundOn) {
                                        sp.play(soundA5, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 6 && soundA6 != 0 && soundOn) {
                                        sp.play(soundA6, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 7 && soundA7 != 0 && soundOn) {
                                        sp.play(soundA7, 1, 1, 0, 4, 1);
                                    }   // Start sound


                                }

                            }
                            // Draw a coloured block over the background and fade it in and out


                            if (stimer == 0) {
                                p_background.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_background.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_background.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_background.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_background.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_background.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_background.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_background.setColorFilter(colorFilterBlue);
                            }

                            // An expired timer's row is tinted at alpha 64, and in the first 5
                            // seconds rows other than the current one flash instead.
                            p_background.setAlpha(64);
                            if (sttime > -5000 && sttime < 0 && stimer != CurrentT) //If we are flashing, the fade it in and out
                            {
                                // A triangle wave with a one-second period: 300 ms past expiry
                                // gives alp 150, used as is, while 700 ms gives 350 and alpha 252
                                // − 100 = 152, falling to about 2 just before the next second.
                                float alp = 0.5F * (-sttime % 1000);
                                if (alp < 250) {
                                    p_background.setAlpha((int) alp);
                                } else {
                                    p_background.setAlpha((int) (252 - (alp - 250)));
                                }

                            }

                            stcanvas.drawRect(0, ybase2, SmallTimer_Width, ybase2 + SmallTimer_Height, p_background);

                        } else {
                            tua[stimer] = false;
                        } //So we only play sound once when we first go negative

                        // Draw the base container for the sand of a small timer
                        stcanvas.drawBitmap(bm_small_base, 0F, ybase2, null);

                        // Share of sand still on top; 45 s left of 60 gives 0.75, clamped to 0..1
                        // so overrun and edited-over times stay in range.
                        SandFractionRem = (float) sttime / (float) ResetTimes[stimer];  // How much sand remaining. Should be 1 if timer never started

                        if (SandFractionRem < 0) {
                            SandFractionRem = 0F;
                        }
                        if (SandFractionRem > 1) {
                            SandFractionRem = 1F;
                        }

                        // These turn the volume share into fill heights through the bulbs' volume
                        // tables, so a tapered bulb fills and empties at a realistic height.
                        getLSandFrac();
                        getUSandFrac();


                        // Heights are whole pixels, so a level below one pixel draws nothing.
                        float duy = (int) (SSandUpperHeight * UpperSandFraction); // duy is the sand height in whole pixels
                        float dly = (int) (SSandLowerHeight * LowerSandFraction);

                        if (duy > 0) {
                            // The upper crop is the lowest duy rows of the small upper band, drawn
                            // at the same place, so the sand surface sinks from the top.
                            bm_usand = Bitmap.createBitmap(bm_small_sand, (int) SSandLeftCrop, (int) (SSandUpperTopCrop + SSandUpperHeight - duy), (int) SSandWidth, (int) duy, null, false);
                            if (COLOUREDSAND) {
                                stcanvas.drawBitmap(bm_usand, SSandLeft, SSandUpperTopCrop + SSandUpperHeight - duy + ybase2, paint); // crop from bitmap to create sand level
                            } else {
                                stcanvas.drawBitmap(bm_usand, SSandLeft, SSandUpperTopCrop + SSandUpperHeight - duy + ybase2, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE
                            }

                        }

                        if (dly > 0) {

                            // The lower crop starts at the top of the lower band and is drawn with
                            // its bottom on the band's bottom, so the pile grows upward.
                            bm_lsand = Bitmap.createBitmap(bm_small_sand, (int) SSandLeftCrop, (int) SSandLowerTopCrop, (int) SSandWidth, (int) dly, null, false);
                            stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, paint);
                            if (COLOUREDSAND) {
                                stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, paint);
                            } else {
                                stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, null);
                            }
                        }


                        stcanvas.drawBitmap(bm_small_caps, 0, ybase2, paint);
                        //=================================================================================


                        SSandStopY = SSandMaxY - (SSandLowerHeight * (LowerSandFraction - 0.015F)); // This is where the sand pile stops as the lower timer fills up

                        // Small particles fall at a constant 0.001 of the small-timer height per
                        // millisecond: 0.2 px/ms for a 200 px timer, about 3 px per 15 ms frame.
                        SSandP_vel = SmallTimer_Height * 0.001F; // fall speed in pixels per millisecond
                        //Update and draw sand particles of this small timer===========================

                        //=====Sand particles being moved
                        for (int ssc = 0; ssc < 5; ssc++) {
                            // Each small timer has five particle slots; a particle is freed once
                            // it passes the pile surface, which sits 1.5% of the lower band below
                            // the drawn sand so grains vanish into it.
                            if (SSandP_InUse[stimer][ssc]) {
                                SSandP_Y[stimer][ssc] += (SSandP_vel * deltatime);
                                //Clear them from the list after they fall below the end
                                if (SSandP_Y[stimer][ssc] > ybase2 + SSandStopY) {
                                    SSandP_InUse[stimer][ssc] = false;
                                }
                            }
                        }
                        //Is the timer currently running??   If so, create new sand particles!
                        if (TStarted[stimer] && TPaused[stimer] == false && SandFractionRem > 0) {
                            float rannumber = Ran.nextInt(10000) / 10000F; // random value between 0 and 1;
                            // 0.007 particles per millisecond: a 15 ms frame expects 0.105, so a
                            // particle is made with about a 10.5% chance; frames of 143 ms or
                            // longer make floor(expected) particles.
                            float newparticles = (deltatime * 0.007F); // expected number of new particles this frame
                            // If newparticles<1 then create new particle if rannumber<newparticles
                            // if newparticles>=1 then round down and create 1 new particle per whole number.

                            int npc = 0; //  npc=new particle count
                            if (newparticles >= 1) // we round down 1.5 to 1  and 3.25 to 3
                            {
                                npc = (int) Math.floor(newparticles);
                            } else {
                                if (rannumber < newparticles) {
                                    npc = 1;
                                } //Create 1 new particle on random chance
                            }

                            for (int nsp = 0; nsp < npc; nsp++) {   //Number of new sand particles

                                // SSandParticleIndex is shared by all eight small timers and
                                // cycles through slots 0 to 4, overwriting a slot whether or not
                                // it is still in use.
                                SSandP_X[stimer][SSandParticleIndex] = SSandStartX;
                                SSandP_Y[stimer][SSandParticleIndex] = ybase2 + SSandStartY;
                                SSandP_Rad[stimer][SSandParticleIndex] = 1 + ((Ran.nextInt(10) * 0.1F) * SsandMaxR); //Particle radius
                                SSandP_InUse[stimer][SSandParticleIndex] = true;

                                SSandParticleIndex++;
                                if (SSandParticleIndex >= 5) {
                                    SSandParticleIndex = 0;
                                }
                            }

                        }
                        if (COLOUREDSAND) {
                            if (stimer == 0) {
                                p_SSandP.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_SSandP.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_SSandP.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_SSandP.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_SSandP.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_SSandP.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_SSandP.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_SSandP.setColorFilter(colorFilterBlue);
                            }
                        }

                        // Particles are drawn at a fixed 1.5 px radius.
                        for (int ssp = 0; ssp < 5; ssp++) {
                            if (SSandP_InUse[stimer][ssp]) {
                                stcanvas.drawCircle(SSandP_X[stimer][ssp], SSandP_Y[stimer][ssp], 1.5F, p_SSandP);
                            }
                        }

                        //==============================================================================

                        //If less than 6 seconds remain, draw a small timer number next to the timer
                        if (sttime > 0 && sttime < 6000) {
                            if (stimer == 0) {
                                p_SmallTimerText.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_SmallTimerText.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_SmallTimerText.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_SmallTimerText.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_SmallTimerText.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_SmallTimerText.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_SmallTimerText.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_SmallTimerText.setColorFilter(colorFilterBlue);
                            }
                            //Draw number
                            String sst_s = String.valueOf((int) Math.floor(sttime / 1000F));// convert sttime to String and cut off decimals
                            // Drawn twice, a dark copy offset 1 px as a shadow and the coloured
                            // digit on top; 5400 ms left shows "5" and 400 ms shows "0".
                            stcanvas.drawText(sst_s, SmallTimerTextLeft + 1, ybase2 + (SmallTimer_Height * 0.73F) + 1, p_SmallTimerTextb);
                            stcanvas.drawText(sst_s, SmallTimerTextLeft, ybase2 + (SmallTimer_Height * 0.73F), p_SmallTimerText); //Draw the seconds remaining in top left corner

                        }

                        // Step to the next small timer's row.
                        ybase += ydx;
                    } // end of draw the 8 small timers





                    // paint now carries the current timer's colour for the large hourglass's sand,
                    // caps and buttons.
                    if (CurrentT == 0) {
                        paint.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        paint.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        paint.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        paint.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        paint.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        paint.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        paint.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        paint.setColorFilter(colorFilterBlue);
                    }


                    // Remaining time of the current timer, worked out the same way as for the
                    // small timers.
                    if (TStarted[CurrentT] == false) { // if timer is not running. Otherwise, sttime is calculated from starttime, where sttime range is 0..StopRemTime
                        sttime = ResetTimes[CurrentT];
                    } else {
                        if (TPaused[CurrentT] == true) // if timer is paused, then just set sttime to stopremtime
                            sttime = StopRemTimes[CurrentT];
                        else
                            sttime = StopRemTimes[CurrentT] - (currenttime - StartTimes[CurrentT]);
                    }

                    //================================================================================================
                    if (sttime < 0) {
                        TimesUp = true;
                        // Only the frame where the time crosses from above zero to below it
                        // restarts the times-up fade and blocks reset until that fade finishes.
                        if (laststtime > 0) {
                            TimesUpStartTime = System.currentTimeMillis();
                            CanReset = false;  // dont reset it if its at 00:00:00:000 but just timed out
                        }

                    } else {
                        TimesUp = false;
                    }

                    // Kept for the next frame's crossing test.
                    laststtime = sttime;


                    // + ACCELEROMETER function starts here ======================================================

                    // if we are running with accelerometer features enabled and the timer is started and the phone is upside down...
                    if (UseAccelerometer && TStarted[CurrentT]) {
                        if (AccelerometerFound) {
                            // Turning the device over refills the running current timer. If it had
                            // already run out, the first step restores the full preset and moves
                            // StartTimes back by the same amount, so the next frame computes
                            // exactly 0 remaining rather than a negative value.
                            if (Upsidedown) {
                                //Reset timer to full on full...
                                if (sttime < 0) {
                                    StopRemTimes[CurrentT] = ResetTimes[CurrentT];// Set the full amount of time remaining
                                    StartTimes[CurrentT] = currenttime - ResetTimes[CurrentT]; // move the start time back by the full reset time
                                    CanReset = true; // Allow the timer to be reset by the resetbutton
                                }


                                //Refill the timer quickly

                                long dtime = (long) (((currenttime - lasttime) / 5000F) * ResetTimes[CurrentT]); // a full refill takes about 5 seconds

                                // dtime spreads a full refill over about 5 seconds: a 10-minute
                                // timer gains 600000 × 15 / 5000 = 1800 ms per 15 ms frame. Adding
                                // the frame time too cancels the time that passed during the
                                // frame. A remainder below the preset is raised directly; at the
                                // preset, StartTimes is moved forward instead, which shortens the
                                // elapsed time.
                                if (StopRemTimes[CurrentT] != ResetTimes[CurrentT]) {
                                    if (StopRemTimes[CurrentT] < ResetTimes[CurrentT]) {
                                        StopRemTimes[CurrentT] += (currenttime - lasttime) + dtime;
                                    }
                                    if (StopRemTimes[CurrentT] > ResetTimes[CurrentT]) {
                                        StopRemTimes[CurrentT] = ResetTimes[CurrentT];       // Clamp to the reset time
                                    }
                                } else {
                                    StartTimes[CurrentT] += (currenttime - lasttime) + dtime;
                                    // StartTimes never passes the current time, so the remaining
                                    // time stops at the full preset.
                                    if (StartTimes[CurrentT] > currenttime) {
                                        StartTimes[CurrentT] = currenttime;
                                        sttime = ResetTimes[CurrentT];
                                        laststtime = sttime;
                                    }
                                }

                            }
                        }

                    }
                    // - ACCELEROMETER function ends here ======================================================


                    SandFractionRem = (float) sttime / (float) ResetTimes[CurrentT];  // How much sand remaining. Should be 1 if timer never started

                    if (SandFractionRem < 0) {
                        SandFractionRem = 0F;
                    }
                    if (SandFractionRem > 1) {
                        SandFractionRem = 1F;
                    }

                    getLSandFrac();
                    getUSandFrac();


                    float duy = (int) (SandUpperHeight * UpperSandFraction); // duy is the sand height in whole pixels
                    float dly = (int) (SandLowerHeight * LowerSandFraction);


                    // Layers are drawn back to front: base, sand, overlay, falling particles, then
                    // caps and buttons on top.
                    stcanvas.drawBitmap(bm_base, SandT_Left, SandT_Top, null);

                    // Upper sand
                    if (duy > 0) {
                        // The crop starts at the top of the upper band but is drawn with its
                        // bottom on the band's bottom, so the surface sinks while the image of the
                        // sand surface stays the same.
                        bm_usand = Bitmap.createBitmap(bm_sand, (int) SandLeftCrop, (int) SandUpperTopCrop, (int) SandWidth, (int) duy, null, false);
                        if (COLOUREDSAND) {
                            stcanvas.drawBitmap(bm_usand, SandLeft, SandUpperTop + SandUpperHeight - duy, paint); // crop from bitmap to create sand level
                        } else {
                            stcanvas.drawBitmap(bm_usand, SandLeft, SandUpperTop + SandUpperHeight - duy, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE when drawing color.
                        }
                        // The overlay is drawn only while there is upper sand to cover.
                        stcanvas.drawBitmap(bm_usandoverlay, USandOL_Left, USandOL_Top, null);
                    }

                    // Lower sand
                    if (dly > 0) {
                        bm_lsand = Bitmap.createBitmap(bm_sand, (int) SandLeftCrop, (int) SandLowerTopCrop, (int) SandWidth, (int) dly, null, false);
                        if (COLOUREDSAND) {
                            stcanvas.drawBitmap(bm_lsand, SandLeft, SandLowerTop + SandLowerHeight - dly, paint);
                        }  // Draw the lower sand (paint holds the colour filter)
                        else {
                            stcanvas.drawBitmap(bm_lsand, SandLeft, SandLowerTop + SandLowerHeight - dly, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE
                        }
                    }

                    // Falling particles land on this line, set 1.5% of the lower band below the
                    // drawn surface.
                    SandStopY = SandMaxY - (SandLowerHeight * (LowerSandFraction - 0.015F)); // This is where the sand pile stops as the lower timer fills up



                    // Base gravity in pixels per ms². Presets under 30 minutes get a stronger
                    // pull, 1800000 / dv with dv at least 300000, so 1 and 5 minutes both get ×6.
                    // At that floor, while more than 98% remains, gravity is also scaled by
                    // (fraction − 0.98) × 1000, ×20 at a full timer, ×10 at 0.99, and below 1
                    // under 0.981.
                    SandParticleGrav = SandT_Height / 24000000F;// Acceleration due to gravity for the sand particles
                    if (ResetTimes[CurrentT] < 1800000) {   //1,800,000 milliseconds = 30 minutes
                        float dv = ResetTimes[CurrentT];
                        if (dv < 300000) {
                            dv = 300000;
                        }//5 minutes
                        SandParticleGrav *= (1800000F / dv);  //(This uses 30 mins as reference)... 5 mins is about 6 times gravity of 30 mins
                        if (SandFractionRem > 0.98F && dv == 300000) {
                            SandParticleGrav *= (SandFractionRem - 0.98F) * 1000F;
                        }
                    }
                    // Particle rate is 180000 / preset, limited to 0.008..0.1 per ms: 30 minutes
                    // gives 0.1, 60 minutes 0.05, and anything above 6 hours and 15 minutes gets
                    // 0.008.
                    SandParticlesPerMS = 180000F / ResetTimes[CurrentT];
                    if (SandParticlesPerMS > 0.1F) {
                        SandParticlesPerMS = 0.1F;
                    }
                    if (SandParticlesPerMS < 0.008F) {
                        SandParticlesPerMS = 0.008F;
                    }

                    // Stopped particles fade by SandParticleAlphaRate per ms and are freed once
                    // their alpha drops below zero.
                    for (int i = 0; i < 500; i++) {
                        if (SandP_InUse[i]) {
                            if (SandP_Stopped[i]) {
                                SandP_Alpha[i] -= SandParticleAlphaRate * deltatime;
                                if (SandP_Alpha[i] < 0) {
                                    SandP_InUse[i] = false; // Clear them from the list
                                }
                            }
                        }

                    }


                    for (int i = 0; i < 500; i++) { // update particles at an angle
                        if (SandP_InUse[i] && SandP_Landed[i]) {
                            // Landed particles slide downward and sideways by the cosine of their
                            // spawn angle at a fifth of their speed; they are freed past the
                            // bottom or too far from the centre, or stop once they have moved
                            // their own SlipY from the landing line.
                            SandP_Y[i] += 0.2F * (SandP_Vel[i]) * (deltatime);
                            SandP_X[i] += 0.2F * (1.35F * Math.cos(SandP_Angle[i] / 180F * Math.PI) * (SandP_Vel[i]) * (deltatime));

                            //If particle down below main timer, then clear it
                            if (SandP_Y[i] > SandMaxY) {
                                SandP_InUse[i] = false;
                            } else
                            //Or if off the edge from the middle (X)...
                            if (Math.abs(SandP_X[i] - SandStartX) > SandMaxX) {
                                SandP_InUse[i] = false;
                            } else
                            //Or if has slid far enough from the stopping line
                            if ((Math.abs(SandP_Y[i] - SandStopY)) > SandP_SlipY[i]) {
                                SandP_Landed[i] = false;
                                SandP_Stopped[i] = true; //Particle has stopped
                            }
                        }
                    }


                    for (int i = 0; i < 500; i++) { // update particles that have not yet landed on the slope
                        if (SandP_InUse[i] && SandP_Landed[i] != true && SandP_Stopped[i] != true) {
                            // Falling particles speed up by gravity each frame; upside down, 10
                            // times gravity is taken off, a net pull of 9 times gravity upward,
                            // and any particle rising above the start line is freed.
                            SandP_Vel[i] += SandParticleGrav * deltatime;
                            // and if upside down, slow down particles

                            if (UseAccelerometer && TStarted[CurrentT]) {
                                if (AccelerometerFound) {
                                    if (Upsidedown) {
                                        SandP_Vel[i] -= 10 * SandParticleGrav * deltatime;
                                    }
                                }

                            }


                            SandP_Y[i] += (SandP_Vel[i]) * (deltatime);

                            // If particle lands on slope, mark it as landed
                            if (SandP_Y[i] > SandStopY) {
                                SandP_Landed[i] = true;
                                if (SandP_Y[i] > SandMaxY) {
                                    SandP_InUse[i] = false;
                                } // If PS falls off the bottom
                            }

                            //If particle goes above top of main timer then clear it
                            if (SandP_Y[i] < SandStartY) {
                                SandP_InUse[i] = false;
                            }
                        }
                    }


                    // New particles fall only while the current timer is counting down, has sand
                    // left and the device is not upside down.
                    if (TStarted[CurrentT] && TPaused[CurrentT] == false && SandFractionRem > 0 && Upsidedown == false) {
                        //Create new sand particles!!!

                        float rannumber = Ran.nextInt(10000) / 10000F; // random value between 0 and 1;
                        float newparticles = (deltatime * SandParticlesPerMS); // expected number of new particles this frame

                        int npc = 0; //  npc=new particle count
                        if (newparticles >= 1) // we round down 1.5 to 1  and 3.25 to 3
                        {
                            npc = (int) Math.floor(newparticles);
                        } else {
                            if (rannumber < newparticles) {
                                npc = 1;
                            }
                        } //Create 1 new particle on random chance

                        for (int nsp = 0; nsp < npc; nsp++) {   //Number of new sand particles


                            //drop the particles
                            SandP_Angle[SandParticleIndex] = Ran.nextInt(3600) / 10F;
                            // Horizontal start is the centre line plus up to ±SandDX, using the
                            // cosine of a random angle in tenths of a degree, and the same angle
                            // sets later sliding direction.
                            SandP_X[SandParticleIndex] = (float) (SandStartX + (Math.cos(SandP_Angle[SandParticleIndex] / 180F * Math.PI) * SandDX)); // Angle in Radians
                            // Starting speed is 300 to 399 steps of gravity, and the start height
                            // is up to four speed-steps below the line so grains do not appear in
                            // one row.
                            SandP_Vel[SandParticleIndex] = (SandParticleGrav * (300 + (Ran.nextInt(100))));

                            // Each particle slides 10% to 99% of 0.55 × SandMaxX before it stops.
                            SandP_SlipY[SandParticleIndex] = (float) ((SandMaxX * 0.55F) * (Ran.nextInt(90) + 10) / 100F); //The amount of sliding, from 0.10 to 0.99 times

                            SandP_Y[SandParticleIndex] = SandStartY + (SandP_Vel[SandParticleIndex] * (Ran.nextInt(5))); //Dont start all particles on the top line
                            SandP_Rad[SandParticleIndex] = 1 + ((Ran.nextInt(100) * 0.01F) * SandDX); //Particle radius, between 1 and 1 + SandDX

                            SandP_InUse[SandParticleIndex] = true;
                            SandP_Landed[SandParticleIndex] = false;
                            SandP_Stopped[SandParticleIndex] = false;

                            // A brightness factor from 0.71 to 1.00 scales a gold base colour,
                            // with a little per-channel noise; at 0.8 red is 184 plus 0 to 9.
                            float celldecayrate = 1F - Ran.nextInt(30) / 100.0F;

                            SandP_R[SandParticleIndex] = (int) (230 * celldecayrate + (Ran.nextInt(10)));
                            SandP_G[SandParticleIndex] = (int) (180 * celldecayrate + (Ran.nextInt(5)));
                            SandP_B[SandParticleIndex] = (int) (50 * celldecayrate + (Ran.nextInt(10)));


                            SandP_Alpha[SandParticleIndex] = 255;

                            // The 500 slots form a ring, so when all are busy the oldest particle
                            // is overwritten.
                            SandParticleIndex++;
                            if (SandParticleIndex >= 500) {
                                SandParticleIndex = 0;
                            }
                        }

                    }

                    // A fresh paint each frame; with COLOUREDSAND it takes the current timer's
                    // filter, and each particle sets its own colour and fading alpha on it.
                    Paint p_SandP = new Paint();

                    if (COLOUREDSAND) {
                        if (CurrentT == 0) {
                            p_SandP.setColorFilter(colorFilterGold);
                        }
                        if (CurrentT == 1) {
                            p_SandP.setColorFilter(colorFilterGrey);
                        }
                        if (CurrentT == 2) {
                            p_SandP.setColorFilter(colorFilterPurple);
                        }
                        if (CurrentT == 3) {
                            p_SandP.setColorFilter(colorFilterTurquoise);
                        }
                        if (CurrentT == 4) {
                            p_SandP.setColorFilter(colorFilterRed);
                        }
                        if (CurrentT == 5) {
                            p_SandP.setColorFilter(colorFilterYellow);
                        }
                        if (CurrentT == 6) {
                            p_SandP.setColorFilter(colorFilterGreen);
                        }
                        if (CurrentT == 7) {
                            p_SandP.setColorFilter(colorFilterBlue);
                        }
                    }

                    for (int i = 0; i < 500; i++) {
                        if (SandP_InUse[i]) {
                            p_SandP.setColor(Color.argb((int) SandP_Alpha[i], SandP_R[i], SandP_G[i], SandP_B[i]));
                            stcanvas.drawCircle(SandP_X[i], SandP_Y[i], SandP_Rad[i], p_SandP);
                        }
                    }

                    //Draw top lid and 2 parts of hourglass
                    stcanvas.drawBitmap(bm_uppercap, SandT_Left, SandT_Top, paint);
                    // Lower cap sits at the bottom edge of the hourglass.
                    stcanvas.drawBitmap(bm_lowercap, SandT_Left, SandT_Top + SandT_Height - CapHeight, paint);
                    //Draw circular start and reset buttons...

                    if (CurrentT == 0) {
                        p_Button.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        p_Button.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        p_Button.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        p_Button.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        p_Button.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        p_Button.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        p_Button.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        p_Button.setColorFilter(colorFilterBlue);
                    }
                    // Buttons are drawn semi-transparent unless a fade sets another alpha.
                    p_Button.setAlpha(120);


                    // The start ring shows only on a stopped timer while no reset fade runs and no
                    // list is open; showing it also ends any start fade.
                    if (TStarted[CurrentT] == false && ResetPressed != true && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) {
                        StartPressed = false;
                        p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line
                        stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button);
                        stcanvas.drawBitmap(bm_start, Start_Left, Start_Top, paint);
                    }


                    //Run out fader ("Start"/"Stop" and "Reset" buttons)
                    long currenttime2 = System.currentTimeMillis();
                    // For 400 ms after a start the ring and label fade from 255 toward 1 while the
                    // ring grows from 0.98 to 1.03 of its radius; at half way the alpha is 128.
                    if (StartPressed) { // if a press was made within the last 400ms ...... then fade it out
                        float pc = ((currenttime2 - StartPressTime) / 400.0F);
                        if (pc > 1) {

                            StartPressed = false;
                        }
                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            p_Button.setAlpha(alph);
                            stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius * (0.98F + 0.05F * pc), p_Button); // Draw the button ring
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_start, Start_Left, Start_Top, paint);

                        }
                    }// if a press was made ends here

                    //Show continue and reset buttons
                    if (TStarted[CurrentT] && TPaused[CurrentT] == true && TimesUp == false && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) //if timer has started... and IS paused and is not results screen... and no options list is open
                    {
                        // For 700 ms after a pause the pause icon rises from 192 to 255 alpha in
                        // the first quarter and then fades to 5, and in the last quarter the
                        // continue ring fades in from alpha 5 to 120.
                        if (PausePressed) {
                            float pc = ((currenttime2 - PausePressTime) / 700.0F);

                            if (pc > 1) {
                                PausePressed = false;

                                p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line

                                stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);
                                stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);

                            }
                            // - Until this stops.
                            else {

                                //divide it into 2 parts.
                                //in first part, fade out the pause button
                                //in second part, fade in the continue button

                                int alph;
                                if (pc < 0.25) {
                                    alph = (int) ((255 - (253 * (0.25F - pc))));

                                } else {
                                    alph = (int) ((255 - (250 * ((pc - 0.25F) / 0.75F))));
                                }
                                paint.setAlpha(alph);
                                stcanvas.drawBitmap(bm_pause, PauseTouchX, PauseTouchY, paint);

                                if (pc > 0.75F) {


                                    alph = (int) ((120 - (460 * ((1 - pc)))));
                                    p_Button.setAlpha(alph);
                                    stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                    paint.setAlpha(alph);
                                    stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);

                                }

                            }
                        }// if a pause press was made before 700ms ends here
                        else {   //draw continue/reset buttons if no pause press has been made in last 700ms
                            //Show reset button
                            CanReset = true;  //A paused timer can be reset
                            // Once the pause fade is over, CanReset is true and the continue ring
                            // and reset button stay visible while the timer is paused.
                            if (ResetPressed != true && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) //If reset hasn't been pressed and opt list is closed...
                            {
                                p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line
                                stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);
                                stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);
                            }


                        } // if a press wasn't made in last 700ms ends here

                    }

                    //Fade out the continue button after a press
                    if (ContinuePressed) {
                        // Continue fades out over 400 ms, with the same alpha and ring growth as
                        // the start fade.
                        float pc = ((currenttime2 - ContinuePressTime) / 400.0F);

                        if (pc > 1) {

                            ContinuePressed = false;
                        }

                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            p_Button.setAlpha(alph);
                            stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius * (0.98F + 0.05F * pc), p_Button); // Draw the button ring
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);

                        }

                    }// if a continue press was made ends here

                    //Calculate amount of reset button visible
                    if (ResetPressed) {
                        // The reset button fades out over 400 ms after a reset.
                        float pc = ((currenttime2 - ResetPressTime) / 400.0F);

                        if (pc > 1) {

                            ResetPressed = false;
                        }

                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);

                        }

                    } // if a reset press was made ends here


                    //Calculate amount of TimesUp showing
                    if (TimesUp) {


                        // The times-up image fades in over one second from TimesUpStartTime; after
                        // that reset is allowed again and its button is drawn.
                        float pc = ((currenttime2 - TimesUpStartTime) / 1000F);

                        if (pc < 1) {
                            int alph = (int) (254 * pc);
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_timesup, TimesUp_Left, TimesUp_Top, paint);
                        } else {
                            CanReset = true; //Now that timesup image is drawn, promote the reset button to appear

                            stcanvas.drawBitmap(bm_timesup, TimesUp_Left, TimesUp_Top, paint);
                            stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);
                        }

                    }

                    //=======================================================================================

                    // UPPER digital text ============================================

                    if (CurrentT == 0) {
                        p_digtext.setColorFilter(colorFilterGold);
                        p_digtextsmall.setColorFilter(colorFilterGold);
                        paint.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        p_digtext.setColorFilter(colorFilterGrey);
                        p_digtextsmall.setColorFilter(colorFilterGrey);
                        paint.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        p_digtext.setColorFilter(colorFilterPurple);
                        p_digtextsmall.setColorFilter(colorFilterPurple);
                        paint.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        p_digtext.setColorFilter(colorFilterTurquoise);
                        p_digtextsmall.setColorFilter(colorFilterTurquoise);
                        paint.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        p_digtext.setColorFilter(colorFilterRed);
                        p_digtextsmall.setColorFilter(colorFilterRed);
                        paint.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        p_digtext.setColorFilter(colorFilterYellow);
                        p_digtextsmall.setColorFilter(colorFilterYellow);
                        paint.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        p_digtext.setColorFilter(colorFilterGreen);
                        p_digtextsmall.setColorFilter(colorFilterGreen);
                        paint.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        p_digtext.setColorFilter(colorFilterBlue);
                        p_digtextsmall.setColorFilter(colorFilterBlue);
                        paint.setColorFilter(colorFilterBlue);
                    }
                    // Paint alpha goes back to full for the readout unless the timer has run out.
                    if (!TimesUp) {
                        paint.setAlpha(255);
                    }

                    // Show how far the timer has run over
                    float days = sttime / 86400000F;
                    // Overrun shows as "+h:mm:ss". From one full day over, the days line appears
                    // above it; for example 90061000 ms over shows "+1 day" and "1:01:01".
                    if (sttime < 0) {
                        String str = getDigitalStringOR(sttime);
                        if (days > -1) {
                            stcanvas.drawText("+" + str, CenterX - 0.5F * p_digtext.measureText("+" + str), RunOverYpos, p_digtext);
                        } else {
                            float offset = p_digtext.measureText(str);
                            stcanvas.drawText("+" + daysstring, CenterX - 0.5F * p_digtextsmall.measureText("+" + daysstring), RunOverYpos2, p_digtextsmall);
                            stcanvas.drawText(str, CenterX - 0.5F * offset, RunOverYpos, p_digtext);
                        }
                    }

                    //Draw Countdown Timer Backing
                    stcanvas.drawBitmap(bm_cdbacktop, CountT_Left, CountT_Top, paint);

                    stcanvas.drawText("days", DT_days_Center - 0.5F * p_digtextsmall.measureText("days"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("hrs", DT_hrs_Center - 0.5F * p_digtextsmall.measureText("hrs"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("min", DT_min_Center - 0.5F * p_digtextsmall.measureText("min"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("sec", DT_sec_Center - 0.5F * p_digtextsmall.measureText("sec"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading

                    // Single-digit days or hours are shifted one digit width right, since the left
                    // edges assume two digits.
                    getDigitalString(sttime);
                    float x1 = DT_days_Text_Left;
                    if (DT_days.length() < 2) {
                        x1 += DT_chrwidth;
                    }

                    stcanvas.drawText(DT_days, x1, DT_Text_Top, p_digtext);
                    x1 = DT_hrs_Text_Left;
                    if (DT_hrs.length() < 2) {
                        x1 += DT_chrwidth;
                    }
                    stcanvas.drawText(DT_hrs, x1, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_min, DT_min_Text_Left, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_sec, DT_sec_Text_Left, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_ms, DT_ms_Text_Left, DT_Text_Top, p_digtextsmall);

                    // Timer name centred in the title band.
                    stcanvas.drawText(TimerNames[CurrentT], CenterX - 0.5F * p_digtextsmall.measureText(TimerNames[CurrentT]), Title_Height * 0.70F, p_digtextsmall); //Timer Title heading




                    // Open the day options
                    if (OLdys_Open) {
                        // Each panel opens and closes at 0.2 per ms, taking 500 ms between 0 and
                        // 100.
                        OLdys_PC += 0.2F * (deltatime);
                        if (OLdys_PC > 100) {

                            OLdys_PC = 100;
                        }
                    } else {
                        if (OLdys_PC > 0) {
                            OLdys_PC -= 0.2F * (deltatime);

                            if (OLdys_PC < 0) {

                                OLdys_PC = 0;
                            }
                        }
                    }

                    // Display the hrs options
                    if (OLhrs_Open) {
                        OLhrs_PC += 0.2F * (deltatime);
                        if (OLhrs_PC > 100) {

                            OLhrs_PC = 100;
                        }
                    } else {
                        if (OLhrs_PC > 0) {

                            OLhrs_PC -= 0.2F * (deltatime);

                            if (OLhrs_PC < 0) {

                                OLhrs_PC = 0;
                            }
                        }
                    }


                    // Display the minutes options
                    if (OLmin_Open) {
                        OLmin_PC += 0.2F * (deltatime);
                        if (OLmin_PC > 100) {

                            OLmin_PC = 100;
                        }
                    } else {
                        if (OLmin_PC > 0) {

                            OLmin_PC -= 0.2F * (deltatime);

                            if (OLmin_PC < 0) {

                                OLmin_PC = 0;
                            }
                        }
                    }

                    // Display the seconds options
                    if (OLsec_Open) {
                        OLsec_PC += 0.2F * (deltatime);
                        if (OLsec_PC > 100) {

                            OLsec_PC = 100;
                        }
                    } else {
                        if (OLsec_PC > 0) {

                            OLsec_PC -= 0.2F * (deltatime);

                            if (OLsec_PC < 0) {

                                OLsec_PC = 0;
                            }
                        }
                    }

                    // OPTIONS LISTS START HERE...========================================================

                    // Split the selected time into days, hours, minutes and seconds so the lists can highlight them.

                    long oltime;
                    // The shown value is split the same way as in the update methods, so the list
                    // can outline the current digit.
                    if (TStarted[CurrentT]) {
                        oltime = StopRemTimes[CurrentT];
                    }
                    else {
                        oltime = ResetTimes[CurrentT];
                    }
                    oltime -= (int) (oltime % 1000);
                    int sec2 = (int) ((oltime % 60000) / 1000F);
                    oltime -= (sec2 * 1000);  //removes selected seconds and milliseconds

                    int min2 = (int) ((oltime % 3600000) / 60000F);
                    oltime -= 60000*min2;  //removes selected minutes, seconds and milliseconds

                    int hrs2 = (int) ((oltime % 86400000) / 3600000F);
                    oltime -= 3600000*hrs2;  //removes selected hours

                    int days2 = (int) (oltime / 86400000F);

                    // days row
                    if (OLdys_PC > 0) {
                        // The panel grows upward from the strip; its title shows once it is a full
                        // row tall, and rows are drawn top-down while more than a row minus 2 px
                        // remains. Example with 91 px rows, days at 50%: 682.5 px fits the title
                        // and six rows, values 0 to 35.
                        float OLHeight = OLdys_PC * OL_pixelsperrow * 0.15F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Days");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Days", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);
                                offset = 0.5F * p_digtextsmall.measureText(numstr);

                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == days2) {
                                    // The outline paint redraws the current value on top, marking
                                    // it in the list.
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }

                    // hours row
                    if (OLhrs_PC > 0) {
                        // The hours panel is a third as tall as the days panel, the title and four
                        // rows covering 0 to 23.
                        float OLHeight = OLhrs_PC * OL_pixelsperrow * 0.05F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;

                        float offset = 0.5F * p_digtextsmall.measureText("Hours");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Hours", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);
                                offset = 0.5F * p_digtextsmall.measureText(numstr);

                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == hrs2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }


                    // minutes row
                    if (OLmin_PC > 0) {
                        // Minutes use 11 rows at full size, the title and ten rows of six covering
                        // 0 to 59.
                        float OLHeight = OLmin_PC * OL_pixelsperrow * 0.11F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Minutes");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Minutes", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);
                            for (int col = 1; col < 7; col++)
                            {
                                String numstr = String.valueOf(num);

                                offset = 0.5F * p_digtextsmall.measureText(numstr);
                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == min2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            } //next col
                            OLHeight -= OL_pixelsperrow;
                        }
                    }

                    // seconds row
                    if (OLsec_PC > 0) {

                        // Seconds use the same 11-row panel as minutes.
                        float OLHeight = OLsec_PC * OL_pixelsperrow * 0.11F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Seconds");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Seconds", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);

                                offset = 0.5F * p_digtextsmall.measureText(numstr);
                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == sec2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }


                    // lasttime moves only when a full frame is drawn, and the next frame's
                    // deltatime is measured from here.
                    lasttime = currenttime;
                    ourHolder.unlockCanvasAndPost(stcanvas); // Displays the frame
                }// end of if(Graphicsloaded)
                else {
                    // Loading screen: spokes every degree make up a ring at 0.7 to 0.45 of the
                    // smaller screen side, over an angle that grows as loadingprogress rises.
                    Paint p_LoadingText = new Paint();
                    p_LoadingText.setColor(Color.argb(255, 191, 151, 50));
                    float size = (DISPLAY_Width);
                    if (DISPLAY_Height < size) {
                        size = (DISPLAY_Height);
                    }

                    p_LoadingText.setTextSize(0.11F * size);
                    p_LoadingText.setStrokeWidth(1);

                    Paint p_LoadingProgress = new Paint();
                    p_LoadingProgress.setColor(Color.argb(255, 190, 151, 81));
                    p_LoadingProgress.setStrokeWidth(5);

                    stcanvas = ourHolder.lockCanvas();
                    stcanvas.drawRGB(0, 0, 0);

                    // Ring angle is progress over maxloadingprogress, so 7 steps of 21 give 120
                    // degrees.
                    float bl = (loadingprogress * 360F) / maxloadingprogress;
                    if (bl > 360) {
                        bl = 360;
                    } //Never draw more than a full circle
                    for (float a = 0; a < bl; a++) {
                        int alph = (int) (50 + ((150 * (a)) / 360F)); //a is the angle, in degrees
                        // Once the ring passes 120 degrees, its first part is drawn brighter.
                        if (bl > 120 && a < (bl - 120) * 1.5F) {
                            alph = (int) (104 + ((150 * (a)) / 360F));
                        }


                        p_LoadingProgress.setAlpha(alph);
                        float ang = (float) (a / 180F * Math.PI);
                        float dx2 = (float) (0.45F * size * Math.cos(ang));
                        float dy2 = (float) (0.45F * size * Math.sin(ang));
                        //Draw one spoke of the progress ring
                        stcanvas.drawLine(DISPLAY_Width * 0.5F + dx2, DISPLAY_Height * 0.5F + dy2, DISPLAY_Width * 0.5F + 0.7F * dx2, DISPLAY_Height * 0.5F + 0.7F * dy2, p_LoadingProgress);
                    }

                    stcanvas.drawText("Loading", (DISPLAY_Width * 0.5F) - 0.5F * p_LoadingText.measureText("Loading"), DISPLAY_Height * 0.5F + 0.04F * size, p_LoadingText);

                    ourHolder.unlockCanvasAndPost(stcanvas); // Displays the loading progress


                } //end of else... So draw while loading stuff
            }

        } // end of run
		// Converts the fallen sand volume into a fill level of the lower bulb (0..1)
		private void getLSandFrac()
		{
			// Turns the share of sand fallen into a fill height. It walks the lower bulb's bands
			// from the bottom, adding their shares until the total reaches the fallen share, then
			// interpolates inside the last band and divides by 50. With every band at 0.02 and
			// half the sand fallen, it stops at band 24 with shares 0.48 and 0.50 and returns (24
			// + 1) / 50 = 0.5.
			float sfl = 1 - SandFractionRem;
			
			int i = 0;
			float vol = lowerSandVolF[i];
			float lvol = 0;
			
			while(sfl > vol && i < 49)
			{
				i++;
				lvol = vol;
				vol += lowerSandVolF[i];
			}
			
			if(i > 49)
				i = 49;
			
			LowerSandFraction = (i + (sfl - lvol) / (vol - lvol)) / 50;
			
			if(LowerSandFraction < 0)
				LowerSandFraction = 0;
			
			if(LowerSandFraction > 1)
				LowerSandFraction = 1;
		}
		
		// Converts the remaining sand volume into a fill level of the upper bulb (0..1)
		private void getUSandFrac()
		{
			// The same walk over the upper bulb's bands with the remaining share, so the upper
			// height follows the shape of that bulb.
			int i = 0;
			float vol = UpperSandVolF[i];
			float lvol = 0;
			
			while(SandFractionRem > vol && i < 49)
			{
				i++;
				lvol = vol;
				vol += UpperSandVolF[i];
			}
			
			if(i > 49)
				i = 49;
			
			UpperSandFraction = (i + (SandFractionRem - lvol) / (vol - lvol)) / 50;
			
			if(UpperSandFraction < 0)
				UpperSandFraction = 0;
			
			if(UpperSandFraction > 1)
				UpperSandFraction = 1;
		}


    }// end of StopwatchGraphicsSurface
	
		/**
		 * Formats an overrun (negative) time as h:mm:ss with hours unpadded and minutes and
		 * seconds padded to two digits. As a side effect it sets daysstring to "", "1 day" or "n
		 * days" for the drawing loop's second line.
		 */
		public String getDigitalStringOR(long stime) {
			int ms,sec,min,hrs,days;
			stime=0-stime;
			long rest  = stime;
			ms         = (int)(rest%1000);     // ms         <1000
			rest = rest-ms;
			sec        =(int)(rest%60000/1000);  // sec        <60
			rest = rest-sec*1000;
			min        =(int)(rest%3600000/60000);  // min        <60
			rest = rest-min*60000;
			hrs        =(int)(rest%86400000/3600000);  // hrs        <24
			days       = (int)((rest-hrs*3600000)/86400000);
			String sdays; 
			if (days == 0) {
				sdays = "";
			}
			else {
				if (days == 1) {
					sdays = String.valueOf(days)+" day";
				}
				else {
					sdays = String.valueOf(days)+" days";
				}
			}
			daysstring = sdays;
			String shrs = String.valueOf(hrs);
			String ssec= String.valueOf(sec);
			if (ssec.length()<2) {
				ssec="0"+ssec;
			}			String smin    = String.valueOf(min);
			if (smin.length()<2) {
				smin="0"+smin;
			}
			
			return shrs+":"+smin+":"+ssec;
		}
			
		/**
		 * Fills the readout strings: a negative time shows all zeros, otherwise days, hours,
		 * minutes, seconds and hundredths. Example: 3723507 ms gives 0, 1, 02, 03 and 50 (507 /
		 * 10).
		 */
		public void getDigitalString(long stime) {
			int ms,sec,min,hrs,days;
			if (stime<0) {
				 DT_days    = "0";
				 DT_hrs     = "0";
				 DT_min     = "00";
				 DT_sec     = "00";
				 DT_ms   	= "00";
			}
			else {
			     long rest  = stime;
			     ms         = (int)(rest%1000);     // ms         <1000
			     rest       = rest-ms;
			     sec        = (int)(rest%60000/1000);  // sec        <60
			     rest       = rest-sec*1000;
			     min        = (int)(rest%3600000/60000);  // min        <60
			     rest       = rest-min*60000;
			     hrs        = (int)(rest%86400000/3600000);  // hrs        <24
			     days       = (int)((rest-hrs*3600000)/86400000);
			     DT_days    = String.valueOf(days);
			     DT_hrs     = String.valueOf(hrs);
			     DT_min     = String.valueOf(min);
			     if (DT_min.length()<2) {
			    	 DT_min="0"+DT_min;
			     }
			     DT_sec       = String.valueOf(sec);
			     if (DT_sec.length()<2) {
			    	 DT_sec="0"+DT_sec;
			     }
			     DT_ms   = String.valueOf(ms/10);
			     if (DT_ms.length()<2) {
			    	 DT_ms="0"+DT_ms;
			     }
			}			
		}

    Boolean COLOUREDSAND = true;  // Apply the timer colour filters to the sand. (Not a user option.)

    /**
     * Canvas of the frame being drawn, valid only between lockCanvas and unlockCanvasAndPost on
     * the drawing thread.
     */
    Canvas stcanvas;

    /**
     * Sand crops made again each frame by the drawing loop.
     */
    Bitmap bm_usand;
    Bitmap bm_lsand;

    int soundA0 = 0; // Sound ID for timer 0
    int soundA1 = 0; // Sound ID for timer 1
    int soundA2 = 0; // Sound ID for timer 2
    int soundA3 = 0; // Sound ID for timer 3
    int soundA4 = 0; // Sound ID for timer 4
    int soundA5 = 0; // Sound ID for timer 5
    int soundA6 = 0; // Sound ID for timer 6
    int soundA7 = 0; // Sound ID for timer 7

    boolean soundOn = true; // Sound on or sound off. Default is on.

    boolean UseAccelerometer = true; // When true, holding the device upside down refills the current timer.
    boolean AccelerometerFound = false; // Whether an accelerometer sensor is available

    boolean Upsidedown = false; // set to true when we detect that the phone is being held upside down.

    long StartPressTime = 0; // The time when the start button was last pressed.

    float SandParticlesPerMS = 0.01F;  // number of new particles produced per millisecond   (This is a float, to cope with a small number of particles per millisecond)
    int SandParticleIndex = 0; // determines which particle is the next to be used.
    float SandParticleGrav = 1; // Acceleration due to gravity for the sand particles
    /**
     * Alpha lost per millisecond by a stopped particle, so full alpha 255 fades out in about one
     * second.
     */
    float SandParticleAlphaRate = 0.25F;

    // List of sand particles
    float SandP_X[] = new float[500];
    float SandP_Y[] = new float[500];
    float SandP_Vel[] = new float[500];
    float SandP_Angle[] = new float[500];
    boolean SandP_Landed[] = new boolean[500]; // Has the particle landed on a slope
    boolean SandP_Stopped[] = new boolean[500]; // Has the particle landed and come to a stop
    float SandP_SlipY[] = new float[500]; // each particle will have a certain Y difference from when it landed to when it previously slid. Once passed this it will stop.
    float SandP_Rad[] = new float[500];
    float SandP_Alpha[] = new float[500];
    int SandP_R[] = new int[500];
    int SandP_G[] = new int[500];
    int SandP_B[] = new int[500];

    // Sand particles of the eight small timers, five slots each
    float SSandP_X[][] = new float[8][5];
    float SSandP_Y[][] = new float[8][5];
    float SSandP_Rad[][] = new float[8][5];
    boolean SSandP_InUse[][] = new boolean[8][5];
    /**
     * One next-slot index shared by all eight small timers.
     */
    int SSandParticleIndex = 0;

    // Share of the sand volume that each of the 50 bands of a bulb holds, counted from its bottom
    float UpperSandVolF[] = new float[50];
    /**
     * Both tables are filled once on the loader thread and only read afterwards, the upper by
     * getUSandFrac and the lower by getLSandFrac.
     */
    float lowerSandVolF[] = new float[50];

    Random Ran;

    /**
     * Wall-clock time of the current frame and of the last drawn frame, both set by the drawing
     * thread.
     */
    long currenttime;
    long lasttime;
    /**
     * Remaining time of the timer being drawn; negative once it has run out.
     */
    long sttime;

    float SandStopY;
    /**
     * Small-particle fall speed and landing line, recomputed for each small timer every frame.
     */
    float SSandP_vel, SSandStopY;

    /**
     * Start of the times-up fade, set on the frame the current timer crosses zero.
     */
    long TimesUpStartTime = 0;
    long ResetPressTime = 0; //The time we last pressed reset
    long ContinuePressTime = 0; //The time we last pressed continue
    int loadingprogress = 0;  // Loading steps done so far
    int maxloadingprogress = 21; // Number of loading steps

    float OL_pixelsperrow; //Used to capture the height of each row in the options lists

	/**
	 * Posted by onPause with timer 0's remaining time. It posts a notification only if this
	 * instance's RunCount still matches the stored one, meaning no newer onCreate has run since it
	 * was queued. The notification has a scaled large icon, the default sound, an intent that
	 * reopens MainActivity and auto-cancel.
	 */
	class TimesUpNotifier0 implements Runnable
	{
		public void run()
		{
			// prefs is read at run time, so a count saved by a newer onCreate makes this notifier
			// stay quiet.
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				// The large icon is scaled to the platform's large-icon size.
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				// Tapping the notification opens MainActivity through a PendingIntent with request
				// code 0 and no flags.
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[0] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				// Adds the default notification sound on top of what the builder set.
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				// Every notifier posts under ID 0, so a later times-up notification replaces one
				// still showing.
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[1].
	 */
	class TimesUpNotifier1 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[1] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[2].
	 */
	class TimesUpNotifier2 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[2] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[3].
	 */
	class TimesUpNotifier3 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[3] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[4].
	 */
	class TimesUpNotifier4 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[4] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[5].
	 */
	class TimesUpNotifier5 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[5] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[6].
	 */
	class TimesUpNotifier6 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[6] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but reports TimerNames[7].
	 */
	class TimesUpNotifier7 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				Notification.Builder nb = new Notification.Builder(MainActivity.this)
						.setContentIntent(PendingIntent.getActivity(MainActivity.this, 0,
								new Intent(MainActivity.this, MainActivity.class), 0))
						.setContentTitle("Sand Timer")
						.setContentText(TimerNames[7] + " - Times up!")
						.setSmallIcon(R.drawable.noteicon)
						.setLargeIcon(bmps)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				
				Notification noti = nb.getNotification();
				
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Fill heights from 0 to 1 written by getLSandFrac and getUSandFrac from SandFractionRem, the
	 * clamped share of sand still on top.
	 */
	float LowerSandFraction;
	float UpperSandFraction;
	float SandFractionRem;
	
	
	/**
	 * Notification service, set in onCreate and used by the notifiers.
	 */
	NotificationManager nm;
	
	/**
	 * Launch counter restored from preferences, incremented in each onCreate and saved straight
	 * away; notifiers compare it with the stored value.
	 */
	int RunCount = 0;
	
	
} // end class MainActivity
