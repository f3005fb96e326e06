package com.drasania.sandtimer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener
{
	
		/**
		 * Surface that draws the hourglass and runs its own loop through Runnable.
		 */
		public class StopwatchGraphicsSurface extends SurfaceView implements Runnable
	{
		// Converts the fallen sand volume into a fill level of the lower bulb (0..1)
		private void getLSandFrac()
		{
			// Fraction of the sand that has fallen, the complement of what remains above.
			float sfl = 1 - SandFractionRem;
			
			// The bulb is split into 50 bands of equal height, and lowerSandVolF[i] is the share
			// of volume band i holds; lvol is the running total below band i and vol the total
			// through it.
			int i = 0;
			float vol = lowerSandVolF[i];
			float lvol = 0;
			
			// The loop stops at band 49 even if sfl is still above the running total, so the array
			// is never read past index 49.
			while(sfl > vol && i < 49)
			{
				i++;
				lvol = vol;
				vol += lowerSandVolF[i];
			}
			
			if(i > 49)
				i = 49;
			
			// Band index plus the linear position inside that band, scaled to 0..1. With every
			// band holding 0.02 and sfl = 0.05, the loop stops at i = 2 with lvol = 0.04 and vol =
			// 0.06, giving (2 + 0.5) / 50 = 0.05.
			LowerSandFraction = (i + (sfl - lvol) / (vol - lvol)) / 50;
			
			// A negative sfl, from SandFractionRem above 1, would give a level below zero.
			if(LowerSandFraction < 0)
				LowerSandFraction = 0;
			
			// If sfl is more than the total of all 50 bands, the ratio in band 49 goes above 1.
			if(LowerSandFraction > 1)
				LowerSandFraction = 1;
		}
		
		// Converts the remaining sand volume into a fill level of the upper bulb (0..1)
		private void getUSandFrac()
		{
			// Same band walk as getLSandFrac, but over UpperSandVolF and the remaining sand.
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
	}
	
	
	/**
	 * Posts the time-up notice for timer 0. It only posts if RunCount still equals the stored
	 * value, so a run that was restarted or replaced after this was scheduled posts nothing. If
	 * the key is missing, the default equals RunCount and the notice is posted.
	 */
	class TimesUpNotifier0 implements Runnable
	{
		public void run()
		{
			if(RunCount == prefs.getInt("RunCount", RunCount))
			{
				Resources res = getApplicationContext().getResources();
				
				int nw = (int)res.getDimension(R.dimen.notification_large_icon_width);
				int nh = (int)res.getDimension(R.dimen.notification_large_icon_height);
				
				Bitmap bmpn = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
				// Scales the artwork to the platform's large icon size.
				Bitmap bmps = Bitmap.createScaledBitmap(bmpn, nw, nh, true);
				
				// Tapping opens MainActivity, and auto-cancel removes the notice after the tap.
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
				
				// Adds the default sound without clearing any other defaults already set.
				noti.defaults |= Notification.DEFAULT_SOUND;
				
				// Every timer uses id 0, so a new notice replaces the one before it.
				nm.notify(0, noti);
			}
		}
	}

	/**
	 * Same as TimesUpNotifier0, but for timer 1.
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
	 * Same as TimesUpNotifier0, but for timer 2.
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
	 * Same as TimesUpNotifier0, but for timer 3.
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
	 * Same as TimesUpNotifier0, but for timer 4.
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
	 * Same as TimesUpNotifier0, but for timer 5.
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
	 * Same as TimesUpNotifier0, but for timer 6.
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
	 * Same as TimesUpNotifier0, but for timer 7.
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

	class TimerNameListener implements DialogInterface.OnClickListener
	{
		private final EditText input;
		
		TimerNameListener(EditText item)
		{
			input = item;
		}
		
		public void onClick(DialogInterface dialog, int id)
		{
			// CurrentT is read when the button is clicked, not when the listener is built, so the
			// name goes to whichever timer is current at that moment.
			TimerNames[CurrentT] = input.getText().toString();
		}
	}	
	
	class CancelClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int id)
		{
			dialog.cancel();
		}
	}
	
	float LowerSandFraction;
	float UpperSandFraction;
	/**
	 * Share of sand still in the upper bulb; 1 minus this is the share that has fallen.
	 */
	float SandFractionRem;
	
	SharedPreferences prefs;
	
	NotificationManager nm;
	
	Notification noti;
	
	/**
	 * Compared against the stored "RunCount" to tell whether a scheduled notice is still current.
	 */
	int RunCount = 0;
	
	int CurrentT = 0;
	
	String[] TimerNames;
}
