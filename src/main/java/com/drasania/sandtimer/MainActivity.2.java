package com.drasania.sandtimer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.View;

/**
 * Single activity that runs eight preset sand timers, takes touch input and reads the
 * accelerometer to detect when the device is turned over. Per-timer state lives in parallel arrays
 * indexed 0..7 by CurrentT.
 */
public class MainActivity extends Activity implements View.OnTouchListener,
		SensorEventListener {

	// // Public Variables
	int RunCount = 0;
	Boolean COLOUREDSAND = true;

	boolean Graphicsloaded = false;
	int loadingprogress = 0;
	Thread loadThread;

	// // Assets
	SoundPool sp;
	int sound1 = 0;
	int sound2 = 0;
	int sound3 = 0;
	int sound4 = 0;
	float sound_vol1 = 0.5f;
	float sound_vol2 = 0.5f;
	float sound_vol3 = 0.5f;
	float sound_vol4 = 0.5f;
	boolean soundOn = true;

	boolean UseAccelerometer = true;
	boolean Upsidedown = false;
	float deviceRotation = 0;

	// // Screen Geometry

	float DISPLAY_Height;
	float DT_chrwidth; // calculated digit text sizing

	float SelectT_Top;
	float SelectT_Left;
	float SelectT_Width;

	float SmallTimer_Width;
	float SmallTimer_Height;

	float SmallTimerTextLeft;

	float CountT_Top;
	float CountT_Left;
	float CountT_Width;

	float SandT_Top;
	float SandT_Left;
	float SandT_Width;
	float SandT_Height;

	float Reset_Top;
	float Reset_Left;
	float Reset_Width;
	float Reset_Height;

	float PauseTouchX;
	float PauseTouchY;
	float Pause_Width;
	float Pause_Height;

	float OL_pixelsperrow;

	// end of Screen Geometry

	boolean[] SandP_InUse = new boolean[500];
	SharedPreferences prefs;

	// // button press times
	long PausePressTime;
	long StartPressTime;
	long ContinuePressTime;
	long ResetPressTime;

	int CurrentT = 0;
	boolean TouchedInList;
	boolean[] TStarted = new boolean[8];
	boolean[] TPaused = new boolean[8];
	boolean TimesUp;
	long[] StartTimes = new long[8];
	long[] StopRemTimes = new long[8];
	long[] ResetTimes = new long[8];
	String[] TimerNames;
	long laststtime;
	boolean[] tua;

	float SmallTimerTextSize;
	float CenterX;
	float CenterY;

	float DT_hrs_Text_Left;
	float DT_min_Text_Left;
	float DT_sec_Text_Left;
	float DT_days_Text_Left;
	float DT_ms_Text_Left;
	float DT_days_Center;
	float DT_hrs_Center;
	float DT_min_Center;
	float DT_sec_Center;

	float SandButtonRadius;
	float SandButtonSW;

	// // Overlays
	boolean OLhrs_Open;
	boolean OLmin_Open;
	boolean OLsec_Open;
	boolean OLdys_Open;
	float OLhrs_PC;
	float OLmin_PC;
	float OLsec_PC;
	float OLdys_PC;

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
	ColorMatrixColorFilter colorFilterGrey;
	ColorMatrixColorFilter colorFilterPurple;
	ColorMatrixColorFilter colorFilterTurquoise;
	ColorMatrixColorFilter colorFilterRed;
	ColorMatrixColorFilter colorFilterYellow;
	ColorMatrixColorFilter colorFilterGreen;
	ColorMatrixColorFilter colorFilterBlue;

	// control button press behaviour
	boolean StartPressed;
	boolean PausePressed;
	boolean ContinuePressed;
	boolean ResetPressed;
	boolean CanReset;

	// end Global Vars

	// // User Interface

	private void action_touch(float ax, float ay, long touchtime) {
		// if in timer list
		if (ax >= SelectT_Left
				&& ax < (SelectT_Top + SelectT_Width)) {

			// settings bar touches
			if (ay < (DISPLAY_Height / 17)) {
				openOptionsMenu();
				if (sound3 != 0) {
					if (soundOn) {
						// Settings-bar tap plays sound3 at half volume and rate 2, which is double
						// speed in SoundPool's 0.5 to 2.0 range. Sound ids of 0 are treated as not
						// loaded and skipped.
						sp.play(sound3, sound_vol3 * 0.5f,
								sound_vol3 * 0.5f, 0, 0, 2);
					}
				}
			} else {
				// otherwise assume it's a change of timer
				int sel = (int) Math
						.floor((ay - (DISPLAY_Height / 17))
								/ SmallTimer_Height);
				// Row index below the settings bar, clamped to 0..7 to match the eight-entry timer
				// arrays. Example: DISPLAY_Height 1700 gives a 100 px bar; with SmallTimer_Height
				// 200, ay 550 gives floor(450 / 200) = 2.
				if (sel < 0) {
					sel = 0;
				}
				if (sel > 7) {
					sel = 7;
				}
				if (CurrentT != sel) {
					TouchedInList = false;
					CurrentT = sel;
					if (sound3 != 0) {
						if (soundOn) {
							sp.play(sound3, sound_vol3, sound_vol3, 0, 0, 1);
						}
					}
					// Changing timers clears all 500 sand slots and the button animation flags.
					// CanReset becomes true, so the new timer can be reset straight away.
					for (int i = 0; i < 500; i++) {
						SandP_InUse[i] = false;
					}
					PausePressed = false;

					ContinuePressed = false;
					ResetPressed = false;
					PausePressed = false;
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
						if (r < (SandButtonRadius + SandButtonSW)) {
							// resume selected timer;
							if (!(TimesUp)) {
								TPaused[CurrentT] = false;
								ContinuePressTime = System
										.currentTimeMillis();
								ContinuePressed = true;
								// Resuming restarts the elapsed count from the touch time.
								// StopRemTimes already holds the time left at the pause, so the
								// two together still give the correct remaining time.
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
							// Reset returns this timer to never-started. StopRemTimes is refilled
							// from ResetTimes only on the next start.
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
						PausePressTime = System.currentTimeMillis();
						PausePressed = true;
						// Time left shrinks by the time run since the last start or resume.
						// Example: a 60000 ms timer started at 1000 and paused at 21000 keeps
						// 40000.
						StopRemTimes[CurrentT] = StopRemTimes[CurrentT]
								- (touchtime - StartTimes[CurrentT]);
						if (sound4 != 0) {
							if (soundOn) {
								sp.play(sound4, sound_vol4, sound_vol4,
										0, 0, 1);
							}
						}
						// Centres the pause button on the touch point, then clamps it inside the
						// sand timer area. Example: SandT_Left 0, Pause_Width 200, ax 10 gives
						// -90, clamped to 0.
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
						// While this is false, taps in the reset area are ignored. Only choosing a
						// different timer in the shown code sets it back to true.
						CanReset = false;
					}
				} else {
					// start new timer;
					if (r < (SandButtonRadius + SandButtonSW)) {
						TStarted[CurrentT] = true;
						// Starting copies the full duration into the remaining time and takes the
						// touch time as the reference point.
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
					// The overlay grid's origin sits above CountT_Top by OLdys_PC *
					// OL_pixelsperrow * 0.15. Each overlay uses its own factor here.
					float osy = ay
							- (CountT_Top - OLdys_PC * OL_pixelsperrow * 0.15f);

					// Splits the count area into seven columns. Only columns 1..6 are picked, and
					// row 0 is ignored.
					int x = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (x > 0 && x < 7) {
						int y = (int) (Math.floor(osy / OL_pixelsperrow));
						if (y > 0) {
							// Six digits per row. Example: column 3 in row 2 gives (2 - 1) * 6 +
							// (3 - 1) = 8.
							updatedays((y - 1) * 6 + (x - 1));
						}
					}

				}

				if (OLhrs_Open) {
					float osy = ay
							- (CountT_Top - OLhrs_PC * OL_pixelsperrow * 0.05f);

					int x = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (x > 0 && x < 7) {
						int y = (int) (Math.floor(osy / OL_pixelsperrow));
						if (y > 0) {
							updatehrs((y - 1) * 6 + (x - 1));
						}
					}
				}

				if (OLmin_Open) {
					float osy = ay
							- (CountT_Top - OLmin_PC * OL_pixelsperrow * 0.11f);

					int x = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (x > 0 && x < 7) {
						int y = (int) (Math.floor(osy / OL_pixelsperrow));
						if (y > 0) {
							updatemin((y - 1) * 6 + (x - 1));
						}
					}
				}

				if (OLsec_Open) {
					float osy = ay
							- (CountT_Top - OLsec_PC * OL_pixelsperrow * 0.11f);

					int x = Math.round(((ax - CountT_Left) / (CountT_Width))
							* 7);
					if (x > 0 && x < 7) {
						int y = (int) (Math.floor(osy / OL_pixelsperrow));
						if (y > 0) {
							updatesec((y - 1) * 6 + (x - 1));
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
	 * Sets Upsidedown only when the tilt falls inside both the phi window and the alpha band
	 * below.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float alpha = 0;
		float aX = event.values[0];
		float aY = event.values[1];
		float aZ = event.values[2];

		float Rmag = (float) Math.sqrt(aX * aX + aY * aY + aZ * aZ);
		// Guards the division for a zero reading. alpha then stays 0, which is outside 45..135, so
		// Upsidedown becomes false.
		if (Rmag > 0) {
			alpha = (float) ((Math.acos(aZ / Rmag) / Math.PI) * 180.0);
		}
		float phi = (calcAng(aX, aY)) + 90 + deviceRotation;
		// Wraps phi into [0, 360] so the window test below can use fixed bounds.
		while (phi < 0) {
			phi = phi + 360;
		}
		while (phi > 360) {
			phi = phi - 360;
		}

		// The phi window is the 80-degree band centred on 0. alpha is the angle between the
		// reading and the z axis, 0..180. Example: aZ = 0 gives alpha 90.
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

		// reset_vars writes tua[0..7], so tua must already hold at least eight entries.
		reset_vars();

		// Durations are in milliseconds. Example: 60 * 60 * 1000 = 3600000 for one hour, which
		// fits in an int.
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
		for (int i = 0; i < 8; i++) {
			StartTimes[i] = 0;
			StopRemTimes[i] = 0;
			TStarted[i] = false;
			TPaused[i] = false;
			tua[i] = false;
		}
	}

	/**
	 * The current field values act as defaults, so they and TimerNames (eight entries) must be set
	 * before this runs. Missing keys are written first, then every field is read back.
	 */
	private void init_prefs() {
		prefs = getSharedPreferences("prefs", 0);
		SharedPreferences.Editor editor = prefs.edit();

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
		editor.commit();

		// After the commit every key exists, so these reads return stored values. The second
		// arguments are only fallbacks.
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

	/**
	 * Key names must match init_prefs exactly. A renamed key would reload as the default.
	 */
	private void set_prefs() {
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
		// Centres one "8" in the small timer column, so SmallTimerTextSize must be set beforehand.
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
		// Scales RGB by 0.8 and leaves alpha at 1. It is concatenated into the purple and green
		// filters.
		ColorMatrix matrix_brightness = new ColorMatrix();

		matrix_brightness.reset();
		matrix_brightness.setScale(0.8f, 0.8f, 0.8f, 1.0f);

		matrix.reset();
		// don't rotate to leave colour unchanged for gold
		colorFilterGold = new ColorMatrixColorFilter(matrix);

		// The shared matrix is reset before each filter so earlier settings do not carry over.
		matrix.reset();
		matrix.setSaturation(0);
		colorFilterGrey = new ColorMatrixColorFilter(matrix);

		matrix.reset();
		// The first argument is the axis (0 red, 1 green, 2 blue) and the second is degrees of hue
		// rotation.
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

		// Needs p_digtext and the two small paints to exist, so init_paints must run first.
		Paint p_KeyTest = new Paint();

		// work out size so two digits fit the target width
		float target = (CountT_Width / 24) * 4;
		// Steps down one size at a time from CountT_Width / 2 until "88" fits target =
		// CountT_Width / 6. Example: width 720 starts at 360 with a 120 px target. The loop ends
		// because width falls to 0 at size 0.
		int ts = max_ts;
		float meas_width = target * 2; // set to higher value to force first
										// loop
		while (meas_width > target) {

			p_KeyTest.setTextSize(ts);
			meas_width = p_KeyTest.measureText("88");

			ts = ts - 1;
		}
		// The loop decrements once more after the fitting size, so one is added back.
		ts = ts + 1;
		p_digtext.setTextSize(ts);
		p_digtextsmall.setTextSize((int) (ts * 0.5f));
		p_digtextsmallwhite.setTextSize((int) (ts * 0.5f));

		DT_chrwidth = p_digtext.measureText("8");
		// Each pair of digits starts one character width left of its centre, so the pair sits
		// centred. The DT_*_Center values must already be set.
		DT_days_Text_Left = DT_days_Center - DT_chrwidth;
		DT_hrs_Text_Left = DT_hrs_Center - DT_chrwidth;
		DT_min_Text_Left = DT_min_Center - DT_chrwidth;
		DT_sec_Text_Left = DT_sec_Center - DT_chrwidth;
		DT_ms_Text_Left = CountT_Left + (CountT_Width / 24) * 21;
	}

	/**
	 * Steps run in a fixed order on a background thread, with loadingprogress counting four
	 * stages. Graphicsloaded is set only after every step has finished.
	 */
	private void load_thread() {

		loadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				loadingprogress++;
				init_graphics();
				loadingprogress++;
				init_paints();

				loadingprogress++;
				calc_textsize();
				loadingprogress++;
				generateBitmaps();

				Graphicsloaded = true;
			}
		});
		loadThread.start();
	}

} // end class MainActivity
