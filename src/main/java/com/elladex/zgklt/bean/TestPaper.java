/*
 * Maps one row of the "testpaper" table to a serializable object. Each public String field carries
 * a @Column annotation whose name is the same as the field's name. The getters and setters only
 * read and write those fields, so assigning a field directly has the same effect as calling its
 * setter. Year, duration, score and creation time are all kept as text, so any numeric or date
 * handling is up to the caller.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/** 
 * @ClassName: TestPaper
 * @Description: 试卷
 * 
 */
@Table(name = "testpaper")
public class TestPaper implements Serializable {

	@Column(name = "tid")
	public String tid;// 主键
	@Column(name = "tno")
	public String tno;// 编号
	@Column(name = "ttitle")
	public String ttitle;// 名称
	@Column(name = "tyear")
	public String tyear;// 年份
	@Column(name = "toldpaper")
	public String toldpaper;// 是否是历年卷
	@Column(name = "ttype")
	public String ttype;// 类型
	@Column(name = "tmaintype")
	public String tmaintype;// 大类
	@Column(name = "tsubtype")
	public String tsubtype;// 小类
	@Column(name = "ttime")
	public String ttime;// 时长
	@Column(name = "tstate")
	public String tstate;// 状态
	@Column(name = "tcreatetime")
	public String tcreatetime;// 创建时间
	@Column(name = "tscore")
	public String tscore;// 分值
	/**
	 * Every new instance starts with tag set to "1" until setTag changes it, while the other
	 * twelve fields start as null.
	 */
	@Column(name = "tag")
	public String tag = "1";// 记录状态，默认"1"

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTno() {
		return tno;
	}

	public void setTno(String tno) {
		this.tno = tno;
	}

	public String getTtitle() {
		return ttitle;
	}

	public void setTtitle(String ttitle) {
		this.ttitle = ttitle;
	}

	public String getTyear() {
		return tyear;
	}

	public void setTyear(String tyear) {
		this.tyear = tyear;
	}

	public String getToldpaper() {
		return toldpaper;
	}

	public void setToldpaper(String toldpaper) {
		this.toldpaper = toldpaper;
	}

	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public String getTmaintype() {
		return tmaintype;
	}

	public void setTmaintype(String tmaintype) {
		this.tmaintype = tmaintype;
	}

	public String getTsubtype() {
		return tsubtype;
	}

	public void setTsubtype(String tsubtype) {
		this.tsubtype = tsubtype;
	}

	public String getTtime() {
		return ttime;
	}

	public void setTtime(String ttime) {
		this.ttime = ttime;
	}

	public String getTstate() {
		return tstate;
	}

	public void setTstate(String tstate) {
		this.tstate = tstate;
	}

	public String getTcreatetime() {
		return tcreatetime;
	}

	public void setTcreatetime(String tcreatetime) {
		this.tcreatetime = tcreatetime;
	}

	public String getTscore() {
		return tscore;
	}

	public void setTscore(String tscore) {
		this.tscore = tscore;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * This is the only constructor, and it sets no fields itself, so instances are filled through
	 * the setters or the public fields.
	 */
	public TestPaper() {
		super();
	}

	@Override
	public String toString() {
		// Lists all thirteen fields in declaration order, with tag last. A null field prints as
		// the text "null" through string concatenation, so the output never throws on unset
		// fields.
		return "TestPaper [tid=" + tid + ", tno=" + tno + ", ttitle="
				+ ttitle + ", tyear=" + tyear + ", toldpaper=" + toldpaper
				+ ", ttype=" + ttype + ", tmaintype=" + tmaintype
				+ ", tsubtype=" + tsubtype + ", ttime=" + ttime + ", tstate="
				+ tstate + ", tcreatetime=" + tcreatetime + ", tscore="
				+ tscore + ", tag="+ tag +"]";
	}
}
