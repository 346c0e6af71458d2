/*
 * Combines a video's own fields (the v-prefixed ones) with the fields of the test paper that tid
 * refers to. All fields are private Strings reached through getters and setters, with no ORM
 * annotations and no tag field, unlike TestPaper. An instance is either built empty and filled
 * through the setters, or filled at once through the seventeen-argument constructor.
 */
package com.elladex.zgklt.bean;

import java.io.Serializable;

/** 
 * @ClassName: VipVideo
 * @Description: vip课程的Java类
 * 
 */
public class VipVideo implements Serializable {
	/**
	 * The serialization version is fixed, so changing it stops earlier serialized instances from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = -5921678005010448050L;
	private String vid; // 唯一ID
	private String vname;// 视频名称
	/**
	 * Holds the paper id, which links the video to its paper. The t-prefixed fields below reuse
	 * TestPaper's field names, covering all of them except tag.
	 */
	private String tid; // 试卷ID
	private String vcode; // 视频代码
	private String vcreatetime; // 上传时间
	private String vstate; // 状态
	
	private String tno; // 试卷编号
	private String ttitle; // 试卷名
	private String tyear;// 年份
	private String toldpaper;// 是否是历年卷
	private String ttype; // 试卷类别

	private String tmaintype; // 大分类
	private String tsubtype; // 小分类
	private String ttime; // 试卷时长
	private String tstate; // 试卷状态
	private String tscore; // 试卷分值
	private String tcreatetime; // 试卷创建时间

	/**
	 * Leaves every field null, so callers must fill it through the setters.
	 */
	public VipVideo() {
	}

	/**
	 * All seventeen parameters are positional Strings, so the compiler cannot catch swapped
	 * arguments. The order is the six video fields, then tno through tstate, then tscore before
	 * tcreatetime, which matches the field declaration order.
	 */
	public VipVideo(String vid, String vname, String tid, String vcode,
			String vcreatetime, String vstate, String tno, String ttitle, String tyear, String toldpaper, String ttype, String tmaintype, String tsubtype,
			String ttime, String tstate, String tscore, String tcreatetime) {
		this.vid = vid;
		this.vname = vname;
		this.tid = tid;
		this.vcode = vcode;
		this.vcreatetime = vcreatetime;
		this.vstate = vstate;
		this.tno = tno;
		this.ttitle = ttitle;
		this.tyear = tyear;
		this.toldpaper = toldpaper;
		this.ttype = ttype;
		this.tmaintype = tmaintype;
		this.tsubtype = tsubtype;
		this.ttime = ttime;
		this.tstate = tstate;
		this.tscore = tscore;
		this.tcreatetime = tcreatetime;
	}

	public String getTscore() {
		return tscore;
	}

	public void setTscore(String tscore) {
		this.tscore = tscore;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getVcreatetime() {
		return vcreatetime;
	}

	public void setVcreatetime(String vcreatetime) {
		this.vcreatetime = vcreatetime;
	}

	public String getVstate() {
		return vstate;
	}

	public void setVstate(String vstate) {
		this.vstate = vstate;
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

}
