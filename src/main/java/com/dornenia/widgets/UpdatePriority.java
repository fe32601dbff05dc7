/*
 * Lists how an update is offered: normally, forced, or downloaded and installed without prompting.
 */
package com.dornenia.widgets;

public enum UpdatePriority {
	NORMAL, FORCE, QUIETLY
}
