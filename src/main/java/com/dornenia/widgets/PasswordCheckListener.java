/*
 * Drives the pattern steps for PasswordCheckWidget. In set mode (mode 0) the first pattern is
 * stored and a second one must match it; in check mode each pattern is compared with the stored
 * password. Each outcome either resets or flags the lock view and then calls the matching script.
 */
package com.dornenia.widgets;

class PasswordCheckListener implements PatternListener {

	final PasswordCheckWidget owner;

	PasswordCheckListener(PasswordCheckWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onPatternLength(int length) {
		owner.callScript(owner.onSetLack);
	}

	@Override
	public void onPatternComplete(String pattern) {
		if (this.owner.mode == 0) {
			if (this.owner.attemptCount == 0) {
				this.owner.password = pattern;
				this.owner.attemptCount++;
				this.owner.lineView.scheduleReset(0);
				owner.callScript(owner.onSetProcess);
			} else {
				// The counter resets before the comparison, so after either a match or a mismatch
				// the next pattern starts a new set round.
				this.owner.attemptCount = 0;
				if (this.owner.password.equals(pattern)) {
					this.owner.lineView.scheduleReset(0);
					owner.callScript(owner.onSetSuccess);
				} else {
					this.owner.lineView.showErrorAndReset();
					owner.callScript(owner.onSetError);
				}
			}
		} else {

			if (this.owner.password.equals(pattern)) {
				this.owner.lineView.scheduleReset(0);
				owner.callScript(owner.onCheckSuccess);
			} else {
				this.owner.lineView.showErrorAndReset();
				owner.callScript(owner.onCheckError);
			}
		}

	}

}
