package com.drasania.sandtimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

//---------------------------------------------------------------------------------------------------
//---------------------------------------------------------------------------------------------------
//---------------------------------------------------------------------------------------------------
public class MainActivity extends Activity implements View.OnTouchListener,SensorEventListener
{

        //SOUND------------------------------------------------------------------
        Boolean ResumeDone=false;

        SoundPool sp;
        /**
         * A sound id of 0 means the sound is not loaded, so every play call checks for nonzero
         * first.
         */
        int sound1=0,sound3=0;
        float sound_vol1=0.5f,sound_vol3=0.5f;
        boolean soundOn=true;

        //GRAINS-----------------------------------------------------------------
        boolean[] SandP_InUse = new boolean [500];

        //-----MAIN TIMER PARAMETERS--------------------------------------------------------------------------------------------------------
                int CurrentT=0;
		
                /**
                 * Indexed by CurrentT, 0..7, one entry per timer.
                 */
                boolean[] TStarted = new boolean[8];             //WHETHER TIMER HAS STARTED OR NOT
                boolean[] TPaused = new boolean[8];              //WHETHER TIMER IS PAUSED OR NOT

                boolean TouchedInList;                               //TOUCHED IN LISTVIEW?

                boolean PausePressed,ContinuePressed,ResetPressed,CanReset;
                boolean TimesUp;                                    //TIME FOR THE CHOSEN TIMER HAS EXPIRED
		
                //-----TIME OPEN FRAMES (OL)--------------------------------------------------------------------------------------------------
                boolean OLdys_Open,OLhrs_Open,OLmin_Open,OLsec_Open;
                float OLsec_PC,OLmin_PC,OLhrs_PC,OLdys_PC,OL_pixelsperrow,OL_size;
                boolean OLClosing;

