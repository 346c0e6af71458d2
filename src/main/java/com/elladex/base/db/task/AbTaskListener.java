/*
 * Base task listener whose get and update hooks do nothing unless a subclass overrides them.
 */
package com.elladex.base.db.task;

public class AbTaskListener {
	public void get() {};
	public void update() {};
}
