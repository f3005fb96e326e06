package com.drasania.sandtimer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MainActivity extends Activity implements View.OnTouchListener,  SensorEventListener
{
	
	//Display parameters
	float DISPLAY_Height;
	float DISPLAY_Width;
	//Positions and parameters for the various buttons that will be drawn
	    //Select Timer number
	float SelectT_Width,SelectT_Height,SelectT_Left,SelectT_Top;
	    //Countdown Timer
	float CountT_Width,CountT_Height,CountT_Left,CountT_Top;
	    //Timer Title
	float Title_Width,Title_Height,Title_Top,Title_Left;	
	    //Main Sand Timer
	float SandT_Width,SandT_Top,SandT_Left,SandT_Height;
    	//Some sand timer parameters
		float CapHeight;
		float SandLeftCrop,SandWidth;
		float SandUpperHeight,SandUpperTop,SandUpperTopCrop;
		float SandLowerTopCrop,SandLowerHeight,SandLowerTop;
		float SandLeft;
		float DT_Text_Top;
		float cdbacktopheight;
		float USandOL_Height,USandOL_Width,USandOL_Left,USandOL_Top;
		float RunOverYpos,RunOverYpos2;
		float OL_size,OL_pixelsperrow;
		float DT_days_Center,DT_hrs_Center,DT_min_Center,DT_sec_Center;
	//Sand Fill Circles
		float CenterX,CenterY,SandButtonRadius;
		float ResetButtonCenterY;
		float SandButtonSW;
	//Variable declarations
		float SandStartY,SandStartX;
		float SandMaxY,SandMaxX;
		float SandDX;
		float SSandLeftCrop,SSandWidth;
		float SSandUpperHeight,SSandUpperTopCrop;
		float SSandLowerHeight,SSandLowerTopCrop;
		float SSandLeft;
		float SSandStartY,SSandStartX;
		float SSandMaxY,SsandMaxR;
		float SmallTimer_Height	,SmallTimer_Width;
		float SmallTimerTextSize;
	//Button parameters
		float Start_Height,Pause_Height,Reset_Height,Start_Top,Pause_Top,Reset_Top; 
		float Start_Width,Pause_Width,Reset_Width,Start_Left,Pause_Left,Reset_Left;
		float Continue_Left,Continue_Width,Continue_Height,Continue_Top;
	//TimesUp parameters
		float TimesUp_Width,TimesUp_Height,TimesUp_Left,TimesUp_Top;
		
		SoundPool sp;
	    int loadingprogress = 0;
	    int sound3 =0;
	        //Volume of sound3
		    float sound_vol3 = (float) 0.5;
	   boolean soundOn = true;
		     	
	
	//Current Timers
		int CurrentT = 0;			//Select Timer
	//Timer running?
		boolean[]  TStarted = new boolean[8];
	//Hold the timer times
		long[]  StopRemTimes = new long[8];	//If stopped
		long[]  ResetTimes   = new long[8]; //If reset
	//Digital string to draw
		String DT_days;
		String DT_hrs;
		String DT_min,DT_sec,DT_ms;
		String daysstring;
	//Bitmaps
		Bitmap bm_base, bm_sand, bm_uppercap,  bm_lowercap, bm_small_base;
		Bitmap bm_small_caps, bm_small_sand, bm_options, bm_usandoverlay;
		Bitmap bm_start,bm_pause, bm_reset, bm_cdbacktop;
		Bitmap bm_timesup,bm_continue;
	
/**
 * Everything is laid out on a 700x1200 design grid scaled by SandT_Height/1200, so this must run
 * before generateBitmaps, which sizes every bitmap from these fields.
 */
private void init_graphics() {
	//Define some screen sizes
	SmallTimer_Height = (int)(Math.floor(DISPLAY_Height/8.5f));
	SmallTimer_Width  = (int)((SmallTimer_Height/12)*7);
	SelectT_Width  = SmallTimer_Width;
	SelectT_Height = DISPLAY_Height;
	SelectT_Top    = 0; 
	SelectT_Left   = 0; 
	
	CountT_Height = (int)(DISPLAY_Width/4);
	CountT_Width  = (DISPLAY_Width-SelectT_Width);
	CountT_Top    = (DISPLAY_Height-CountT_Height);
	CountT_Left   = SelectT_Width;
	
	Title_Height = (int)(DISPLAY_Width/10);
	Title_Width  = (DISPLAY_Width-SelectT_Width);
	Title_Top    = 0;
	Title_Left   = SelectT_Width;
	
	
	//Sand Timer Top, Left, 1200x700    
	       
	float heightleft= (DISPLAY_Height-CountT_Height-Title_Height);
	float widthleft = (DISPLAY_Width-SelectT_Width);
	// The free area is taller than 700:1200, so the timer takes the full width and is centred
	// vertically. For example, widthleft 700 and heightleft 1500 give SandT_Height 1200 and 150 px
	// of margin above it. Otherwise it takes the full height and is centred horizontally.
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
	SandLeftCrop = (int)SelectT_Width*0.115f; //left of sand 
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
	RunOverYpos   =      SandT_Top + ((SandT_Height/1200)*1050);
	RunOverYpos2   =      SandT_Top + ((SandT_Height/1200)*950);
	

	//Overlay parameters
	OL_size = CountT_Width/24*2 ;
	OL_pixelsperrow = (float)Math.floor((DISPLAY_Height-CountT_Height)/18);
	// Digit group centres sit at 3, 8, 13 and 18 twenty-fourths of the countdown width, 5/24
	// apart.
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
	
	SmallTimerTextSize= (float)(SmallTimer_Width*1.1f);

	//Overlay of sand (upper compartment)
	USandOL_Width = ((SandT_Height/1200)*540);
	USandOL_Height = ((SandT_Height/1200)*280);
	USandOL_Left  = SandT_Left + ((SandT_Height/1200)*80 ) ;
	USandOL_Top   = SandT_Top  + ((SandT_Height/1200)*320 );

	//SandButtonRadius
	CenterX = SandT_Left  +(SandT_Width*0.5f);
	CenterY = SandT_Top +(SandT_Height*0.5f);
	SandButtonRadius = SandT_Width*0.23f;
	SandButtonSW = SandButtonRadius*0.4f;
	ResetButtonCenterY = SandT_Top +(SandT_Height*0.25f);
	
	//Height, Width and Positions of buttons
	Start_Width  = SandT_Height/1200*260;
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
	SandStartX =CenterX;

	SandMaxY   =SandLowerTop+SandLowerHeight;
	// The sand pile may widen to 251/700 of the sand width, growing by 2/700 per step.
	SandMaxX   = (SandWidth/700)*251;    
	SandDX     = (SandWidth/700)*2; //dx to increse sand steady 
	
	SSandStartY =SSandUpperTopCrop+SSandUpperHeight;
	SSandStartX =SelectT_Left+(SmallTimer_Width*0.5f);
	//Max size of sand
	SSandMaxY   =SSandLowerTopCrop+SSandLowerHeight;
	SsandMaxR = (SSandWidth/700)*2;
}

/**
 * Bitmap.createScaledBitmap throws IllegalArgumentException for a width or height of 0, so the
 * display sizes must be set and non-zero first. Each decoded bitmap bumps loadingprogress, which
 * reaches 15 after a full run from 0.
 */
private void generateBitmaps() {
	// *** Generate Bitmaps  *** //
	//Sand Timer Bitmaps
    bm_base = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
            								R.drawable.base), (int) SandT_Width,(int) SandT_Height, true);  //backgroud
    loadingprogress++;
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
 * Turns an offset from a centre into degrees in [0, 360), counter-clockwise from +X with positive
 * Y at 90. Math.atan only spans -90..90, hence the quadrant branches: (-1,1) gives 135, (1,-1)
 * gives 315, and (0,0) gives 90.
 */
