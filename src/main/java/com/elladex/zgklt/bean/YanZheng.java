/*
 * Maps one course to the yanzheng table and is the base of SskcVideo, which adds only an int
 * state. A lesson object therefore carries these same columns and can be stored through this
 * table.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * A verified course, stored as given by the server (id is the course id, not a generated key).
 */
@Table(name = "yanzheng")
public class YanZheng {

	@Column(name = "id")
	public int id;

	@Column(name = "name")
	public String name;

	@Column(name = "bname")
	public String bname;

	@Column(name = "path")
	public String path;

	/**
	 * sort_order and createtime are numeric columns, so they sort numerically, unlike text columns
	 * such as Coupon's times.
	 */
	@Column(name = "sort_order")
	public int sort_order;

	@Column(name = "createtime")
	public long createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}
