package com.zenmelia.yuetaodistribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * Makes Robolectric deliver broadcasts as a phone does. Robolectric hands every receiver the
 * sender's context; a phone hands each one the context it was registered on, for a receiver that
 * an Activity registered that Activity (the outer context of its ContextImpl, which Robolectric
 * sets with -Drobolectric.createActivityContexts=true). FinishBroadcast relies on it. Registered
 * for every test in robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class ShadowPhoneBroadcastReceiver extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		// Finds this receiver's registration to learn which context it was registered on.
		for (ShadowApplication.Wrapper registered : shadowOf(
				RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (registered.getBroadcastReceiver() == realReceiver) {
				context = registered.getContext();
				try {
					// getOuterContext is not public on ContextImpl, hence reflection with
					// setAccessible.
					Method outer = context.getClass().getDeclaredMethod("getOuterContext");
					outer.setAccessible(true);
					context = (Context) outer.invoke(context);
				} catch (ReflectiveOperationException e) {
					// registered on a context that has no outer one
				}
			}
		}
		// A receiver with no registration found keeps the sender's context.
		super.onReceive(context, intent, abort);
	}
}