         long laststtime; //STARTING TIME - AFTER PAUSE OF COURSE
     //---WIDGET VALUES------------------------------------------------------------------------------------------------------
                //-----Canvas Widget------------------------------------------------------------------------------------------------------
                float DISPLAY_Height;
                float SmallTimer_Height,SandT_Left,SandT_Top,CountT_Left,CountT_Top,SelectT_Left,SelectT_Top,CountT_Width,SelectT_Width;
                float DT_days_Center,DT_hrs_Center,DT_min_Center,DT_sec_Center;


public boolean onTouch(View v, MotionEvent event) 
{

   // Until ResumeDone is set, touches are still consumed but otherwise ignored.
   if(ResumeDone==true)
   {
       int action = event.getActionMasked();
       // For ACTION_DOWN and ACTION_UP this is always 0. For ACTION_POINTER_DOWN it is the finger
       // that just landed.
       int index = event.getActionIndex();
       float x, y;
       switch(action)
       {
          case(MotionEvent.ACTION_DOWN) :
            x = event.getX(index);
            y = event.getY(index);
            // Converts the event's uptime-based timestamp to wall-clock time by subtracting how
            // long ago it happened. For example, if uptime is 5000 and the event time is 4970, the
            // event is dated 30 ms before currentTimeMillis().
            action_touch(x,y,System.currentTimeMillis()-((SystemClock.uptimeMillis()-event.getEventTime())));
            //Running timer: click sound; otherwise open or close the time boxes
            if((x >=  CountT_Left) && (y >=  CountT_Top))
            {
              // While the current timer runs, a tap only clicks, and the time boxes cannot be
              // opened.
              if((TStarted[CurrentT]==true)&&(TPaused[CurrentT]==false))
              {
                if((sound1!=0)&&(soundOn==true))sp.play(sound1, sound_vol1, sound_vol1, 0, 0, 1.0f);
              }
              else
              {
                //open the box for days
                if ((x>(DT_days_Center-OL_size))&&(x<(DT_days_Center+OL_size)))
                {
                   if(OLdys_Open)
                   {
                      OLdys_Open=false;
                      // Marks a deliberate close, which stops the adjust block after the switch
                      // from reopening the box on the next move. It is cleared only when a box is
                      // opened on touch down.
                      OLClosing=true;
                      // Quarter volume at 1.7x playback rate. SoundPool accepts rates from 0.5 to
                      // 2.0.
                      if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3*0.25f, sound_vol3*0.25f, 0, 0, 1.7f);
                   }
                   else
                   {
                            // Only one box is open at a time. Resetting every _PC to 0 makes the
                            // list grow again from zero height, because _PC scales the list's
                            // offset above CountT_Top.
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
		// A tap above the sand timer, in the right-hand column, opens the rename dialog.
		if(y <  SandT_Top)
                {
                                  LayoutInflater li = LayoutInflater.from(this);
                                  // The dialog body is inflated from activity_main, so
                                  // R.id.editText1 must exist in that layout or userInput is null.
                                  View nnView = li.inflate(R.layout.activity_main, null);
                                  
                               //Build the AlertDialog structure with (1)Input of new name, and (2)the buttons with OK and cancel

                                  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                  
                                  // The inflated view has no parent, so the dialog supplies its
                                  // own container.
                                  alertDialogBuilder.setView(nnView);
                                  final EditText userInput = (EditText) nnView.findViewById(R.id.editText1);
                                  
                               // set dialog message
                               
                                  alertDialogBuilder
                                  .setCancelable(false)
                                  .setNegativeButton("Cancel",  new CancelListener())
                                  .setPositiveButton("OK", new OkClickListener(userInput));

                               final AlertDialog alertDialog = alertDialogBuilder.create();
                               
 		               alertDialog.show();
                }
            }
            // Touch down never reaches the list selection or value picking below the switch.
            return true;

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
               // This break falls through to the list selection and value picking below the
               // switch. Returning here instead would make releases on an open box do nothing.
               break;
            }
            // Releasing anywhere else closes every time box.
            OLdys_Open=false; OLhrs_Open=false; OLmin_Open=false; OLsec_Open=false;
            return true;

         case(MotionEvent.ACTION_MOVE) :
            break;

         // A second finger is passed to action_touch, but it never toggles boxes or picks values.
         case(MotionEvent.ACTION_POINTER_DOWN) :
            x = event.getX(index);
            y =event.getY(index);
            action_touch(x,y,System.currentTimeMillis()-((SystemClock.uptimeMillis()-event.getEventTime())));

            return true;

         // Other actions are consumed without doing anything.
         default:
            return true;
       }

       // Only ACTION_MOVE, and ACTION_UP over an open box or its list, get here. Every other
       // action returns inside the switch.
       showAd();
       x = event.getX(index);
       y =event.getY(index);

       //Change timers for two purposes (1) select new timers from the displayed list & (2) timer not started(new or paused) he/she can change the various timers
       if((x >=  SelectT_Left)&&(x < SelectT_Top+ SelectT_Width)&&(y >= DISPLAY_Height/17))
       {
           // Row of the timer list, counted from below a header DISPLAY_Height/17 tall. With a
           // height of 1700, rows of 150 and y=420: (420-100)/150 = 2.13, so row 2.
           int sel = (int)Math.floor((y-DISPLAY_Height/17)/SmallTimer_Height);
           // Clamped to 0..7 because CurrentT indexes the eight-slot TStarted and TPaused arrays.
           if(sel<0)sel = 0;
           if(sel>7)sel = 7;
           // The grains and button state are reset only when a different timer is chosen. Tapping
           // the current one keeps its state.
           if(CurrentT != sel)
           {
              TouchedInList = false;
              CurrentT = sel;
              if((sound3!=0)&&(soundOn==true))sp.play(sound3, sound_vol3, sound_vol3, 0, 0, 1.0f);
              int i;
              // 500 matches the size of SandP_InUse.
              for(i=0;i<500;++i) 
              { 
                  SandP_InUse[i] = false;
              }
              PausePressed=false;
              ContinuePressed=false;
              ResetPressed=false;
              PausePressed=false;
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
           // Touching to the right of the seconds box closes whichever box is open.
           if (x > (DT_sec_Center+OL_size))
           {
             if (OLhrs_Open)OLhrs_Open=false;if(OLdys_Open)OLdys_Open=false;if(OLsec_Open)OLsec_Open=false;if(OLmin_Open)OLmin_Open=false;
           }
       }
       //Pick a new value from the open time list by its row and column
       if(x>SandT_Left)
       {
           if((y < CountT_Top)) {

               if(OLdys_Open)
               {
                 // Distance from the top of the days list. The 0.15 factor must match the one in
                 // the ACTION_UP hit test, or releases and picks disagree about where the list
                 // starts.
                 float y2=y-((CountT_Top-(OLdys_PC*OL_pixelsperrow*0.15f)));
                 // The width is split into 7 steps, and only columns 1..6 are accepted, so each
                 // row holds six values.
                 int xPixel=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(xPixel>0&&xPixel<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   // Row 0 picks nothing. Row 2, column 3 gives (2-1)*6+3-1 = 8.
                   if(newrow>0)updatedays((newrow-1)*6+xPixel-1);
                 }
               }

               if(OLhrs_Open)
               {
                 // Uses 0.05, the same factor as the hours test in ACTION_UP.
                 float y2=y-((CountT_Top-(OLhrs_PC*OL_pixelsperrow*0.05f)));
                 int xPixel=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(xPixel>0&&xPixel<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatehrs((newrow-1)*6+xPixel-1);
                 }
               }

               if(OLmin_Open)
               {
                 // Uses 0.11, the same factor as the minutes test in ACTION_UP.
                 float y2=y-((CountT_Top-(OLmin_PC*OL_pixelsperrow*0.11f)));
                 int xPixel=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(xPixel>0&&xPixel<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatemin((newrow-1)*6+xPixel-1);
                 }
               }

               if(OLsec_Open)
               {
                 // Uses 0.11, the same factor as the seconds test in ACTION_UP.
                 float y2=y-((CountT_Top-(OLsec_PC*OL_pixelsperrow*0.11f)));
                 int xPixel=Math.round((x-CountT_Left)/CountT_Width*7);
                 if(xPixel>0&&xPixel<7)
                 {
                   int newrow = (int)Math.floor(y2/OL_pixelsperrow);
                   if(newrow>0)updatesec((newrow-1)*6+xPixel-1);
                 }
               }
           }
       }
   }
   return true;
}



/**
 * Closes the dialog without changing any timer name.
 */
class CancelListener implements DialogInterface.OnClickListener
{

        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
}

/**
 * Inner class, so it writes the activity's own TimerNames and CurrentT.
 */
class OkClickListener implements DialogInterface.OnClickListener
{
        private final EditText input;

        OkClickListener(EditText editText)
        {
          input = editText;
        }
 
        /**
         * CurrentT is read when OK is pressed, not when the dialog was opened. Touches are
         * dispatched to the activity while the dialog is up, so its index is not guaranteed to be
         * unchanged.
         */
        public void onClick(DialogInterface dialog, int id) {
          // get user input and set it to result
          // edit text
          TimerNames[CurrentT] = input.getText().toString();
        }
 }

}
