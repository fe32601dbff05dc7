// Stands in for MobTools' com.mob.tools.gui.TimerTickTask: each run is one tick of the CacheTimer.
package com.mob.tools.gui;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {
	private final CacheTimer timer;

	TimerTickTask(CacheTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.tick();
	}
}
