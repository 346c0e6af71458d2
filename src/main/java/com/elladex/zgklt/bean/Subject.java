package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * A subject (sid) of a project (pid); a row of the subject table and an item of the server's subject list.
 */
@Table(name = "subject")
public class Subject {

	/**
	 * All rows of one project share pid, and sid names the subject within it.
	 */
	@Column(name = "pid")
	public String pid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "sname")
	public String sname;

	@Column(name = "sstate")
	public String sstate;

	public String getPid() {
		return pid;
	}

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}
}