public float  calcAng(float mMouseX, float mMouseY) {
	float mAng;
	if (mMouseY>=0 ) {
		   if (mMouseX<0) {
			   mAng = (float) (180 - Math. atan(mMouseY/-mMouseX)/ Math.PI*180);
		   }
		   else if (mMouseX==0) {
			   mAng = (float) (90);
		   }
		   else {
			   mAng = (float) (  Math. atan(mMouseY/mMouseX)/ Math.PI*180);
		   } 
	   }
	   else {
		   if (mMouseX<0) {
			   mAng = (float) (180 + Math. atan(mMouseY/mMouseX)/ Math.PI*180);
		   }
		   else if (mMouseX==0) {
			   mAng = (float) (270);
		   }
		   else {
			   mAng = (float) (360- Math. atan(-mMouseY/mMouseX)/ Math.PI*180);
		   } 
	   }
	return mAng;
}


private void updatehrs(int nhrs) {
     // Bitwise & of two 0/1 flags is 1 only when both bounds hold, so any hour outside 0..23 is
     // ignored.
     int af = (int) (0+(nhrs>=0?1:0)&(nhrs<24?1:0));
    
	if ( af!=0 ) { //between 0 and 23 hrs
		long oltime;
		int  ohrs,nsec,nmin,oMS;
		// A started timer edits its remaining time, an idle one its reset value. Both are indexed
		// by CurrentT, which must be 0..7.
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		// Java's % keeps the sign of the dividend, so on a negative time every field below comes
		// out negative instead of in range.
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		nsec        =(int)(oltime%60000/1000);  // nsec        <60
		oltime =oltime-nsec*1000;
		nmin           =(int)(oltime%3600000/60000);  // nmin           <60
		oltime =oltime-nmin*60000;
		ohrs           =(int)(oltime%86400000/3600000);  // ohrs           <24
		
		// Adds the hour difference rather than rebuilding the time, so minutes, seconds and ms
		// stay as they were: 1:30:15.250 (5,415,250 ms) set to 3 hours gains 2*3600000 and becomes
		// 12,615,250 ms. The int product is at most 23*3600000 = 82,800,000, so it fits.
		long deltatime = (nhrs-ohrs)*3600000;
		if ( TStarted[CurrentT] ) {
		   StopRemTimes[CurrentT]= StopRemTimes[CurrentT]+deltatime;
		}
		else {
		   ResetTimes[CurrentT]= ResetTimes[CurrentT]+deltatime;
		}	
		// Clicks only on a real change, and only when a sound id was loaded (SoundPool ids are
		// non-zero). Volume is 0.5*0.1 = 0.05, with no loop, at rate 2 (double speed, the
		// SoundPool maximum).
		if (ohrs!=nhrs && (sound3!=0) && soundOn) {
			sp.play(sound3,sound_vol3*0.1f,sound_vol3*0.1f,0,0,2);
		}
	}

}

