package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * An exam project; a row of the project table and an item of the server's project list.
 */
@Table(name = "project")
public class Project {

	/**
	 * Subject rows refer to a project through this same pid text.
	 */
	@Column(name = "pid")
	public String pid;

	@Column(name = "pname")
	public String pname;

	@Column(name = "pstate")
	public String pstate;

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
