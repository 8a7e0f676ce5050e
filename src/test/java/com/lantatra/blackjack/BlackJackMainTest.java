package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.lantatra.blackjack.activity.BlackJackConnectionView;
import com.lantatra.blackjack.upnp.BlackJackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackJackMainTest {

	@Test
	public void startOpensConnectionScreenAndTable() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone1");
		BlackJackService service = Robolectric.buildService(BlackJackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackJackService.class),
				service.onBind(new Intent(app, BlackJackService.class)));

		BlackJackMain main = Robolectric.buildActivity(BlackJackMain.class).setup().get();

		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BlackJackConnectionView.class.getName(), started.getComponent().getClassName());
		assertNotNull(main.findViewById(R.id.hit));
		assertNotNull(main.cardMoveView);
		assertNotNull(main.sumText);
		assertNotNull(main.upnpControlPoint);
	}
}
