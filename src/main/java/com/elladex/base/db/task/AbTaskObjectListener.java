/*
 * Task listener variant whose update callback receives one result of a type the caller chooses.
 */
package com.elladex.base.db.task;

public abstract class AbTaskObjectListener extends AbTaskListener {
	public abstract <T> void update(T result);
}
