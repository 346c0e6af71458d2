/*
 * Task listener variant whose update callback receives a result list of any element type.
 */
package com.elladex.base.db.task;

import java.util.List;

public abstract class AbTaskListListener extends AbTaskListener{

	public abstract void update(List<?> result);
	
}