private void updatemin(int nmin) {
	int af = (int) (0+(nmin>=0?1:0)&(nmin<60?1:0));
	if ( af!=0 ) { //between 0 and 59 min
		long oltime;
		int nsec,omin,oMS;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		nsec        =(int)(oltime%60000/1000);  // nsec        <60
		oltime =oltime-nsec*1000;
		omin           =(int)(oltime%3600000/60000);  // omin           <60
		
		long deltatime =(long) ((nmin-omin)*60000);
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

private void updatesec(int nsec) {
	int af = (int) (0+(nsec>=0?1:0)&(nsec<60?1:0));
	if ( af!=0 ) { //between 0 and 59 sec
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

private void updatedays(int ndays) {
	int af =(int) (0+(ndays>=0?1:0)&(ndays<84?1:0));
	if ( af!=0 ) { //between 0 and 83 days
		long oltime;
		int nsec,sec,ohrs,oMS,odays;
		if ( TStarted[CurrentT] ) {
			oltime =  StopRemTimes[CurrentT];
		}
		else {
			oltime =  ResetTimes[CurrentT];
		}
		oMS          = (int)(oltime%1000);     // oMS          <1000
		oltime =oltime-oMS;
		nsec        =(int)(oltime%60000/1000);  // nsec        <60
		oltime =oltime-nsec*1000;
		sec           =(int)(oltime%3600000/60000);  // sec           <60
		oltime =oltime-sec*60000;
		ohrs          =(int)(oltime%86400000/3600000);  // ohrs          <24
		oltime =oltime-ohrs*3600000;
		// Only the day count is left unbounded by a modulo, so odays can be any size, while the
		// setter only accepts 0..83.
		odays          =(int)(oltime/86400000);  // odays           < big!
		
		// The L suffix forces long arithmetic: 83 days is 83*86400000 = 7,171,200,000 ms, which
		// exceeds the int range (about 2.1e9) and would wrap without it.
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

public class StopwatchGraphicsSurface extends SurfaceView implements Runnable {
	// ----------------------------------
	// THREAD SETUP
	// ----------------------------------
	Thread ourThread = null;
	SurfaceHolder ourHolder;
	boolean isRunning = false;
	
	// ----------------------------------
	public StopwatchGraphicsSurface(Context context) {
		super(context);
		ourHolder = getHolder();
	}
	
	
	/**
	 * Clears the flag before join so the thread can leave its loop. The while(true) body runs
	 * once, so an interrupt ends the wait without retrying. resume must have run before this,
	 * since ourThread starts null.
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
	
	/**
	 * A finished Thread cannot be restarted, so each resume creates a new one.
	 */
	public void resume() {
		isRunning = true;
		ourThread = new Thread(this);
		ourThread.start();
	}
	
}
	
		public String getDigitalStringOR(long stime) {
			int ms,sec,min,hrs,days;
			// Negated so a time that has run past zero (negative) is shown as a positive overrun
			// count.
			stime=0-stime;
			long rest  = stime;
			String.valueOf(rest);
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
			// Side effect: the day text ("", "1 day", "N days") is left in daysstring, and only
			// h:mm:ss is returned.
			daysstring = sdays;
			String sms = "";
			String shrs = String.valueOf(hrs);
			String ssec= String.valueOf(sec);
			if (ssec.length()<2) {
				ssec="0"+ssec;
			}			String smin    = String.valueOf(min);
			if (smin.length()<2) {
				smin="0"+smin;
			}
			String smis = String.valueOf(ms); //ms
			if (smis.length()<3) {
				smis="0"+smis;
			}	
			if (smis.length()<3) {
				smis="0"+smis;
			}	
			
			return sms+shrs+":"+smin+":"+ssec;
		}
			
		public void getDigitalString(long stime) {
			int ms,sec,min,hrs,days;
			// Any negative time shows as all zeros instead of negative fields.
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
			     // DT_ms holds hundredths, not milliseconds: 987 ms gives "98", and 50 ms gives
			     // "5", padded to "05".
			     DT_ms   = String.valueOf((int)(Math.floor(ms/10)));
			     if (DT_ms.length()<2) {
			    	 DT_ms="0"+DT_ms;
			     }
			}			
		}
}
