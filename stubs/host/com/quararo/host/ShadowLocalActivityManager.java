/*
 * Stand-in for what the Robolectric host lacks: the real LocalActivityManager.startActivity ends in
 * ActivityThread.performLaunchActivity, which Robolectric can't run. This shadow builds the child with
 * Robolectric instead, embedded in the manager's parent under the given id, and returns its Window.
 */
package com.quararo.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager realObject;
	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// every caller here sets FLAG_ACTIVITY_CLEAR_TOP: an earlier child under this id goes first
		ActivityController<? extends Activity> old = children.remove(id);
		if (old != null)
			old.pause().stop().destroy();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
		Activity parent = ReflectionHelpers.getField(realObject, "mParent");
		ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
		// Robolectric's ShadowActivity answers getParent() from a field of its own
		((ShadowActivity) Shadow.extract(child.get())).setParent(parent);
		ReflectionHelpers.setField(Activity.class, child.get(), "mEmbeddedID", id);
		children.put(id, child);
		// The child that was current before stays resumed here, while the real manager pauses it
		// when another id starts.
		currentId = id;
		// not made visible: its decor is shown inside the parent
		child.create().start().postCreate(null).resume();
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = id == null ? null : children.get(id);
		return child == null ? null : child.get();
	}
}
