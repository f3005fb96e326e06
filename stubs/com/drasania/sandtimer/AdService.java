// Stand-in for the ad service: ads are not rebuilt here. MainActivity.showAd() hands on to it,
// and it shows no ad.
package com.drasania.sandtimer;

import android.app.Activity;

public class AdService {

	public static void show(Activity activity) {
	}
}
